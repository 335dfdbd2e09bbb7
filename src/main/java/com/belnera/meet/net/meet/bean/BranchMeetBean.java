/*
 * Names one branch tied to a meeting by a string id and a name; MeetBean keeps a list of these.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class BranchMeetBean extends BaseBean {
    /**
     * branchId : 2
     * branchName : 北京分会
     */

    public String branchId;
    public String branchName;


}
