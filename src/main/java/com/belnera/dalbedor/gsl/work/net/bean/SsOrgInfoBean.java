/*
 * Holds a firm id together with an organization's id and name.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

public class SsOrgInfoBean extends BaseBean {

    public String firmId;
    public String orgName;
    public String orgId;

}
