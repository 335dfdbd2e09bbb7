/*
 * Two summary figures for SZSY data: an int projectNum and a double totalInvestmentCount.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class SZSYStatisticsBean extends BaseBean {
    public int projectNum;
    public double totalInvestmentCount;
}
