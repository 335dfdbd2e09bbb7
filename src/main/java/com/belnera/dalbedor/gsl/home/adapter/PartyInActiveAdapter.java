/*
 * Supplies the name, detail and innerMemberName fields of PartyinActiveBean to
 * PartyBuildRowAdapter. The row shows the name, then detail and member joined by "|", with an
 * empty part replaced by the placeholder.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.PartyinActiveBean;

/**
 * Lists political-participation activities: name, and "<detail>|<member>" below it.
 */
public class PartyInActiveAdapter extends PartyBuildRowAdapter<PartyinActiveBean> {

    public PartyInActiveAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(PartyinActiveBean bean) {
        return bean.name;
    }

    @Override
    protected String detail(PartyinActiveBean bean) {
        return bean.detail;
    }

    @Override
    protected String member(PartyinActiveBean bean) {
        return bean.innerMemberName;
    }
}
