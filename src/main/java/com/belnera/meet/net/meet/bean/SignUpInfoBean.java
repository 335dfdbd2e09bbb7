/*
 * Holds one person's sign-up details for a meeting: contact, country, company, duty, staff name
 * and branch choices, plus status, member-type and report flags.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class SignUpInfoBean extends BaseBean {
    /**
     * country : 中国
     * status : 0
     * memberType : 0
     * reportName :
     * isReport : 0
     * branches :
     */
    public String mobileNo;
    public String name;
    public String country;

    public int status;
    public int memberType;//memberType:0 无权限，1 有权限。

    public String email;
    public String reportName;
    public long isReport;//1:有权限  0：无权限

    public String company;
    public List<ApplyBranchBean> branches;

    public String duty;
    public String staffName;
    public boolean reported;//是否已填写报告，false表示没有填写

}
