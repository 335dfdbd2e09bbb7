/*
 * Plain holder of five String fields and one int type, with no logic of its own.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class GroupAndMemberBean extends BaseBean {

     public String account;
   public String name;
   public String pic;
   public int type;
   public String duty;
   public String firmId;
}
