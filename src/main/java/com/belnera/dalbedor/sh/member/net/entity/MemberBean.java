/*
 * One member entry in member list responses, with type fields and the organisation entries linked
 * to it.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberBean extends BaseBean {

    public String memberId;
    public String name;
    public int memberType;
    public int memberCount;
    public int type;
    public ArrayList<OrgInfoVoListBean> orgInfoVoList;


}
