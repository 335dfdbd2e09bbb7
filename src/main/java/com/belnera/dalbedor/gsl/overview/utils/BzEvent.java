/*
 * Holds a BzBean list as one object, set by the constructor and replaceable through the setter;
 * the list is stored by reference, not copied.
 */
package com.belnera.dalbedor.gsl.overview.utils;

import com.belnera.dalbedor.gsl.overview.net.entity.BzBean;

import java.util.ArrayList;

public class BzEvent {
    private ArrayList<BzBean> data;

    public BzEvent(ArrayList<BzBean> data) {
        this.data = data;
    }

    public ArrayList<BzBean> getData() {
        return data;
    }

    public void setData(ArrayList<BzBean> data) {
        this.data = data;
    }
}
