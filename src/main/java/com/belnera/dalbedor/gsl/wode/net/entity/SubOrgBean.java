package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * One entry of SubOrgListBean.orgList. Same fields as OrgInfoBean minus portrait.
 */
public class SubOrgBean extends BaseBean {


	/*
	<O>  orgid       :
	<O>  orgname     : 企业名称
	<O>  address     : 联系地址
	<O>  mobile      : 联系电话
	<O>  fax         : 联系传真
	<O>  email       : 联系邮箱



	 */

   public String orgId;

   public String orgName;
   public String address;
   public String mobile;
   public String email;
   public String fax;

}
