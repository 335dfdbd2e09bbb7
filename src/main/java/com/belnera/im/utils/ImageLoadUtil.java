/*
 * Sets up the global Universal Image Loader singleton with a disk cache inside the app's own cache
 * directory, and supplies shared display options. The constructor fixes the cache folder, which
 * initImageLoader passes to an unlimited disk cache. Initialization has to happen before images
 * are displayed through getLoader.
 */
package com.belnera.im.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.belnera.im.R;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoadUtil {
	
	File cacheDir;
	public ImageLoadUtil() {
		 cacheDir=StorageUtils.getOwnCacheDirectory(InitIMManager.getInstance().getContext(), "belnera/img_temp");
	}

    public void initImageLoader(Context context) {
        // Downloads go through the custom downloader of the same simple name; three threads at
        // lowered priority serve the newest requests first (LIFO), and cached files are named by
        // the MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .imageDownloader(new com.belnera.im.model.engine.ImageLoadUtil(context))
        .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(3)
                .diskCache(new UnlimitedDiscCache(cacheDir, null, new Md5FileNameGenerator()))
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() 
                .build();
        ImageLoader.getInstance().init(config);
    }

    public DisplayImageOptions getOptions(String type) {
	    // RGB_565 takes two bytes per pixel instead of four; one default icon covers loading, an
	    // empty URI and failure.
	    DisplayImageOptions  options=new DisplayImageOptions.Builder()
        .showImageOnLoading(R.mipmap.image_default_icon)
        .showImageForEmptyUri(R.mipmap.image_default_icon)
        .showImageOnFail(R.mipmap.image_default_icon)
        .cacheInMemory(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        return options;
    }
    
    public ImageLoader getLoader() {
		return ImageLoader.getInstance();
	}
}
