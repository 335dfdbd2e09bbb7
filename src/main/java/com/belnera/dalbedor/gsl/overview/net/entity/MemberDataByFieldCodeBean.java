/*
 * Holds member counts grouped by one field, such as gender or education. The whole response is
 * parsed into this class through its single ctn list of name and count rows.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员统计-按字段（性别、民族、学历…）分组的会员数（ctn 为数组，整个应答解析到本类）
 */
public class MemberDataByFieldCodeBean extends BaseBean {

    /**
     * Stays null until setCtn is called, so check it before iterating.
     */
    private List<CtnBean> ctn;

    public List<CtnBean> getCtn() {
        return ctn;
    }

    public void setCtn(List<CtnBean> ctn) {
        this.ctn = ctn;
    }

    /**
     * 一个字段取值的会员数
     */
    public static class CtnBean implements Serializable {

        private String name;
        /**
         * A bare count with no share; unlike the other ctn rows, this row carries no percent
         * field.
         */
        private int memberCount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }
    }
}
