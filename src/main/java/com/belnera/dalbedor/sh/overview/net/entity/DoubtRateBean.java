/*
 * One subdivision of the fill-rate figures: current and total counts, a whole-number percent, and
 * a name with its matching value.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 *  细分丰满度
 */
public class DoubtRateBean extends BaseBean {

    public int currentCount;// 当前数量
    public String name;// 名称
    public int percent;// 百分比
    public int totalCount;// 会员总数
    public String value;// 和类型对应的值
}
