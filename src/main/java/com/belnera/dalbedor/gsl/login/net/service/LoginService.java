/*
 * Declares the Retrofit endpoints the login flow calls: mobile, code and password login, SMS code
 * sending, token refresh, logout, organization lookup, system config, version checks and the
 * profile-completion calls. Every method returns an RxJava Observable that emits the raw response
 * body as a String, so callers do all the parsing. POST endpoints take a RequestBody the caller
 * has already built, and GET endpoints pass their parameters as query strings. Each path starts
 * with "/", so Retrofit resolves it against the host of the base URL.
 */
package com.belnera.dalbedor.gsl.login.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds an implementation of this interface at runtime, and each annotation fixes the
 * HTTP method and path for one call.
 */
public interface LoginService {


    /**
     * 登录接口
     */
    @POST("/common/app/dalbedor/user/userMobileLogin")
    Observable<String> userMobileLogin(@Body RequestBody requestBody);

    /**
     * 发送短信
     */
    @POST("/common/app/dalbedor/user/sendLoginSmsCode")
    Observable<String> sendLoginSmsCode(@Body RequestBody requestBody);

    /**
     * 验证码登录获取用户信息
     */
    @POST("/common/app/dalbedor/user/codeLogin")
    Observable<String> getUserInfo(@Body RequestBody requestBody);

    /**
     * 密码登录
     */
    @POST("/common/app/dalbedor/user/userPasswordLogin")
    Observable<String> userPasswordLogin(@Body RequestBody requestBody);


    /**
     * 获取组织信息
     */
    @GET("/common/app/orgInfo/getOrgInfoList")
    Observable<String> getOrgInfoList(@Query("orgId") String orgId);

    /**
     * 获取系统配置
     */
    @GET("/common/config/getSystemConfig")
    Observable<String> getSystemConfig();

    /**
     * 获取组织列表
     */
    @GET("/common/app/orgInfo/getOrgInfoListByUser")
    Observable<String> getOrgInfoListByUser(@Query("businessId") int businessId);

    /**
     * 刷新token
     */
    @POST("/common/app/dalbedor/user/refreshToken")
    Observable<String> refreshToken(@Body RequestBody requestBody);


    /**
     * 版本更新
     */
    @GET("/common/config/getVersions")
    Observable<String> getVersions(@Query("orgId") String orgId);

    /**
     * 退出接口
     */
    @POST("/common/app/dalbedor/user/userLogout")
    Observable<String> loginout(@Body RequestBody requestBody);

    /**
     * Posts to the acfic/user path, not the dalbedor/user path that the other login calls use. The
     * body format is whatever the caller puts in the RequestBody.
     */
    @POST("/common/app/acfic/user/codeLoginV2")
    Observable<String> codeLoginV2(@Body RequestBody requestBody);
    
    /**
     * Sends the caller's RequestBody as it is and returns the reply unparsed.
     */
    @POST("/common/improve/a")
    Observable<String> addInfo(@Body RequestBody requestBody);

    /**
     * Sends the account as the "account" query parameter. The caller decides what the returned
     * String means.
     */
    @GET("/common/improve/h")
    Observable<String> isComplete(@Query("account") String account);
    
    
    /**
     * This logout posts to the firm/user path, not the dalbedor/user path used by loginout.
     */
    @POST("/common/app/firm/user/userLogout")
    Observable<String> loginoutsh(@Body RequestBody requestBody);

}
