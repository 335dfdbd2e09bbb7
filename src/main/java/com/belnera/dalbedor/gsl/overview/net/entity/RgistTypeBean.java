/*
 * A detail row with integer memberCount, text value and name, and percent held as a double rather
 * than text.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 成员企业-注册类型分页-明细
 */
public class RgistTypeBean extends BaseBean {

    public int memberCount;

    public String value;

    public double percent;

    public String name;
}
