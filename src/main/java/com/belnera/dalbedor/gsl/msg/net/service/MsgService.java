/*
 * Retrofit endpoints for membership applications: a paged list taking a request body, a detail
 * lookup by autoId, and an approval post, each returning the raw response string.
 */
package com.belnera.dalbedor.gsl.msg.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MsgService {
    //获取入会申请列表接口url
    @POST("/member/apply/iac/pg")
    Observable<String> getApplyList(@Body RequestBody body);

    //获取入会申请详情
    @GET("/member/apply/iac/getMemberApplyApp")
    Observable<String> getApplyInfo(@Query("autoId") String reqNo);

    //审批当前入会申请
    @POST("/member/apply/iac/app/v")
    Observable<String> handlerApply(@Body RequestBody body);
}
