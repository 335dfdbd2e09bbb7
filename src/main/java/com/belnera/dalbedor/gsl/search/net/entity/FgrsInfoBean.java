/*
 * Summary result shared by getZcwInfo, getChdbInfo and getFgrsInfo, read through public fields.
 */
package com.belnera.dalbedor.gsl.search.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class FgrsInfoBean extends BaseBean {
    public String areaName;
    /**
     * Kept as an int code, not a boolean.
     */
    public int authState;
    public String memberId;
    public String mobileNo;
    public String name;
    public String orgId;
    public String orgName;
    public String personalCategoryName;
    public String personalStatusName;
    public String portrait;
    public String recommendedCompany;
    /**
     * Organisations where the same name appears, one OrgInfoListBean each.
     */
    public ArrayList<OrgInfoListBean> sameNameInOrgList;
}
