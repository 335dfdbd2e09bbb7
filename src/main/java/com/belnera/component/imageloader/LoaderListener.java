/*
 * Callbacks from ImageLoader's Glide listener; isFromMemoryCache is true only when Glide served
 * the image from memory cache.
 */
package com.belnera.component.imageloader;

import com.bumptech.glide.request.target.Target;

/**
 * 图片加载结果的回调
 */
public interface LoaderListener {

    void onSuccess(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource);

    void onError(Exception e, Object model, Target target, boolean isFirstResource);
}
