/*
 * Carries one FirmListBean that is fixed at construction; getBeans returns that same reference.
 */
package com.belnera.dalbedor.gsl.login.utils;

import com.dalbedor.baseinfo.database.entity.FirmListBean;

public class OrgsEvent {

    private FirmListBean beans;

    public FirmListBean getBeans() {
        return beans;
    }

    public OrgsEvent(FirmListBean beans) {
        this.beans = beans;
    }
}
