/*
 * Holds enterprise, organization and personal counts plus a name, a String value and an int type.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class MemberTypeGrowthBean extends BaseBean {

    public int enterpriseMemberCount;
    public String name;
    public int organizationMemberCount;
    public int personalMemberCount;
    public String value;
    public int type;

}
