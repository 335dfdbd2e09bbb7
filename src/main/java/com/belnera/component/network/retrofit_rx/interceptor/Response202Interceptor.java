/*
 * Turns an HTTP response whose code equals ExceptionEngine.SERVER_CUSTOM_ERROR into a thrown
 * ServerException. The exception carries the code, message and description parsed from the JSON
 * body, so upper layers handle it as a business error. Any other response, or one of these with no
 * body, is returned unchanged.
 */
package com.belnera.component.network.retrofit_rx.interceptor;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.belnera.component.BaseApplication;
import com.belnera.component.R;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.domain.ErrorInfo;
import com.belnera.component.network.retrofit_rx.exception.ExceptionEngine;
import com.belnera.component.network.retrofit_rx.exception.ServerException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 拦截http响应为202的请求：<br>
 * 1.从响应体中解析出错误信息（状态码、提示、描述）<br>
 * 2.以ServerException抛出，由上层统一处理异常逻辑<br>
 */
public class Response202Interceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (null != response && response.code() == ExceptionEngine.SERVER_CUSTOM_ERROR) {//code：202业务逻辑异常
            ResponseBody responseBody = response.body();
            if (null != responseBody) {
                // string() reads the whole body and closes it, so the response could not be read
                // again. That matters little here because this path always ends in a throw.
                String content = responseBody.string();
                LogUtils.myD("LOG_WEB", "服务器响应202----->" + content);
                ErrorInfo errorInfo = null;
                try {
                    errorInfo = JSON.parseObject(content, ErrorInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the body is not valid ErrorInfo JSON, parsing fails and errorInfo stays
                // null. The exception then falls back to code 2000, with the localized
                // network-error text as both its title and its description.
                int code = errorInfo == null ? 2000 : errorInfo.getCode();
                String errorTips = BaseApplication.getInstance().getResources().getString(R.string.error_network_tips);
                String title = errorInfo == null ? errorTips : errorInfo.getMsg();
                String desc = errorInfo == null ? errorTips : errorInfo.getDesc();
                throw new ServerException(String.valueOf(code), title, desc);
            }
        }
        return response;
    }
}
