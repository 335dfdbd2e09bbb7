/*
 * Wraps the per-area member counts in a ctn list of AreaMemberGrowthBean.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 各区域会员数量
 */
public class AreaMemberGrowthListBean extends BaseBean {

    public ArrayList<AreaMemberGrowthBean> ctn;// 结果
}
