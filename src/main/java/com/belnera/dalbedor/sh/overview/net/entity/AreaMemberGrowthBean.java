/*
 * One area's member count, with a type, its name and the area code kept as a String.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 各区域会员数量
 */
public class AreaMemberGrowthBean extends BaseBean {

     public int memberCount;// 会员数量
     public String name;// 类型名称
     public int type;// 类型
     public String value;// 行政区域code
}
