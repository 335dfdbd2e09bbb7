/*
 * Hook that HttpManager runs through doOnNext on each parsed Optional result; it calls isSaveCache
 * on the wrapped request and uses nothing from the result itself.
 */
package com.belnera.component.network.retrofit_rx.cache;

import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.threadutils.Optional;

import io.reactivex.functions.Consumer;

/**
 * 保存缓存的操作
 */
public class SaveCache <T, E> implements Consumer<Optional<T>> {
    private BaseApi mBaseApi;

    public SaveCache(BaseApi<T, E> basePar) {
        this.mBaseApi = basePar;
    }

    @Override
    public void accept(Optional<T> t) throws Exception {
        mBaseApi.isSaveCache();
    }
}
