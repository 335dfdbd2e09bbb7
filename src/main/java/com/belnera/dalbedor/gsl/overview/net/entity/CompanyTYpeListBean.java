/*
 * Wraps an ArrayList of CompanyTypeBean items in ctn, and each item may nest further ones.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class CompanyTYpeListBean extends BaseBean {


   public ArrayList<CompanyTypeBean> ctn;

}
