/*
 * Holds one preview image's address, set in the constructor and only readable afterwards.
 */
package com.belnera.im.control.view.imgpreview;

/**
 * 预览图片的信息（图片地址）。
 */
public class ThumbViewInfo {
    private String url;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
