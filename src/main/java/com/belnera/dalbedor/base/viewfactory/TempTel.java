/*
 * Lists a field's phone numbers as tappable rows. fillData parses the value as a JSON array of
 * strings, splits each non-empty entry on one separator, and adds an item_temp_telitem row to
 * ll_contains for each non-empty piece. Tapping a row passes that piece to
 * IntentUtils.startSystemCall. A null value, unparsable or empty JSON, or the lack of any
 * non-empty piece each add one blank row instead. Rows are only appended and never cleared.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.belnera.dalbedor.R;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话
 */
public class TempTel extends BaseView {
    private CustomTextView tv_txt_dec;
    private LinearLayout ll_contains;

    public TempTel(Context context, FieldsBean bean, Object o) {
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
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
                return;
            }
            List<String> ids_data;
            // Malformed JSON becomes null here, so it takes the blank-row path below instead of
            // reaching the outer catch, which handles only NumberFormatException.
            try {
                ids_data = JSONArray.parseArray(String.valueOf(data), String.class);
            } catch (JSONException e) {
                ids_data = null;
            }
            if (ids_data == null || ids_data.size() == 0) {
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
                return;
            }

            boolean isAdd= false;
            // arr collects the individual numbers after splitting; empty entries of ids_data are
            // skipped before any splitting.
            ArrayList<String> arr = new ArrayList<>();
            for (int i = 0; i < ids_data.size(); i++) {



                if (!TextUtils.isEmpty(ids_data.get(i))) {

                    // Separators are tried in a fixed order: ASCII comma, full-width comma,
                    // full-width semicolon, then ASCII semicolon, and only the first one found is
                    // used. Example: "111,222;333" splits on the comma into "111" and "222;333",
                    // and the second piece is kept whole as one number.
                    if (ids_data.get(i).contains(",")){
                        // String.split drops trailing empty strings, so "111," yields just "111",
                        // while "111,,222" keeps an empty middle piece that the display loop
                        // skips.
                        String[] split = ids_data.get(i).split(",");
                        for (int j = 0; j < split.length; j++) {
                            arr.add(split[j]);
                        }
                    }else if (ids_data.get(i).contains("，")){
                        String[] split = ids_data.get(i).split("，");
                        for (int j = 0; j < split.length; j++) {
                            arr.add(split[j]);
                        }
                    }else if (ids_data.get(i).contains("；")){
                        String[] split = ids_data.get(i).split("；");
                        for (int j = 0; j < split.length; j++) {
                            arr.add(split[j]);
                        }
                    }else if (ids_data.get(i).contains(";")){
                        String[] split = ids_data.get(i).split(";");
                        for (int j = 0; j < split.length; j++) {
                            arr.add(split[j]);
                        }
                    }else{
                        arr.add(ids_data.get(i));
                    }
                }

            }

            for (int i = 0; i < arr.size(); i++) {
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                final CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                // Empty pieces, such as the middle of "111,,222", get no row, and the views
                // inflated for them are dropped.
                if (!TextUtils.isEmpty(arr.get(i))) {
                    isAdd = true;
                    // The piece is copied into a final local so each click listener dials its own
                    // row's number.
                    final String tel = arr.get(i);
                    tv_tel.setText(tel);
                    tv_tel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.startSystemCall(context, tel);
                        }
                    });
                    ll_contains.addView(view);
                }


            }

            // Every entry or piece was empty, so one blank row is added.
            if(!isAdd){
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
            }

        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught here; other runtime exceptions propagate to the
            // caller.
            e.printStackTrace();
        }

    }
}
