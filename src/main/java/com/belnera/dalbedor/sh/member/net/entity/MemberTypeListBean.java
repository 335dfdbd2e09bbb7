/*
 * Member list response held in private fields with getters and setters: an untyped groupList, a
 * total count, and a list of entries. Within this file, MemberListBean names the nested class, not
 * the top-level entity of the same name in this package. Each list entry therefore carries a name,
 * member id, duty name, portrait, mobile number and member type.
 */
package com.belnera.dalbedor.sh.member.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class MemberTypeListBean extends BaseBean{



    /**
     * Declared as Object, so callers must cast or inspect whatever value it receives.
     */
    private Object groupList;
    private int totalMemberCount;
    private List<MemberListBean> memberList;

    public Object getGroupList() {
        return groupList;
    }

    public void setGroupList(Object groupList) {
        this.groupList = groupList;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setTotalMemberCount(int totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }

    public List<MemberListBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberListBean> memberList) {
        this.memberList = memberList;
    }

    /**
     * Static nested class that shadows the package-level MemberListBean; from other files, refer
     * to it as MemberTypeListBean.MemberListBean.
     */
    public static class MemberListBean  extends BaseBean{

        private String name;
        private String memberId;
        private String dutyName;
        private String portrait;
        private String mobileNo;
        private int memberType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getDutyName() {
            return dutyName;
        }

        public void setDutyName(String dutyName) {
            this.dutyName = dutyName;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }
    }
}
