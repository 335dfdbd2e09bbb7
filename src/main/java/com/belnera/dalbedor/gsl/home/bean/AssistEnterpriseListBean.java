/*
 * Holds a count and a list of BfqyListBean records, each with iac and bfqy ids and names, detail
 * text, update time, member name and a fee.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class AssistEnterpriseListBean extends BaseBean {

    /**
     * Kept as a String here, not a number, so it must be parsed before any arithmetic.
     */
    public String count;
    public List<BfqyListBean> bfqyList;

    public static class BfqyListBean extends BaseBean {

        public long iacId;
        public long bfqyId;
        public String iacName;
        public String bfqyName;
        public String detail;
        public String updateTime;
        public String innerMemberName;
        public double fee;
    }
}
