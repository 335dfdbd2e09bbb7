/*
 * Maps the public fields name, iacName and updateTime of DxxsBean onto the three row texts. The
 * update time is shown unformatted, just as received.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.DxxsBean;

/**
 * Lists typical cases (典型示范): name, unit and update time.
 */
public class DxxsAdapter extends PublicityRowAdapter<DxxsBean> {

    public DxxsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, DxxsBean bean) {
        viewHolder.tv_title.setText(bean.name);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
