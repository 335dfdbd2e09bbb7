/*
 * One period of total member growth: the member count, an integer period number and that period's
 * date as a String.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 会员增长趋势
 */
public class TotalMemberGrowthBean extends BaseBean {

    public int memberCount;// 会员数量
    public int period;// 期号
    public String periodDate;// 期号时期
}
