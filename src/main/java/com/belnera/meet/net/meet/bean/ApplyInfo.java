/*
 * Carries one applicant's record for a meeting: identity, contact, company, duty, fee and member
 * type, attached labels, and the approval, read-mark and report flags.
 */
package com.belnera.meet.net.meet.bean;

import com.dalbedor.baseinfo.database.entity.LabelBean;
import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ApplyInfo extends BaseBean {
    /**
     * applyId : 1e81c26cf97b4c9c88ea0f051726bf0c
     * memberType : 官方会员
     */
    public int index;

    public String duty;
    public ArrayList<LabelBean> label;

    public String applyId;

    public String memberFee;
    public String memberType;
    public String name;
    /**
     * Phone number and member id are kept as long values, so a leading zero or a plus sign in them
     * cannot survive.
     */
    public long mobileNo;
    public long memberId;
    public String company;
    public String staffName;
    public int approvalStatus;//处理结果：0等待审批,1审核通过，2审核拒绝
    public int markStatus;//0-->懵，1，2-->已读
    public boolean reported;//是否已填写报告，false表示没有填写
}
