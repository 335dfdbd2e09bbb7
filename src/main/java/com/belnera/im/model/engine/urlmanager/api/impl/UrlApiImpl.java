/*
 * Builds two request descriptors for the messaging layer without sending them. Each is an
 * anonymous BaseApi whose getObservable turns the map given to setBodyParameters into a string
 * request body and passes it to the matching UrlService call. The reply is typed as a plain String
 * and goes to the caller's listener, with no progress indicator. Running the request is left to
 * whoever receives the returned object.
 */
package com.belnera.im.model.engine.urlmanager.api.impl;

import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.im.model.engine.urlmanager.service.UrlService;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * IM 用到的接口：获取消息服务器地址（导航地址），更新推送 device token。
 */
public class UrlApiImpl {

    public BaseApi<String, UrlService> getProxyConfig(String userId, HttpOnNextListener<String> listener) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        // The navigation address is passed as the base URL, so this request targets that host,
        // unlike updateDeviceToken, which uses the no-argument constructor.
        return new BaseApi<String, UrlService>(AppUrlManager.getInstance().getNavigationUrl()) {
            @Override
            public Observable<String> getObservable(UrlService service) {
                return service.getProxyConfig(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(listener).setBodyParameters(parameters)
                .setServiceClazz(UrlService.class).setShowProgress(false);
    }

    public BaseApi<String, UrlService> updateDeviceToken(String token, String model, HttpOnNextListener<String> listener) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("deviceToken", token);
        parameters.put("model", model);
        return new BaseApi<String, UrlService>() {
            @Override
            public Observable<String> getObservable(UrlService service) {
                return service.updateDeviceToken(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(listener).setBodyParameters(parameters)
                .setServiceClazz(UrlService.class).setShowProgress(false);
    }
}
