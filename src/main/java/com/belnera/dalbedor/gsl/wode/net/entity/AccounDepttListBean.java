/*
 * Result type of WodeImp.getAccounDepttList, holding an account list, a department list and the
 * boolean accountOver.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class AccounDepttListBean extends BaseBean {


   public ArrayList<AccounDepttBean> accountVoList;

   public boolean accountOver;

   public ArrayList<DepttBean> deptVoList;


}
