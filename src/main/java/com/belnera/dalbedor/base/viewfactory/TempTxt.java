/*
 * Shows a plain text field: findViewById labels the row with bean.fieldName and passes fieldValue
 * to fillData, which writes the value's string form into tv_area.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;

import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 文本
 */

public class TempTxt extends BaseView {
    private CustomTextView tv_txt_dec;
    private CustomTextView tv_area;


    public TempTxt(Context context, FieldsBean bean, Object o) {
        super(context, bean, o);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_txt,this);
    }

    @Override
    public void findViewById() {
        tv_txt_dec = findViewById(R.id.tv_txt_dec);
        tv_area = findViewById(R.id.tv_area);
        tv_txt_dec.setText(bean.fieldName);
        fillData(fieldValue);
    }

    @Override
    public void fillData(Object data) {

        try {
            // Null, empty text and the literal "null" all count as no value and leave tv_area as
            // inflated; a JSON null that arrives as the string "null" is not shown.
            if(data == null || TextUtils.isEmpty(String.valueOf(data)) || String.valueOf(data).equals("null")){
                return;
            }
            tv_area.setText(String.valueOf(data));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
