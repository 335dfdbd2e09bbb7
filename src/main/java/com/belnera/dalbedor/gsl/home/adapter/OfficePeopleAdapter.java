/*
 * The unit name from getIacName is the title, and the count is shown below it with 人 appended, so
 * 3 shows as "3人". The right text is cleared so a recycled row keeps no earlier value.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.OfficePeople;

/**
 * Lists units with their office staff count.
 */
public class OfficePeopleAdapter extends PublicityRowAdapter<OfficePeople.LiBean> {

    public OfficePeopleAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, OfficePeople.LiBean bean) {
        viewHolder.tv_title.setText(bean.getIacName());
        viewHolder.tv_des.setText(bean.getCount() + "人");
        viewHolder.tv_time.setText("");
    }
}
