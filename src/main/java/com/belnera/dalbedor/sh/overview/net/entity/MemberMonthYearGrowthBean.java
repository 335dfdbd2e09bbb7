/*
 * Result of getMemberMonthYearGrowth: month and year growth totals, plus a list of per-region
 * rows. Each row holds a code, a name, a count, three typed member counts and a whole-number
 * percent. Every field is private and reached through plain getters and setters that neither
 * compute nor check anything.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class MemberMonthYearGrowthBean extends BaseBean {

    /**
     * monthGrowth : 3452
     * yearGrowth : 2043
     */

    private int monthGrowth;// 月增长
    private int yearGrowth;// 年增长
    /**
     * The sample above does not show this list; it stays null until a setter or deserializer fills
     * it.
     */
    private List<ListBean> list;

    public int getMonthGrowth() {
        return monthGrowth;
    }

    public void setMonthGrowth(int monthGrowth) {
        this.monthGrowth = monthGrowth;
    }

    public int getYearGrowth() {
        return yearGrowth;
    }

    public void setYearGrowth(int yearGrowth) {
        this.yearGrowth = yearGrowth;
    }

    /**
     * Returns the stored list itself, so changes by the caller alter this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Region row; unlike the outer class it does not extend BaseBean.
     */
    public static class ListBean {
        /**
         * code : 3101
         * count : 1
         * enterpriseMemberCount : 31059
         * name : 上海市
         * organizationMemberCount : 11
         * percent : 56
         * personalMemberCount : 45
         */

        private String code;
        /**
         * Held apart from the three typed member counts; nothing here ties count to them.
         */
        private int count;
        private int enterpriseMemberCount;
        private String name;
        private int organizationMemberCount;
        /**
         * An int, as in the sample's 56, so fractional shares cannot be held.
         */
        private int percent;
        private int personalMemberCount;

        /**
         * code is a String, so a value such as 3101 keeps any leading zeros.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getEnterpriseMemberCount() {
            return enterpriseMemberCount;
        }

        public void setEnterpriseMemberCount(int enterpriseMemberCount) {
            this.enterpriseMemberCount = enterpriseMemberCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrganizationMemberCount() {
            return organizationMemberCount;
        }

        public void setOrganizationMemberCount(int organizationMemberCount) {
            this.organizationMemberCount = organizationMemberCount;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getPersonalMemberCount() {
            return personalMemberCount;
        }

        public void setPersonalMemberCount(int personalMemberCount) {
            this.personalMemberCount = personalMemberCount;
        }
    }
}
