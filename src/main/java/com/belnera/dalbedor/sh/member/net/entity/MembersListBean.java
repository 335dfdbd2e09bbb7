/*
 * Result of MemberImp.getFindGroupAndMemberList: the total member count, the group entries and the
 * member entries together.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MembersListBean extends BaseBean {

    public int totalMemberCount;
    public ArrayList<GroupsListBean> groupList;
    public ArrayList<MemberBean> memberList;
}
