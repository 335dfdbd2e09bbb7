/*
 * Result of getFindMemberList: one page of MemberBean entries plus a member count.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.dalbedor.gsl.search.net.entity.MemberBean;
import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberListBean1 extends BaseBean {

    public ArrayList<MemberBean> memberList;// 会员列表
    /**
     * Stored separately rather than taken from memberList.size(), so it need not equal the page
     * length.
     */
    public int totalMemberCount;// 列表会员数量
}
