package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 *  会员性别比例
 */
public class CategoryBean extends BaseBean {

    /**
     * memberCount : 3
     * name : 男
     * percent : 50.0
     * value : 1
     */
    public int memberCount;// 会员数量
    public String name;// 类型名称
    /**
     * percent is a double, e.g. 50.0 when 3 of 6 members match.
     */
    public double percent;// 比例
    public String value;// 和类型对应的值
}
