/*
 * One group entry in MembersListBean.groupList: id, name and member count.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

public class GroupsListBean extends BaseBean {

    public String groupId;
    public String groupName;
    public int memberCount;
}
