/*
 * Retrofit interface for the card endpoints. Every call returns the raw response as an Observable
 * of String, and CardApiImp pairs each call with a result class.
 */
package com.belnera.card.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CardService {

    /**
     * 获取贺卡模板列表
     */
    @GET("/lzsh/greetcard/model/list")
    Observable<String> getCardList(@Query("multiple") int multiple, @Query("groupId") int groupId);

    /**
     * 保存贺卡
     */
    @POST("/lzsh/greetcard/record")
    Observable<String> saveCard(@Body RequestBody map);

    @GET("/lzsh/greetcard/record/list")
    Observable<String> getMyCardList(@Query("orgId") String orgId);


}
