package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 行业代码表
 */

public class IndustryBean extends BaseBean {

    /**
     * name : 农、林、牧、渔业
     * value : 01
     */

    public String name;// 名称
    /**
     * Industry code kept as text so leading zeros survive, e.g. 01.
     */
    public String value;// 行业代码
}
