/*
 * Holds a ranking snapshot made of a name, an int total, a direct member count and two lists of
 * per-organization rows, allLevelMemberRankList and subMemberRankList. All state is private behind
 * getter and setter pairs. Each list getter returns the stored list itself, so a caller that sorts
 * or trims the result changes what this object holds. The two row types are separate nested
 * classes with identical fields and accessors, so a row from one list cannot go into the other
 * without copying its values.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class CountRankBean extends BaseBean {

    private int directMemberCount;
    private String name;
    private int total;

    /**
     * Holds rows of AllLevelMemberRankListBean. It stays null until setAllLevelMemberRankList is
     * called, so readers must check for null before iterating.
     */
    private List<AllLevelMemberRankListBean> allLevelMemberRankList;

    public int getDirectMemberCount() {
        return directMemberCount;
    }

    public void setDirectMemberCount(int directMemberCount) {
        this.directMemberCount = directMemberCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AllLevelMemberRankListBean> getAllLevelMemberRankList() {
        return allLevelMemberRankList;
    }

    public void setAllLevelMemberRankList(List<AllLevelMemberRankListBean> allLevelMemberRankList) {
        this.allLevelMemberRankList = allLevelMemberRankList;
    }

    /**
     * Is a static nested row class that, unlike its outer class, does not extend BaseBean. Each
     * row splits members into enterprise, organization and personal counts, and also holds a float
     * share and the organization's id and name.
     */
    public static class AllLevelMemberRankListBean {

        private int enterpriseMemberCount;
        /**
         * Is a float here, while MemberCountRankBean keeps the same-named value as a double, so
         * converting between the two loses precision.
         */
        private float memberCountPercent;
        private String orgId;
        private String orgName;
        private int organizationMemberCount;
        private int personalMemberCount;

        public int getEnterpriseMemberCount() {
            return enterpriseMemberCount;
        }

        public void setEnterpriseMemberCount(int enterpriseMemberCount) {
            this.enterpriseMemberCount = enterpriseMemberCount;
        }

        public float getMemberCountPercent() {
            return memberCountPercent;
        }

        public void setMemberCountPercent(float memberCountPercent) {
            this.memberCountPercent = memberCountPercent;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public int getOrganizationMemberCount() {
            return organizationMemberCount;
        }

        public void setOrganizationMemberCount(int organizationMemberCount) {
            this.organizationMemberCount = organizationMemberCount;
        }

        public int getPersonalMemberCount() {
            return personalMemberCount;
        }

        public void setPersonalMemberCount(int personalMemberCount) {
            this.personalMemberCount = personalMemberCount;
        }
    }

    /**
     * Is the second row list, declared after the first nested class. Like allLevelMemberRankList,
     * it stays null until set.
     */
    private List<SubMemberRankListBean> subMemberRankList;

    public List<SubMemberRankListBean> getSubMemberRankList() {
        return subMemberRankList;
    }

    public void setSubMemberRankList(List<SubMemberRankListBean> subMemberRankList) {
        this.subMemberRankList = subMemberRankList;
    }

    /**
     * Mirrors AllLevelMemberRankListBean field for field, but the two are unrelated types, so a
     * field added to one does not appear in the other.
     */
    public static class SubMemberRankListBean {

        private int enterpriseMemberCount;
        private float memberCountPercent;
        private String orgId;
        private String orgName;
        private int organizationMemberCount;
        private int personalMemberCount;

        public int getEnterpriseMemberCount() {
            return enterpriseMemberCount;
        }

        public void setEnterpriseMemberCount(int enterpriseMemberCount) {
            this.enterpriseMemberCount = enterpriseMemberCount;
        }

        public float getMemberCountPercent() {
            return memberCountPercent;
        }

        public void setMemberCountPercent(float memberCountPercent) {
            this.memberCountPercent = memberCountPercent;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public int getOrganizationMemberCount() {
            return organizationMemberCount;
        }

        public void setOrganizationMemberCount(int organizationMemberCount) {
            this.organizationMemberCount = organizationMemberCount;
        }

        public int getPersonalMemberCount() {
            return personalMemberCount;
        }

        public void setPersonalMemberCount(int personalMemberCount) {
            this.personalMemberCount = personalMemberCount;
        }
    }
}
