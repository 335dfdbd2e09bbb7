/*
 * Builds ImageLoadConfig objects and passes them, with the target ImageView and source, to the
 * component ImageLoader, which works with Glide-style targets and transitions. The sized load
 * instead sends non-GIF URLs to Universal Image Loader through ImageLoadUtil. Several paths set a
 * bitmap only when the ImageView's tag equals the requested URL, so callers must tag the view with
 * that URL before loading. On the Universal Image Loader path, MyImageLoadingListener receives the
 * downloaded bitmap, setSize picks a target box from the caller's width and height, and zoomImg
 * scales to it. Upload and download URLs for a resource come from IMConfigUtils.
 */
package com.belnera.im.Isolationlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belnera.component.imageloader.ImageLoadConfig;
import com.belnera.component.imageloader.LoaderListener;
import com.belnera.im.R;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.utils.ImageLoadUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoader {

    /**
     * Overrides the decoded size to width by height with FIT_CENTER, uses one resource as both
     * placeholder and error image, and cross-fades. The bitmap goes to a SimpleTarget that sets it
     * on imageView directly, with no tag check against a URL, unlike createImgLoadPhotoConfig.
     */
    private static ImageLoadConfig createBitmapImgLoadConfig(final int placeHolder, final ImageView imageView,
            final int width, final int height) {
        ImageLoadConfig imageLoadConfig =
                new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.FIT_CENTER).setSize(new ImageLoadConfig.OverrideSize(width, height))
                        .setPlaceHolderResId(placeHolder).setErrorResId(placeHolder).setAsBitmap(true)
                        .setCrossFade(true).setTarget(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }
                }).setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                        .setPrioriy(ImageLoadConfig.LoadPriority.HIGH).build();
        return imageLoadConfig;
    }

    /**
     * Config for the five-argument load: the caller's placeholder while loading,
     * image_default_icon on error, a thumbnail factor of 0.6, source disk caching and high
     * priority.
     */
    private static ImageLoadConfig createImgLoadConfig(int placeHolder) {
        ImageLoadConfig imageLoadConfig =
                new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.FIT_CENTER).setPlaceHolderResId(placeHolder)
                        .setErrorResId(R.mipmap.image_default_icon).setAsBitmap(true)
                        .setThumbnail(0.6f).setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                        .setPrioriy(ImageLoadConfig.LoadPriority.HIGH).build();
        return imageLoadConfig;
    }

    /**
     * Same settings as the one-argument variant but with no placeholder and no thumbnail; the
     * six-argument load uses it.
     */
    private static ImageLoadConfig createImgLoadConfig() {
        ImageLoadConfig imageLoadConfig =
                new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.FIT_CENTER)
                        .setErrorResId(R.mipmap.image_default_icon).setAsBitmap(true)
                        .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                        .setPrioriy(ImageLoadConfig.LoadPriority.HIGH).build();
        return imageLoadConfig;
    }

    /**
     * Config for the three-argument load: CENTER_CROP with faceyellow as both placeholder and
     * error image. The bitmap reaches a custom target rather than the view, and is set only if
     * iv's tag equals objUrl; a null tag or a tag for another URL drops the result.
     */
    private static ImageLoadConfig createImgLoadPhotoConfig(final ImageView iv, final String objUrl) {
        ImageLoadConfig imageLoadConfig =
                new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.CENTER_CROP).setErrorResId(R.mipmap.faceyellow)
                        .setPlaceHolderResId(R.mipmap.faceyellow)
                .setTarget(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(iv.getTag()!=null && iv.getTag().equals(objUrl)){
                            iv.setImageBitmap(resource);
                        }
                    }
                })
               .setAsBitmap(true).setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                        .setPrioriy(ImageLoadConfig.LoadPriority.HIGH).build();
        return imageLoadConfig;
    }

    /**
     * Requests bitmap decoding with CENTER_CROP and the default icon on error, but sets no
     * placeholder, disk cache strategy or priority.
     */
    private static ImageLoadConfig createGifAsBitmapLoadConfig() {
        ImageLoadConfig imageLoadConfig =
                new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.CENTER_CROP).setErrorResId(R.mipmap.image_default_icon)
                        .setAsBitmap(true).build();
        return imageLoadConfig;
    }

    /**
     * The only config here that leaves setAsBitmap unset; the sized load uses it for URLs ending
     * in .gif.
     */
    private static ImageLoadConfig createGifLoadConfig(int placeHolder) {
        ImageLoadConfig imageLoadConfig =
                new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.FIT_CENTER).setPlaceHolderResId(placeHolder)
                        .setErrorResId(R.mipmap.image_default_icon)
                        .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE).build();
        return imageLoadConfig;
    }

    /**
     * resId serves as both placeholder and error image, with CENTER_CROP, source disk caching and
     * high priority.
     */
    private static ImageLoadConfig createImgLoadRichTextConfig(int resId) {
        ImageLoadConfig imageLoadConfig =
                new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.CENTER_CROP)
                        .setErrorResId(resId).setPlaceHolderResId(resId)
                        .setAsBitmap(true)
                        .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)
                        .setPrioriy(ImageLoadConfig.LoadPriority.HIGH).build();
        return imageLoadConfig;
    }

    public static void loadRichText(Context context, ImageView view, String objUrl, int resId) {
        com.belnera.component.imageloader.ImageLoader.load(context, view, objUrl, createImgLoadRichTextConfig(resId), null);
    }

    /**
     * objUrl is both the load source and the value the target compares with the view's tag, so the
     * caller must set view's tag to objUrl beforehand or the bitmap is never shown.
     */
    public static void load(Context context, ImageView view, String objUrl) {
        com.belnera.component.imageloader.ImageLoader.load(context, view, objUrl, createImgLoadPhotoConfig(view, objUrl), null);
    }

    /**
     * Loads with createImgLoadConfig(R.drawable.load_bg) and forwards listener to the component
     * loader.
     */
    public static void load(Context context, ImageView view, Object objUrl, ImageLoadConfig config,
                            LoaderListener listener) {
        com.belnera.component.imageloader.ImageLoader.load(context, view, objUrl, createImgLoadConfig(R.drawable.load_bg), listener);
    }

    /**
     * Loads with the placeholder-free config from createImgLoadConfig() and forwards listener.
     */
    public static void load(Context context, ImageView view, Object objUrl, ImageLoadConfig config,
                            LoaderListener listener,int type) {
        com.belnera.component.imageloader.ImageLoader.load(context, view, objUrl, createImgLoadConfig(), listener);
    }

    /**
     * Loads with createGifAsBitmapLoadConfig and no listener.
     */
    public static void load(Context context, ImageView view, String objUrl, boolean isShowGif) {

        com.belnera.component.imageloader.ImageLoader.load(context, view, objUrl, createGifAsBitmapLoadConfig(), null);
    }






    /**
     * 加载图片并根据view的宽高放大图片
     * @param context
     * @param image
     * @param objUrl
     * @param w
     * @param h
     */
    public static void load(Context  context,final ImageView image, String objUrl,final int w,final int h){
        // objUrl must be non-null because endsWith is called on it; the suffix test is
        // case-sensitive, so a ".GIF" URL takes the Universal Image Loader branch.
        if(objUrl.endsWith(".gif")){
            //如果是.gif结尾的图片则使用gif加载器加载
            com.belnera.component.imageloader.ImageLoader.load(context, image, objUrl, createGifLoadConfig(R.mipmap.image_default_icon), null);
        }else {
            // loadImage is used rather than displayImage, so nothing is drawn until
            // MyImageLoadingListener resizes the bitmap to w and h and sets it, again only while
            // the view's tag equals objUrl.
            new ImageLoadUtil().getLoader().loadImage(objUrl, new ImageLoadUtil().getOptions("2"), new MyImageLoadingListener(context, image, w, h, objUrl));
        }
    }

    public static void loadByImageLoader(Context  context,final ImageView image, String objUrl,final int w,final int h){
        // Displays straight through Universal Image Loader with the same options, without resizing
        // and without a tag check.
        new ImageLoadUtil().getLoader().displayImage(objUrl,image,new ImageLoadUtil().getOptions("2"),null);
    }





    /**
     * Holds the target view, requested size and URL; on failure or completion it acts only while
     * iv's tag still equals url, so a view rebound to another URL keeps its newer image.
     */
    static class MyImageLoadingListener implements  ImageLoadingListener{
        ImageView iv;
        int width,height;
        String url;
        Context context;
        public MyImageLoadingListener(Context context,ImageView iv,int width,int height,String url){
            this.iv = iv;
            this.width=width;
            this.height = height;
            this.url=url;
            this.context = context;
        }
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // The default icon is set only while the view's tag still equals url.
            if(url!=null && url.equals(iv.getTag())) {
                iv.setImageResource(R.mipmap.image_default_icon);
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
            // The resize and set are posted to a Handler on the calling thread's looper and run as
            // a later message rather than inside the callback; any exception there is printed and
            // the view is left unchanged.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(url!=null && url.equals(iv.getTag())) {
                            // setSize takes its shape from the stored width and height, not from
                            // the bitmap's own dimensions.
                            Bitmap bm = setSize(context, bitmap, width, height);
                            iv.setImageBitmap(bm);
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }


        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }

    /**
     * 放大图片
     * @param context
     * @param w
     * @param h
     */
    private static Bitmap setSize(Context context,Bitmap bm,int w,int h){
        // Fits the bitmap into a box whose short side is at least 80dp and long side at most
        // 150dp. Example at 1px per dp: w=40, h=60 gives a ratio of 0.667, above 80/150≈0.533, so
        // the short side is raised to 80, the long side to 40→80 scaled 60=120, and the result is
        // 80×120.
        try{
            //设置一个固定宽高。采用比例。然后看图片属于哪一个比例。然后开始对应处理图片宽高
            int target = CommonUtil.dip2px(context,80);//规定的最小尺寸
            int  targeth = CommonUtil.dip2px(context,150);//规定的最大尺寸
            int min ;
            int max ;
            if(w>=h){
                max = w;
                min = h;
            }else{
                max = h;
                min = w;
            }
            //先确定图片比例
            float k = target*1f/targeth; //规定最小图和最大图的比例值
            float m = min*1f/max;//获取到图片的比例
            if(m>=k
                && m<=1  ){
                //比例在范围内：短边不足则放大，长边超出则缩小
                if(min<target){
                    max = (int) (target*1.0/min*max);
                    min = target;
                }
                // Example: w=200, h=300 needs no enlarging, but its long side exceeds 150, so min
                // becomes 150/300×200=100 and the result is 100×150.
                if(max>targeth){
                    min = (int) (targeth*1.0/max*min);
                    max = targeth;
                }

                // max and min are mapped back to width and height by the original orientation.
                if(w>=h){
                    bm = zoomImg(bm,max,min);
                }else{
                    bm = zoomImg(bm,min,max);
                }

            }else{
                //图片过于狭长：短边放大到最小尺寸
                max = (int) (target*1.0/min*max);
                // Example at 1px per dp: w=300, h=100 has ratio 0.333, below 0.533, so the bitmap
                // is scaled to 240×80 and then the centre 150×80 is cut out starting at
                // x=(240-150)/2=45.
                min = target;
                //先整体放大图片，然后在裁剪
                int w1;
                int h1;
                if(w>=h){
                    w1 = max;
                    h1 = min;
                }else{
                    w1 = min;
                    h1 = max;
                }
                bm = zoomImg(bm,w1,h1);

                if(w1>=h1){
                    //裁剪中心区域
                    bm = Bitmap.createBitmap(bm, (w1-targeth)/2,0, targeth,target);
                }else{
                    bm = Bitmap.createBitmap(bm, 0,(h1-targeth)/2, target, targeth);
                }

            }
        }catch (Exception e){
            // An exception at any step is printed and the bitmap from the last completed step is
            // returned, which may be the unscaled input.
            e.printStackTrace();
        }



        Log.i("sxq",bm.getWidth()+"-----------"+bm.getHeight());



        return bm;
    }



    /**
     * 缩放图片
     * @param bm
     * @param newWidth
     * @param newHeight
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Separate x and y factors let the aspect ratio change; for example 400×200 to 80×120
        // scales x by 0.2 and y by 0.6.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // createBitmap copies the whole source area through this matrix with filtering on, giving
        // a new bitmap of about newWidth×newHeight.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,true);
        return newbm;
    }

    /**
     * Both URL helpers only delegate to IMConfigUtils; the image viewer passes more than a bare
     * hash here, namely contentbuffer plus "&sp=" and the message type.
     */
    public static String getImageDownloadUrl(String fileMd5){
        return IMConfigUtils.getDownLoadResUrl(fileMd5);
    }

    public static String getImageUploadUrl(String fileMd5){
        return IMConfigUtils.getUpLoadResUrl(fileMd5);
    }

}
