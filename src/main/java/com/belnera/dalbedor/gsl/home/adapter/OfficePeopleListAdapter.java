/*
 * Shows getUserName as the title, getDuty below it and getTelephone in the right-hand slot that
 * other lists use for time. The bean's other fields are not displayed here.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.OfficePeopleListBean;

/**
 * Lists the office staff of a unit: name, duty and telephone.
 */
public class OfficePeopleListAdapter extends PublicityRowAdapter<OfficePeopleListBean.LiBean> {

    public OfficePeopleListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, OfficePeopleListBean.LiBean bean) {
        viewHolder.tv_title.setText(bean.getUserName());
        viewHolder.tv_des.setText(bean.getDuty());
        viewHolder.tv_time.setText(bean.getTelephone());
    }
}
