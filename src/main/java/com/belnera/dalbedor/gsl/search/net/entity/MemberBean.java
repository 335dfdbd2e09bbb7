/*
 * One row of MemberListBean.list, linking a member to its organisations.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MemberBean extends BaseBean{

    public String memberId;
    public int memberType;
    public String name;
    public ArrayList<OrgInfoVoListBean> orgInfoVoList;
}
