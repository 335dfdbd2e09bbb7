package com.belnera.dalbedor.sh.login.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every call emits the response body as a String, and the caller does the parsing.
 */
public interface LoginService {

    @POST("/common/app/firm/user/smsLogin")
    Observable<String> smsLogin(@Body RequestBody requestBody);

    @POST("/member/apply/firm/pg")
    Observable<String> getApplyList(@Body RequestBody requestBody);

    @GET("/member/apply/firm/g")
    Observable<String> getApplyInfo(@Query("autoId") String autoId);

}
