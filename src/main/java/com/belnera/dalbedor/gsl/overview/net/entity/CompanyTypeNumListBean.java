/*
 * Pairs an int total with an ArrayList of CompanyTypeNumBean rows in memberTypeVoList.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class CompanyTypeNumListBean extends BaseBean{
    public int total;
    public ArrayList<CompanyTypeNumBean> memberTypeVoList;
}
