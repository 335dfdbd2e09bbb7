/*
 * Has the same fields as DonationBean plus a remark; the two share no type beyond BaseBean, so a
 * change to one does not carry over to the other.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class DonationDetailBean extends BaseBean {

    public String iacName;
    public int iacId;
    public int donationId;
    public String orgName;
    public double money;
    public String accepter;
    public String remark;

}
