package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

/**
 * Paged result of the party central-group study list; li holds the entries.
 */
public class PartyCenterGroupBean extends BaseBean {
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

    public static class LiBean extends BaseBean {
        private long autoId;
        private String name;
        private String iacName;
        private String detail;

        public long getAutoId() {
            return autoId;
        }

        public void setAutoId(long autoId) {
            this.autoId = autoId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIacName() {
            return iacName;
        }

        public void setIacName(String iacName) {
            this.iacName = iacName;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

    }
}
