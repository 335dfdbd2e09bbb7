package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 成员性质构成--总体概况 部分
 */
public class StatisticsBean extends BaseBean {

    public  int memberCount;    //-- 会员数

    public  String value;   //-- 占比数据

    public  String name;    //-- 枚举名称

    /**
     * Percent is text here, unlike the double in RgistTypeBean.
     */
    public  String percent; //-- 占比

    public  int total;   //-- 全部
}
