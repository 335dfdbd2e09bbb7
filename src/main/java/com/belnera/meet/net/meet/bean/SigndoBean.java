/*
 * Pairs an application id with a numeric code and the applicant's phone, name, duty and company.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class SigndoBean extends BaseBean {


    /**
     * applyId : 2adab9c49805400e852951d6afafe566
     * code : 0
     */

    public String applyId;
    public long code;
    public long mobileNo;
    public String name;
    public String duty;
    public String company;

}
