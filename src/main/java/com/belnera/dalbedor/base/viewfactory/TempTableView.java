/*
 * Shows only a table field's heading: findViewById puts bean.fieldName into tv_dec of
 * item_temp_table, and fillData ignores its argument, so this view shows no field value.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;

import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 表格
 */

public class TempTableView extends BaseView {
    private CustomTextView tv_txt_dec;

    public TempTableView(Context context, FieldsBean bean, Object o) {
        super(context, bean, o);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_table, this);
    }

    @Override
    public void findViewById() {
        tv_txt_dec = findViewById(R.id.tv_dec);
        tv_txt_dec.setText(bean.fieldName);
    }

    @Override
    public void fillData(Object data) {

    }
}
