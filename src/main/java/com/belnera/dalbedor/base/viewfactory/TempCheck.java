/*
 * Field view for a multi-choice field. The value is a JSON array of option codes. Each code is
 * mapped to its name through the field's itemList, and the names are shown comma-joined under the
 * field name.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选
 */
public class TempCheck extends BaseView {
    private CustomTextView tv_txt_dec;
    private CustomTextView tv_area;
    public TempCheck(Context context, FieldsBean bean, Object fieldValue) {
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
        if(data == null)return;
        try {
            List<String> ids_data = JSONArray.parseArray(String.valueOf(data), String.class);
            ArrayList<ItemBean> itemList = bean.itemList;
            // Nothing is shown unless both the stored codes and the option list are non-empty.
            if(ids_data != null && ids_data.size() > 0 && itemList != null && itemList.size() > 0){
                StringBuilder sb = new StringBuilder();
                // Names follow the order of the stored codes. The inner loop stops at the first
                // matching item, and codes with no match are skipped. For example, ["b","x","a"]
                // with items a→A and b→B gives "B,A".
                for (String code:ids_data) {
                    for (ItemBean itemBean : itemList) {
                        // A null code element throws here, and the exception is caught and logged
                        // below.
                        if(code.equals(itemBean.code)) {
                            sb.append(itemBean.name);
                            sb.append(",");
                            break;
                        }
                    }
                }
                // Cuts off the trailing comma. If no code matched, the text stays as laid out.
                if(sb.length() >0){
                    tv_area.setText(sb.substring(0, sb.length() - 1).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
