/*
 * Maps the public fields name, iacName and updateTime of RecommentBean to the title, the line
 * below and the right text. Each is shown as stored, with no formatting.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.RecommentBean;

/**
 * Lists recommendations: name, unit and update time.
 */
public class CommentAdapter extends PublicityRowAdapter<RecommentBean> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, RecommentBean bean) {
        viewHolder.tv_title.setText(bean.name);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
