/*
 * Plain get/set holder for a total count and a list of reports; nothing ties totalSize to the size
 * of li. LiBean has no members of its own. InfoReportAdapter reads getName and getIacName from it.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

/**
 * Paged result of the information-report list; li holds the reports.
 */
public class InfoReportListBean extends BaseBean {
    private int totalSize;
    private List<LiBean> li;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<LiBean> getLi() {
        return li;
    }

    public void setLi(List<LiBean> li) {
        this.li = li;
    }

    public static class LiBean extends UnitEntryBean {
    }
}
