/*
 * Callback that receives one camera preview frame as raw bytes, together with its Size.
 */
package com.belnera.component.qrscan.camera;

/**
 * 相机预览帧回调
 */

public interface PreviewFrameShotListener {

    void onPreviewFrame(byte[] data, Size size);
}
