/*
 * Holds two int totals, authTotal and realTotal, both zero until set.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class BzNumBean extends BaseBean {

    public int authTotal;
    public int realTotal;

}
