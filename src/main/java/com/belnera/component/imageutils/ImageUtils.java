/*
 * Draws a View into a white-backed Bitmap, writes a Bitmap to a PNG file and asks the media
 * scanner to index a file. The methods are independent; a caller can chain them by passing the
 * path returned from saveBitmapToGallery to galleryAddPic.
 */
package com.belnera.component.imageutils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：截取View为图片、保存图片、通知相册扫描
 */
public class ImageUtils {

    /**
     * 把View当前的样子画成一张图片（白色背景）
     */
    public static Bitmap getViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports 0, so it is measured with UNSPECIFIED specs to
        // get its wanted size and laid out at the origin so draw has bounds.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // Bitmap.createBitmap rejects a size of 0, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes transparent parts of the view come out white in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 以PNG保存到dir/name.png，返回文件路径；失败返回null
     */
    public static String saveBitmapToGallery(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // An existing file with the same name is overwritten; PNG is lossless, so the quality
        // value 100 has no effect.
        File file = new File(folder, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream on both success and failure; a close error is
            // ignored and does not change the returned path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 通知媒体库扫描该文件，使其出现在相册中
     */
    public static void galleryAddPic(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        // The scanner gets a file Uri built from the given path.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(mediaScanIntent);
    }
}
