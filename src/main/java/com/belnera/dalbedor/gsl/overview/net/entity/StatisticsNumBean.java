/*
 * A minimal pair of a text name and an integer count; count is 0 until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 非共会员画像-国别构成
 */
public class StatisticsNumBean extends BaseBean {

    public  int count;    //-- 数量

    public  String name;   //-- 名称

}
