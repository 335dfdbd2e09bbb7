/*
 * One element of AccounDepttListBean.accountVoList, in which every field is a public String except
 * the boolean ower.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AccounDepttBean extends BaseBean{

   public String  accountId;

   public String  name;
   public String  department;

   public String dutyName;
   public String orgId;
   public String orgName;
   public String  mobile;
   public String  email;

    public String  telephone;


    public String  fax;
    public String  portrait;

    public boolean ower;

}
