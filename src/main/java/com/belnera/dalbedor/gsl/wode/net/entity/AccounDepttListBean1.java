/*
 * Result type of WodeImp.getBooksListByOrgId: a records list of AccounDepttBean1 plus an int
 * total.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class AccounDepttListBean1 extends BaseBean {


   public ArrayList<AccounDepttBean1> records;

   public int total;



}
