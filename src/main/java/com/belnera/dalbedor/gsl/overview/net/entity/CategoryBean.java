/*
 * Holds a member count, a name, a double percent and a separate String value.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class CategoryBean extends BaseBean {
    public int memberCount;
    public String name;
    public double percent;
    public String value;
}
