/*
 * Result type of WodeImp.getSubOrgList, holding an int count and the orgList of SubOrgBean items.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class SubOrgListBean extends BaseBean {

   public int count;

   public ArrayList<SubOrgBean> orgList;

}
