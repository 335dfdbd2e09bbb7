/*
 * For POST requests only, sets the APPKEY header and re-sends the original body as a UTF-8 string
 * under an application/json content type, whatever type it had before. Every other method passes
 * through untouched.
 */
package com.belnera.component.network.retrofit_rx.interceptor;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class StringBodyInterceptor implements Interceptor {
    /**
     * Replacement content type applied to every POST body.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The method is compared ignoring case; GET, PUT and the rest are forwarded as they are.
        if (originalRequest.method().equalsIgnoreCase("POST")) {
            Request.Builder builder = originalRequest.newBuilder();
            //设置公共header
            Map<String, String> publicHeaders = addPublicHeaders();
            Iterator<String> iterator = publicHeaders.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.header(key, publicHeaders.get(key));
            }
            // The original body is read as UTF-8 text and sent again, as a POST, with MEDIA_TYPE.
            Buffer buffer = new Buffer();
            // OkHttp requires a body for POST, so body() is read without a null check.
            originalRequest.body().writeTo(buffer);
            String strBody = buffer.readString(UTF_8);
            builder.post(RequestBody.create(MEDIA_TYPE, strBody));
            originalRequest = builder.build();
        }
        return chain.proceed(originalRequest);
    }

    /**
     * 公共Header
     *
     * @return
     */
    private Map<String, String> addPublicHeaders() {
        // A fresh map per request holding the single APPKEY header; header() in intercept replaces
        // any APPKEY already on the request.
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("APPKEY", "11111111111111111");
        return headersMap;
    }
}
