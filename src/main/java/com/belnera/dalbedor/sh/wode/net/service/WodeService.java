/*
 * Retrofit interface listing the HTTP endpoints that WoDeImp calls, each returning the raw
 * response body as an RxJava Observable of String. GET methods send their arguments as query
 * parameters, and POST methods send a prebuilt RequestBody. Each path starts with a slash, so
 * Retrofit resolves it from the host root of the base URL rather than below any path the base URL
 * carries.
 */
package com.belnera.dalbedor.sh.wode.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WodeService {
    @GET("/common/app/firm/user/userLogout")
    Observable<String> getUserLogout();//退出登录

    @GET("/common/app/orgInfo/getOrgInfoListByUser")
    Observable<String> getOrgInfoListByUser(@Query("businessId") int businessId);

    @GET("/member/firm/manager/g")
    Observable<String> getOrgInfo(@Query("orgId") String orgId);

    @POST("/common/app/firm/user/sendLoginSmsCode")
    Observable<String> sendLoginSmsCode(@Body RequestBody requestBody);

    @POST("/common/app/user/sendSmsForBusiness")
    Observable<String> sendSmsForBusiness(@Body RequestBody requestBody);

    @POST("/common/app/user/updateMobile")
    Observable<String> updateMobile(@Body RequestBody requestBody);

    /**
     * The account argument is sent under the query name id, not account.
     */
    @GET("/common/app/my/getAccountById")
    Observable<String> getAccountById(@Query("id") String account, @Query("business") int business, @Query("businessId") String businessId);

    /**
     * 扫描二维码登录
     * @param requestBody
     * code	扫描到的二维码信息
     * isExperience	是否为体验用户
     */
    @POST("/common/app/firm/user/twoDimensionsCodeLogin")
    Observable<String> committwodimensionscode(@Body RequestBody requestBody);

}
