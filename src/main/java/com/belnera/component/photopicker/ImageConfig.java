package com.belnera.component.photopicker;

import java.io.Serializable;

/**
 * 图片选择的过滤配置：mimeType为可选的图片类型（如"image/jpeg"），为空时不过滤
 */
public class ImageConfig implements Serializable {

    public String[] mimeType;
}
