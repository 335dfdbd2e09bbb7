/*
 * Wraps StatisticsBean items in ctn; nothing in the code fixes how many entries the list holds.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 成员性质构成--六种
 */
public class StatisticsListBean extends BaseBean {

    public ArrayList<StatisticsBean> ctn ;

}
