/*
 * Paged member list result: a total count plus the members of the requested page.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberListBean extends BaseBean {

    public int totalMemberCount;
    public ArrayList<MemberBean> memberList;
}
