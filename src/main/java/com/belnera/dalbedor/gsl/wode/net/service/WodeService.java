package com.belnera.dalbedor.gsl.wode.net.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的
 *
 */
public interface WodeService {
    //侧边栏获取数据
    @GET("/common/app/my/getAccountDeptList")
    Observable<String> getAccounDepttList(@Query("deptId")String deptId, @Query("orgId")String orgId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    //获取名片信息
    @GET("/common/app/my/getAccountById")
    Observable<String> getAccountById(@Query("id")String id,@Query("business") int business, @Query("businessId")String businessId);

    //获取名片组织信息
    @GET("/common/app/my/getOrgInfo")
    Observable<String> getOrgInfo(@Query("orgId")String orgId);

    //获取名片组织详情
    @GET("/common/app/orgDetailInfo/getOrgInfoDetailByOrgId")
    Observable<String> getOrgInfoDetailByOrgId(@Query("orgId") String orgId);

    //获取组织通讯录
    @GET("/common/app/my/getAccountList")
    Observable<String> getAccountList(@Query("orgId")String orgId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    //获取组织详情中联盟对象
    @GET("/common/app/orgDetailInfo/getOrgInfoDetailParent")
    Observable<String> getOrgInfoDetailParent(@Query("orgId") String orgId);

    //修改拥有者
    @POST("/member/app/changeOwner")
    Observable<String> changeOwner(@Body RequestBody info);
    //个人中心，成员数量
    @GET("/member/app/iac/basic/memberNum")
    Observable<String> memberNum(@Query("orgId") String orgId);
    //组织详情中下级通讯录
    @GET("/common/app/my/getSubOrgList")
    Observable<String> getSubOrgList(@Query("parentOrgId")String parentOrgId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);
    //组织详情中书籍列表
    @GET("/common/app/books/getBooksListByOrgId")
    Observable<String> getBooksListByOrgId(@Query("deptId")String deptId, @Query("orgId")String orgId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

}
