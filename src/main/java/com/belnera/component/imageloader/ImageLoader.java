/*
 * Builds file-server image URLs and loads images through Glide. The URL helpers join a base taken
 * from AppUrlManager to the download or upload path; getFileBaseUrl supplies that base with one
 * trailing slash removed. load turns an ImageLoadConfig into Glide RequestOptions through
 * buildOptions and the two toGlide mappers. It then chooses a Bitmap or a Drawable request and
 * wraps any LoaderListener in LoaderRequestListener. load and downLoadImage get their
 * RequestManager from getRequestManager, which drops the request when the context is null or is a
 * finishing or destroyed Activity.
 */
package com.belnera.component.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belnera.component.appmanager.AppUrlManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片加载（基于Glide）以及文件服务器上图片地址的拼接
 */
public class ImageLoader {

    /**
     * Both paths start with a slash and end with id=, so callers append the file id or md5
     * directly and add further parameters with &.
     */
    private static final String DOWNLOAD_PATH = "/dfs/downloadpicture?id=";
    private static final String UPLOAD_PATH = "/dfs/blockupload?id=";

    /**
     * 按文件id拼接图片下载地址，sp为业务类型（1单聊 2群聊 3组织 4头像 5富文本 6名片 7用户），为空时不带
     */
    public static String buildImageDownloadUrl(String fileId, String type) {
        // For file id abc and type 4 this gives the base plus /dfs/downloadpicture?id=abc&sp=4; an
        // empty type adds no sp parameter.
        String url = getFileBaseUrl() + DOWNLOAD_PATH + fileId;
        if (!TextUtils.isEmpty(type)) {
            url += "&sp=" + type;
        }
        return url;
    }

    public static String buildImageDownloadUrl(String fileId) {
        return buildImageDownloadUrl(fileId, null);
    }

    /**
     * 启动页等未登录界面用：文件服务器地址优先取临时文件地址
     */
    public static String buildImageDownloadUrlShare(String fileId, String type) {
        // The temporary base is preferred here; when it is empty, the regular lookup is used, and
        // that lookup itself falls back to the temporary base.
        String base = AppUrlManager.getInstance().getTempFileBaseUrl();
        if (TextUtils.isEmpty(base)) {
            base = getFileBaseUrl();
        }
        String url = base + DOWNLOAD_PATH + fileId;
        if (!TextUtils.isEmpty(type)) {
            url += "&sp=" + type;
        }
        return url;
    }

    /**
     * 模板中的文件地址：完整地址原样返回，相对路径补上文件服务器地址，否则按文件id拼接
     */
    public static String buildImageDownloadUrlByFileUrl(String fileUrl) {
        // Null or empty input is returned unchanged; the http prefix also matches https.
        if (TextUtils.isEmpty(fileUrl) || fileUrl.startsWith("http")) {
            return fileUrl;
        }
        // A path starting with a slash is appended to the trimmed base, which has no trailing
        // slash, so a single slash separates them.
        if (fileUrl.startsWith("/")) {
            return getFileBaseUrl() + fileUrl;
        }
        // Anything else is treated as a bare file id.
        return buildImageDownloadUrl(fileUrl);
    }

    /**
     * 图片上传地址，调用者再拼上文件大小、类型、分段等参数
     */
    public static String getImageUploadUrl(String md5) {
        // For md5 abc this yields the base plus /dfs/blockupload?id=abc, before the caller adds
        // its own parameters.
        return getFileBaseUrl() + UPLOAD_PATH + md5;
    }

    /**
     * 图片下载地址，参数可带上附加参数（如 md5&sp=1）
     */
    public static String getImageDownloadUrl(String fileIdWithParams) {
        return getFileBaseUrl() + DOWNLOAD_PATH + fileIdWithParams;
    }

    /**
     * The regular file base wins; the temporary one is used when the regular one is null or empty,
     * and a null temporary base gives an empty string.
     */
    private static String getFileBaseUrl() {
        String base = AppUrlManager.getInstance().getFileBaseUrl();
        if (TextUtils.isEmpty(base)) {
            base = AppUrlManager.getInstance().getTempFileBaseUrl();
        }
        if (base == null) {
            return "";
        }
        // Removes one trailing slash so that joining with a path that starts with a slash gives a
        // single slash; a base ending in two slashes keeps one of them.
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static void load(Context context, ImageView imageView, Object url) {
        load(context, imageView, url, null, null);
    }

    /**
     * 加载图片到imageView；config为空时使用默认配置，设置了target时图片交给target
     */
    public static void load(Context context, ImageView imageView, Object url, ImageLoadConfig config,
                            final LoaderListener listener) {
        // A null context or a finishing or destroyed Activity stops the load here without calling
        // the listener.
        RequestManager manager = getRequestManager(context);
        if (manager == null) {
            return;
        }
        // A null config gets Builder defaults: centre crop, AUTOMATIC caching, NORMAL priority, a
        // Drawable request and no placeholder.
        if (config == null) {
            config = new ImageLoadConfig.Builder().build();
        }
        RequestOptions options = buildOptions(config);
        // The Bitmap branch is needed when a target is set, because SimpleTarget<Bitmap> only
        // accepts a Bitmap request.
        if (config.isAsBitmap() || config.getTarget() != null) {
            RequestBuilder<Bitmap> builder = manager.asBitmap().load(url).apply(options);
            if (config.isCrossFade()) {
                builder = builder.transition(BitmapTransitionOptions.withCrossFade());
            }
            // Thumbnail and listener are added only when set, so the defaults leave the request
            // unchanged.
            if (config.getThumbnail() > 0) {
                builder = builder.thumbnail(config.getThumbnail());
            }
            if (listener != null) {
                builder = builder.listener(new LoaderRequestListener<Bitmap>(listener));
            }
            // A target takes priority over imageView; with neither, the request is built but never
            // started.
            if (config.getTarget() != null) {
                builder.into(config.getTarget());
            } else if (imageView != null) {
                builder.into(imageView);
            }
        } else {
            // Here the target is null, since a set target sends the call to the Bitmap branch;
            // with a null imageView the request is built but never started.
            RequestBuilder<Drawable> builder = manager.load(url).apply(options);
            if (config.isCrossFade()) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade());
            }
            if (config.getThumbnail() > 0) {
                builder = builder.thumbnail(config.getThumbnail());
            }
            if (listener != null) {
                builder = builder.listener(new LoaderRequestListener<Drawable>(listener));
            }
            if (imageView != null) {
                builder.into(imageView);
            }
        }
    }

    /**
     * 下载图片文件（使用Glide的缓存），结果交给target
     */
    public static void downLoadImage(Context context, String url, SimpleTarget<File> target) {
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            // downloadOnly fetches the source into Glide's disk cache and hands the cached File to
            // target.
            manager.downloadOnly().load(url).into(target);
        }
    }

    /**
     * 清除内存缓存和磁盘缓存（磁盘缓存在后台线程清除）
     */
    public static void clearDiskCache(final Context context) {
        // The application context keeps the background thread and the posted task from holding an
        // Activity.
        final Context app = context.getApplicationContext();
        Runnable clearMemory = new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearMemory();
            }
        };
        // Glide requires clearMemory on the main thread, so it runs directly there or is posted to
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearMemory.run();
        } else {
            new Handler(Looper.getMainLooper()).post(clearMemory);
        }
        // Glide requires clearDiskCache off the main thread, so every call starts a new thread;
        // the clearing may finish after this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }).start();
    }

    /**
     * 已销毁的界面不再加载
     */
    private static RequestManager getRequestManager(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Glide.with throws for a destroyed Activity, so finishing or destroyed ones return
            // null and the caller skips the load.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        // Glide.with ties the request to the lifecycle of the given context.
        return Glide.with(context);
    }

    private static RequestOptions buildOptions(ImageLoadConfig config) {
        RequestOptions options = new RequestOptions();
        // Unknown crop values fall to centerCrop, the same as CENTER_CROP.
        switch (config.getCropType()) {
            case ImageLoadConfig.FIT_CENTER:
                options = options.fitCenter();
                break;
            case ImageLoadConfig.CIRCLE_CROP:
                options = options.circleCrop();
                break;
            default:
                options = options.centerCrop();
                break;
        }
        if (config.getPlaceHolderResId() != 0) {
            options = options.placeholder(config.getPlaceHolderResId());
        }
        if (config.getErrorResId() != 0) {
            options = options.error(config.getErrorResId());
        }
        if (config.getSize() != null) {
            options = options.override(config.getSize().getWidth(), config.getSize().getHeight());
        }
        // These three are always applied, so the config's defaults take effect when the caller set
        // nothing.
        options = options.skipMemoryCache(config.isSkipMemoryCache())
                .diskCacheStrategy(toGlide(config.getDiskCacheStrategy()))
                .priority(toGlide(config.getPrioriy()));
        return options;
    }

    /**
     * Null maps to AUTOMATIC, matching the Builder default.
     */
    private static DiskCacheStrategy toGlide(ImageLoadConfig.DiskCache diskCache) {
        if (diskCache == null) {
            return DiskCacheStrategy.AUTOMATIC;
        }
        switch (diskCache) {
            case NONE:
                return DiskCacheStrategy.NONE;
            case ALL:
                return DiskCacheStrategy.ALL;
            case SOURCE:
                // Glide 3的SOURCE即缓存原始数据
                return DiskCacheStrategy.DATA;
            case RESULT:
                return DiskCacheStrategy.RESOURCE;
            default:
                return DiskCacheStrategy.AUTOMATIC;
        }
    }

    private static Priority toGlide(ImageLoadConfig.LoadPriority priority) {
        if (priority == null) {
            return Priority.NORMAL;
        }
        switch (priority) {
            case LOW:
                return Priority.LOW;
            case HIGH:
                return Priority.HIGH;
            case IMMEDIATE:
                return Priority.IMMEDIATE;
            default:
                return Priority.NORMAL;
        }
    }

    /**
     * Adapts Glide's typed RequestListener to LoaderListener for both the Bitmap and the Drawable
     * branches.
     */
    private static class LoaderRequestListener<R> implements RequestListener<R> {
        private final LoaderListener listener;

        LoaderRequestListener(LoaderListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
            listener.onError(e, model, target, isFirstResource);
            // Returning false lets Glide continue to the target as usual, so the listener only
            // observes: the error drawable still shows, and on success the image is still set.
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
            // Glide's DataSource is reduced to one flag that is true only for MEMORY_CACHE, so
            // disk cache hits report false.
            listener.onSuccess(resource, model, target, dataSource == DataSource.MEMORY_CACHE, isFirstResource);
            return false;
        }
    }
}
