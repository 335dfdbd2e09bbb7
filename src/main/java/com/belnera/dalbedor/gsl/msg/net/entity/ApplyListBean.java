/*
 * Holds one page of applications: the total count and that page's rows.
 */
package com.belnera.dalbedor.gsl.msg.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class ApplyListBean extends BaseBean {
    public int total; //总数
    public ArrayList<ApplyBean> rows;
}
