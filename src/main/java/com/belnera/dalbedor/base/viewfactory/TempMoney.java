/*
 * Shows an amount field on a single line: fillData puts bean.unit, when it is non-empty, in front
 * of the value's text and writes the result to tv_area. A null value, empty text, or the literal
 * "null" leaves tv_area untouched.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;

import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 金额
 */

public class TempMoney extends BaseView {
    private CustomTextView tv_txt_dec;
    private CustomTextView tv_area;


    public TempMoney(Context context, FieldsBean bean, Object o) {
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
        if(data == null){
            return;
        }

        try {
            // The "null" check covers values whose string form is the word null, such as a JSON
            // null that was turned into text.
            if(!TextUtils.isEmpty(String.valueOf(data)) && !String.valueOf(data).equals("null")){

                String unit = "";

                // Example: unit "$" and value 12.5 give "$12.5"; the unit goes before the number,
                // and with no unit the value is shown bare.
                if(!TextUtils.isEmpty(bean.unit)){
                    unit = bean.unit;
                }

                tv_area.setText(unit+String.valueOf(data));

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
