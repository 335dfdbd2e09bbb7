/*
 * Holds a member-count ranking for one organization: its name, a direct member count, a total, and
 * two ranking lists. The two nested row types carry the same six fields (enterprise, organization
 * and personal counts, a percent, and an org id and name). All fields are private and reached
 * through plain getters and setters that store and return values unchanged. Nothing here derives
 * one field from another, so total need not match any sum over the lists.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class CountRankBean extends BaseBean {


    /**
     * directMemberCount : 2779
     * name : 上海市商会
     * total : 394371
     * allLevelMemberRankList : [{"enterpriseMemberCount":31059,"memberCountPercent":56,"orgId":"0001647","orgName":"闵行区商会","organizationMemberCount":11,"personalMemberCount":45}]
     * subMemberRankList : [{"enterpriseMemberCount":31059,"memberCountPercent":56,"orgId":"0001647","orgName":"闵行区商会","organizationMemberCount":11,"personalMemberCount":45}]
     */

    private int directMemberCount;
    /**
     * name is null until a setter or deserializer fills it, as are both lists below.
     */
    private String name;
    /**
     * total is a stored int, for example 394371 in the sample; it is not computed from
     * directMemberCount or the list rows.
     */
    private int total;
    /**
     * The two lists use different element types, so a list of one cannot be passed to the other's
     * setter.
     */
    private List<AllLevelMemberRankListBean> allLevelMemberRankList;
    private List<SubMemberRankListBean> subMemberRankList;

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

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this bean.
     */
    public List<AllLevelMemberRankListBean> getAllLevelMemberRankList() {
        return allLevelMemberRankList;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show through
     * getAllLevelMemberRankList.
     */
    public void setAllLevelMemberRankList(List<AllLevelMemberRankListBean> allLevelMemberRankList) {
        this.allLevelMemberRankList = allLevelMemberRankList;
    }

    /**
     * Returns the stored list itself, so edits by the caller affect this bean.
     */
    public List<SubMemberRankListBean> getSubMemberRankList() {
        return subMemberRankList;
    }

    public void setSubMemberRankList(List<SubMemberRankListBean> subMemberRankList) {
        this.subMemberRankList = subMemberRankList;
    }

    /**
     * Ranking row; unlike the outer class it does not extend BaseBean.
     */
    public static class AllLevelMemberRankListBean {
        /**
         * enterpriseMemberCount : 31059
         * memberCountPercent : 56
         * orgId : 0001647
         * orgName : 闵行区商会
         * organizationMemberCount : 11
         * personalMemberCount : 45
         */

        private int enterpriseMemberCount;
        /**
         * An int, so only whole-number shares such as 56 fit; MemberCountRankBean holds its
         * percent as a double instead.
         */
        private int memberCountPercent;
        /**
         * A String, which keeps leading zeros such as those in the sample's 0001647.
         */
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

        public int getMemberCountPercent() {
            return memberCountPercent;
        }

        public void setMemberCountPercent(int memberCountPercent) {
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
     * Field-for-field the same as AllLevelMemberRankListBean but a separate class, so rows must be
     * copied field by field to move between the lists.
     */
    public static class SubMemberRankListBean {
        /**
         * enterpriseMemberCount : 31059
         * memberCountPercent : 56
         * orgId : 0001647
         * orgName : 闵行区商会
         * organizationMemberCount : 11
         * personalMemberCount : 45
         */

        private int enterpriseMemberCount;
        private int memberCountPercent;
        /**
         * Kept as a String for the same reason as in AllLevelMemberRankListBean: leading zeros
         * survive.
         */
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

        public int getMemberCountPercent() {
            return memberCountPercent;
        }

        public void setMemberCountPercent(int memberCountPercent) {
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
