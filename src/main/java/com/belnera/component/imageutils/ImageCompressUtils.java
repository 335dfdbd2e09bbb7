package com.belnera.component.imageutils;

import com.belnera.im.utils.ImageCompressUtil;

/**
 * 上传前的图片压缩，与聊天图片使用同一个压缩实现（im.utils.ImageCompressUtil）
 */
public class ImageCompressUtils extends ImageCompressUtil {
}
