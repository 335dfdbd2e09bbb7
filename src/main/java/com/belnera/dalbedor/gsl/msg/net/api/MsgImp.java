/*
 * Builds request objects for the message module's approval calls. Each method puts its arguments
 * into a request, creates an anonymous BaseApi subclass whose getObservable picks the matching
 * MsgService call, and configures it with the result class, the listener, the stored activity and
 * a progress dialog that cannot be cancelled. Nothing here sends a request; the configured BaseApi
 * is returned to the caller.
 */
package com.belnera.dalbedor.gsl.msg.net.api;

import android.support.v7.app.AppCompatActivity;

import com.belnera.dalbedor.gsl.msg.net.entity.ApplyFieldListBean;
import com.belnera.dalbedor.gsl.msg.net.entity.ApplyListBean;
import com.belnera.dalbedor.gsl.msg.net.service.MsgService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class MsgImp {
    /**
     * The activity given to every BaseApi built here through setAppCompatActivity.
     */
    private AppCompatActivity appCompatActivity;

    public MsgImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * @mark 入会审批列表
     */
    public BaseApi<ApplyListBean, MsgService> getApplyList(String orgId, int pageNo, int pageSize, int sort, HttpOnNextListener<ApplyListBean> listener) {
        // Parameters for the list request; the two ints are boxed into the Object-valued map.
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("orgId", orgId);
        mHashMap.put("pageNo", pageNo);
        mHashMap.put("pageSize", pageSize);
        mHashMap.put("sort", sort);
        BaseApi<ApplyListBean, MsgService> baseApi = new BaseApi<ApplyListBean, MsgService>() {
            @Override
            public Observable<String> getObservable(MsgService methods) {
                // The list call takes its body from getStringRequestBody, which belongs to BaseApi
                // and works from the map set below with setBodyParameters.
                return methods.getApplyList(getStringRequestBody());
            }
        };
        // Every setter is called before the object is returned, so the caller gets a fully
        // configured request.
        baseApi.setResultClazz(ApplyListBean.class)
                .setOnNextListener(listener)
                .setBodyParameters(mHashMap)
                .setServiceClazz(MsgService.class).setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false)
        ;

        return baseApi;
    }


    /**
     * @mark 待办消息详情
     */
    public BaseApi<ApplyFieldListBean, MsgService> getApplyInfo(String autoId, HttpOnNextListener<ApplyFieldListBean> listener) {
        // autoId is passed straight to MsgService instead of through a body map, so no
        // setBodyParameters call is made here.
        BaseApi<ApplyFieldListBean, MsgService> baseApi = new BaseApi<ApplyFieldListBean, MsgService>() {
            @Override
            public Observable<String> getObservable(MsgService methods) {
                return methods.getApplyInfo(autoId);
            }
        };
        baseApi.setResultClazz(ApplyFieldListBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(MsgService.class).setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * @mark 处理待办消息
     */
    public BaseApi<String, MsgService> handlerApply(String autoId, String comments, String content, boolean notify, int status, HttpOnNextListener<String> listener) {
        // status is boxed to Integer in the map.
        HashMap<String, Object> mHashMap = new HashMap<>();
        // Five fields make up the body: the boolean notify is boxed along with status.
        mHashMap.put("autoId", autoId);
        mHashMap.put("status", status);
        mHashMap.put("comments", comments);
        mHashMap.put("content", content);
        mHashMap.put("notify", notify);
        BaseApi<String, MsgService> baseApi = new BaseApi<String, MsgService>() {
            @Override
            public Observable<String> getObservable(MsgService methods) {
                return methods.handlerApply(getStringRequestBody());
            }
        };
        // The result class is String, so the listener receives the response as a String, with no
        // bean type to map it to.
        baseApi.setResultClazz(String.class)
                .setOnNextListener(listener)
                .setServiceClazz(MsgService.class)
                .setBodyParameters(mHashMap)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false)
        ;
        return baseApi;
    }


}
