/*
 * Wraps the member-type growth points in a ctn list.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 会员增长趋势
 */
public class MemberTypeGrowthListBean extends BaseBean {

    public ArrayList<MemberTypeGrowthBean> ctn;// 结果
}
