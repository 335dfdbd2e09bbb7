/*
 * Immutable set of image load options that ImageLoader.load reads and its buildOptions turns into
 * Glide options. It can only be created through Builder, whose fields hold the defaults and are
 * copied into final fields by build. The int crop constants and the DiskCache and LoadPriority
 * enums stay independent of Glide's types, and ImageLoader maps them onto Glide's own types.
 */
package com.belnera.component.imageloader;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载的配置，用Builder创建
 */
public class ImageLoadConfig {

    /**
     * Values for cropType; ImageLoader treats any other value like CENTER_CROP.
     */
    public static final int CENTER_CROP = 0; // 居中裁剪
    public static final int FIT_CENTER = 1;  // 完整显示
    public static final int CIRCLE_CROP = 2; // 裁成圆形

    private final int cropType;
    private final DiskCache diskCacheStrategy;
    private final boolean skipMemoryCache;
    private final LoadPriority prioriy;
    /**
     * Resource ids where 0 means none, because ImageLoader skips the placeholder and error options
     * when the id is 0.
     */
    private final int placeHolderResId;
    private final int errorResId;
    /**
     * Either asBitmap or a non-null target makes ImageLoader request a Bitmap instead of a
     * Drawable.
     */
    private final boolean asBitmap;
    private final boolean crossFade;
    /**
     * Null means no override, so Glide sizes the image to the target.
     */
    private final OverrideSize size;
    /**
     * Glide thumbnail size multiplier; 0 or below adds no thumbnail, while 0.25f loads a
     * quarter-size preview first.
     */
    private final float thumbnail;
    private final SimpleTarget<Bitmap> target;

    /**
     * Copies each Builder value, so changing the Builder after build does not change this config;
     * the target object itself is shared, not copied.
     */
    private ImageLoadConfig(Builder builder) {
        this.cropType = builder.cropType;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.prioriy = builder.prioriy;
        this.placeHolderResId = builder.placeHolderResId;
        this.errorResId = builder.errorResId;
        this.asBitmap = builder.asBitmap;
        this.crossFade = builder.crossFade;
        this.size = builder.size;
        this.thumbnail = builder.thumbnail;
        this.target = builder.target;
    }

    public int getCropType() {
        return cropType;
    }

    public DiskCache getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public LoadPriority getPrioriy() {
        return prioriy;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public OverrideSize getSize() {
        return size;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public SimpleTarget<Bitmap> getTarget() {
        return target;
    }

    public static class Builder {
        /**
         * Defaults are centre crop, AUTOMATIC disk caching and NORMAL priority; booleans start
         * false, ids at 0, size and target at null, and thumbnail at 0.
         */
        private int cropType = CENTER_CROP;
        private DiskCache diskCacheStrategy = DiskCache.AUTOMATIC;
        private boolean skipMemoryCache;
        private LoadPriority prioriy = LoadPriority.NORMAL;
        private int placeHolderResId;
        private int errorResId;
        private boolean asBitmap;
        private boolean crossFade;
        private OverrideSize size;
        private float thumbnail;
        private SimpleTarget<Bitmap> target;

        public Builder setCropType(int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setPrioriy(LoadPriority prioriy) {
            this.prioriy = prioriy;
            return this;
        }

        public Builder setPlaceHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder setSize(OverrideSize size) {
            this.size = size;
            return this;
        }

        public Builder setThumbnail(float thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /**
         * 设置后图片交给target，不再直接显示到ImageView（此时按Bitmap加载）
         */
        public Builder setTarget(SimpleTarget<Bitmap> target) {
            this.target = target;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one Builder can produce several
         * variants.
         */
        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }

    /**
     * 磁盘缓存策略。SOURCE缓存原始数据，RESULT缓存处理后的图片
     */
    public enum DiskCache {
        /**
         * ImageLoader maps SOURCE to Glide's DATA and RESULT to RESOURCE, and the rest by name; a
         * null value becomes AUTOMATIC.
         */
        NONE, ALL, SOURCE, RESULT, AUTOMATIC
    }

    /**
     * 加载优先级
     */
    public enum LoadPriority {
        /**
         * Mapped one to one onto Glide's Priority; null becomes NORMAL.
         */
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /**
     * 指定加载的图片尺寸
     */
    public static class OverrideSize {
        private final int width;
        private final int height;

        /**
         * Width and height are not checked here; they go straight to Glide's override.
         */
        public OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
