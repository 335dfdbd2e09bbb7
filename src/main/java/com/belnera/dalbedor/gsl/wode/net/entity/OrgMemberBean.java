/*
 * Record with the long ids firmId, innerMemberId and userId, the Strings userName, duty and
 * avatar, and an int type.
 */
package com.belnera.dalbedor.gsl.wode.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class OrgMemberBean extends BaseBean {

    public long firmId;
    public  long innerMemberId;
    public long userId;
    public String userName;
    public String duty;
    public String avatar;
    public int type;

}
