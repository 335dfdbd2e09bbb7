/*
 * Plain record with an id, iac name, name, detail and inner member's id and name, plus a list of
 * LeadBean leaders.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class PartyBuildBean extends BaseBean {
    public long autoId;
    public String iacName;
    public String name;
    public String detail;
    public long innerMemberId;
    public String innerMemberName;
    public ArrayList<LeadBean> leader;
}
