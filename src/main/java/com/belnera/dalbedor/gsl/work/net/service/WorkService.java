/*
 * Declares the work module's HTTP endpoints for Retrofit. Every call returns an RxJava Observable
 * of the raw response body as a String, so turning responses into the bean types or numbers is
 * left to callers. GET calls send plain query parameters, while POST calls take a prebuilt OkHttp
 * RequestBody whose content the caller assembles.
 */
package com.belnera.dalbedor.gsl.work.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each path starts with a slash, so Retrofit resolves it against the host root of the base URL and
 * drops any path the base URL carries.
 */
public interface WorkService {
    //选届
    @GET("/member/app/work/getCurrentPeriod")
    Observable<String> getCurrentPeriod(@Query("orgId") String orgId);

    //工商联基础信息
    @GET("/common/app/orgInfo/getOrgInfoDetail")
    Observable<String> getGslBaseInfo(@Query("orgInfoDetailId") String orgInfoDetailId);

    //换届信息
    @GET("/common/app/orgDetailInfo/getOrgInfoDetailByOrgIdAndNf")
    Observable<String> getGslBaseInfo1(@Query("orgId") String orgId, @Query("lrnf") String lrnf);

    //换届信息2
    @POST("/common/app/work/pg/org/g")
    Observable<String> getGslInfo(@Body RequestBody requestBody);

    //会员管理——副会长、常务副会长
    @POST("/member/app/work/getExecutiveList")
    Observable<String> getExecutiveList(@Body RequestBody requestBody);

    //会员管理——会员
    @POST("/member/app/work/getFirmMemberList")
    Observable<String> getFirmMemberList(@Body RequestBody requestBody);

    //优质会员
    @POST("/common/app/workinfo/whiac")
    Observable<String> getNiceGslInfo(@Body RequestBody requestBody);

    //会员管理——代表
    @POST("/member/app/work/getRepresentList")
    Observable<String> getRepresentList(@Body RequestBody requestBody);

    //概况
    @GET("/common/app/work/summary/g")
    Observable<String> getShBaseInfo(@Query("orgId") String orgId, @Query("shid") String shid);

    //工商联组织机构
    @POST("/common/app/work/pg/firm/g")
    Observable<String> getShInfo(@Body RequestBody requestBody);

    //会员管理——工商联会员
    @POST("/member/app/work/getDalbedorMemberList")
    Observable<String> getDalbedorMemberList(@Body RequestBody requestBody);

    //优质会员（商会）
    @POST("/common/app/workinfo/shfirm")
    Observable<String> getNiceShInfo(@Body RequestBody requestBody);

    //会员管理——非公人士
    @POST("/member/app/work/getNonPublicList")
    Observable<String> getNonPublicList(@Body RequestBody requestBody);

}
