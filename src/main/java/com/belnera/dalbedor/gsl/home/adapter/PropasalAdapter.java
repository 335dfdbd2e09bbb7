/*
 * Uses proposalName as the title, with iacName below it and updateTime on the right. All three are
 * copied into the row as stored in ProposalBean.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.ProposalBean;

/**
 * Lists proposals: name, unit and update time.
 */
public class PropasalAdapter extends PublicityRowAdapter<ProposalBean> {

    public PropasalAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, ProposalBean bean) {
        viewHolder.tv_title.setText(bean.proposalName);
        viewHolder.tv_des.setText(bean.iacName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
