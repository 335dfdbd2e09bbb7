/*
 * Pairs an ArrayList of JfBean rows, orgList, with an int totalFee and a feeTitle string.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class JfListBean extends BaseBean {
   public ArrayList<JfBean> orgList;
    public int totalFee;
   public String feeTitle;
}
