/*
 * Plain record with an id, a name, a leadingGroupType string, member and instructor counts, an
 * update time, and int type and status codes.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

public class PartyInfoBean extends BaseBean {
    public long id;
    public String name;
    public String leadingGroupType;
    public int partyMembersCount;
    public int instructorCount;
    public String updateTime;
    public int type;
    public int status;
}
