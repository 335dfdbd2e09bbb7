/*
 * Carries the area distribution of chambers of commerce in plain fields with accessors. Nothing
 * here computes or checks the figures, so the area counts and percent strings are shown as
 * received and are not checked against total.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商会统计-地区分布: 商会总数、较上年新增数，以及各地区的商会数量和占比（如 "20.08%"）
 */
public class FirmAreaStatisticsDataBean extends BaseBean {

    private int total;
    private int newlyCount;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNewlyCount() {
        return newlyCount;
    }

    public void setNewlyCount(int newlyCount) {
        this.newlyCount = newlyCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个地区的商会数量和占比
     */
    public static class ListBean implements Serializable {

        /**
         * Serializable lets a single row go into an Intent or Bundle apart from the outer bean.
         */
        private String name;
        private int count;
        /**
         * This is preformatted text, not a number, so sorting or summing rows needs it parsed
         * first.
         */
        private String percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
