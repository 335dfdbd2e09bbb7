/*
 * Declares the Retrofit endpoints for overview statistics and member lists. Each method returns an
 * Observable that emits the raw response body as a String, so parsing is left to the caller.
 */
package com.belnera.dalbedor.sh.overview.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OverViewService {
    @GET("/bigdata/app/firmStatistics/getMapMemberCountResult")
    Observable<String> getMapMemberCountResult(@Query("orgId") String orgId, @Query("memberType") int memberType);

    @GET("/bigdata/app/firmStatistics/getMemberMonthYearGrowth")
    Observable<String> getMemberMonthYearGrowth(@Query("orgId") String orgId);

    @GET("/bigdata/memberStatistics/getFirmMemberCount")
    Observable<String> getMemberCountResultByOrg(@Query("orgId") String orgId, @Query("memberType") int memberType, @Query("orgType") int orgType);

    /**
     * Unlike the GET calls, this one takes its filter as a prebuilt request body rather than as
     * query parameters.
     */
    @POST("/member/app/firmMember/query/findMemberList")
    Observable<String> getFindMemberList(@Body RequestBody json);
}
