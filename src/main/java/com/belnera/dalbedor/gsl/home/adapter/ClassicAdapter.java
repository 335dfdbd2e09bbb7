/*
 * Supplies the name, detail and innerMemberName fields of ClassicBean to PartyBuildRowAdapter,
 * which builds the row. An empty detail or member is replaced there by the placeholder text.
 */
package com.belnera.dalbedor.gsl.home.adapter;

import android.content.Context;

import com.belnera.dalbedor.gsl.home.bean.ClassicBean;

/**
 * Lists classic party-building cases: name, and "<detail>|<member>" below it.
 */
public class ClassicAdapter extends PartyBuildRowAdapter<ClassicBean> {

    public ClassicAdapter(Context context) {
        super(context);
    }

    @Override
    protected String name(ClassicBean bean) {
        return bean.name;
    }

    @Override
    protected String detail(ClassicBean bean) {
        return bean.detail;
    }

    @Override
    protected String member(ClassicBean bean) {
        return bean.innerMemberName;
    }
}
