/*
 * Shows orgName, accepter and the amount. The amount is joined to 元 by string concatenation, so
 * 12.5 shows as "12.5元".
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.DonationBean;

/**
 * Lists donations: donor, recipient and amount.
 */
public class GyjkAdapter extends PublicityRowAdapter<DonationBean> {

    public GyjkAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, DonationBean bean) {
        viewHolder.tv_title.setText(bean.orgName);
        viewHolder.tv_des.setText(bean.accepter);
        viewHolder.tv_time.setText(bean.money + "元");
    }
}
