package com.belnera.component.network.retrofit_rx.cache;

import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.subscribers.ProgressSubscriber;
import com.belnera.component.threadutils.Optional;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 获取缓存的操作：请求开始时，如设置了获取缓存且有缓存，先把缓存交给订阅者
 */
public class GetCache<T, E> implements Consumer<Disposable> {

    private final BaseApi<T, E> mBaseApi;
    private final ProgressSubscriber<T> mSubscriber;

    public GetCache(BaseApi<T, E> baseApi, ProgressSubscriber<T> subscriber) {
        this.mBaseApi = baseApi;
        this.mSubscriber = subscriber;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        if (mBaseApi.isGetCache()) {
            T cache = mBaseApi.getCache();
            if (cache != null) {
                mSubscriber.onNext(new Optional<>(cache));
            }
        }
    }
}
