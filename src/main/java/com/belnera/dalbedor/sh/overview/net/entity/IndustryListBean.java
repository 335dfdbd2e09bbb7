package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 行业代码表
 */

public class IndustryListBean extends BaseBean {
}
