/*
 * One organization list record: id, orgId, orgName, level, shid and an integer year.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

public class GslzzInfoBean extends BaseBean {

    public String level;
    public String orgId;
    public String orgName;
    public String id;
    public String shid;
    public int year;

}
