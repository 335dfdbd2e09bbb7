/*
 * The top level of that tree: a ctn list of RgistTypeIndustryBean entries, null until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 成员企业-注册类型分页-列表
 */

public class RgistTypeIndustryListBean extends BaseBean {
    public ArrayList<RgistTypeIndustryBean> ctn ;
}
