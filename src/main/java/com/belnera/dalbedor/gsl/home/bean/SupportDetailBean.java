/*
 * Repeats every field of SupportBean and adds a remark String, but declares them itself instead of
 * extending SupportBean.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class SupportDetailBean extends BaseBean {
    public int supportId;
    public int iacId;
    public String iacName;
    public String supportName;
    public String orgName;
    public double money;
    public String updateTime;
    public String remark;
}
