/*
 * Universal Image Loader downloader that adds Client-Info and Access-Token headers to each HTTP
 * connection the base class creates.
 */
package com.belnera.im.model.engine;

import android.content.Context;

import com.belnera.component.apputils.DeviceUtils;
import com.belnera.im.Isolationlayer.IMConfigUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 聊天图片下载器：与文件上传下载相同，请求头带上 Client-Info 和 Access-Token。
 */
public class ImageLoadUtil extends BaseImageDownloader {

    public ImageLoadUtil(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        conn.setRequestProperty("Client-Info", DeviceUtils.getClientInfo());
        // The token is read for each connection, so a refreshed token applies to later downloads.
        conn.setRequestProperty("Access-Token", IMConfigUtils.getAccessToken());
        return conn;
    }
}
