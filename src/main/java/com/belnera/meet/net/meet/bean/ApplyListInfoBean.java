/*
 * Holds one page of applicant records for a meeting, together with the paging counters that
 * describe where that page sits.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class ApplyListInfoBean  extends BaseBean{
    /**
     * pageSize : 10
     * pageNo : 8
     * meetingId : d05f589adfe744dca5e8e6d123a085c2
     * applyInfos : []
     * approvalType : 0
     * totalSize : 31
     * totalPage : 4
     */

    public int pageSize;
    public int pageNo;
    public String meetingId;
    public int approvalType;
    /**
     * totalSize counts records over all pages and totalPage counts pages: in the sample, 31
     * records at 10 per page give 4 pages.
     */
    public int totalSize;
    public int totalPage;
    //对象类型：0报名人员 1签到人员 2审批人员，通过或拒绝
    public int meetingType;


    public List<ApplyInfo> applyInfos;

}
