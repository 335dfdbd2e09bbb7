/*
 * One element of AccountVoListBean.accountVoList. It has the same fields as AccountBean plus
 * pinyin, and ower is held as a boolean.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AccountVoBean extends BaseBean {


    public String pinyin;
   public String accountId;
    public  String name;
   public String department;
   public String  dutyName;
    public String mobile;

    public String email;
   public String  telephone;

    public  String fax;
   public String portrait;
    public  boolean ower;


}
