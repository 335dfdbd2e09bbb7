/*
 * Plain record of one donation: iac and donation ids, iac and org names, the accepter, and the
 * money amount as a double.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class DonationBean extends BaseBean {

    public String iacName;
    public int iacId;
    public int donationId;
    public String orgName;
    public double money;
    public String accepter;
}
