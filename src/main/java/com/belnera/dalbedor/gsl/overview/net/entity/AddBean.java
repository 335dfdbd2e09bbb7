/*
 * Pairs a name with an int num. Both fields are public and default to null and 0.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AddBean extends BaseBean {
   public String name;
   public int num;
}
