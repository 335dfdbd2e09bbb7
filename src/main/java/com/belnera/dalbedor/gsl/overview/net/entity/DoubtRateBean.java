/*
 * Holds current and total int counts with a String percent, a name and a value.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class DoubtRateBean extends BaseBean {
    public int currentCount;
    public String percent;
    public int totalCount;
    public String value;
    public String name;
}
