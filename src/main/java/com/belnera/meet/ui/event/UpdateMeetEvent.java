/*
 * Event wrapper carrying one MeetInfoBean, set at construction and replaceable through setData.
 */
package com.belnera.meet.ui.event;

import com.belnera.meet.net.meet.bean.MeetInfoBean;

public class UpdateMeetEvent {
    private MeetInfoBean data;

    public UpdateMeetEvent(MeetInfoBean data){

        this.data=data;
    }

    public MeetInfoBean getData() {
        return data;
    }

    public void setData(MeetInfoBean data) {
        this.data = data;
    }
}
