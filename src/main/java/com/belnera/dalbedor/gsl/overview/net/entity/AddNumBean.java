/*
 * Holds three public int counts for day, week and month, each zero until set.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class AddNumBean extends BaseBean {
   public int dayNewCount;
   public int monthNewCount;
   public int weekNewCount;
}
