/*
 * One growth point: integer period and memberCount, plus periodDate kept as text separately from
 * period.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 单位详情->成员类型新增情况
 */
public class TotalMemberGrowthBean extends BaseBean {

    public int period; //年或月

    public int memberCount;

    public String periodDate;

}
