/*
 * Holds, for a named unit, five separate int member counts (enterprise, firm, iacDirect,
 * organization and personal) and a name, all private behind getter and setter pairs. No total is
 * derived here, so a caller that wants a sum must add the fields itself. Each count stays 0 until
 * its setter runs.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MemberLHeadBean  extends BaseBean {

    private int enterpriseMemberCount;
    private int firmMemberCount;
    private int iacDirectMemberCount;
    private String name;
    private int organizationMemberCount;
    private int personalMemberCount;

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

    /**
     * Returns the only reference field, which is null until setName is called, unlike the int
     * counts, which default to 0.
     */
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

    public int getPersonalMemberCount() {
        return personalMemberCount;
    }

    public void setPersonalMemberCount(int personalMemberCount) {
        this.personalMemberCount = personalMemberCount;
    }
}
