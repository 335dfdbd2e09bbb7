/*
 * Builds configured request objects for the meeting endpoints of MeetService, one factory method
 * per call, all sharing the activity given to the constructor. Each method passes its inputs in
 * one of two ways. Most put them in a fresh HashMap handed to setBodyParameters, and their
 * getObservable builds the call from getStringRequestBody. The others pass them straight to the
 * MeetService method as arguments. The MeetService call inside getObservable runs only when
 * something invokes getObservable with a service instance. Every request gets
 * setCancelDialog(false), and all but getSubOrg turn the progress display on.
 */
package com.belnera.meet.net.meet.api;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.entity.LabelBean;
import com.dalbedor.baseinfo.database.entity.LabelListBean;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.meet.net.meet.bean.ApplyListInfoBean;
import com.belnera.meet.net.meet.bean.BranchMeetBean;
import com.belnera.meet.net.meet.bean.MeetFileListBean;
import com.belnera.meet.net.meet.bean.MeetInfoBean;
import com.belnera.meet.net.meet.bean.MeetListBean;
import com.belnera.meet.net.meet.bean.SignUpInfoActiveBean;
import com.belnera.meet.net.meet.bean.SignUpInfoBean;
import com.belnera.meet.net.meet.bean.SigndoBean;
import com.belnera.meet.net.meet.bean.SmsTemplateBean;
import com.belnera.meet.net.meet.bean.SubOrgListBean;
import com.belnera.meet.net.meet.service.MeetService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-request state besides the activity, so one instance can build any number of
 * requests; each call creates its own map and its own BaseApi.
 */
public class MeetApiImp {
    /**
     * Set once in the constructor and never replaced; every builder chain passes it on through
     * setAppCompatActivity as its last step.
     */
    private AppCompatActivity appCompatActivity;

    /**
     * The activity is stored without a null check, so a null here is handed on to every request
     * built later.
     */
    public MeetApiImp(AppCompatActivity appCompatActivity){
        this.appCompatActivity=appCompatActivity;
    }
    /**
     * Lists meetings for one or more firms. The whole firmId list goes under the key firmIdList,
     * and tab, page and pageSize are boxed as Integer values. For example, page 2 with pageSize 20
     * becomes the entries page=2 and pageSize=20.
     */
    public BaseApi<MeetListBean, MeetService> meetList(@NonNull ArrayList<String> firmId, @NonNull int tab, @NonNull int page, @NonNull int pageSize, HttpOnNextListener<MeetListBean> httpOnNextListener){
        HashMap<String,Object> map=new HashMap<>();
        map.put("firmIdList",firmId);
        map.put("tab",tab);
        map.put("page",page);
        map.put("pageSize",pageSize);
        // The anonymous subclass supplies only getObservable. Each setter returns the builder, so
        // the configuration stays one expression, and the value of the last setter is what the
        // method returns.
        return new BaseApi<MeetListBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                // getStringRequestBody is evaluated only when getObservable runs, which is after
                // the chain below has already set the body parameters.
                return methods.meetList(getStringRequestBody());
            }
        }.setResultClazz(MeetListBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).
                setBodyParameters(map).
                setShowProgress(true).setCancelDialog(false).setAppCompatActivity(appCompatActivity);
    }

    /**
     * Fetches the details of one meeting for one branch. Both ids go into the body map under their
     * own names and are not checked here, so a null id is stored as a null value.
     */
    public BaseApi<MeetInfoBean, MeetService> meetInfo(@NonNull String meetingId, @NonNull String branchId,  HttpOnNextListener<MeetInfoBean> httpOnNextListener){
        HashMap<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);
        map.put("branchId",branchId);

        return new BaseApi<MeetInfoBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.meetInfo(getStringRequestBody());
            }
        }.setResultClazz(MeetInfoBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Sends no body: firmId is passed straight to MeetService.getSubOrg, and isshow decides
     * whether the progress display appears, so callers can load sub-organizations without it.
     */
    public BaseApi<SubOrgListBean, MeetService> getSubOrg( final String firmId, boolean isshow,HttpOnNextListener<SubOrgListBean> httpOnNextListener){
        return new BaseApi<SubOrgListBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                // firmId is declared final so the anonymous class can capture it; the value used
                // is the one given when the request was built.
                return methods.getSubOrg(firmId);
            }
        }.setResultClazz(SubOrgListBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class)
                .setShowProgress(isshow)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Stops a meeting. The response is read as a plain String, and the raw BaseApi return type
     * gives callers no generic check on the listener type.
     */
    public BaseApi meetStop(@NonNull String meetingId,  HttpOnNextListener<String> httpOnNextListener){
        HashMap<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);

        return new BaseApi<String,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.meetStop(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class)
                .setBodyParameters(map)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Pages through the sign-up applications of a meeting branch. pageNo, pageSize and
     * approvalType are stored as Integer values, and approvalType is passed through unchanged.
     */
    public BaseApi<ApplyListInfoBean, MeetService> meetApplyList( String meetingId,  String branchId,  int pageNo,  int pageSize,  int approvalType,  HttpOnNextListener<ApplyListInfoBean> httpOnNextListener){
        HashMap<String,Object> map=new HashMap<>();
        map.put("branchId",branchId);
        map.put("meetingId",meetingId);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("approvalType",approvalType);

        return new BaseApi<ApplyListInfoBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.meetApplyList(getStringRequestBody());
            }
        }.setResultClazz(ApplyListInfoBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true)
                .setBodyParameters(map)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Builds the same map as meetApplyList plus an optional searchKey, and sends it to the same
     * MeetService.meetApplyList endpoint.
     */
    public BaseApi<ApplyListInfoBean, MeetService> meetApplyListSearch(String meetingId,String searchKey,String branchId,int pageNo,int pageSize,int approvalType,HttpOnNextListener<ApplyListInfoBean> httpOnNextListener){
        HashMap<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);
        // TextUtils.isEmpty is true for both null and "", so either case leaves searchKey out of
        // the map instead of sending an empty filter. For example, "li" adds searchKey=li, while
        // null yields the same map meetApplyList would build.
        if (!TextUtils.isEmpty(searchKey)){
            map.put("searchKey",searchKey);
        }
        map.put("branchId",branchId);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("approvalType",approvalType);

        return new BaseApi<ApplyListInfoBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.meetApplyList(getStringRequestBody());
            }
        }.setResultClazz(ApplyListInfoBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true)
                .setBodyParameters(map)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Loads one application's sign-up details. applyId is passed directly as an argument to
     * MeetService.meetApply rather than as a body field, and it is captured as an effectively
     * final parameter.
     */
    public BaseApi<SignUpInfoBean, MeetService> meetApply(@NonNull String applyId,  HttpOnNextListener<SignUpInfoBean> httpOnNextListener){
        return new BaseApi<SignUpInfoBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.meetApply(applyId);
            }
        }.setResultClazz(SignUpInfoBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Like meetApply, but it also passes meetingId (meetingId first, then applyId), and the result
     * class is SignUpInfoActiveBean.
     */
    public BaseApi<SignUpInfoActiveBean, MeetService> meetactiveApply(@NonNull String meetingId,@NonNull String applyId,HttpOnNextListener<SignUpInfoActiveBean> httpOnNextListener){
        return new BaseApi<SignUpInfoActiveBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.meetactiveApply(meetingId,applyId);
            }
        }.setResultClazz(SignUpInfoActiveBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     *报名审批
     * @return
     */
    public BaseApi applyApproval( @NonNull String meetingId, @NonNull String[] applyId,  @NonNull int statue,  @NonNull String approver,  @NonNull String template, HttpOnNextListener<String> httpOnNextListener){
        // Sends one approval decision for several applications at once. The applyId array is
        // stored as it is, and the statue argument goes under the key status, so the different
        // spelling exists only on the Java side.
        HashMap<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);
        map.put("applyId",applyId);
        map.put("status",statue);
        map.put("approver",approver);
        map.put("template",template);
        return new BaseApi<String,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.applyApproval(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * 获取短信模板内容
     * @param  meetingId
     * @param templateId 模版id：0:审批短信; 1:邀请短信
     * @param httpOnNextListener
     * @return
     */

    public BaseApi<SmsTemplateBean, MeetService> smsTemplate(@NonNull String meetingId,@NonNull int templateId,HttpOnNextListener<SmsTemplateBean> httpOnNextListener){
        // No body is built: meetingId and templateId are passed to MeetService.smsTemplate as
        // arguments, and templateId is not range-checked here.
        return new BaseApi<SmsTemplateBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.smsTemplate(meetingId,templateId);
            }
        }.setResultClazz(SmsTemplateBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);

    }

    /**
     * 群发短信
     * @param  meetingId
     * @param applyId 参会人id列表
     * @param httpOnNextListener
     * @return
     */
    public BaseApi<String, MeetService> sendGroupSms(@NonNull String meetingId,@NonNull List<String> applyId,@NonNull String template,HttpOnNextListener<String> httpOnNextListener){
        // Sends the text in template to every applicant in the applyId list through
        // MeetService.applySms. The listener receives a String result, and no bean is parsed.
        HashMap<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);
        map.put("applyId",applyId);
        map.put("template",template);
                return new BaseApi<String, MeetService>() {
                    @Override
                    public Observable<String> getObservable(MeetService methods) {
                        return methods.applySms(getStringRequestBody());
                    }
                }.setResultClazz(String.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).
                        setShowProgress(true).setCancelDialog(false).setBodyParameters(map)
        .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Attaches one label, given by id and name, to several applicants. Three keys are renamed:
     * firmId is sent as orgId, meetId as meetingId and memberIdList as applyIdList. labelId is a
     * long, so it is boxed as a Long in the map.
     */
    public BaseApi<LabelBean, MeetService> membersAddLabel(String firmId, String meetId, List<String> memberIdList, long labelId, String labelName, HttpOnNextListener<LabelBean> httpOnNextListener){
        HashMap<String,Object> map=new HashMap<>();
        map.put("orgId",firmId);
        map.put("meetingId",meetId);
        map.put("applyIdList",memberIdList);
        map.put("labelId",labelId);
        map.put("labelName",labelName);

        return new BaseApi<LabelBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.membersAddLabel(getStringRequestBody());
            }
        }.setResultClazz(LabelBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false).setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * The reverse of membersAddLabel. It uses the same keys for organisation, meeting and
     * applicant list, identifies the label by labelId alone and calls MeetService.deleteLabel.
     */
    public BaseApi<String, MeetService> deleteApplyerLabel(String firmId, String meetId, List<String> memberIdList, long labelId, HttpOnNextListener<String> httpOnNextListener){
        HashMap<String,Object> map=new HashMap<>();
        map.put("orgId",firmId);
        map.put("meetingId",meetId);
        map.put("applyIdList",memberIdList);
        map.put("labelId",labelId);

        return new BaseApi<String,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.deleteLabel(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true)
                .setBodyParameters(map)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }
    /**
     * Pages through the labels of a meeting, passing meetId, pageNo and pageSize as arguments to
     * MeetService.getLabels. pageSize needs no final keyword because it is effectively final.
     */
    public BaseApi<LabelListBean, MeetService> getMeetLabels(final String meetId, final int pageNo, int pageSize, HttpOnNextListener<LabelListBean> httpOnNextListener){
        return new BaseApi<LabelListBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.getLabels(meetId,pageNo,pageSize);
            }
        }.setResultClazz(LabelListBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * 扫码签到
     * @param meetingId
     * @param httpOnNextListener
     * @return
     */
    public BaseApi signin(@NonNull String meetingId, HttpOnNextListener<String> httpOnNextListener){
        // The scan sign-in body carries only the meeting id, and the result is read as a String.
        HashMap<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);
        return new BaseApi<String,MeetService>(){
        @Override
        public Observable<String> getObservable(MeetService methods) {
            return methods.signin(getStringRequestBody());
        }
    }.setResultClazz(String.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);

    }

    /**
     * 扫名片签到登记。
     * @param applyId
     * @param content 名片自动解密的信息
     * @param httpOnNextListener
     * @return
     */
    public BaseApi record( @NonNull String applyId,@NonNull String content, HttpOnNextListener<String> httpOnNextListener){
        // The card text arrives as content but is stored under the key remark, next to applyId.
        HashMap<String,Object> map=new HashMap<>();
        map.put("applyId",applyId);
        map.put("remark",content);
        return new BaseApi<String,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.record(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * 签到
     * @param meetingId
     * @param applyId
     * @param httpOnNextListener
     * @return
     */
    public BaseApi signinDo(@NonNull String meetingId, @NonNull String applyId, @NonNull ArrayList<BranchMeetBean> meets, HttpOnNextListener<SigndoBean> httpOnNextListener){
        // Records a sign-in for one applicant across the listed branch meetings; meets is stored
        // whole under the key branch.
        HashMap<String,Object> map=new HashMap<>();
        map.put("applyId",applyId);
        map.put("meetingId",meetingId);
        map.put("branch",meets);
        // signType is stored as the String "2" rather than as an int, unlike the numeric fields
        // elsewhere in this class.
        map.put("signType","2");//签到方式1:二维码，2:人工签到，3:人脸识别
        // The response is mapped to SigndoBean instead of the plain String used by signin and
        // record.
        return new BaseApi<SigndoBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.signinDo(getStringRequestBody());
            }
        }.setResultClazz(SigndoBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
    }


    /**
     * 会议资料
     * @param meetingId
     * @param httpOnNextListener
     * @return
     */
    public BaseApi meetData(@NonNull String meetingId,HttpOnNextListener<MeetFileListBean> httpOnNextListener){
        // Fetches the meeting's file list. meetingId goes in the body, and the listener receives a
        // MeetFileListBean.
        HashMap<String,Object> map=new HashMap<>();
        map.put("meetingId",meetingId);
        return new BaseApi<MeetFileListBean,MeetService>(){
            @Override
            public Observable<String> getObservable(MeetService methods) {
                return methods.meetData(getStringRequestBody());
            }
        }.setResultClazz(MeetFileListBean.class).setOnNextListener(httpOnNextListener).setServiceClazz(MeetService.class).setShowProgress(true).setCancelDialog(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
    }
}
