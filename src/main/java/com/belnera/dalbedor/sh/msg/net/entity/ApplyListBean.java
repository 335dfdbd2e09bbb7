/*
 * One page of applications: the rows plus the total count.
 */
package com.belnera.dalbedor.sh.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ApplyListBean extends BaseBean {
    public int total;
    public ArrayList<ApplyBean> rows;

}
