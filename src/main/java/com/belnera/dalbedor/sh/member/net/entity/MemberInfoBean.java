/*
 * Base profile returned by MemberImp.getBaseMemberInfo. It holds identity, contact, office holder
 * and authState fields, plus the organisation entries the member is linked to, as public fields
 * with no logic.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberInfoBean extends BaseBean {

    public String memberId;
    public String orgId;
    public int memberType;
    public String name;
    public String contactPerson;
    public String address;
    public String joinTime;
    public String portrait;
    public String inOfficePerson;
    public String inOfficeMobileNo;
    public String duty;
    public int authState;
    public String mobileNo;
    public ArrayList<OrgInfoVoListBean> orgInfoVoList;


}
