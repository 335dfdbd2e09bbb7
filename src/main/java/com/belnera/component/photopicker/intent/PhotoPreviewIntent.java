/*
 * Intent aimed at PhotoPreviewActivity that carries the preview options as extras: the click flag
 * set at construction, the photos to show, the full photo list and the starting position. Callers
 * fill these in before launching it.
 */
package com.belnera.component.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.belnera.component.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * 预览图片的界面Intent
 */
public class PhotoPreviewIntent extends Intent {
    public PhotoPreviewIntent(Context packageContext,boolean isClickImage) {
        super(packageContext, PhotoPreviewActivity.class);
        putExtra("click_image",isClickImage);
    }

    /**
     * 设置需要预览的图片参数列表
     *
     * @param photoPaths 需要预览的图片列表
     */
    public void setPhotoPaths(ArrayList<String> photoPaths) {
        putStringArrayListExtra("extra_photos", photoPaths);
    }

    public void setAllPhotoPaths(ArrayList<String> allPhotos){
        putExtra("extra_all_photos", allPhotos);
    }

    /**
     * 设置当前预览图片位置
     *
     * @param currentItem 当前图片位置
     */
    public void setCurrentItem(int currentItem) {
        putExtra("extra_current_item", currentItem);
    }
}
