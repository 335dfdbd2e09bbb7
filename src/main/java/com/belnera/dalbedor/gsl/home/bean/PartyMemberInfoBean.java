package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

/**
 * Party member summary: totals for the whole area, the city and the county level, and li the member count per unit (a LiBean is handed on as the "liBean" extra).
 */
public class PartyMemberInfoBean extends BaseBean {
    private int total;
    private int city;
    private int county;
    private List<LiBean> li;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getCounty() {
        return county;
    }

    public void setCounty(int county) {
        this.county = county;
    }

    public List<LiBean> getLi() {
        return li;
    }

    public void setLi(List<LiBean> li) {
        this.li = li;
    }

    public static class LiBean extends BaseBean {
        private int iacId;
        private String iacName;
        private int count;

        public int getIacId() {
            return iacId;
        }

        public void setIacId(int iacId) {
            this.iacId = iacId;
        }

        public String getIacName() {
            return iacName;
        }

        public void setIacName(String iacName) {
            this.iacName = iacName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

    }
}
