/*
 * Hook given a request's result ahead of the onNext listeners.
 */
package com.belnera.component.network.retrofit_rx.listener;

/**
 * 网络监听(返回网络请求数据前,onNext()之前)
 */
public interface HttpOnBeforeNextListener<T> {
    public void onBeforeNext(T t);
}
