/*
 * Organisation link of a member: contact person, mobile number, organisation name, label and ids.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 员工
 */

public class OrgInfoVoListBean extends BaseBean {

    public String memberId;
    public String mobileNo;
    public String contactName;
    public String orgName;
    public String labelName;
    public String orgId;
}
