package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MemberCountRankBean extends BaseBean {


    /**
     * enterpriseMemberCount : 11
     * memberCountPercent : 20.6
     * organizationMemberCount : 45
     * personalMemberCount : 6
     * orgId:1
     * orgName:商会
     */


    public int enterpriseMemberCount;// 企业数量
    /**
     * A double here, e.g. 20.6, while CountRankBean uses an int.
     */
    public double memberCountPercent;//会员总量百分比
    public int organizationMemberCount;// 组织数量
    public int personalMemberCount;// 个人数量
    public String orgId;// 类似于 regionId
    public String orgName;// 机构名称
}
