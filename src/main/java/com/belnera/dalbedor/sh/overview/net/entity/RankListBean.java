/*
 * Declares no fields of its own; everything it carries comes from BaseBean.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class RankListBean extends BaseBean {
}
