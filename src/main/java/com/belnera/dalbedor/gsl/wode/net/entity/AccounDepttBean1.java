/*
 * One element of AccounDepttListBean1.records, with upper-case public fields: all Strings except
 * the int TYPE.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AccounDepttBean1 extends BaseBean{

   public String  ID;


   public String  NAME;
  public String  SJH;

  public String YX;
   public String ORG_ID;
   public int TYPE;


}
