/*
 * Shows a labelled date range. findViewById looks up views in the inflated item_temp_txt layout,
 * so it must run after inflateView. It puts bean.fieldName into the label and passes fieldValue to
 * fillData, which parses the value as a JSON object and joins its "start" and "end" strings with a
 * hyphen into tv_area.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 日期范围
 */

public class TempDateRange extends BaseView {

    private CustomTextView tv_txt_dec;
    private CustomTextView tv_area;


    public TempDateRange(Context context, FieldsBean bean, Object o) {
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
            JSONObject obj = JSONObject.parseObject(String.valueOf(data));

            if(obj == null){
                return;
            }

            // Example: {"start":"a","end":"b"} builds "a-b", {"start":"a"} builds "a-", and
            // {"end":"b"} builds "b".
            StringBuilder sb = new StringBuilder();
            if (obj.containsKey("start")) {
                sb.append(obj.getString("start"));
                sb.append("-");
            }

            if (obj.containsKey("end")) {
                sb.append(obj.getString("end"));
            }


           // A trailing hyphen is left when "start" is present without "end", so it is cut off and
           // "a-" is shown as "a".
           if (sb.toString().endsWith("-")){
               String substring = sb.substring(0, sb.length() - 1);
               tv_area.setText(substring);
           }else{
               tv_area.setText(sb.toString());
           }

        }catch (Exception e){
            // Values that are not JSON objects are only logged, and tv_area keeps its previous
            // text.
            e.printStackTrace();
        }

    }
}
