/*
 * Carries chamber-of-commerce type statistics in plain accessor fields: two headline counts, an
 * overall percent string, and one row per type. No field is derived from another here, so any
 * consistency between them comes only from the response.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 商会统计-商会类型: 类型数、商会总数、有类型的商会占比，以及各类型的商会数量和占比
 */
public class FirmCategoryStatisticsDataBean extends BaseBean {

    /**
     * The number of types need not equal list.size(), because nothing here ties the two together.
     */
    private int categoryCount;
    private int firmCount;
    /**
     * This is a share kept as display text; comparing it with firmCount means parsing it first.
     */
    private String percent;
    private List<ListBean> list;

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public int getFirmCount() {
        return firmCount;
    }

    public void setFirmCount(int firmCount) {
        this.firmCount = firmCount;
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
     * 一个类型的商会数量和占比
     */
    public static class ListBean implements Serializable {

        private String name;
        /**
         * Holds the count for this type, alongside the row's share as text in percent.
         */
        private int memberCount;
        private String percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }
}
