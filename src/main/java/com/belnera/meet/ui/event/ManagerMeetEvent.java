/*
 * Event object that carries an action type plus either a record string or an ApplyInfo list,
 * depending on which constructor built it; the other field stays null.
 */
package com.belnera.meet.ui.event;

import com.belnera.meet.net.meet.bean.ApplyInfo;

import java.util.ArrayList;

public class ManagerMeetEvent {

    /**
     * Values 1, 2 and 3 for type; the constructors accept any int without checking against them.
     */
    public static int AGREE_TYPE = 1;
    public static int REFUSE_TYPE = 2;
    public static int ADD_RECORD_TYPE = 3;
    private int type;
    private String record;
    private ArrayList<ApplyInfo> data;

    public ManagerMeetEvent(int type,String record) {
        this.type = type;
        this.record = record;
    }

    public ManagerMeetEvent(int type,ArrayList<ApplyInfo> data) {
        this.data = data;
        this.type= type;
    }

    public ArrayList<ApplyInfo> getData() {
        return data;
    }

    public void setData(ArrayList<ApplyInfo> data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getRecord() {
        return record;
    }
}
