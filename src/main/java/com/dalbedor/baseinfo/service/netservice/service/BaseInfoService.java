/*
 * Retrofit interface for the base-info endpoints. Every method returns the raw response body as
 * Observable<String>, so conversion to the result class set in BaseInfoApiImp happens outside this
 * interface.
 */
package com.dalbedor.baseinfo.service.netservice.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BaseInfoService {
    @POST("/user/profile/getShortWebsite")
    Observable<String> getShortWebsite(@Body RequestBody requestBody);

    @POST("/rest/160601/ocr/ocr_business_card.json")
    Observable<String> getCardJson(@Body RequestBody requestBody);

    @POST("/lzsh/firm/saveScanRecord")
    Observable<String> updateScanCount(@Body RequestBody requestBody);

    /**
     * The only GET here. orgId goes in the query string rather than in a body.
     */
    @GET("/lzsh/firm/getResidueDegree")
    Observable<String> getScanFreeCount(@Query("orgId") String orgId);
}
