/*
 * Immutable width and height pair; both final fields are set only by the constructor.
 */
package com.belnera.component.qrscan.camera;

/**
 * 相机预览帧的宽高
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
