/*
 * Static wrapper around Glide.with that returns a RequestManager bound to the lifecycle of the
 * given context.
 */
package com.belnera.component.imageloader.help;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide的入口（代替注解处理器生成的GlideApp，只有用到的方法）
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
