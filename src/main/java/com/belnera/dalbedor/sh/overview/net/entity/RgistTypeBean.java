/*
 * One registration type's share among enterprises: a count, a name, a fractional percent such as
 * 0.6, and its value.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 各行业企业注册类型
 */
public class RgistTypeBean extends BaseBean {

    /**
     * memberCount : 1
     * name : 个体工商户
     * percent : 0.6
     * value : 1
     */
    public int memberCount;
    public String name;
    public double percent;
    public String value;
}
