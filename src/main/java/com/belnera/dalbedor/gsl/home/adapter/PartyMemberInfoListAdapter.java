/*
 * Shows getName as the title and getDuty on the line below. The right-hand text is cleared,
 * because these rows carry nothing for it and a recycled row would otherwise keep an earlier
 * value.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.PartyMemberIfoList;

/**
 * Lists the party members of a unit: name and duty.
 */
public class PartyMemberInfoListAdapter extends PublicityRowAdapter<PartyMemberIfoList.LiBean> {

    public PartyMemberInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, PartyMemberIfoList.LiBean bean) {
        viewHolder.tv_title.setText(bean.getName());
        viewHolder.tv_des.setText(bean.getDuty());
        viewHolder.tv_time.setText("");
    }
}
