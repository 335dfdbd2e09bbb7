/*
 * Result type of WodeImp.getAccountById. Its fields match AccountVoBean's except for pinyin, and
 * ower is an int here, not a boolean.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AccountBean extends BaseBean {

   public String accountId;

    public String name;

    public String department;
   public String dutyName;

   public String mobile;
   public String email;

    public String telephone;

    public String fax;

    public String portrait;

    public int ower;


}
