/*
 * Builds BaseApi request objects, one factory method per WodeService endpoint. Each method wraps
 * its service call in an anonymous BaseApi. Its getObservable is handed a WodeService and returns
 * that call's raw String Observable. The method then sets the result class, the caller's listener,
 * setShowProgress(true), setCancelDialog(false), the service class and the activity held by this
 * instance. GET-style calls capture their arguments inside the anonymous class, while POST-style
 * calls first put their arguments into a HashMap given to setBodyParameters and pass
 * getStringRequestBody() as the body; the configured object is returned to the caller.
 */
package com.belnera.dalbedor.sh.wode.net.api;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.belnera.dalbedor.gsl.wode.net.entity.AccountBean;
import com.belnera.dalbedor.sh.wode.net.entity.OrgInfoListByUserBean;
import com.belnera.dalbedor.sh.wode.net.entity.ShInfoBean;
import com.belnera.dalbedor.sh.wode.net.entity.UserLogoutBean;
import com.belnera.dalbedor.sh.wode.net.service.WodeService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class WoDeImp {
    /**
     * Activity handed to every BaseApi built by this instance through setAppCompatActivity; it is
     * set once in the constructor.
     */
    private AppCompatActivity appCompatActivity;

    public WoDeImp(AppCompatActivity context) {
        appCompatActivity = context;
    }

    /**
     * Logout request: takes no arguments, and the result class is UserLogoutBean.
     */
    public BaseApi<UserLogoutBean, WodeService> getUserLogout(HttpOnNextListener<UserLogoutBean> listener) {
        return new BaseApi<UserLogoutBean, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getUserLogout();
            }
        }.setResultClazz(UserLogoutBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * orgId is final because the anonymous BaseApi reads it later, when getObservable runs, and
     * passes it as the orgId query.
     */
    public BaseApi<ShInfoBean, WodeService> getOrgInfo(final String orgId, HttpOnNextListener<ShInfoBean> listener) {
        return new BaseApi<ShInfoBean, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getOrgInfo(orgId);
            }
        }.setResultClazz(ShInfoBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Same pattern as getOrgInfo, with the int businessId sent as a query and
     * OrgInfoListByUserBean as the result class.
     */
    public BaseApi<OrgInfoListByUserBean, WodeService> getOrgInfoListByUser(final int businessId, HttpOnNextListener<OrgInfoListByUserBean> listener) {
        return new BaseApi<OrgInfoListByUserBean, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getOrgInfoListByUser(businessId);
            }
        }.setResultClazz(OrgInfoListByUserBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * The map holds the request fields under the keys mobileNo and smsCode, and the result class
     * is plain String.
     */
    public BaseApi<String, WodeService> sendLoginSmsCode(final String smsCode, final String mobileNo, HttpOnNextListener<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        map.put("smsCode", smsCode);
        return new BaseApi<String, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.sendLoginSmsCode(getStringRequestBody());
            }
        }.setResultClazz(String.class)
                .setOnNextListener(listener)
                .setServiceClazz(WodeService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }


    /**
     * Builds the same two-key body as sendLoginSmsCode and differs only in the service method it
     * calls.
     */
    public BaseApi<String, WodeService> sendSmsForBusiness(final String smsCode, final String mobileNo, HttpOnNextListener<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        map.put("smsCode", smsCode);
        return new BaseApi<String, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.sendSmsForBusiness(getStringRequestBody());
            }
        }.setResultClazz(String.class)
                .setOnNextListener(listener)
                .setServiceClazz(WodeService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    /**
     * Unlike the two SMS calls, the code goes under the key code, not smsCode, and userId is added
     * as a third field.
     */
    public BaseApi<String, WodeService> updateMobile(final String smsCode, final String mobileNo, final String userId, HttpOnNextListener<String> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobileNo", mobileNo);
        map.put("code", smsCode);
        map.put("userId", userId);
        return new BaseApi<String, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.updateMobile(getStringRequestBody());
            }
        }.setResultClazz(String.class)
                .setOnNextListener(listener)
                .setServiceClazz(WodeService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    /**
     * account travels as the id query parameter, alongside business and businessId, and the result
     * class is AccountBean.
     */
    public BaseApi<AccountBean, WodeService> getAccountById(final String account, final int business, final String businessId, HttpOnNextListener<AccountBean> listener) {
        return new BaseApi<AccountBean, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getAccountById(account, business, businessId);
            }
        }.setResultClazz(AccountBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * @param code  二维码内容
     * @param isExperience 是否为体验用户
     */
    public BaseApi<String, WodeService> committwodimensionscode(@NonNull String orgId, @NonNull String code, String isExperience, HttpOnNextListener<String> listener) {
        // orgId, code and isExperience are copied into the map here rather than captured by the
        // anonymous class, so they need not be final; a null isExperience is stored as given,
        // since HashMap accepts null values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("code", code);
        map.put("isExperience", isExperience);
        return new BaseApi<String, WodeService>() {
            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.committwodimensionscode(getStringRequestBody());
            }
        }.setResultClazz(String.class)
                .setOnNextListener(listener)
                .setServiceClazz(WodeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
    }


}
