package com.belnera.meet.net.meet.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Every call yields the raw response body as a String, so callers parse it into the beans
 * themselves. With the Rx adapter, nothing is sent until the Observable is subscribed.
 */
public interface MeetService {

    /**
     * 1.会议列表
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/list/v2")
    Observable<String> meetList(@Body RequestBody params);

    /**
     * 2.会议详情
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/info")
    Observable<String> meetInfo(@Body RequestBody params);

    /**
     * 3.停止编辑
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/stop")
    Observable<String> meetStop(@Body RequestBody params);

    /**
     * 4.应用模版
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/data")
    Observable<String> meetData(@Body RequestBody params);

    /**
     * 5.申请列表
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/apply/list2")
    Observable<String> meetApplyList(@Body RequestBody params);

    /**
     * 6.计算机补签到功能：通过ID搜索申请用户
     * @return
     */
    @GET("/lzsh/meeting/apply")
    Observable<String> meetApply(@Query("applyId") String applyId);

    /**
     * 7.短信发送
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/apply/sms")
    Observable<String> applySms(@Body RequestBody params);

    /**
     * 8.会议中短信模版查询
     * @param meetId
     * @return
     */
    @GET("/lzsh/meeting/sms/template")
    Observable<String> smsTemplate(@Query("meetingId")String meetId,@Query("templateId")int templateId);


    /*=======================会议签到==================================*/

    /**
     * 9.计算机补签到功能：通过ID搜索申请用户
     *
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/signin")
    Observable<String> signin(@Body RequestBody params);

    /**
     * 10.计算机补签到：确认申请单与签到
     *
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/apply/signin/do")
    Observable<String> signinDo(@Body RequestBody params);


/*=======================会议审批==================================*/

    /**
     * 11.会议审批列表
     *
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/apply/approval")
    Observable<String> applyApproval(@Body RequestBody params);


/*=======================会议接口==================================*/

    /**
     * 12.申请会议信息
     *
     * @param meetingId
     * @param applyId
     * @return
     */
    @GET("/lzsh/meeting/apply/V2")
    Observable<String> meetactiveApply(@Query("meetingId") String meetingId, @Query("applyId") String applyId);


    /**
     * 申请备注
     *
     * @param params
     * @return
     */
    @PUT("/lzsh/meeting/apply/remark")
    Observable<String> record(@Body RequestBody params);

    /*==================会议正反面数据===================*/
    /**
     * 会议正反面数据
     *
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/label/apply")
    Observable<String> membersAddLabel(@Body RequestBody params);


    /**
     * 删除会议正反面数据
     *
     * @param params
     * @return
     */
    @POST("/lzsh/meeting/label/apply/delete")
    Observable<String> deleteLabel(@Body RequestBody params);
    /**
     * 获取会议正反面数据
     *
     * @param meetingId
     * @param pageNo
     * @param pageSize
     * @return
     */
    @GET("/lzsh/meeting/label/list")
    Observable<String> getLabels(@Query("meetingId")String meetingId,@Query("pageNo")int pageNo,@Query("pageSize")int pageSize);


    /*=======================MeetSubOrg==================================*/

    @GET("/lzsh/meeting/getFirmBranchList")
    Observable<String> getSubOrg(@Query("orgId")String orgId);
}
