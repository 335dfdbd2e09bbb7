/*
 * Fills the row from PartyCenterGroupBean.LiBean, with getName as the title and getIacName below
 * it. The right text is set empty so that recycled rows show nothing left over there.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.PartyCenterGroupBean;

/**
 * Lists central-group studies: name and the unit.
 */
public class PartyCenterGroupAdapter extends PublicityRowAdapter<PartyCenterGroupBean.LiBean> {

    public PartyCenterGroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, PartyCenterGroupBean.LiBean bean) {
        viewHolder.tv_title.setText(bean.getName());
        viewHolder.tv_des.setText(bean.getIacName());
        viewHolder.tv_time.setText("");
    }
}
