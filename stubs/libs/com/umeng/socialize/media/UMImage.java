// Stand-in for Umeng U-Share's UMImage share media (the real SDK is not on Maven Central): keeps
// the image source (url, resource id or file) and the compression settings the app sets.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public boolean isLoadImgByCompress = true;
    private int resId;
    private File file;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, File file) {
        this.file = file;
        this.mText = file == null ? null : file.getAbsolutePath();
    }
}
