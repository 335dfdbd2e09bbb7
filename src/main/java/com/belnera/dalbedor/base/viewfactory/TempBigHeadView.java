/*
 * Field view showing one large image. fillData reads fileURL from the first element of a
 * JSON-array value, turns it into a download URL with ImageLoader and loads it with a placeholder
 * icon. The built URL is also stored as the image view's tag.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.textview.base.CustomTextView;

public class TempBigHeadView extends BaseView {
    private CustomTextView tv_dec;
    private ImageView iv_logo;
    String logo = "";
    public TempBigHeadView(Context context, FieldsBean bean, Object fieldValue) {
        super(context, bean, fieldValue);
    }

    @Override
    public void inflateView() {
        inflater.inflate(R.layout.item_temp_bighead,this);
    }

    @Override
    public void findViewById() {
        tv_dec = (CustomTextView) findViewById(R.id.tv_dec);
        iv_logo = (ImageView) findViewById(R.id.iv_userphoto);
        tv_dec.setText(bean.fieldName);
        fillData(fieldValue);
    }

    @Override
    public void fillData(Object data) {
        if(data == null)return;
        try {
            JSONArray obj = JSONArray.parseArray(String.valueOf(data));
            // Only element 0 is used. For an empty array, logo keeps its current value, and the
            // URL is still built and loaded.
            if(obj != null && obj.size() > 0){
                JSONObject object = obj.getJSONObject(0);
                if(object.containsKey("fileURL")) {
                    logo = object.getString("fileURL");
                }
            }
            String photpoUrl = ImageLoader.buildImageDownloadUrlByFileUrl(logo);
            // The tag records which URL this image view was given.
            iv_logo.setTag(photpoUrl);
            WodeImageLoader.loadInnerPic(context, iv_logo, photpoUrl, R.mipmap.icon_temp_img_show, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
