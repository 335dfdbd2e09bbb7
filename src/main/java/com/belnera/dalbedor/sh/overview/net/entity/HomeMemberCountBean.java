/*
 * Carries the three counts (enterprise, organization and personal) that getMemberCountResultByOrg
 * in OverViewImp requests for one organization.
 */
package com.belnera.dalbedor.sh.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class HomeMemberCountBean extends BaseBean {


    /**
     * enterpriseMemberCount : 11
     * organizationMemberCount : 45
     * personalMemberCount : 6
     */

    public int enterpriseMemberCount;// 企业数量
    public int organizationMemberCount;// 组织数量
    public int personalMemberCount;// 个人数量

}
