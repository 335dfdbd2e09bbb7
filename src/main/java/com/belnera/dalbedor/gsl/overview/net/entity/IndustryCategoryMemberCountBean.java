/*
 * Holds member counts for each industry category under one industry. The whole response is parsed
 * into this class, and ctn is its only field, a list of name, count and share rows.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员统计-某一产业下各行业门类的会员数（ctn 为数组，整个应答解析到本类）
 */
public class IndustryCategoryMemberCountBean extends BaseBean {

    /**
     * Stays null until setCtn is called, so check for null before iterating.
     */
    private List<CtnBean> ctn;

    public List<CtnBean> getCtn() {
        return ctn;
    }

    public void setCtn(List<CtnBean> ctn) {
        this.ctn = ctn;
    }

    /**
     * 一个行业门类的会员数和占比
     */
    public static class CtnBean implements Serializable {

        /**
         * This row has the same shape as IndustryMemberStatisticsCount.CtnBean but is a separate
         * type, so the two cannot be swapped.
         */
        private String name;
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
