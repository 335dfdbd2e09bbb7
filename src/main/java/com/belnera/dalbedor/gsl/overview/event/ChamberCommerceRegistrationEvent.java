/*
 * Wraps a list of FirmRegisterDataBean.ListBean items without extending BaseBean. It keeps the
 * given list reference as it is, so a null argument stays null.
 */
package com.belnera.dalbedor.gsl.overview.event;

import com.belnera.dalbedor.gsl.overview.net.entity.FirmRegisterDataBean;

import java.util.List;

public class ChamberCommerceRegistrationEvent {
    private List<FirmRegisterDataBean.ListBean> mList;

    public ChamberCommerceRegistrationEvent(List<FirmRegisterDataBean.ListBean> list) {
        mList = list;
    }

    public List<FirmRegisterDataBean.ListBean> getList() {
        return mList;
    }

    public void setList(List<FirmRegisterDataBean.ListBean> list) {
        mList = list;
    }
}
