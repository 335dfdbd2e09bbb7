/*
 * Carries an overview of the federation's organizations: one overall count and a row per level
 * with its count, share and change since last year. All values are stored as set, and nothing here
 * checks that the level counts add up to count.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 工商联统计-组织概况: 组织总数，以及各级别组织的数量、占比和较上年变化
 */
public class OrgStatisticsDataResultBean extends BaseBean {

    /**
     * An int, so an absent total reads as 0.
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个级别的组织数量、占比和较上年变化
     */
    public static class ListBean implements Serializable {

        private String name;
        private int count;
        private String percent;
        /**
         * A string, so a sign or unit arrives as sent; it is shown as is, not computed from count.
         */
        private String toLastYear;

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

        public String getToLastYear() {
            return toLastYear;
        }

        public void setToLastYear(String toLastYear) {
            this.toLastYear = toLastYear;
        }
    }
}
