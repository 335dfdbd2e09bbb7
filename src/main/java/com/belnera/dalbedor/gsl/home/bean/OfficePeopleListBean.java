/*
 * Carries one unit's staff list. Each LiBean is a plain set of fields with getters and setters,
 * and no value is checked or given a default. OfficePeopleListAdapter shows only userName, duty
 * and telephone. fixTelephone, remark and sexy are stored but not read there.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

/**
 * The office staff of one unit; li holds the people (sexy: 1 male, 2 female).
 */
public class OfficePeopleListBean extends BaseBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<LiBean> li;

    public List<LiBean> getLi() {
        return li;
    }

    public void setLi(List<LiBean> li) {
        this.li = li;
    }

    public static class LiBean extends BaseBean {
        private String userName;
        private String duty;
        /**
         * This is an int, so an absent value reads as 0, which is neither of the two coded values.
         */
        private int sexy;
        private String telephone;
        /**
         * Kept apart from telephone; only telephone reaches the list row.
         */
        private String fixTelephone;
        private String remark;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public int getSexy() {
            return sexy;
        }

        public void setSexy(int sexy) {
            this.sexy = sexy;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getFixTelephone() {
            return fixTelephone;
        }

        public void setFixTelephone(String fixTelephone) {
            this.fixTelephone = fixTelephone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

    }
}
