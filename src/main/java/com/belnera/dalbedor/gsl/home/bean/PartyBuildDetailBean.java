/*
 * Has the fields of PartyBuildBean plus an int iacId and a leaderDetail string; the two share no
 * type beyond BaseBean.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class PartyBuildDetailBean extends BaseBean {
    public long autoId;
    public int iacId;
    public String iacName;
    public String name;
    public String detail;
    public long innerMemberId;
    public String innerMemberName;
    public ArrayList<LeadBean> leader;
    public String leaderDetail;
}
