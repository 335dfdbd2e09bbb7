/*
 * Carries one list of FirmAreaStatisticsDataBean.ListBean items in a BaseBean subclass. The
 * constructor and setListBeans store the caller's list reference without copying, so later changes
 * to that list show through getListBeans.
 */
package com.belnera.dalbedor.gsl.overview.event;

import com.belnera.dalbedor.gsl.overview.net.entity.FirmAreaStatisticsDataBean;
import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class ChamberCommerceOverview extends BaseBean{
    private List<FirmAreaStatisticsDataBean.ListBean> mListBeans;

    public ChamberCommerceOverview(List<FirmAreaStatisticsDataBean.ListBean> listBeans) {
        mListBeans = listBeans;
    }

    public List<FirmAreaStatisticsDataBean.ListBean> getListBeans() {
        return mListBeans;
    }

    public void setListBeans(List<FirmAreaStatisticsDataBean.ListBean> listBeans) {
        mListBeans = listBeans;
    }
}
