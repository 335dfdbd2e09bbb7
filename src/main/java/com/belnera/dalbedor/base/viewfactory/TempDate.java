/*
 * Field view for a time field. It reuses the plain text layout, labels it with the field name and
 * shows the dateValue string from a JSON-object value as is, with no formatting.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 时间
 */
public class TempDate extends BaseView {

    private CustomTextView tv_area;
    private CustomTextView tv_txt_dec;
    public TempDate(Context context, FieldsBean bean, Object fieldValue) {
        super(context, bean, fieldValue);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_txt,this);
    }

    @Override
    public void findViewById() {
        tv_txt_dec = (CustomTextView) findViewById(R.id.tv_txt_dec);
        tv_area = (CustomTextView) findViewById(R.id.tv_area);
        tv_txt_dec.setText(bean.fieldName);
        fillData(fieldValue);
    }

    @Override
    public void fillData(Object data) {
        if (data == null) return;
        try {
            // The value is parsed from its string form. A missing dateValue key leaves the text
            // unchanged, and malformed JSON is caught and logged.
            JSONObject obj = JSONObject.parseObject(String.valueOf(data));
            if(obj == null)return;
            if(obj.containsKey("dateValue")) {
                tv_area.setText(obj.getString("dateValue"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
