/*
 * One listed organization entry with orgId, orgName, id, name, integer nf and pdjb.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

public class NiceGslBean extends BaseBean {

    public String orgId;
    public String orgName;
    public String id;
    public int nf;
    public String pdjb;
    public String name;
}
