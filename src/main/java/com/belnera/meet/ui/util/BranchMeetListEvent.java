/*
 * Event with getters only, carrying two long flags, a report name and a BranchMeetBean list, each
 * returned exactly as the constructor received it.
 */
package com.belnera.meet.ui.util;

import com.belnera.meet.net.meet.bean.BranchMeetBean;

import java.util.List;

public class BranchMeetListEvent {
    /**
     * Stored as raw long values; this class gives them no meaning and applies no checks.
     */
    private long isReport;
    private long isBranch;
    private String reportName;
    private List<BranchMeetBean> branchMeets;

    public BranchMeetListEvent(long isReport, long isBranch, String reportName, List<BranchMeetBean> branchMeets) {
        this.isReport = isReport;
        this.isBranch = isBranch;
        this.reportName = reportName;
        this.branchMeets = branchMeets;
    }

    public long getIsReport() {
        return isReport;
    }

    public String getReportName() {
        return reportName;
    }

    public List<BranchMeetBean> getBranchMeets() {
        return branchMeets;
    }

    public long getIsBranch() {
        return isBranch;
    }
}
