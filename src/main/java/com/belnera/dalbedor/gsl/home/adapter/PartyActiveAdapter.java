/*
 * Supplies the name, detail and innerMemberName fields of PartyActiveBean to PartyBuildRowAdapter.
 * The base class joins detail and member with "|" and fills an empty part with the placeholder.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.PartyActiveBean;

/**
 * Lists party activities: name, and "<detail>|<member>" below it.
 */
public class PartyActiveAdapter extends PartyBuildRowAdapter<PartyActiveBean> {

    public PartyActiveAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(PartyActiveBean bean) {
        return bean.name;
    }

    @Override
    protected String detail(PartyActiveBean bean) {
        return bean.detail;
    }

    @Override
    protected String member(PartyActiveBean bean) {
        return bean.innerMemberName;
    }
}
