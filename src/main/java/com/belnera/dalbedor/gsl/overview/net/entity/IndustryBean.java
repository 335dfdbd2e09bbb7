/*
 * Holds two public strings, name and value, both null until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class IndustryBean extends BaseBean {
   public String name;
   public String value;
}
