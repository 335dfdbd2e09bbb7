/*
 * Describes one branch in a branch list by its numeric id, its name and how many members it has.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class BranchBean extends BaseBean {
    /**
     * firm_id : 6
     * firm_name : 安国支会
     * member_count : 21
     */

    public long firmId;
    public String firmName;
    public int memberCount;
}
