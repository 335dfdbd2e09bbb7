/*
 * Holds a category's member figures behind private getter and setter pairs: a name, an int count,
 * its percent as a String, and two int codes, memberType and orgType.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MemberCountBean extends BaseBean {

    private String categoryName;
    private int memberCount;
    /**
     * Is kept as text, so any arithmetic on it needs parsing first, and nothing here checks its
     * format.
     */
    private String memberCountPercent;
    /**
     * Is a plain int, and this class maps none of its values to a meaning.
     */
    private int memberType;
    private int orgType;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getMemberCountPercent() {
        return memberCountPercent;
    }

    public void setMemberCountPercent(String memberCountPercent) {
        this.memberCountPercent = memberCountPercent;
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
