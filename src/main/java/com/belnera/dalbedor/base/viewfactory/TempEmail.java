/*
 * Lists a field's email addresses under its name. fillData parses the value as a JSON array of
 * strings and inflates one item_temp_emailitem row into ll_contains for each non-empty entry. When
 * the value is null, the array is empty, or every entry is empty, a single row with no text is
 * added instead. Rows are only appended, so each call to fillData adds to the rows that earlier
 * calls left.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.List;

/**
 * 邮箱
 */

public class TempEmail extends BaseView {
    private CustomTextView tv_txt_dec;
    private LinearLayout ll_contains;

    public TempEmail(Context context, FieldsBean bean, Object o) {
        super(context, bean, o);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_tel, this);
    }

    @Override
    public void findViewById() {
        tv_txt_dec = findViewById(R.id.tv_txt_dec);
        ll_contains = findViewById(R.id.ll_contains);
        tv_txt_dec.setText(bean.fieldName);
        fillData(fieldValue);
    }

    @Override
    public void fillData(Object data) {
        try {
            if (data == null) {
                // A null value still gets one blank row, so the section never appears without any
                // row.
                View view = inflater.inflate(R.layout.item_temp_emailitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
                return;
            }
            // String.valueOf turns the value into JSON text; for example ["p","","q"] yields three
            // entries, of which two become rows.
            List<String> ids_data = JSONArray.parseArray(String.valueOf(data), String.class);
            if (ids_data == null || ids_data.size() == 0) {
                View view = inflater.inflate(R.layout.item_temp_emailitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
                return;
            }

            // isAdd records whether any non-empty entry produced a row. Views inflated for empty
            // entries are discarded without being attached.
            boolean isAdd = false;
            for (int i = 0; i < ids_data.size(); i++) {
                View view = inflater.inflate(R.layout.item_temp_emailitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                if (!TextUtils.isEmpty(ids_data.get(i))) {
                    isAdd = true;
                    tv_tel.setText(ids_data.get(i));
                    ll_contains.addView(view);
                }


            }
            // Every entry was empty, for example [""], so the code falls back to the single blank
            // row.
            if (!isAdd) {
                View view = inflater.inflate(R.layout.item_temp_emailitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
            }

        }catch (NumberFormatException | JSONException e){
            // Malformed JSON is logged, and this call adds no rows to ll_contains.
            e.printStackTrace();
        }

    }
}
