/*
 * One point of the growth trend split by member type, with enterprise, organization and personal
 * counts labelled by name, type and value.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 会员增长趋势
 */
public class MemberTypeGrowthBean extends BaseBean {

     public int enterpriseMemberCount;// 企业会员数
     public String name;// 类型名称
     public int organizationMemberCount;// 组织会员数
     public int personalMemberCount;// 个人会员数
     public int type;// 类型
     public String value;// 类型的对应值
}
