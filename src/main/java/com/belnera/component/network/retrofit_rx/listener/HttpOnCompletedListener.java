/*
 * Callback told that the request named by method has finished.
 */
package com.belnera.component.network.retrofit_rx.listener;

/**
 * 网络监听(请求完成)
 */
public interface HttpOnCompletedListener<T> {
    void onCompleted(String method);
}
