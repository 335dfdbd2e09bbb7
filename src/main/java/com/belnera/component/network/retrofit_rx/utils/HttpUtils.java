package com.belnera.component.network.retrofit_rx.utils;

import com.belnera.component.appmanager.AppEventCallbackManager;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 网络请求工具：https 配置、请求统计上报
 */
public class HttpUtils {

    //统计事件名
    public static final String NET_INFO_FLAG = "net_request";

    /**
     * https 请求使用系统信任的证书
     */
    public static void onHttps(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报一次请求的地址、结果与耗时（毫秒）
     */
    public static void uploadNetInfo(String url, String result, long startTime) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("result", result);
        AppEventCallbackManager.getInstance().uploadNetInfo(NET_INFO_FLAG, map, (int) (System.currentTimeMillis() - startTime));
    }
}
