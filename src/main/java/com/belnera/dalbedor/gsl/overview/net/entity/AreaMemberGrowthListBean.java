/*
 * Holds no list despite its name, only the same three day, week and month int counts.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AreaMemberGrowthListBean extends BaseBean {

    public int dayNewCount;
    public int monthNewCount;
    public int weekNewCount;

}
