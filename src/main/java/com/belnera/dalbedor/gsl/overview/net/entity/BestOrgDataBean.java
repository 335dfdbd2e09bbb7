/*
 * Holds two public ints, pdjb and total, both zero until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class BestOrgDataBean extends BaseBean {

    public int pdjb;
    public int total;

}
