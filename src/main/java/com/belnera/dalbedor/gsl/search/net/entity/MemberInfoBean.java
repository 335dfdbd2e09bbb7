/*
 * Result of both getBaseMemberInfo and getOrgNextTree, so either call may leave some fields empty.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberInfoBean extends BaseBean {
  public String address;
  public int authState;
  public String contactPerson;
  /**
   * Same element type as orgInfoVoList, held in a separate list.
   */
  public ArrayList<OrgInfoVoListBean> ctn;
  public String duty;
  public String inOfficeMobileNo;
  public String inOfficePerson;
  public String joinTime;
  public String memberId;
  public int memberType;
  public String mobileNo;
  public String name;
  public String orgId;
  public ArrayList<OrgInfoVoListBean> orgInfoVoList;
  public String portrait;
}
