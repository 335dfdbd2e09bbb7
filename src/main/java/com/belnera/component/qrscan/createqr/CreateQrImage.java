/*
 * Encodes text into a QR matrix with ZXing and paints it into an ARGB bitmap, one pixel per matrix
 * cell, in the two given colors. An optional logo is drawn as a centred square, and the error
 * correction level is raised when a logo is present so the covered area can still be read.
 */
package com.belnera.component.qrscan.createqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class CreateQrImage {

    /**
     * @param content 二维码内容
     * @param size    图片边长（像素）
     * @param fgColor 码点颜色
     * @param bgColor 背景颜色
     * @param margin  白边宽度（码点个数），小于0时使用默认值
     * @param logo    放在中间的图标，可为null
     * @return 二维码图片，内容为空或生成失败时返回null
     */
    public static Bitmap createQRImage(String content, int size, int fgColor, int bgColor, int margin, Bitmap logo) {
        // Empty content or a non-positive size gives null before any encoding is tried.
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 有图标遮挡时用最高的纠错级别
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        // A negative margin leaves the library's default quiet zone in place; zero removes it.
        if (margin >= 0) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            // Asks for a size-by-size matrix, but the writer may return a larger one when the code
            // has more modules than fit, which is why the bitmap takes the matrix's own
            // dimensions.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major array: cell (x, y) lands at y * width + x, matching the stride given to
        // setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? fgColor : bgColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // 图标占二维码边长的1/5，居中
            float logoSize = width / 5f;
            float left = (width - logoSize) / 2f;
            float top = (height - logoSize) / 2f;
            Canvas canvas = new Canvas(bitmap);
            // The whole logo is scaled into the square, so a non-square logo is stretched; for a
            // 500-pixel code it covers 100 by 100 pixels starting at (200, 200).
            canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                    new RectF(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }
}
