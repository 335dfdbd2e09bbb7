/*
 * Collects launch options for the custom photo picker and keeps them as extras on a private
 * Intent, together with the launching activity and a request code. Each setter writes one keyed
 * extra and returns this, so calls can be chained. PhotoPickerManager later copies these extras
 * onto the intent that starts the picker, and passes getRequestCode to startActivityForResult.
 */
package com.belnera.component.photopicker.intent;

import android.app.Activity;
import android.content.Intent;

import com.belnera.component.photopicker.ImageConfig;
import com.belnera.component.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * @description:图片选择配置类
 */

public class PhotoPickerConfig {

    public static final int REQUEST_CAMERA_CODE = 15;   //自定义相机拍照
    public static final int REQUEST_TAKE_PHOTO_CODE = 11;

    /**
     * Starts at 0, but the constructor always replaces it with REQUEST_TAKE_PHOTO_CODE (11), so by
     * default results come back under the same code that pickPhotoByAlbum uses.
     */
    private int requestCode = 0;
    private final Intent bundle = new Intent();
    private Activity activity;

    public PhotoPickerConfig(Activity activity) {
        this.requestCode = REQUEST_TAKE_PHOTO_CODE;
        this.activity = activity;
    }

    /**
     * 选择图片时是否需要展示相机选择按钮
     * @param isShow
     * @return
     */
    public PhotoPickerConfig setShowCarema(boolean isShow){
        bundle.putExtra("show_camera", isShow);
        return this;
    }

    /**
     * 设置相片选择最大限制总数
     * @param total
     * @return
     */
    public PhotoPickerConfig setMaxTotal(int total){
        bundle.putExtra("max_select_count", total);
        return this;
    }

    /**
     * 设置选择模式
     * @param model
     * @return
     */
    public PhotoPickerConfig setSelectModel(SelectModel model){
        // The model's toString must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException; a null model throws NullPointerException.
        bundle.putExtra("select_count_mode", Integer.parseInt(model.toString()));
        return this;
    }

    /**
     * 设定已经选择的图片路径列表
     * @param pathis
     * @return
     */
    public PhotoPickerConfig setSelectedPaths(ArrayList<String> pathis){
        bundle.putStringArrayListExtra("default_result", pathis);
        return this;
    }

    /**
     * 图片配置
     * @param config
     * @return
     */
    public PhotoPickerConfig setImageConfig(ImageConfig config){
        bundle.putExtra("image_config", config);
        return this;
    }

    /**
     * 配置点击图片放大事件
     * @param flag
     * @return
     */
    public PhotoPickerConfig setClickImage(boolean flag){
        bundle.putExtra("click_image", flag);
        return this;
    }

    /**
     * Returns the live Intent, not a copy, so extras a caller adds to it also reach the launched
     * picker.
     */
    public Intent getBundle() {
        return bundle;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PhotoPickerConfig setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
