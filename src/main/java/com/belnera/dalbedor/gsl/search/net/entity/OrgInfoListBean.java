/*
 * Organisation reference inside FgrsInfoBean.sameNameInOrgList.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class OrgInfoListBean extends BaseBean{
    public String memberId;
    /**
     * Type code as an int, like MemberBean.memberType.
     */
    public int memberType;
    public String orgId;
    public String orgName;
}
