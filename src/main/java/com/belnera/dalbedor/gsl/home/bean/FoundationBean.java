/*
 * Plain record of one foundation: foundation and iac ids, foundation, org and iac names, and an
 * update time.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class FoundationBean extends BaseBean {

    public String foundationName;
    public String orgName;
    public int iacId;
    public String updateTime;
    public String iacName;
    public int foundationId;
}
