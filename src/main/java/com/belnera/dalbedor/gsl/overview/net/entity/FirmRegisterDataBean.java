/*
 * Carries registration statistics for chambers of commerce: a registered count, a total and a rate
 * string for the whole scope, plus one row with the same three figures for each subordinate
 * organization. Every value is stored exactly as set; none is recomputed.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商会统计-登记注册: 已登记数、总数、登记率，以及各下级组织的登记情况
 */
public class FirmRegisterDataBean extends BaseBean {

    /**
     * percent is not derived from this field. A local check would be registerCount divided by
     * total, so 45 and 60 give 0.75, and a total of 0 has to be handled before dividing.
     */
    private int registerCount;
    private int total;
    private String percent;
    private List<ListBean> list;

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个下级组织的已登记数、总数和登记率
     */
    public static class ListBean implements Serializable {

        /**
         * Each row repeats the outer registered, total and rate trio for one named subordinate
         * organization, so the same zero-total care applies per row.
         */
        private String name;
        private int registerCount;
        private int total;
        private String percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRegisterCount() {
            return registerCount;
        }

        public void setRegisterCount(int registerCount) {
            this.registerCount = registerCount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
