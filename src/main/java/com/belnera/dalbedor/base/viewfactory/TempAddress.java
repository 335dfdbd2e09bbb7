/*
 * Field view for an address stored as JSON with optional country, regionId and detailAddress keys.
 * fillData looks up the country name and the region text through NativeDataManager. It joins
 * country, area and detail with no separators into tv_area, under the field name label. Errors
 * during parsing or lookup are logged and leave the text unset.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.NativeDataManager;
import com.dalbedor.baseinfo.database.entity.NativeCountryEntity;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 地址
 */
public class TempAddress extends BaseView {
    private CustomTextView tv_area;
    private CustomTextView tv_txt_dec;
    public TempAddress(Context context, FieldsBean bean, Object fieldValue) {
        super(context, bean, fieldValue);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_area,this);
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
        // A null value leaves the laid-out text as it is, and so does JSON that parses to null.
        if (data == null) return;
        try {
            JSONObject obj = JSONObject.parseObject(String.valueOf(data));
            if(obj == null)return;
            String country = "";
            String p = "";
            String detail = "";
            if(obj.containsKey("country")) {
                country = obj.getString("country");
            }
            if(obj.containsKey("regionId")) {
                p = obj.getString("regionId");
            }
            if(obj.containsKey("detailAddress")) {
                detail = obj.getString("detailAddress");
            }
            StringBuilder sb = new StringBuilder();
            String c = "";
            if(!TextUtils.isEmpty(country)){
                NativeCountryEntity nativeCountryEntityByNumCode = NativeDataManager.getInstance(context).getCountryData(country);
                if(nativeCountryEntityByNumCode != null){
                    c = nativeCountryEntityByNumCode.getcName();
                }
            }
            // The country name is shown for any country other than 156. For 156 it is shown only
            // when region and detail are both empty. For example,
            // {"country":"156","regionId":"a,b"} shows only the area and detail text.
            if((!TextUtils.isEmpty(country) && !country.equals("156")) || (!TextUtils.isEmpty(country) && country.equals("156") && TextUtils.isEmpty(p)&& TextUtils.isEmpty(detail))){
                sb.append(c);
            }
            if(!TextUtils.isEmpty(p)) {
                // regionId is a comma-separated list. The last id and the one before it are passed
                // to getArea, so "a,b,c" calls getArea("c","b"). A single id is passed with an
                // empty second argument.
                String[] split = p.split(",");
                String area = "";
                if(split.length > 1) {
                    area = NativeDataManager.getInstance(context).getArea(split[split.length - 1], split[split.length - 2]);
                }else {
                    area = NativeDataManager.getInstance(context).getArea(split[split.length - 1], "");
                }
                // A null area becomes empty so the StringBuilder does not append the text "null";
                // the same is done for detail below.
                if(TextUtils.isEmpty(area)) area = "";
                sb.append(area);
            }
            if(TextUtils.isEmpty(detail))detail = "";
            sb.append(detail);
            tv_area.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
