/*
 * One row of a member-count breakdown: a count, a whole-number percent, a category name, a member
 * type and an organization type, behind plain getters and setters.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * [
 * {
 * "memberCount":20,
 * "memberCountPercent":50,
 * "categoryName":"会营业性质",
 * "memberType":5,
 * "orgType":0
 * },
 * {
 * "memberCount":30,
 * "memberCountPercent":75,
 * "categoryName":"会营业性质",
 * "memberType":5,
 * "orgType":1
 * }
 * ]
 */
public class MemberCountBean extends BaseBean {

    /**
     * memberCount : 20
     * memberCountPercent : 50
     * categoryName : 会营业性质
     * memberType : 5
     * orgType : 0
     */

    private int memberCount;
    /**
     * Stored as an int. In the sample, 20 and 30 members come with 50 and 75, so the percents in a
     * list are not required to add up to 100.
     */
    private int memberCountPercent;
    private String categoryName;
    /**
     * Both rows of the sample share memberType 5 and differ only in orgType, 0 and 1, so rows are
     * told apart by the pair of types.
     */
    private int memberType;
    private int orgType;

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Returns the stored value; no percent is computed from memberCount here.
     */
    public int getMemberCountPercent() {
        return memberCountPercent;
    }

    public void setMemberCountPercent(int memberCountPercent) {
        this.memberCountPercent = memberCountPercent;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }
}
