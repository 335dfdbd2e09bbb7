/*
 * Holds one page of a unit's party-member list through plain getters and setters, with no logic of
 * its own. Each row carries a member's name, duty and detail text.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

/**
 * Paged result of one unit's party members; li holds the members.
 */
public class PartyMemberIfoList extends BaseBean {
    /**
     * Counts members across all pages; li may hold fewer, and nothing here keeps the two in step.
     */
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

    /**
     * Unlike the sibling list rows, this row extends BaseBean directly rather than UnitEntryBean,
     * so it has no autoId or iacName.
     */
    public static class LiBean extends BaseBean {
        private String name;
        private String duty;
        private String detail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

    }
}
