/*
 * Loads images into an ImageView through the shared ImageLoader component, using a config with
 * centre crop, full disk caching and one resource that serves as both placeholder and error image.
 * The callers pick either the default icon or a resource of their own. The file also holds bitmap
 * sizing code: setSize picks target dimensions from 80dp and 150dp bounds, then calls zoomImg to
 * rescale the bitmap through a Matrix. When the aspect ratio is too extreme to fit, setSize also
 * crops the centre.
 */
package com.belnera.dalbedor.gsl.wode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import com.belnera.dalbedor.R;
import com.belnera.component.imageloader.ImageLoadConfig;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.imageloader.LoaderListener;
import com.belnera.im.utils.CommonUtil;

public class WodeImageLoader {
    //普通图片
    private static ImageLoadConfig createImgLoadConfig() {
        // Default config: the same mipmap icon is shown while loading and when the load fails.
        ImageLoadConfig config = new ImageLoadConfig.Builder()
                .setCropType(ImageLoadConfig.CENTER_CROP)
                .setErrorResId(R.mipmap.icon_moren)
                .setPlaceHolderResId(R.mipmap.icon_moren)
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.ALL)
                .build();
        return config;
    }
    //自定义占位图
    private static ImageLoadConfig createImgUserPicLoadConfig(int res) {
        // Same settings as the default config, but the caller's resource replaces the icon for
        // both the placeholder and the error image.
        ImageLoadConfig config = new ImageLoadConfig.Builder()
                .setCropType(ImageLoadConfig.CENTER_CROP)
                .setErrorResId(res)
                .setPlaceHolderResId(res)
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.ALL)
                .build();
        return config;
    }

    public static void load(Context mContext, ImageView imageView, String objUrl) {
        // No listener is passed, so the caller gets no completion callback.
        ImageLoader.load(mContext, imageView, objUrl, createImgLoadConfig(),null);
    }

    public static void loadInnerPic(Context mContext, ImageView imageView, String objUrl, int res, LoaderListener loaderListener){
        ImageLoader.load(mContext, imageView, objUrl, createImgUserPicLoadConfig(res), loaderListener);
    }


    /**
     * Fits a bitmap between a short side of 80dp and a long side of 150dp. Example at density 1: a
     * 400x300 image has ratio 0.75, which is at least 80/150, so only the long side is capped,
     * giving 150x112. A 1000x100 image has ratio 0.1, so it is scaled to 800x80 and then
     * centre-cropped to 150x80.
     */
    private static Bitmap setSize(Context mContext, Bitmap bm) {
        try {
            int w = bm.getWidth();
            int h = bm.getHeight();

            int target = CommonUtil.dip2px(mContext, 80);
            int targeth = CommonUtil.dip2px(mContext, 150);
            // max and min hold the long and short sides, whatever the orientation, so the bounds
            // below apply to both landscape and portrait.
            int max = 0, min = 0;
            if (w >= h) {
                max = w;
                min = h;
            } else {
                max = h;
                min = w;
            }
            float k = target * 1.0f / targeth;
            float m = min * 1.0f / max;
            // Within this ratio range, scaling by the bounds alone keeps the whole picture, so no
            // crop is needed.
            if (m >= k && m <= 1.0f) {
                // Enlarge a short side below 80dp first; the next check can then shrink an
                // over-long side, which cuts the short side back down in proportion.
                if (min < target) {
                    max = (int) (target * 1.0 / min * max);
                    min = target;
                }
                if (max > targeth) {
                    min = (int) (targeth * 1.0 / max * min);
                    max = targeth;
                }
                if (w >= h) {
                    w = max;
                    h = min;
                } else {
                    w = min;
                    h = max;
                }
                bm = zoomImg(bm, w, h);
            } else {
                // The ratio is too extreme, so the short side is forced to 80dp and the long side
                // is left to overflow, to be cropped below.
                max = (int) (target * 1.0 / min * max);
                min = target;

                if (w >= h) {
                    w = max;
                    h = min;
                } else {
                    w = min;
                    h = max;
                }
                bm = zoomImg(bm, w, h);

                if (w >= h) {
                    // Takes a centred 150dp-long window from the overflowing side. The offset is
                    // half of the excess, for example (800 - 150) / 2 = 325.
                    bm = Bitmap.createBitmap(bm, (w - targeth) / 2, 0, targeth, target);
                } else {
                    bm = Bitmap.createBitmap(bm, 0, (h - targeth) / 2, target, targeth);
                }
            }
        } catch (Exception e) {
            // On failure, bm keeps whatever bitmap was last assigned, so the caller may get the
            // original or a scaled but uncropped image.
            e.printStackTrace();
        }
        Log.i("sxq", bm.getWidth() + "-----------" + bm.getHeight());
        return bm;
    }

    /**
     * Scales width and height independently to the exact requested size, so the aspect ratio can
     * change. For example, 200x100 to 100x100 gives scale factors of 0.5 and 1.0. The last
     * argument, true, turns on bitmap filtering.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

}
