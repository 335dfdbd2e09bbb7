/*
 * Holds a count and a list of meeting summaries, each one a MeetBean.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class MeetListBean extends BaseBean {

    /**
     * count : 5
     * meetings :
     */
    public int count;
    public List<MeetBean> meetings;

}
