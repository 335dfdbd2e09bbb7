/*
 * Builds configured BaseApi request objects against WodeService, one factory method per service
 * call. Each method wraps its arguments in an anonymous BaseApi whose getObservable forwards them
 * to the matching WodeService method. It then sets the result class, the caller's listener,
 * WodeService.class and the shared activity through chained setters. None of these methods calls
 * getObservable; they only return the configured object, so running it is up to the caller. The
 * class given to setResultClazz always matches the BaseApi type parameter, while getObservable
 * always yields Observable<String>.
 */
package com.belnera.dalbedor.gsl.wode.net.api;

import android.support.v7.app.AppCompatActivity;

import com.belnera.dalbedor.gsl.wode.net.entity.AccounDepttListBean;
import com.belnera.dalbedor.gsl.wode.net.entity.AccounDepttListBean1;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountBean;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountVoListBean;
import com.belnera.dalbedor.gsl.wode.net.entity.GslInfoBean;
import com.belnera.dalbedor.gsl.wode.net.entity.OrgInfoBean;
import com.belnera.dalbedor.gsl.wode.net.entity.OrgMemberCountBean;
import com.belnera.dalbedor.gsl.wode.net.entity.SubOrgListBean;
import com.belnera.dalbedor.gsl.wode.net.service.WodeService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class WodeImp {



    /**
     * Kept for the lifetime of this WodeImp and handed to every request built here through
     * setAppCompatActivity, so all of them share the activity given at construction.
     */
    private AppCompatActivity appCompatActivity;

    /**
     * The activity is stored as given, with no null check here.
     */
    public WodeImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Unlike the other methods, this one does not pass its arguments straight to the service:
     * orgId and ownerId go into a map handed to setBodyParameters. The listener receives a String,
     * since the result class is String.class.
     */
    public BaseApi<String, WodeService> changeOwner(String orgId, String ownerId, HttpOnNextListener<String> listener) {
        // Changing a key here changes the map handed to setBodyParameters; the service method
        // never receives orgId or ownerId directly.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("ownerId", ownerId);
        return new BaseApi<String, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                // Passes the inherited getStringRequestBody() instead of the raw arguments, which
                // reach this object only through the map set below.
                return methods.changeOwner(getStringRequestBody());
            }


        }.setResultClazz(String.class)
                .setOnNextListener(listener)
                .setBodyParameters(map)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    /**
     * Forwards orgId, pageNo and pageSize unchanged, with no range check, and types the reply as
     * AccountVoListBean.
     */
    public BaseApi<AccountVoListBean, WodeService> getAccountList(String orgId, int pageNo, int pageSize, HttpOnNextListener<AccountVoListBean> listener) {
        return new BaseApi<AccountVoListBean, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                // The arguments are captured when the anonymous class is created, so this call
                // uses the values given to getAccountList.
                return methods.getAccountList(orgId, pageNo, pageSize);
            }


        }.setResultClazz(AccountVoListBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Fetches data for orgId as an OrgInfoBean. Like every method here, it passes true to
     * setShowProgress and false to setCancelDialog.
     */
    public BaseApi<OrgInfoBean, WodeService> getOrgInfo(String orgId, HttpOnNextListener<OrgInfoBean> listener) {
        return new BaseApi<OrgInfoBean, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getOrgInfo(orgId);
            }


        }.setResultClazz(OrgInfoBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Forwards parentOrgId, pageNo and pageSize to getSubOrgList. The reply is a SubOrgListBean
     * holding an int count and the orgList of SubOrgBean items.
     */
    public BaseApi<SubOrgListBean, WodeService> getSubOrgList(String parentOrgId, int pageNo, int pageSize, HttpOnNextListener<SubOrgListBean> listener) {
        return new BaseApi<SubOrgListBean, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getSubOrgList(parentOrgId, pageNo, pageSize);
            }


        }.setResultClazz(SubOrgListBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Passes account, the int business and businessId to getAccountById in that order. The reply
     * is an AccountBean, whose ower is an int, unlike the boolean in AccountVoBean.
     */
    public BaseApi<AccountBean, WodeService> getAccountById(String account, int business, String businessId, HttpOnNextListener<AccountBean> listener) {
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
     * Takes both deptId and orgId plus pageNo and pageSize. The AccounDepttListBean reply carries
     * account and department lists together.
     */
    public BaseApi<AccounDepttListBean, WodeService> getAccounDepttList(String deptId, String orgId, int pageNo, int pageSize, HttpOnNextListener<AccounDepttListBean> listener) {
        return new BaseApi<AccounDepttListBean, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getAccounDepttList(deptId, orgId, pageNo, pageSize);
            }


        }.setResultClazz(AccounDepttListBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }


    /**
     * Takes the same four arguments as getAccounDepttList but calls the service's
     * getBooksListByOrgId. It types the reply as AccounDepttListBean1, which has records and total
     * instead of accountVoList and deptVoList.
     */
    public BaseApi<AccounDepttListBean1, WodeService> getBooksListByOrgId(String deptId, String orgId, int pageNo, int pageSize, HttpOnNextListener<AccounDepttListBean1> listener) {
        return new BaseApi<AccounDepttListBean1, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getBooksListByOrgId(deptId, orgId, pageNo, pageSize);
            }


        }.setResultClazz(AccounDepttListBean1.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }



    /**
     * Forwards orgId to memberNum; the OrgMemberCountBean reply holds three int counts.
     */
    public BaseApi<OrgMemberCountBean, WodeService> memberNum(String orgId, HttpOnNextListener<OrgMemberCountBean> listener) {
        return new BaseApi<OrgMemberCountBean, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.memberNum(orgId);
            }


        }.setResultClazz(OrgMemberCountBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }


    /**
     * Shares GslInfoBean as its result type with getOrgInfoDetailParent; the two differ only in
     * which WodeService method they call.
     */
    public BaseApi<GslInfoBean, WodeService> getOrgInfoDetailByOrgId(String orgId, HttpOnNextListener<GslInfoBean> listener) {
        return new BaseApi<GslInfoBean, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getOrgInfoDetailByOrgId(orgId);
            }


        }.setResultClazz(GslInfoBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    /**
     * Identical to getOrgInfoDetailByOrgId except that it calls getOrgInfoDetailParent on the
     * service.
     */
    public BaseApi<GslInfoBean, WodeService> getOrgInfoDetailParent(String orgId, HttpOnNextListener<GslInfoBean> listener) {
        return new BaseApi<GslInfoBean, WodeService>() {

            @Override
            public Observable<String> getObservable(WodeService methods) {
                return methods.getOrgInfoDetailParent(orgId);
            }


        }.setResultClazz(GslInfoBean.class)
                .setOnNextListener(listener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(WodeService.class)
                .setAppCompatActivity(appCompatActivity);
    }



}
