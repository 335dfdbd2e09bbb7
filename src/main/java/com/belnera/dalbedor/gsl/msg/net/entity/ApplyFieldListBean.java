/*
 * Carries one application's detail: the applicant title, apply and review times, reviewing
 * organization, status, review comments and the submitted form fields.
 */
package com.belnera.dalbedor.gsl.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ApplyFieldListBean extends BaseBean {
    public String title; //入会的人
    public String applyTime; //入会时间
    public String verifyOrgName; //入会的团体名
    public int status; //状态
    public String verifyTime; //审批时间
    public String comments; //审批评语
    public ArrayList<ApplyFieldBean> memberApplyField;
}
