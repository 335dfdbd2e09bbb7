/*
 * Holds a count and a list of ZcxxtsListBean entries.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class PolicyInformationListBean extends BaseBean {

    public int count;
    public List<ZcxxtsListBean> zcxxtsList;

    /**
     * Each entry holds iac and zcxxts ids, an iac name, an int tsNum, detail text and an update
     * time.
     */
    public static class ZcxxtsListBean extends BaseBean {

        public String iacName;
        public long iacId;
        public long zcxxtsId;
        public int tsNum;
        public String detail;
        public String updateTime;
    }
}
