/*
 * Retrofit service that GETs a full URL as a streamed ResponseBody, sending the given value as the
 * RANGE header.
 */
package com.belnera.component.network.download.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpDownService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);
}
