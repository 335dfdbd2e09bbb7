/*
 * Event object that carries one FirmListBean, set once at construction and read through getBeans.
 */
package com.belnera.dalbedor.sh.login.utils;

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
