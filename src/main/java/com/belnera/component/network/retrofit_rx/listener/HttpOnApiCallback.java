/*
 * Gathers the start, next, error, completion and cancel callbacks into one object with empty
 * defaults, so a subclass overrides only what it needs. The method argument tells which request
 * fired the callback.
 */
package com.belnera.component.network.retrofit_rx.listener;

import io.reactivex.annotations.NonNull;

/**
 * 网络回调监听（适合多种请求回调到一起处理）
 */
public abstract class HttpOnApiCallback<T> implements HttpOnCompletedListener<T>, HttpOnNextListener<T>{
    public void onStart(String method) {
    }
    @Override
    public void onCompleted(String method) {
    }
    public void onCancel(String method) {
    }
    @Override
    public void onNext(@NonNull T t, String method) {
    }
    @Override
    public void onError(String code, Throwable e, String method) {
    }
}
