/*
 * Has the same fields as RgistTypeBean plus a nested list of RgistTypeBean rows, which makes a
 * two-level tree; that list is null until set.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 成员企业-注册类型分页
 */

public class RgistTypeIndustryBean extends BaseBean {

    public int memberCount;

    public String value;

    public double percent;

    public String name;

    public ArrayList<RgistTypeBean> list;
}
