/*
 * Holds one ranking row in public fields: organization id and name, three member counts and a
 * double percent.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MemberCountRankBean extends BaseBean {

    public int enterpriseMemberCount;
    public double memberCountPercent;
    public String orgId;
    public String orgName;
    public int organizationMemberCount;
    public int personalMemberCount;

}
