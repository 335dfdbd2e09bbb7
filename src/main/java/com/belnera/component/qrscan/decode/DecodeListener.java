/*
 * Receives the outcome of a ZXing decode: the result, source and bitmap on success, only the
 * source on failure, and result points along the way.
 */
package com.belnera.component.qrscan.decode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

/**
 * Description：解码监听器
 */
public interface DecodeListener extends ResultPointCallback {

    void onDecodeSuccess(Result result, LuminanceSource source, Bitmap barcode);

    void onDecodeFailed(LuminanceSource source);

}
