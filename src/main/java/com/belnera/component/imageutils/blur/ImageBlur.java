/*
 * Declares native blur routines for a Bitmap or an int pixel array, and loads the JNI_ImageBlur
 * library when the class is initialized.
 */
package com.belnera.component.imageutils.blur;

import android.graphics.Bitmap;

public class ImageBlur {
    static {
        System.loadLibrary("JNI_ImageBlur");
    }

    public static native void blurBitMap(Bitmap bm, int radius);

    public static native void blurIntArray(int[] pixels, int width, int height, int radius);
}
