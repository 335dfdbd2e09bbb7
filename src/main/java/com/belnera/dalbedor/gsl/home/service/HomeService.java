/*
 * Declares the Retrofit HTTP endpoints used by the home screens; each method returns an Observable
 * that emits the response body as a String and leaves parsing to the caller. Endpoints take input
 * in three ways: POST methods send a RequestBody the caller builds, @Query methods append
 * name=value pairs to the URL, and @Path methods substitute values into the {name} segments. Many
 * list endpoints are paired with a detail or statistics endpoint on the same path prefix. Every
 * path begins with a slash, so Retrofit resolves it from the host of the base URL and drops any
 * path the base URL carries.
 */
package com.belnera.dalbedor.gsl.home.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations, and no request is sent until the
 * returned Observable is subscribed.
 */
public interface HomeService {

    @POST("/lzgsl/iac/dyxx/list")
    Observable<String> getPartyMemberIfoList(@Body RequestBody body);

    //党建情况列表
    @POST("/lzgsl/iac/djqk/list")
    Observable<String> getPartyBuildList(@Body RequestBody body);

    //获得资讯信息列表
    @POST("/lzgsl/iac/bulletin/list")
    Observable<String> getInfoReportList(@Body RequestBody body);

    //获得资讯信息详情
    @GET("/lzgsl/iac/bulletin")
    Observable<String> getInfoReportDetails(@Query("autoId") long autoId);

    //党建情况信息
    @POST("/lzgsl/iac/dyxx/summary")
    Observable<String> getPartyMemberInfo(@Body RequestBody body);

    //党建情况详情
    @GET("/lzgsl/iac/djqk")
    Observable<String> getPartyBuildDetail(@Query("autoId") long autoId);

    /**
     * Shares the jgry prefix with the summary endpoint below, which takes the same body style.
     */
    @POST("/lzgsl/iac/jgry/list")
    Observable<String> getOfficePeopleList(@Body RequestBody body);

    @POST("/lzgsl/iac/jgry/summary")
    Observable<String> getOfficePeople(@Body RequestBody body);

    //推荐
    @POST("/lzgsl/iac/recommend/list")
    Observable<String> getRecommendList(@Body RequestBody body);

    //典型列表
    @POST("/lzgsl/iac/tr/list")
    Observable<String> getDxtjList(@Body RequestBody body);

    //党群活动开展情况列表
    @POST("/lzgsl/iac/djhd/list")
    Observable<String> getPartyActivity(@Body RequestBody body);

    /**
     * Has no URL parameters; all of its input travels in the body.
     */
    @POST("/lzgsl/iac/tt/list")
    Observable<String> getDxxsList(@Body RequestBody body);

    @POST("/lzgsl/iac/hdkz/list")
    Observable<String> getPartyActiveList(@Body RequestBody body);

    @POST("/lzgsl/iac/ep/list")
    Observable<String> getJyzfList(@Body RequestBody body);

    @POST("/lzgsl/iac/sqmy/list")
    Observable<String> getSqmyActiveList(@Body RequestBody body);

    /**
     * 金点子统计
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/statisticalData/jdzhds/level/{level}")
    Observable<String> getJinDianZiStatistics(@Path("iacId") long iacId, @Path("level") long level);

    /**
     * 金点子列表
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/jdzhds/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getJinDianZiList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);

    /**
     * 金点子详细信息
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/jdzhds/jdzhdId/{jdzhdId}")
    Observable<String> getJinDianZiInfo(@Path("iacId") long iacId, @Path("jdzhdId") long jdzhdId);

    /**
     * Path-style statistics endpoint, so iacId 5 and level 1 give
     * /lzgsl/iacbus/iacId/5/statisticalData/bfqys/level/1.
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/statisticalData/bfqys/level/{level}")
    Observable<String> getAssistEnterpriseStatistics(@Path("iacId") long iacId, @Path("level") long level);

    /**
     * Paged list matching the statistics call above. Page and pageSize are also path segments, so
     * getAssistEnterpriseList(5, 1, 2, 15) requests .../bfqys/level/1/page/2/pageSize/15. These
     * path-style lists name the page parameter page, while the query-style lists below use pageNo.
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/bfqys/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getAssistEnterpriseList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);


    /**
     * 政策信息统计
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/statisticalData/zcxxtss/level/{level}")
    Observable<String> getPolicyInformationStatistics(@Path("iacId") long iacId, @Path("level") long level);

    /**
     * 政策信息列表
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/zcxxtss/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getPolicyInformationList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);

    /**
     * Uses the same path layout as the other iacbus lists; its statistics counterpart follows.
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/szsys/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getSZSYList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);

    /**
     * Takes only iacId and level, with no paging, like the other statistics endpoints.
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/statisticalData/szsys/level/{level}")
    Observable<String> getSZSYStatistics(@Path("iacId") long iacId, @Path("level") long level);

    /**
     * 建议和提案
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/proposals/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getProposalList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);

    /**
     * 宣传调研
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/xcdys/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getPublicityInvestigateList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);

    /**
     * 课题调研
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/kcdys/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getSurveyResearchList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);

    /**
     * 课题调研 统计
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/statisticalData/kcdys/level/{level}")
    Observable<String> getSurveyResearchStatistics(@Path("iacId") long iacId, @Path("level") long level);

    /**
     * Another iacbus list, whose page and pageSize are path segments rather than query values.
     */
    @GET("/lzgsl/iacbus/iacId/{iacId}/wlhzs/level/{level}/page/{page}/pageSize/{pageSize}")
    Observable<String> getTeamworkList(@Path("iacId") long iacId, @Path("level") long level, @Path("page") long page, @Path("pageSize") long pageSize);

    /**
     * 捐赠列表
     */
    @GET("/lzgsl/iac/donation/list")
    Observable<String> getdonationList(@Query("iacId") long iacId, @Query("level") int level, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 捐赠详情
     */
    @GET("/lzgsl/iac/donation/info")
    Observable<String> getDonationDetail(@Query("donationId") int donationId);


    /*经济组织信息列表*/
    @GET("/lzgsl/iac/eata/list")
    Observable<String> getEconomicActivitiesList(@Query("iacId") long iacId, @Query("level") int level, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /*经济组织活动*/
    @GET("/lzgsl/iac/eata/info")
    Observable<String> getEconomicActivitiesInfo(@Query("eataId") long eataId);

    /*经济组织数据统计*/
    @GET("/lzgsl/iac/eata/statistics")
    Observable<String> getEconomicActivitiesStatistics(@Query("iacId") long iacId, @Query("level") long level);

    /*上市企业列表*/
    @POST("/lzgsl/iac/lc/list")
    Observable<String> getListedCompanyList(@Body RequestBody body);

    /*商(协)会列表*/
    @GET("/lzgsl/iac/getassociationlist")
    Observable<String> getAssociationList(@Query("associationId") long associationId);

    /*法律服务列表*/
    @GET("/lzgsl/iac/legal/list")
    Observable<String> getLawServiceList(@Query("iacId") long iacId, @Query("level") int level, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /*经法律服务数据统计*/
    @GET("/lzgsl/iac/legal/statistics")
    Observable<String> getLawServiceStatistics(@Query("iacId") long iacId, @Query("level") long level);

    /*经法律服务活动*/
    @GET("/lzgsl/iac/legal/info")
    Observable<String> getLawServiceInfo(@Query("legalId") long legalId);

    /*基金项目*/
    @GET("/lzgsl/iac/foundation/list")
    Observable<String> getFoundationList(@Query("iacId") long iacId, @Query("level") int level, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //基金详情
    @GET("/lzgsl/iac/foundation/info")
    Observable<String> getFoundationDetail(@Query("foundationId") int foundationId);

    /*扶贫帮扶*/
    @POST("/lzgsl/iac/poverty/list")
    Observable<String> getFuPinList(@Body RequestBody body);

    /**
     * A body-style list; the caller supplies any paging inside the body.
     */
    @POST("/lzgsl/iac/activity/list")
    Observable<String> getHuoDongList(@Body RequestBody body);

    @POST("/lzgsl/iac/ztjy/list")
    Observable<String> getZtjyList(@Body RequestBody body);

    /*创建文明品牌*/
    @POST("/lzgsl/iac/wmcj/list")
    Observable<String> getCivilizationCreateList(@Body RequestBody body);

    /*创建文明品牌  详情*/
    @GET("/lzgsl/iac/wmcj")
    Observable<String> getCivilizationCreateDetails(@Query("autoId") long autoId);


    /**
     * Detail lookup by autoId, paired with the dzzxz list declared below.
     */
    @GET("/lzgsl/iac/dzzxz")
    Observable<String> getPartyCenterGroupDetails(@Query("autoId") long autoId);

    /*党组织活动*/
    @GET("/lzgsl/iac/djhd")
    Observable<String> getPartyActivityDetails(@Query("autoId") long autoId);

    @POST("/lzgsl/iac/dzzxz/list")
    Observable<String> getPartyCenterGroup(@Body RequestBody body);

    @POST("/lzgsl/iac/piactivity/list")
    Observable<String> getPiactivityList(@Body RequestBody body);

    @POST("/lzgsl/iac/dxyl/list")
    Observable<String> getClassicList(@Body RequestBody body);

    /**
     * czactive/list and jyyl/list below are separate endpoints that share the same body signature.
     */
    @POST("/lzgsl/iac/czactive/list")
    Observable<String> getJyylActiveList(@Body RequestBody body);

    @POST("/lzgsl/iac/jyyl/list")
    Observable<String> getJyylList(@Body RequestBody body);

    //获得党组织建设列表
    @POST("/lzgsl/iac/construction/list")
    Observable<String> getPartyInfoList(@Body RequestBody body);

    /**
     * The only path here outside the /lzgsl prefix; it posts a caller-built body to the temporary
     * login endpoint.
     */
    @POST("/user/login/userLogin/temp")
    Observable<String> tempLogin(@Body RequestBody body);

    @POST("/lzgsl/iac/upload/list")
    Observable<String> getuploadFileList(@Body RequestBody body);


    //支持列表
    @GET("/lzgsl/iac/support/list")
    Observable<String> getSupportList(@Query("iacId") long iacId, @Query("level") int level, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //支持详情
    @GET("/lzgsl/iac/support/info")
    Observable<String> getSupportDetail(@Query("supportId") int supportId);

    /**
     * Query-style list, so getTrainStudyList(5, 1, 1, 15) requests
     * /lzgsl/iac/study/list?iacId=5&level=1&pageNo=1&pageSize=15.
     */
    @GET("/lzgsl/iac/study/list")
    Observable<String> getTrainStudyList(@Query("iacId") long iacId, @Query("level") int level, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Detail lookup keyed by a long studyId, whereas the support and donation details take int
     * ids.
     */
    @GET("/lzgsl/iac/study/info")
    Observable<String> getTrainStudyInfo(@Query("studyId") long studyId);

    /**
     * Level is a long here but an int in the study list, so a caller holding an int value can pass
     * it to both.
     */
    @GET("/lzgsl/iac/study/statistics")
    Observable<String> getTrainStudyStatistics(@Query("iacId") long iacId, @Query("level") long level);

}
