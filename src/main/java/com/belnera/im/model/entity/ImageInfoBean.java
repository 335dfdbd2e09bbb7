/*
 * Immutable width and height held as text; ImageCompressUtil fills it from String.valueOf of the
 * final bitmap's pixel sizes.
 */
package com.belnera.im.model.entity;

/**
 * 压缩后图片的宽高（像素）。
 */
public class ImageInfoBean {
    private String width;
    private String height;

    public ImageInfoBean(String width, String height) {
        this.width = width;
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
