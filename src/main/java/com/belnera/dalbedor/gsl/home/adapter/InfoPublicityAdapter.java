/*
 * Reads the public fields of the nested XcdyListBean: title as the title, journalName below it,
 * and updateTime on the right. Unlike most sibling lists, the second line here is a journal name
 * and not iacName.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.PublicityInvestigateListBean;

/**
 * Lists publicity entries: title, journal and update time.
 */
public class InfoPublicityAdapter extends PublicityRowAdapter<PublicityInvestigateListBean.XcdyListBean> {

    public InfoPublicityAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(ViewHolder viewHolder, PublicityInvestigateListBean.XcdyListBean bean) {
        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_des.setText(bean.journalName);
        viewHolder.tv_time.setText(bean.updateTime);
    }
}
