/*
 * Holds three float fees (allocate, membership and other), an int percentage, and the strings xzjb
 * and year.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class JfBean extends BaseBean {
   public float allocateFee;
   public float membershipFee;
   public float otherFee;
   public int percentage;
   public String xzjb;
   public String year;
}
