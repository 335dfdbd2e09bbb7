/*
 * Wraps a list of meeting file descriptions under a single data field.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MeetFileListBean extends BaseBean {

    public ArrayList<MeetFileBean> data;

}
