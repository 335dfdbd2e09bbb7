/*
 * Declares the Retrofit endpoints behind the overview and statistics screens: each method maps to
 * one HTTP GET whose arguments become query-string parameters, and each returns an RxJava2
 * Observable of the raw response body as text. No bean type appears in these signatures, so
 * turning the text into the entity beans is left to callers. Retrofit builds the implementation
 * from a Retrofit instance, which must carry a converter that can yield String and an RxJava2 call
 * adapter. With that adapter no request is sent until the Observable is subscribed, and each new
 * subscription sends the request again.
 */
package com.belnera.dalbedor.gsl.overview.net.service;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OverViewService {

    /**
     * 所在党组织关联的时间
     * @param orgId  组织编号
     */
    @GET("/common/app/workinfo/shnf")
    Observable<String> getFirmYears(@Query("orgId") String orgId);

    /**
     * 党组织详情-新增的所在党组织
     * @param orgId 组织编号
     */
    @GET("/common/app/overview/shcount")
    Observable<String> firmwhcount(@Query("orgId") String orgId, @Query("nf") int nf);

    /**
     * 党组织详情-新发展成员类型占比
     * @param orgId 组织编号 type 类型
     */
    @GET("/common/app/overview/getShFirmByType")
    Observable<String> getFirmWhgInfo(@Query("orgId") String orgId, @Query("lrnf") int lrnf, @Query("type") int type);

    /**
     * 工商联关联时间
     * @param orgId 组织编号
     */
    @GET("/common/app/workinfo/whnf")
    Observable<String> getYears(@Query("orgId") String orgId);
    /**
     * 组织详情-新发展工商联成员类型占比
     * @param orgId 组织编号 type 类型
     */
    @GET("/common/app/overview/getWhgInfo")
    Observable<String> getWhgInfo(@Query("orgId") String orgId, @Query("lrnf") int lrnf, @Query("type") int type);

    /**
     * 组织详情-所在工商联组织总计
     * @param orgId 组织编号
     */
    @GET("/common/app/overview/whcount")
    Observable<String> whcount(@Query("orgId") String orgId, @Query("nf") int nf);

    /**
     * 成员性质-所在党组织总计
     * @param orgId 组织编号
     */
    @GET("/bigdata/app/representStatistics/getRepresentDataByFieldCode")
    Observable<String> getRepresentDataByFieldCode(@Query("orgId") String orgId, @Query("fieldCode") String fieldCode);

    /**
     * 成员性质-所在党组织总计
     * @param orgId 组织编号
     */
    @GET("/common/app/orgInfo/getOrgInfoAuthorizedStatistics")
    Observable<String> getOrgInfoAuthorizedStatistics(@Query("orgId") String orgId, @Query("type") int type);
    /**
     * 成员性质-所在工商联组织
     * @param orgId 组织编号
     */
    @GET("/common/app/orgInfo/getOrgInfoFundStatistics")
    Observable<String> getOrgInfoFundStatistics(@Query("orgId") String orgId, @Query("type") int type);
    /**
     * 成员性质-所在工商联组织总计
     * @param orgId 组织编号
     */
    @GET("/common/app/orgInfo/getOrgInfoAuthorizedTitle")
    Observable<String> getOrgInfoAuthorizedTitle(@Query("orgId") String orgId);

    /**
     * 代表人士概况-组织领导层总计
     * @param orgId 组织编号
     */
    @GET("/bigdata/app/executiveStatistics/getExecutiveDataTotal")
    Observable<String> getExecutiveDataTotal(@Query("orgId") String orgId);
    /**
     * 代表人士概况-组织领导层分页
     * @param orgId 组织编号
     */
    @GET("/bigdata/app/executiveStatistics/getExecutiveDataByFieldCode")
    Observable<String> getExecutiveDataByFieldCode(@Query("orgId") String orgId, @Query("fieldCode") String fieldCode);


    /**
     * 代表人士概况-组织领导层总计
     * @param orgId 组织编号
     */
    @GET("/bigdata/app/representStatistics/getExecutiveDataTotal")
    Observable<String> getExecutiveDataTotaldb(@Query("orgId") String orgId);

    /**
     * 非公会员画像-领导层非公人士左图
     * @param orgId 组织编号
     */
    @GET("/bigdata/app/nopublic/getNonPublicListByOrgId")
    Observable<String> getNonPublicListByOrgId(@Query("orgId") String orgId);
    /**
     * 非公会员画像-领导层非公人士饼状图
     * @param orgId 组织编号
     */
    @GET("/bigdata/app/nopublic/getNonPublicNumByOrgId")
    Observable<String> getNonPublicNumByOrgId(@Query("orgId") String orgId, @Query("fieldCode") String fieldCode);

    /**
     * 党组织详情-各组织构成类型图
     * @param period 周期
     */
    @GET("/template/iac/represent/g")
    Observable<String> getChdbTemp(@Query("orgId") String orgId, @Query("period") String period);

    /**
     * 领导层非公人士领导层概况-组织构成分析
     * @param orgId 组织编号
     * @param period 周期
     */
    @GET("/template/iac/nonpublic/g")
    Observable<String> getFgrsTemp(@Query("orgId") String orgId, @Query("period") String period);

    /**
     * 领导层概况-组织构成分析
     * @param orgId 组织编号
     */
    @GET("/template/iac/executive/g")
    Observable<String> getZcwTemp(@Query("orgId") String orgId, @Query("period") String period);

    /**
     * 领导层概况-组织构成分析
     * @param orgId 组织编号
     */
    @GET("/template/iac/m/g")
    Observable<String> getTemp(@Query("orgId") String orgId, @Query("memberType") int memberType);

    /**
     * 所在单位概况-所在党组织组织分布
     */
    @GET("/bigdata/app/firmStatistics/getFirmAreaStatisticsData")
    Observable<String> getFirmAreaStatisticsData(@Query("orgId") String orgId);
    /**
     * 所在单位概况-所在党组织构成分析
     */
    @GET("/bigdata/app/firmStatistics/getFirmCategoryStatisticsData")
    Observable<String> getFirmCategoryStatisticsData(@Query("orgId") String orgId);
    /**
     * 所在单位概况-所在党组织注册情况
     */
    @GET("/bigdata/app/firmStatistics/getFirmRegisterData")
    Observable<String> getFirmRegisterData(@Query("orgId") String orgId);
    /**
     * 工商联
     */
    @GET("/bigdata/app/orgStatistics/getOrgStatisticsDataResult")
    Observable<String> getOrgStatisticsDataResult(@Query("orgId") String orgId,  @Query("type") int type);
    /**
     * 成员性质构成
     */
    @GET("/bigdata/app/memberStatistics/getMemberDataByFieldCode")
    Observable<String> getMemberDataByFieldCode(@Query("orgId") String orgId, @Query("orgType") int orgType, @Query("memberType") int memberType, @Query("fieldCode") String fieldCode);
    /**
     * 根据行业大类编码获取行业区分代码关系
     */
    @GET("/bigdata/app/memberStatistics/getIndustryCategoryMemberCount")
    Observable<String> getIndustryCategoryMemberCount(@Query("orgId") String orgId, @Query("type") int industryType);
    /**
     * 成员类别列表
     */
    @GET("/bigdata/app/memberStatistics/getPersonalMemberCategory")
    Observable<String> getPersonalMemberCategory(@Query("orgId") String orgId, @Query("orgType") int orgType);
    /**
     * 成员企业-类别构成
     */
    @GET("/bigdata/app/memberStatistics/getMemberCountResultByOrg")
    Observable<String> getMemberCountResultByOrg(@Query("orgId") String orgId, @Query("memberType") int memberType, @Query("orgType") int orgType);
    /**
     * 成员企业-工商注册类型构成与行业分析
     */
    @GET("/bigdata/app/memberStatistics/getEnterpriseMemberRegistration")
    Observable<String> getEnterpriseMemberRegistration(@Query("orgId") String orgId);
    /**
     * 成员企业-工商注册类型行业分析
     */
    @GET("/bigdata/app/memberStatistics/getEnterpriseMemberIndustry")
    Observable<String> getEnterpriseMemberIndustry(@Query("orgId")String orgId, @Query("memberType") String industryType);
    /**
     * 成员企业-地图分析图表
     */
    @GET("/bigdata/app/memberStatistics/getMapEnterpriseMemberCountResult")
    Observable<String> getMapEnterpriseMemberCountResult(@Query("orgId")String orgId, @Query("registerType") String registerType);
    /**
     * 成员企业-地图分析列表
     */
    @GET("/bigdata/app/memberStatistics/getMapEnterpriseMemberRegisterList")
    Observable<String> getMapEnterpriseMemberRegisterList(@Query("orgId")String orgId, @Query("isDirect") int isDirect, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /**
     * 成员企业-地图分析蓝色枚举
     */
    @GET("/bigdata/app/memberStatistics/getMapEnterpriseMemberRegisterType")
    Observable<String> getMapEnterpriseMemberRegisterType();
    /**
     * 成员企业-地图分析 个体
     */
    @GET("/bigdata/app/memberStatistics/getMapMemberCount")
    Observable<String> getMapMemberCount(@Query("orgId")String orgId, @Query("memberType") int memberType, @Query("orgType") int orgType);
    /**
     * 成员企业-地图分析 会员
     */
    @GET("/bigdata/app/memberStatistics/getMapDetailMemberCount")
    Observable<String> getMapDetailMemberCount(@Query("orgId")String orgId, @Query("memberType") int memberType, @Query("orgType") int orgType);

    /**
     * 成员类别-成员类型占比
     */
    @GET("/bigdata/app/memberStatistics/getMemberCompaniesType")
    Observable<String> getMemberCompaniesType(@Query("orgId") String orgId, @Query("type") int industryType);
    /**
     * 成员类别-成员类型占比标题
     */
    @GET("/bigdata/app/memberStatistics/getMemberCompaniesTypeTitle")
    Observable<String> getMemberCompaniesTypeTitle(@Query("orgId") String orgId);
    /**
     * 成员类别-成员类型总占比个体
     */
    @GET("/bigdata/app/memberStatistics/getIndustryMemberStatisticsCount")
    Observable<String> getIndustryMemberStatisticsCount(@Query("orgId") String orgId);
    /**
     * 成员类别-成员类型总占比个个体基本信息
     */
    @GET("/bigdata/app/memberStatistics/getMemberListHead")
    Observable<String> getMemberListHead(@Query("orgId") String orgId, @Query("isDirect") int isDirect,  @Query("memberType") int memberType, @Query("orgType") int orgType);
    /**
     * 成员类别-成员类型总占比企业基本信息
     */
    @GET("/bigdata/app/memberStatistics/getMemberListByRegionId")
    Observable<String> getMemberListByRegionId(@Query("orgId") String orgId, @Query("isDirect") int isDirect, @Query("memberType") int memberType, @Query("pageNo") int pageNo,@Query("pageSize") int page, @Query("orgType") int orgType);
    /**
     * 成员类别-成员类型总占比企业个人未登陆
     */
    @GET("/bigdata/app/memberStatistics/getMemberFillFinishRateByCreateTime")
    Observable<String> getMemberFillFinishRateByCreateTime(@Query("orgId") String orgId);

    /**
     * 成员类别-成员类型总占比企业个人未登陆
     */
    @GET("/bigdata/app/memberStatistics/getMemberTypeGrowthByJoinTime")
    Observable<String> getMemberTypeGrowthByJoinTime(@Query("orgId") String orgId, @Query("period")int period);
    /**
     * 成员类别-成员类型总占比企业单位新增
     */
    @GET("/bigdata/app/memberStatistics/getMemberTypeNewDateByJoinTime")
    Observable<String> getMemberTypeNewDateByJoinTime(@Query("orgId") String orgId, @Query("period")int period);
    /**
     * 成员类别-成员类型总占比企业单位新增后标题
     */
    @GET("/bigdata/app/memberStatistics/getMemberTypeGrowthByJoinTimeTitle")
    Observable<String> getMemberTypeGrowthByJoinTimeTitle(@Query("orgId") String orgId);

    /**
     * 单位详情-总体新增情况
     */
    @GET("/bigdata/app/memberStatistics/getTotalMemberGrowthByJoinTime")
    Observable<String> getTotalMemberGrowthByJoinTime(@Query("orgId") String orgId);

    /**
     * 成员类别-成员类型疑似封号
     */
    @GET("/bigdata/app/memberStatistics/getMemberDoubtRate")
    Observable<String> getMemberDoubtRate(@Query("orgId") String orgId, @Query("type") int memberType);
    /**
     * 成员类别-成员类型地区成员分布私企
     */
    @GET("/bigdata/app/memberStatistics/getMemberCountRank")
    Observable<String> getMemberCountRank(@Query("orgId") String orgId, @Query("memberType") int memberType);
    /**
     * 成员类别-成员类型地区成员分布成员
     */
    @GET("/bigdata/app/memberStatistics/getMemberTypeGrowthByJoinTimeTitle")
    Observable<String> getAreaMemberGrowthByJoinTime(@Query("orgId") String orgId);

    /**
     * 成员画像-行业信息
     */
    @GET("/bigdata/app/memberStatistics/getIndustryList")
    Observable<String> getIndustryList();

}
