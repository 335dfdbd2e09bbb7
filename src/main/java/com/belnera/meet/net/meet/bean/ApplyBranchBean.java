/*
 * Holds one branch in a sign-up reply: its id and name as strings, plus a sign-in flag.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class ApplyBranchBean extends BaseBean {
    /**
     * branchId : 6
     * branchName : 鼓楼支会
     */

    public String branchId;
    public String branchName;
    public boolean signIn;

}
