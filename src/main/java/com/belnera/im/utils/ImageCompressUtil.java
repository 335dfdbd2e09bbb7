/*
 * Shrinks a photo in two stages and writes it as JPEG at quality 80. A power-of-two sample size
 * cuts the decode cost, then a matrix scales the longest side down to the limit and applies the
 * EXIF rotation. Both public methods go through compress, which returns the final bitmap; they
 * read what they need from it and then recycle it.
 */
package com.belnera.im.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.belnera.im.model.entity.ImageInfoBean;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：按拍摄方向旋转，缩小到最长边不超过给定像素，以 JPEG 写到目标路径。
 */
public class ImageCompressUtil {
    /** 聊天图片最长边 */
    private static final int CHAT_MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 压缩聊天图片，返回压缩后的宽高；失败返回 null。
     */
    public ImageInfoBean getimagepath(String srcPath, String dstPath) {
        // Chat images use the 1280 limit, and the returned sizes are those after scaling and
        // rotation.
        Bitmap bitmap = compress(srcPath, dstPath, CHAT_MAX_SIDE);
        if (bitmap == null) {
            return null;
        }
        ImageInfoBean bean = new ImageInfoBean(String.valueOf(bitmap.getWidth()), String.valueOf(bitmap.getHeight()));
        bitmap.recycle();
        return bean;
    }

    /**
     * 压缩成最长边不超过 maxSide 的图片，返回目标路径；失败返回 null。
     */
    public String getimagepathScale(String srcPath, String dstPath, int maxSide) {
        Bitmap bitmap = compress(srcPath, dstPath, maxSide);
        if (bitmap == null) {
            return null;
        }
        bitmap.recycle();
        return dstPath;
    }

    private Bitmap compress(String srcPath, String dstPath, int maxSide) {
        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // Doubles the sample while halving once more would still leave the long side at or
            // above the limit. For 4000x3000 with a limit of 1280, 4000/2=2000 sets the sample to
            // 2, then 4000/4=1000 stops the loop, so the decode is about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longest > maxSide) {
                // The decoded image can still exceed the limit; continuing the example, 1280/2000
                // = 0.64 gives 1280x960.
                float scale = maxSide / (float) longest;
                matrix.postScale(scale, scale);
            }
            int degree = readDegree(srcPath);
            if (degree != 0) {
                // Rotation is posted after scaling, so a 90 or 270 turn swaps width and height in
                // the result, giving 960x1280 in the example.
                matrix.postRotate(degree);
            }
            if (!matrix.isIdentity()) {
                Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can hand back its source, so only a different instance is recycled;
                // this keeps the bitmap that is returned from being destroyed.
                if (turned != bitmap) {
                    bitmap.recycle();
                }
                bitmap = turned;
            }
            File dst = new File(dstPath);
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            out = new FileOutputStream(dst);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                bitmap.recycle();
                return null;
            }
            // The caller owns the returned bitmap; both public methods recycle it after use.
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including early returns made before the stream exists, which is
            // why out is checked for null.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private int readDegree(String path) {
        try {
            // Only the three plain rotations map to degrees; any other orientation value, or a
            // failure to read the file, yields 0 and no turn.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
