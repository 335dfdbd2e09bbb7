/*
 * Uses foundationName rather than name as the title, with iacName below it and updateTime on the
 * right. All three are copied into the row as stored.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.FoundationBean;

/**
 * Lists charity foundations: name, unit and update time.
 */
public class GyjjAdapter extends PublicityRowAdapter<FoundationBean> {

    public GyjjAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, FoundationBean bean) {
        viewHolder.tv_title.setText(bean.foundationName);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
