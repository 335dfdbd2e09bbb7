/*
 * Declares the Retrofit GET endpoints that the search screens call. Each method returns an
 * Observable<String> holding the raw response body, so parsing is left to the caller. Request
 * values go into the query string through @Query. Because every path starts with "/", Retrofit
 * resolves it against the root of the base URL's host, not against any path in the base URL. The
 * member, executive, nonPublic and represent groups take an orgId, a memberId or both. The three
 * /services/open endpoints take an id and a name, or a single search word.
 */
package com.belnera.dalbedor.gsl.search.net.service;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    /**
     * Paged member search: the Java parameter name is sent as "keyword", page as "pageNo" and rows
     * as "pageSize", so callers must pass the page number and the page size in that order.
     */
    @GET("/member/app/member/query/findMemberListByParam")
    Observable<String> findMemberListByParam(@Query("orgId") String orgId,
                                             @Query("keyword") String name,
                                             @Query("fieldCode") String fieldCode,
                                             @Query("pageNo") int page,
                                             @Query("pageSize") int rows);

    // 会员信息
    @GET("/member/app/member/query/getBaseMemberInfo")
    Observable<String> getBaseMemberInfo(@Query("orgId") String orgId,
                                         @Query("memberId") String memberId);

    // 会员详细信息
    @GET("/member/app/member/query/getMemberDetailInfo")
    Observable<String> getMemberDetailInfo(@Query("orgId") String orgId,
                                           @Query("memberId") String memberId);

    // 全部组织
    @GET("/member/app/member/query/getOrgNextTree")
    Observable<String> getOrgNextTree(@Query("memberId") String memberId);

    // 常用筛选
    @GET("/member/app/member/query/findUsedFilterConditionList")
    Observable<String> findUsedFilterConditionList(@Query("orgId") String orgId);


    /**
     * Base info from the executive path. Like the other base and detail pairs, it takes the orgId
     * and memberId that identify one member inside one organisation.
     */
    @GET("/member/app/executive/query/getBaseExecutiveInfo")
    Observable<String> getZcwInfo(@Query("orgId") String orgId,
                                  @Query("memberId") String memberId);


    /**
     * Detail counterpart of getZcwInfo, with the same two query keys.
     */
    @GET("/member/app/executive/query/getExecutiveDetail")
    Observable<String> getZcwDetailInfo(@Query("orgId") String orgId,
                                        @Query("memberId") String memberId);

    /**
     * Base info from the nonPublic path. DbrsInfoActivity reaches it through
     * SearchImp.getFgrsInfo.
     */
    @GET("/member/app/nonPublic/query/getBaseNonPublicInfo")
    Observable<String> getFgrsInfo(@Query("orgId") String orgId,
                                   @Query("memberId") String memberId);

    // 非公人士详细信息
    @GET("/member/app/nonPublic/query/getNonPublicDetail")
    Observable<String> getFgrsDetailInfo(@Query("orgId") String orgId,
                                         @Query("memberId") String memberId);

    /**
     * Base info from the represent path. ChdbInfoActivity reaches it through
     * SearchImp.getChdbInfo.
     */
    @GET("/member/app/represent/query/getBaseRepresentInfo")
    Observable<String> getChdbInfo(@Query("orgId") String orgId,
                                   @Query("memberId") String memberId);

    /**
     * Detail counterpart of getChdbInfo, with the same two query keys.
     */
    @GET("/member/app/represent/query/getRepresentDetail")
    Observable<String> getChdbDetailInfo(@Query("orgId") String orgId,
                                         @Query("memberId") String memberId);

    /*天眼查*/
    @GET("/services/open/ic/baseinfoV3/2.0")
    Observable<String> getVipinfo(@Query("id")String id, @Query("name")String name);
    /**
     * Free-text search sending only "word". Both info activities pass memberName here and branch
     * on how many items come back.
     */
    @GET("/services/open/search/2.0")
    Observable<String> searchVip(@Query("word")String word);

    /**
     * Takes the same id and name pair as getVipinfo, but calls a different open path.
     */
    @GET("/services/open/m/appbkInfo/2.0")
    Observable<String> appbkInfo(@Query("id")String id, @Query("name")String name);

}
