/*
 * Builds ready-to-run BaseApi request objects for the member-application endpoints in MsgService;
 * it does not send them. Each method creates an anonymous BaseApi whose getObservable picks the
 * matching MsgService call. It then chains on the result class, listener, service class and the
 * activity held from the constructor, with setShowProgress(true) and setCancelDialog(false) in
 * every case. Callers pass the returned object to the HTTP manager from MyApplication.
 */
package com.belnera.dalbedor.sh.msg.net.api;

import android.support.v7.app.AppCompatActivity;

import com.belnera.dalbedor.sh.msg.net.entity.ApplyFieldListBean;
import com.belnera.dalbedor.sh.msg.net.entity.ApplyListBean;
import com.belnera.dalbedor.sh.msg.net.service.MsgService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class MsgImp {


    /**
     * Activity handed to every BaseApi this instance builds, through setAppCompatActivity.
     */
    private AppCompatActivity appCompatActivity;

    public MsgImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;

    }

    /**
     * Puts the paging values into a map under orgId, pageNo, pageSize and sort, and gives that map
     * to setBodyParameters. getObservable posts getStringRequestBody() to getApplyList, and the
     * reply is typed as ApplyListBean.
     */
    public BaseApi<ApplyListBean, MsgService> getApplyList(String orgId, int pageNo, int pageSize, int sort, HttpOnNextListener<ApplyListBean> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("sort", sort);
        return new BaseApi<ApplyListBean, MsgService>() {
            @Override
            public Observable<String> getObservable(MsgService methods) {
                return methods.getApplyList(getStringRequestBody());
            }
        }.setResultClazz(ApplyListBean.class)
                .setOnNextListener(listener)
                .setBodyParameters(map)
                .setServiceClazz(MsgService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    /**
     * Chains no setBodyParameters call, because autoId travels as a query parameter of the GET.
     */
    public BaseApi<ApplyFieldListBean, MsgService> getApplyInfo(String autoId, HttpOnNextListener<ApplyFieldListBean> listener) {
        return new BaseApi<ApplyFieldListBean, MsgService>() {
            @Override
            public Observable<String> getObservable(MsgService methods) {
                return methods.getApplyInfo(autoId);
            }
        }.setResultClazz(ApplyFieldListBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(MsgService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * The body map holds autoId and status, with the status codes listed in ApplyBean. For
     * example, ApplyDetailActivity sends 1, 2 or 3. The reply is kept as a raw String.
     */
    public BaseApi<String, MsgService> handlerApply(String autoId, String comments, String content, boolean notify, int status, HttpOnNextListener<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("autoId", autoId);
        map.put("status", status);

        return new BaseApi<String, MsgService>() {
            @Override
            public Observable<String> getObservable(MsgService methods) {
                return methods.handlerApply(getStringRequestBody());
            }
        }.setResultClazz(String.class)
                .setOnNextListener(listener)
                .setServiceClazz(MsgService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }
}
