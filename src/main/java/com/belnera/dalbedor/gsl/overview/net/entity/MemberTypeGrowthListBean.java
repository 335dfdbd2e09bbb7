/*
 * Wraps a list of MemberTypeGrowthBean items in ctn, which stays null until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 单位详情->成员类型新增情况
 */

public class MemberTypeGrowthListBean extends BaseBean {
    public ArrayList<MemberTypeGrowthBean> ctn ;
}
