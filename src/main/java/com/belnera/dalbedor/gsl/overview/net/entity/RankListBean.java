package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 单位详情->日活会员排行榜item
 *
 */

public class RankListBean extends BaseBean {

}
