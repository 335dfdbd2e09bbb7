package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class MeetBean extends BaseBean {

    /**
     * meetingId : 87a6986826c2428ab49a90eebbb2a96b
     * meetingName : 算账
     * beginTime : 2017-12-12 10:01:00
     * endTime : 2017-12-12 12:00:00
     * confirmationNumber : 0
     * registrationNumber : 1
     * peopleNumber : 50
     * signInNumber : 0
     * needConfirm : 0
     * status : 1
     * <p>
     * status   	状态	int	0.进行中 1.全部
     * <p>
     * 会议人员:peopleNumber	参会会员数:confirmationNumber
     * 报名数:registrationNumber	已签到:signInNumber	报名截止
     * <p>
     * needConfirm int	0.不可编辑 1.可编辑
     * stop	int	0.不可停止 1.可停止	true可停止，false不可停止
     */

    public String meetingId;
    public String meetingName;
    public String address;
    /**
     * Times are kept as text in the sample's year-month-day hour:minute:second form, so callers
     * parse them.
     */
    public String beginTime;
    public String endTime;
    public int confirmationNumber;
    public int registrationNumber;
    public int peopleNumber;
    public int signInNumber;
    public int needConfirm;
    public int status;
    public String firmId;
    public String reportName;
    public long isReport;
    /**
     * An int, 0 or 1 per the notes above, even where those notes speak of true and false.
     */
    public int stop;

    public String firmName;
    //会议标记 0-->懵，1，2-->已读
    public int markStatus;
    public List<BranchMeetBean> branch;
    /**
     * isReport and isBranch are longs rather than booleans, so compare them with numbers.
     */
    public long isBranch;

}
