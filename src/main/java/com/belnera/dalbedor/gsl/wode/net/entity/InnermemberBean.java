/*
 * One element of InnerMemberListBean.innerMembers. The three ids, innerMemberId, firmId and
 * userId, are longs, sexy is an int, and every other field is a String.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class InnermemberBean extends BaseBean {

   public  long innerMemberId;
  public long firmId;
  public String area;
  public long userId;
  public String userName;
  public String avatar;

  public String telephone;
  public String email;
  public String duty;
  public String fax;
  public int sexy;
  public String pinyin;
  public String fixTelephone;
  public String postcode;
  public String detailAddress;


}
