/*
 * Checks the calling thread before each request. The request proceeds only while
 * Thread.currentThread() reports alive; otherwise a ClientException tagged ErrorCode.THREAD_ERROR
 * is thrown and the request is never sent.
 */
package com.belnera.component.network.retrofit_rx.interceptor;

import android.support.annotation.NonNull;

import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.exception.ClientException;
import com.belnera.component.network.retrofit_rx.exception.errorcode.ErrorCode;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 作用：当前线程已终止时直接中断请求，不再提交给后台
 */

public class ThreadLifeInterceptor implements Interceptor {

    private BaseApi baseApi;

    public ThreadLifeInterceptor(BaseApi baseApi) {
        this.baseApi = baseApi;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (Thread.currentThread().isAlive()) {
            return chain.proceed(chain.request());
        } else {
            throw new ClientException("网络请求线程终止，请求地址--->" ,ErrorCode.THREAD_ERROR);
        }
    }
}
