/*
 * Builds configured BaseApi request objects for two login-module calls, each posting its
 * parameters as a request body through a LoginService method. getApplyList sends an organization
 * id with paging and sort values; userLogin sends the mobile number, SMS code and device details
 * and, on a non-null result, stores the token and user profile in AppSpUtils. Both requests pass
 * false to setPutToken and setCancelDialog, true to setShowProgress, and use the activity given to
 * the constructor; the methods only configure the request and return it.
 */
package com.belnera.dalbedor.sh.login.net.LoginImp;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.sh.login.net.service.LoginService;
import com.belnera.dalbedor.sh.msg.net.entity.ApplyListBean;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.im.control.base.initmanager.InitIMManager;

import io.reactivex.Observable;

import java.util.HashMap;

public class LoginImp {
    /**
     * Handed to each BaseApi built here through setAppCompatActivity.
     */
    private AppCompatActivity appCompatActivity;

    public LoginImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * pageNo, pageSize and sort go into the map as ints; getStringRequestBody builds the body from
     * it when the observable is requested.
     */
    public BaseApi<ApplyListBean,LoginService> getApplyList(String orgId,int pageNo,int pageSize,int sort,
                                                                 HttpOnNextListener<ApplyListBean> httpOnNextListener){
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId",orgId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("sort", sort);
        // The anonymous subclass chooses the LoginService endpoint; BaseApi supplies the service
        // instance.
        BaseApi<ApplyListBean, LoginService> baseApi = new BaseApi<ApplyListBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.getApplyList(getStringRequestBody());
            }
        };
        // Parameters are set through chained setters; the body map must be set here because
        // getObservable reads it later.
        baseApi.setResultClazz(ApplyListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setBodyParameters(map)
                .setPutToken(false)
                .setServiceClazz(LoginService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
        return baseApi;
    }
    public BaseApi<UserInfoBean,LoginService> userLogin(@NonNull String mobile, @NonNull String code, @NonNull HttpOnNextListener<UserInfoBean> loginListener) {


        HashMap<String, Object> map = new HashMap<>();
        map.put("mobileNo", mobile);
        map.put("smsCode", code);
        String imei = DeviceUtils.getIMEI(BaseApplication.getInstance());
        // Falls back to a fixed machine code when the IMEI is empty or null, so the key never
        // carries an empty value.
        map.put("machineCode", TextUtils.isEmpty(imei) ? "100000001" : imei);
        // loginType is always "3", osVersion is the SDK level as a string, e.g. "28", and oemTag
        // is sent empty.
        map.put("loginType", "3");
        map.put("osVersion", Build.VERSION.SDK_INT + "");
        map.put("phoneModel", DeviceUtils.getModel());
        // The push token comes from the IM init manager and may be whatever it currently holds.
        map.put("uMengDeviceToken", InitIMManager.getInstance().getPushToken());
        map.put("oemTag", "");
        BaseApi<UserInfoBean, LoginService> baseApi = new BaseApi<UserInfoBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.smsLogin(getStringRequestBody());
            }
        };
        // Runs on success alongside loginListener; a null result stores neither token nor profile.
        baseApi.setOnApiCallback(new HttpOnApiCallback<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean result, String action) {
                if (result != null) {
                    AppSpUtils.setToken(result.getToken());
                    AppSpUtils.setUserInfo(result.getUserProfile());
                }
            }
        }).setResultClazz(UserInfoBean.class)
                .setOnNextListener(loginListener)
                .setServiceClazz(LoginService.class)
                .setBodyParameters(map)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setPutToken(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

}
