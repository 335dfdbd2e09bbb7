/*
 * Holds TotalMemberGrowthBean points in ctn; nothing here sorts them, so they keep the order they
 * were filled in.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 单位详情->总体新增情况
 */

public class TotalMemberGrowthListBean extends BaseBean {
    public ArrayList<TotalMemberGrowthBean> ctn;
}
