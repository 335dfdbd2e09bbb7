/*
 * Wraps a list of DonationBean with a count and a totalMoney sum; nothing here computes either
 * from the list.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class DonationListBean extends BaseBean {
    public int count;
    public double totalMoney;
    public List<DonationBean> donationList;
}
