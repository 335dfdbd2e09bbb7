package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class MeetInfoBean extends BaseBean {
    /**
     * address : 北京市朝阳区
     * peopleNumber : 51
     * needConfirm : 0
     * signInNumber : 0
     * confirmationNumber : 0
     * registrationNumber : 0
     * formSet : 0
     * meetingId : fb2c8a845e1748d59af10dcf9c956263
     * fee : 0.01元
     * meetingName : 20170909
     * beginTime : 17-08-11 12:09:00
     * endTime : 17-08-13 12:09:00
     * status : 3
     * stop : 0
     * schedule : 2017-09-09/8:00=开幕式/10:00=中国风水学大会——伟大圣人人们的传赞/11:05=荣誉钦归伟大空巷，尽人皆知
     * {"singInNumber":0,"registrationNumber":0,"status":1,"stop":0,"peopleNumber":51,"meetingId":"fb2c8a845e1748d59af10dcf9c956263"}
     * status	状态	int	0.进行中 1.全部
     * 会议人员:peopleNumber	参会会员数:confirmationNumber
     * 报名数:registrationNumber	已签到:signInNumber	报名截止
     * needConfirm int	0.不可编辑 1.可编辑
     * stop	int	0.不可停止 1.可停止	true可停止，false不可停止
     */
    public String address;
    public int peopleNumber;
    public int needConfirm;
    /**
     * Matched by the name signInNumber; the JSON line above spells it singInNumber.
     */
    public int signInNumber;
    public int confirmationNumber;
    public int registrationNumber;
    public int formSet;
    public String meetingId;
    /**
     * Text with a currency suffix in the sample, such as 0.01元, so it cannot be read as a number
     * directly.
     */
    public String fee;
    public String meetingName;
    /**
     * The sample uses a two-digit year, unlike the four-digit form in MeetBean.
     */
    public String beginTime;
    public String endTime;
    public int status;
    public int stop;
    /**
     * A single string: a day, then slash-separated time=title entries, per the sample.
     */
    public String schedule;



}
