/*
 * Declares no members of its own and adds nothing beyond extending BaseBean.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class BestOrgInfo extends BaseBean{
}
