/*
 * Event carrying a BranchMeetBean list and, when built with the two-argument constructor, a
 * SignUpInfoActiveBean; with the one-argument constructor getBean returns null.
 */
package com.belnera.meet.ui.util;

import com.belnera.meet.net.meet.bean.BranchMeetBean;
import com.belnera.meet.net.meet.bean.SignUpInfoActiveBean;

import java.util.ArrayList;

public class BranchMeetSignEvent {
    private ArrayList<BranchMeetBean>data;
    private SignUpInfoActiveBean bean;
    public BranchMeetSignEvent(ArrayList<BranchMeetBean>data) {
        this.data = data;
    }

    public BranchMeetSignEvent(ArrayList<BranchMeetBean>data, SignUpInfoActiveBean bean) {
        this.data = data;
        this.bean = bean;
    }

    public ArrayList<BranchMeetBean> getData() {
        return data;
    }

    public SignUpInfoActiveBean getBean() {
        return bean;
    }
}
