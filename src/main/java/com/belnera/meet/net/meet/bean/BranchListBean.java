/*
 * Wraps a list of branches with a total count and the current member count.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class BranchListBean extends BaseBean {

    public int count;
    public int currentMemberCount;

    public ArrayList<BranchBean> firmList;

}
