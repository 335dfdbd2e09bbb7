/*
 * Retrofit interface for three application endpoints, each giving the raw response as an RxJava
 * Observable<String>. The list and decision calls take a RequestBody, while the detail call takes
 * autoId as a query.
 */
package com.belnera.dalbedor.sh.msg.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MsgService {

    /**
     * 获取用户申请列表
     */
    @POST("/member/apply/firm/pg")
    Observable<String> getApplyList(@Body RequestBody data);

    /**
     * 获取申请详情
     */
    @GET("/member/apply/firm/g")
    Observable<String> getApplyInfo(@Query("autoId") String autoId);

    /**
     * 处理申请
     */
    @POST("/member/apply/firm/app/v")
    Observable<String> handlerApply(@Body RequestBody data);
}
