/*
 * Builds the system-config request as an anonymous BaseApi whose getObservable posts the string
 * body to DemoService, configured through chained setters with cache reading, cache saving and the
 * token all turned off.
 */
package com.belnera.component.network.retrofit_rx.demo.api.impl;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.demo.api.DemoApi;
import com.belnera.component.network.retrofit_rx.demo.bean.DemoBean;
import com.belnera.component.network.retrofit_rx.demo.service.DemoService;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class DemoApiImpl implements DemoApi {
    /**
     * May be null; it is handed to the request, where HttpManager binds the stream to it only when
     * it is an RxAppCompatActivity.
     */
    private AppCompatActivity appCompatActivity;

    public DemoApiImpl(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    @Override
    public BaseApi<DemoBean, DemoService> getSystemConfig(@NonNull String version, HttpOnNextListener<DemoBean> listener) {
        HashMap<String, Object> parameters = new HashMap<>();
        // The version travels in the body parameters under the key systemConfigVersion, not in the
        // URL.
        parameters.put("systemConfigVersion", version);
        // The base URL comes from AppUrlManager; if it is empty and HttpManager has a request
        // listener, the request goes to onRequestSystemConfig instead of being sent.
        BaseApi<DemoBean, DemoService> baseApi = new BaseApi<DemoBean, DemoService>(AppUrlManager.getInstance().getNavigationUrl()) {
            @Override
            public Observable<String> getObservable(DemoService demoService) {
                return demoService.getSystemConfig(getStringRequestBody());
            }
        };

        // With setPutToken false, HttpManager skips the token-expiry check, and the service class
        // given here is the interface Retrofit implements to back getObservable.
        baseApi.setResultClazz(DemoBean.class).setOnNextListener(listener).setSaveCache(false).setGetCache(false)
                .setPutToken(false).setServiceClazz(DemoService.class).setBodyParameters(parameters).setAppCompatActivity(appCompatActivity);
        return baseApi;
    }
}
