/*
 * Declares no fields of its own; everything comes from BaseBean.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class CompleteBean extends BaseBean {
}
