/*
 * Declares an empty bean type that adds no fields to BaseBean.
 */
package com.belnera.dalbedor.gsl.work.net.bean;

import com.belnera.component.base.domain.BaseBean;

public class DbdaBean extends BaseBean {
}
