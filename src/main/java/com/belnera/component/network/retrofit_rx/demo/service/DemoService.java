/*
 * Retrofit interface that posts a raw request body to the navigation system-config path and
 * returns the reply as a String.
 */
package com.belnera.component.network.retrofit_rx.demo.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DemoService {
    @POST("/nav/getSystemConfig")
    Observable<String> getSystemConfig(@Body RequestBody rb);
}
