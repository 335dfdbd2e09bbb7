/*
 * One support row with int ids, names, a double money amount and an update time String.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class SupportBean extends BaseBean {

    public int supportId;
    public int iacId;
    public String iacName;
    public String supportName;
    public String orgName;
    public double money;
    public String updateTime;

}
