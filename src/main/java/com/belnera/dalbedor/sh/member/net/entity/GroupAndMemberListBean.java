/*
 * Response model for a grouped member list: a member total plus one flat list whose entries each
 * stand for either a group row or a member row, told apart by type.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

/**
 * 分组和会员列表：一行是一个分组(type 1)或一个会员(type 2)
 */
public class GroupAndMemberListBean extends BaseBean {

    /**
     * Sent alongside the list and not computed from memberList here.
     */
    public int totalMemberCount;
    public ArrayList<MemberBean> memberList;

    /**
     * One row of the list. Group and member fields share this one flat class, so every row carries
     * all of them and type decides which ones the row uses.
     */
    public static class MemberBean extends BaseBean {
        private int type;
        private String name;
        private int memberType;
        private String groupName;
        private int memberCount;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }
    }
}
