/*
 * Rewrites each outgoing OkHttp request before passing it down the chain. It sets device, firm and
 * user headers, plus an access-token header when the BaseApi asks for one, and then adds the
 * headers the BaseApi supplies. After that it merges any common parameters into the query string
 * or the body, depending on the method and body type. The final URL is stored back into the shared
 * BaseApi and logged. Headers go through header(), so a BaseApi header with the same name as a
 * public header replaces it.
 */
package com.belnera.component.network.retrofit_rx.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.http.GET;

/**
 * 公共参数
 */
public class ParametersInterceptor implements Interceptor {
    /**
     * The API description this interceptor serves: it is read for extra headers and for the token
     * flag, and it receives the final URL.
     */
    private BaseApi baseApi;

    public ParametersInterceptor(BaseApi baseApi) {
        this.baseApi = baseApi;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Builder copied from the incoming request; header() replaces any existing value of the
        // same name rather than adding a second one.
        Request.Builder builder = chain.request().newBuilder();
        //设置公共header
        Map<String, String> publicHeaders = addPublicHeaders();
        Iterator<String> iterator = publicHeaders.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.header(key, publicHeaders.get(key));
        }
        //设置header参数
        Map<String, String> headerParametersMap = baseApi.getHeaderParameters();
        // A null or empty map leaves the public headers as they are. These entries are set after
        // the public ones, so they win on a shared name: a BaseApi "User-ID" of "7" overrides the
        // value set above.
        if (headerParametersMap != null && !headerParametersMap.isEmpty()) {
            Iterator<String> headersIterator = headerParametersMap.keySet().iterator();
            while (headersIterator.hasNext()) {
                String key = headersIterator.next();
                builder.header(key, headerParametersMap.get(key));
            }
        }
        // Headers are fixed into a built request first, so the parameter step below works on a
        // request that already carries them.
        Request originalRequest = builder.build();
        //设置公共参数
        Map<String, String> publicParamets = addPublicParamets();
        // Parameters are merged only when the map is non-null and non-empty. With
        // addPublicParamets returning null as written, the request goes on with headers only.
        if (publicParamets != null && !publicParamets.isEmpty()) {
            // The request method is compared, ignoring case, with GET.class.getName(). A match
            // appends every parameter to the URL query; any other result goes to the body
            // branches.
            if (GET.class.getName().equalsIgnoreCase(originalRequest.method())) {
                HttpUrl.Builder newBuilder = originalRequest.url().newBuilder();
                Iterator<String> keySetIterator = publicParamets.keySet().iterator();
                while (keySetIterator.hasNext()) {
                    String key = keySetIterator.next();
                    // addEncodedQueryParameter does not re-encode, so values must already be
                    // URL-encoded. A key already in the query gets a second entry and is not
                    // replaced.
                    newBuilder.addEncodedQueryParameter(key, publicParamets.get(key));
                }
                originalRequest = originalRequest.newBuilder().url(newBuilder.build()).build();
            } else {
                Request.Builder methodBuilder = originalRequest.newBuilder();
                RequestBody requestBody = originalRequest.body();
                // JSON branch: the body's toString() is parsed into a string map and the
                // parameters are laid over it, so a shared key takes the parameter's value. The
                // map is then serialized again under the original content type.
                if (requestBody != null && requestBody.contentType() != null && "application/json".equals(requestBody.contentType().type())) {
                    Map<String, String> fastJsonMap = JSONObject.parseObject(requestBody.toString(), new TypeReference<HashMap<String, String>>() {
                    });
                    fastJsonMap.putAll(publicParamets);
                    String fastJsonStr = JSON.toJSONString(fastJsonMap);
                    RequestBody fastJsonBody = RequestBody.create(requestBody.contentType(), fastJsonStr);
                    methodBuilder.method(originalRequest.method(), fastJsonBody);
                } else if (originalRequest.body() instanceof FormBody) {
                    // Form branch: a new FormBody copies every existing field in order, with its
                    // encoded name and value, and then appends the parameters, so a duplicate name
                    // is sent twice.
                    FormBody.Builder newFormBody = new FormBody.Builder();
                    FormBody oidFormBody = (FormBody) originalRequest.body();
                    for (int i = 0; i < oidFormBody.size(); i++) {
                        newFormBody.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                    }
                    Iterator<String> iterator_2 = publicParamets.keySet().iterator();
                    while (iterator_2.hasNext()) {
                        String key = iterator_2.next();
                        newFormBody.addEncoded(key, publicParamets.get(key));
                    }
                    methodBuilder.method(originalRequest.method(), newFormBody.build());
                } else if (originalRequest.body() instanceof MultipartBody) {
                    //Multipart请求体保持不变
                }
                // For a multipart body or any other body type, methodBuilder was never changed, so
                // this rebuilds the same request.
                originalRequest = methodBuilder.build();
            }
        }
        if (baseApi != null) {
            // The URL, including any added query parameters, is stored here; ProgressSubscriber
            // passes getUrl() of its BaseApi to its network reports.
            baseApi.setUrl(originalRequest.url().toString());
        }
        LogUtils.myI("LZ_HTTP", "获取到请求Url------>" + baseApi.getUrl());
        //继续执行request
        return chain.proceed(originalRequest);
    }

    private Map<String, String> addPublicParamets() {
        return null;
    }

    private String sign(Map<String, String> paramets) {
        return "";
    }

    /**
     * 公共Header
     *
     * @return
     */
    private Map<String, String> addPublicHeaders() {
        // A fresh map is built per request from BaseApplication state. An id of "-1" is sent as
        // "0": getFirmId() returning "-1" gives Firm-ID "0", while "12" passes through unchanged.
        HashMap<String, String> headersMap = new HashMap<>();
        headersMap.put("Client-Info", DeviceUtils.getClientInfo());
        headersMap.put("Firm-ID", BaseApplication.getInstance().getFirmId().equals("-1") ? "0" : BaseApplication.getInstance().getFirmId());
        headersMap.put("User-ID", BaseApplication.getInstance().getUserId_2().equals("-1") ? "0" : BaseApplication.getInstance().getUserId_2());
        // Access-Token is added only when a BaseApi is present, it asks for a token, and the
        // stored token is non-empty; otherwise no such header is sent.
        if (baseApi != null && baseApi.isPutToken()) {
            String accessToken = AppTokenManager.getInstance().getAccessToken();
            if (!TextUtils.isEmpty(accessToken)) {
                headersMap.put("Access-Token", accessToken);
            }
        }
        return headersMap;
    }
}
