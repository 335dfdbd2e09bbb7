/*
 * Declares Retrofit HTTP endpoints for the member feature. These cover the group and member list,
 * paged member search, base and detail member info, a credit search by name with its follow-up
 * credit and business-registration lookups, the member template and the version config. Every
 * method returns the raw response body as an RxJava Observable<String>, so parsing is left to the
 * caller. Query parameters are appended to the URL. The paged search instead takes a RequestBody
 * that the caller has already built.
 */
package com.belnera.dalbedor.sh.member.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths begin with a slash, so Retrofit resolves each one against the host root of the base URL
 * and drops any path part of that URL.
 */
public interface MemberService {

    /**
     * 会员列表查询
     */
    @GET("/member/app/firmMember/query/findGroupAndMemberList")
    Observable<String> getFindGroupAndMemberList(@Query("orgId") String orgId, @Query("groupId") String groupId,
                                                 @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 会员分页
     */
    @POST("/member/app/firmMember/query/findMemberList")
    Observable<String> findMemberListByParam(@Body RequestBody requestBody);

    /**
     * 获取会员基本信息
     */
    @GET("/member/app/firmMember/query/getBaseMemberInfo")
    Observable<String> getBaseMemberInfo(@Query("memberId") String memberId);

    /**
     * 获取会员详细信息
     */
    @GET("/member/app/firmMember/query/getMemberDetailInfo")
    Observable<String> getMemberDetailInfo(@Query("memberId") String memberId);

    /**
     * 天眼查搜索信用信息
     */
    @GET("/services/open/search/2.0")
    Observable<String> searchVip(@Query("word") String word);

    /**
     * 天眼查 信用信息
     */
    @GET("/services/open/ic/baseinfoV3/2.0")
    Observable<String> getVipinfo(@Query("id") String id, @Query("name") String name);


    /**
     * 天眼查 工商信息
     */
    @GET("/services/open/m/appbkInfo/2.0")
    Observable<String> appbkInfo(@Query("id") String id, @Query("name") String name);

    /**
     * 获取模板
     */
    @GET("/template/firm/m/g")
    Observable<String> getTemp(@Query("orgId") String orgId, @Query("memberType") int memberType);

    /**
     * 获取版本信息
     */
    @GET("/common/config/getFirmVersions")
    Observable<String> getVersions(@Query("orgId") String orgId);


}
