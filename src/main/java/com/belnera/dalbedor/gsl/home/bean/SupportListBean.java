/*
 * Pairs an int count and a double totalMoney with the SupportBean rows in supportList.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class SupportListBean extends BaseBean {
    public int count;
    public double totalMoney;
    public List<SupportBean> supportList;
}
