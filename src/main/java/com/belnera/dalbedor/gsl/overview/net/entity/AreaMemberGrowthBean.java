/*
 * Has the same three public int fields as AddNumBean, day, week and month new counts, which are
 * zero by default.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AreaMemberGrowthBean extends BaseBean {

    public int dayNewCount;
    public int monthNewCount;
    public int weekNewCount;

}
