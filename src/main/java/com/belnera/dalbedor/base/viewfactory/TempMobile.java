/*
 * Lists a field's mobile numbers as tappable rows. fillData parses the value as a JSON array of
 * MobileBean and adds an item_temp_telitem row to ll_contains for each entry with a non-empty
 * mobileNo, showing the country code and the number. Tapping a row passes only the bare mobileNo,
 * without the country code, to IntentUtils.startSystemCall. A null value, an empty array, entries
 * that all lack a number, or an exception each add one blank row, so fillData adds a blank row
 * whenever it has no number to show.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.belnera.dalbedor.R;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.List;

/**
 * 手机
 */
public class TempMobile extends BaseView {
    private CustomTextView tv_txt_dec;
    private LinearLayout ll_contains;

    public TempMobile(Context context, FieldsBean bean, Object o) {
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
        try{
            if (data == null) {
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
                return;
            }

            List<MobileBean> ids_data = JSONArray.parseArray(String.valueOf(data), MobileBean.class);

            if (ids_data == null || ids_data.size() == 0) {
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
                return;
            }
            boolean isAdd = false;
            for (int i = 0; i < ids_data.size(); i++) {
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                final MobileBean mobileBean = ids_data.get(i);

                // Entries that are null or have an empty mobileNo produce no row, even when
                // mobileCountry is set.
                if (mobileBean != null && !TextUtils.isEmpty(mobileBean.mobileNo)) {
                    isAdd = true;
                    //这里得到的是区号和手机号
                    StringBuilder sb = new StringBuilder();
                    // The country code is normalised to begin with "+": "44" and "+44" both give
                    // "+44", and with number "7000" the label reads "+447000". Without a country
                    // code only the number is shown.
                    if (!TextUtils.isEmpty(mobileBean.mobileCountry)) {
                        if (mobileBean.mobileCountry.startsWith("+")) {
                            sb.append(mobileBean.mobileCountry);
                        } else {
                            sb.append("+").append(mobileBean.mobileCountry);
                        }
                    }
                    sb.append(mobileBean.mobileNo);

                    tv_tel.setText(sb.toString());

                    // mobileBean is final so the listener can capture it; the dialled value is
                    // mobileNo alone.
                    tv_tel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.startSystemCall(context, mobileBean.mobileNo);
                        }
                    });
                    ll_contains.addView(view);
                }

            }
            // No entry had a number, so one blank row is added to keep the container from being
            // empty.
            if(!isAdd){
                View view = inflater.inflate(R.layout.item_temp_telitem, null);
                CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
                ll_contains.addView(view);
            }
        }catch (Exception e){
            // Any failure, such as malformed JSON, also appends a blank row. Rows added before the
            // failure remain, so the blank row follows them.
            View view = inflater.inflate(R.layout.item_temp_telitem, null);
            CustomTextView tv_tel = view.findViewById(R.id.tv_tel);
            ll_contains.addView(view);
            e.printStackTrace();
        }

    }
}
