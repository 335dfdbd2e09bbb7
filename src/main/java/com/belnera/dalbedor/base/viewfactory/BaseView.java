/*
 * Abstract base for the form field views. The constructor stores the context, field definition and
 * raw value, creates an inflater, then calls inflateView and findViewById in that order. A
 * subclass's own field initializers run only after these hooks return.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout {
    Context context;
    FieldsBean bean;
    Object fieldValue;
    LayoutInflater inflater;
    public BaseView(Context context, FieldsBean bean, Object fieldValue) {
        super(context);
        this.context = context;
        this.bean = bean;
        this.fieldValue = fieldValue;
        inflater = LayoutInflater.from(context);
        inflateView();
        findViewById();
    }

    public abstract void inflateView();
    public abstract void findViewById();
    public abstract void fillData(final Object data);
}
