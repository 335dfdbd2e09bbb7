/*
 * Carries one page of members for an area as a single list of rows. Unlike the party list beans,
 * it has no total count, so the end of paging cannot be read from this bean.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区会员列表（分页）
 */
public class MemberListBean extends BaseBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一个会员: 编号、名称、会员类型（1 个人 2 团体 3 企业）和手机号
     */
    public static class ListBean implements Serializable {

        /**
         * memberId and mobileNo are strings, so leading zeros and other formatting survive as
         * received.
         */
        private String memberId;
        private String name;
        /**
         * An int code with the meanings listed above. Any other value, or 0 when the field is
         * absent, has no meaning defined here.
         */
        private int memberType;
        private String mobileNo;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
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

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }
}
