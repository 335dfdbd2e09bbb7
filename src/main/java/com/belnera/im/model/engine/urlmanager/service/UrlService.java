/*
 * Retrofit interface whose two POST calls each send a raw RequestBody and emit the server reply as
 * a String Observable.
 */
package com.belnera.im.model.engine.urlmanager.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UrlService {
    @POST("/user/login/updateDeviceToken")
    Observable<String> updateDeviceToken(@Body RequestBody body);


    @POST("/nav/getProxyConfig")
    Observable<String> getProxyConfig(@Body RequestBody body);
}
