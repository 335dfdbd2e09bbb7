/*
 * Fills the row from PartyActivityBean.LiBean, with getName as the title and getIacName below it.
 * The right text is cleared because a recycled row would otherwise keep an earlier time.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.PartyActivityBean;

/**
 * Lists party-branch activities: name and the unit.
 */
public class PartyActivityAdapter extends PublicityRowAdapter<PartyActivityBean.LiBean> {

    public PartyActivityAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, PartyActivityBean.LiBean bean) {
        viewHolder.tv_title.setText(bean.getName());
        viewHolder.tv_des.setText(bean.getIacName());
        viewHolder.tv_time.setText("");
    }
}
