/*
 * Callbacks delivering a request's result, or its error code and cause.
 */
package com.belnera.component.network.retrofit_rx.listener;

/**
 * 网络监听(返回结果，及错误)
 */
public interface HttpOnNextListener<T> {
    void onNext(T t, String method);
    void onError(String code, Throwable e, String method);
}
