/*
 * Header statistics for one organization: a name and five member counts (enterprise, firm,
 * iacDirect, organization and personal), behind plain getters and setters. No field is derived
 * from another, and there is no total field.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

/**
 * 机构会员头部数据统计
 */
public class MemberLHeadBean extends BaseBean {

    /**
     * enterpriseMemberCount : 31059
     * firmMemberCount : 7796
     * iacDirectMemberCount : 686
     * name : 信息服务业
     * organizationMemberCount : 11
     * personalMemberCount : 45
     */

    private int enterpriseMemberCount;// 企业会员数量
    /**
     * Like the other counts, it defaults to 0 until a setter or deserializer assigns it, so 0
     * cannot be told apart from a value that was missing.
     */
    private int firmMemberCount;// 联办会员数量
    private int iacDirectMemberCount;// 工商联直属会员数量
    /**
     * name is the only reference field and stays null until set.
     */
    private String name;// 机构名称
    private int organizationMemberCount;// 社团会员数量
    private int personalMemberCount;// 个人会员数量

    /**
     * Getters return stored values as they are, with no computation or null handling.
     */
    public int getEnterpriseMemberCount() {
        return enterpriseMemberCount;
    }

    public void setEnterpriseMemberCount(int enterpriseMemberCount) {
        this.enterpriseMemberCount = enterpriseMemberCount;
    }

    public int getFirmMemberCount() {
        return firmMemberCount;
    }

    public void setFirmMemberCount(int firmMemberCount) {
        this.firmMemberCount = firmMemberCount;
    }

    public int getIacDirectMemberCount() {
        return iacDirectMemberCount;
    }

    public void setIacDirectMemberCount(int iacDirectMemberCount) {
        this.iacDirectMemberCount = iacDirectMemberCount;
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

    /**
     * Setters store the value without checks, so negative counts are kept as given.
     */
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
