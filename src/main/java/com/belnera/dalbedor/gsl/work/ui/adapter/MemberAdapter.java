package com.belnera.dalbedor.gsl.work.ui.adapter;

import android.content.Context;

/**
 * Binds MemberBean rows (name, org, call menu) into item_dbrs, as DbrsAdapter does.
 */
public class MemberAdapter extends DbrsAdapter {

    public MemberAdapter(Context context) {
        super(context);
    }
}
