/*
 * Organisation entry used in MemberBean and in both lists of MemberInfoBean.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class OrgInfoVoListBean extends BaseBean{

    public String contactName;
    public String labelName;
    public String memberId;
    public String orgId;
    public String orgName;
    public String mobileNo;
}
