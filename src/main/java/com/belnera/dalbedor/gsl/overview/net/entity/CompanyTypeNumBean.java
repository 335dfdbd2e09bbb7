/*
 * Holds a name, an int num and its percentage as a String, with no nested children.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class CompanyTypeNumBean extends BaseBean {
    public String name;
    public int num;
    public String percentage;
}
