/*
 * Supplies the name, detail and innerMemberName fields of PartyinPublicopinonBean to
 * PartyBuildRowAdapter. The base class inflates and recycles the row, joins detail and member with
 * "|", and substitutes the placeholder for an empty part.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.PartyinPublicopinonBean;

/**
 * Lists public-opinion reports: name, and "<detail>|<member>" below it.
 */
public class PartyInPublicopinonAdapter extends PartyBuildRowAdapter<PartyinPublicopinonBean> {

    public PartyInPublicopinonAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(PartyinPublicopinonBean bean) {
        return bean.name;
    }

    @Override
    protected String detail(PartyinPublicopinonBean bean) {
        return bean.detail;
    }

    @Override
    protected String member(PartyinPublicopinonBean bean) {
        return bean.innerMemberName;
    }
}
