/*
 * Holds int counts authNum and realNum and a name, with percentage kept as a String rather than a
 * number.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class BzBean extends BaseBean {

    public int authNum;
    public String percentage;
    public int realNum;
    public String name;
    
}
