/*
 * Shows a rich-text field: the item_temp_web layout provides a RichTxtWebview, and fillData passes
 * the value's string form to its setText. A null value leaves the view unset, and exceptions from
 * setText are logged without being rethrown.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;

import com.belnera.dalbedor.R;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 富文本
 */

public class TempWeb extends BaseView {
    private CustomTextView tv_txt_dec;
    private RichTxtWebview tv_tedail;


    public TempWeb(Context context, FieldsBean bean, Object o) {
        super(context, bean, o);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_web,this);
    }

    @Override
    public void findViewById() {
        tv_txt_dec = findViewById(R.id.tv_txt_dec);
        tv_tedail = findViewById(R.id.tv_detail);
        tv_txt_dec.setText(bean.fieldName);
        fillData(fieldValue);
    }

    @Override
    public void fillData(Object data) {
        // Only a real null is skipped; unlike the plain text view, empty text or the word "null"
        // is passed on to the view.
        if(data == null){
            return;
        }
        try {
            tv_tedail.setText(String.valueOf(data));
        }catch (Exception e){
            e.printStackTrace();
        }



    }
}
