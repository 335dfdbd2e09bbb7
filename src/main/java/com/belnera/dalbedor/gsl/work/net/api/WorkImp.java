/*
 * Builds configured BaseApi request objects for the WorkService endpoints, all bound to one
 * activity. The paged list methods put orgId, paging and filter keys into a HashMap, merge in the
 * caller's extra entries, and hand the map over with setBodyParameters. Their getObservable passes
 * getStringRequestBody() to the matching WorkService method. The lookup methods skip the map and
 * pass their string arguments straight to the service. Every request shows progress with
 * setCancelDialog(false). Nothing here sends the request; the caller receives the built BaseApi.
 */
package com.belnera.dalbedor.gsl.work.net.api;

import android.support.v7.app.AppCompatActivity;

import com.belnera.dalbedor.gsl.work.net.bean.GslBaseInfoBean;
import com.belnera.dalbedor.gsl.work.net.bean.GslzzListBean;
import com.belnera.dalbedor.gsl.work.net.bean.MemberListBean;
import com.belnera.dalbedor.gsl.work.net.bean.NiceGslListBean;
import com.belnera.dalbedor.gsl.work.net.bean.ShBaseInfoBean;
import com.belnera.dalbedor.gsl.work.net.service.WorkService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkImp {
    /**
     * Passed to every BaseApi through setAppCompatActivity, so all requests built by one instance
     * are tied to the same activity.
     */
    private AppCompatActivity appCompatActivity;

    public WorkImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    //部分企业名单
    public BaseApi<MemberListBean, WorkService> getDalbedorMemberList(String orgId, int memberType, int isGetSubOrg, int pageNo, int pageSize, HashMap<String, ArrayList<String>> data, HttpOnNextListener<MemberListBean> listener) {
        // Keys sent: orgId, memberType, isGetSubOrg, pageNo and pageSize, plus any extra filter
        // lists from data.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("memberType", memberType);
        map.put("isGetSubOrg", isGetSubOrg);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // The merge runs after the fixed keys are set, so an entry in data with the same name,
        // such as "pageNo", replaces the fixed value. A null or empty map adds nothing.
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        // getStringRequestBody() is evaluated only when getObservable runs, not while the builder
        // chain below is being set up.
        return new BaseApi<MemberListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getDalbedorMemberList(getStringRequestBody());
            }
        }.setResultClazz(MemberListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setAppCompatActivity(appCompatActivity)
                .setBodyParameters(map)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //企业名单
    public BaseApi<MemberListBean, WorkService> getFirmMemberList(String orgId, int type, int isGetSubOrg, int pageNo, int pageSize, HashMap<String, ArrayList<String>> data, HttpOnNextListener<MemberListBean> listener) {
        // Builds the same body shape as getDalbedorMemberList and differs only in the service
        // method it calls.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        // The type parameter is sent under the key "memberType", the same key getDalbedorMemberList
        // uses.
        map.put("memberType", type);
        map.put("isGetSubOrg", isGetSubOrg);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<MemberListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getFirmMemberList(getStringRequestBody());
            }
        }.setResultClazz(MemberListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //执委会的工作人员
    public BaseApi<MemberListBean, WorkService> getExecutiveList(String orgId, int period, int pageNo, int pageSize, HashMap<String, ArrayList<String>> data, HttpOnNextListener<MemberListBean> listener) {
        // Swaps memberType and isGetSubOrg for a period value. The paging and merge rules are the
        // same as in the member lists.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("period", period);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<MemberListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getExecutiveList(getStringRequestBody());
            }
        }.setResultClazz(MemberListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //人大/政协/委员
    public BaseApi<MemberListBean, WorkService> getRepresentList(String orgId, int period, int pageNo, int pageSize, HashMap<String, ArrayList<String>> data, HttpOnNextListener<MemberListBean> listener) {
        // The body is built exactly as in getExecutiveList; only the endpoint differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("period", period);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<MemberListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getRepresentList(getStringRequestBody());
            }
        }.setResultClazz(MemberListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //当前总工会的届别
    public BaseApi<Integer, WorkService> getCurrentPeriod(String orgId, HttpOnNextListener<Integer> listener) {
        // No body map: orgId goes straight to the service method, and the result is parsed as an
        // Integer.
        return new BaseApi<Integer, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getCurrentPeriod(orgId);
            }
        }.setResultClazz(Integer.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //非公名单
    public BaseApi<MemberListBean, WorkService> getNonPublicList(String orgId, int isGetSubOrg, int pageNo, int pageSize, HashMap<String, ArrayList<String>> data, HttpOnNextListener<MemberListBean> listener) {
        // Like the member lists, but without memberType: only orgId, isGetSubOrg and paging, plus
        // the extras.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("isGetSubOrg", isGetSubOrg);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<MemberListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getNonPublicList(getStringRequestBody());
            }
        }.setResultClazz(MemberListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //工商联基层组织
    public BaseApi<GslzzListBean, WorkService> getGslInfo(String orgId, int pageNo, int pageSize, HashMap<String, ArrayList<String>> data, HttpOnNextListener<GslzzListBean> listener) {
        // The body holds only orgId and paging, plus the extras, and the reply is parsed as
        // GslzzListBean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<GslzzListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getGslInfo(getStringRequestBody());
            }
        }.setResultClazz(GslzzListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //工商联基层组织
    public BaseApi<GslzzListBean, WorkService> getShInfo(String orgId, int bhxj, int pageNo, int pageSize, HashMap<String, ArrayList<String>> data, HttpOnNextListener<GslzzListBean> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        // The bhxj argument is sent under the key "sub"; a "sub" entry in data would replace it.
        map.put("sub", bhxj);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<GslzzListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getShInfo(getStringRequestBody());
            }
        }.setResultClazz(GslzzListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //工商联基层组织
    public BaseApi<NiceGslListBean, WorkService> getNiceGslInfo(String orgId, String orgName, int pageNo, int pageSize, HashMap<String, Object> data, HttpOnNextListener<NiceGslListBean> listener) {
        // Extras here are a HashMap of Object values rather than string lists, so callers can
        // merge any value type. orgName is put even when null, because HashMap accepts null
        // values.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("orgName", orgName);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<NiceGslListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getNiceGslInfo(getStringRequestBody());
            }
        }.setResultClazz(NiceGslListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    /**
     * Same body as getNiceGslInfo, including the orgName key, but it calls the getNiceShInfo
     * endpoint.
     */
    public BaseApi<NiceGslListBean, WorkService> getNiceShInfo(String orgId, String orgName, int pageNo, int pageSize, HashMap<String, Object> data, HttpOnNextListener<NiceGslListBean> listener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("orgName", orgName);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        if (data != null && !data.isEmpty()) {
            map.putAll(data);
        }
        return new BaseApi<NiceGslListBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getNiceShInfo(getStringRequestBody());
            }
        }.setResultClazz(NiceGslListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //商会名片基本信息
    public BaseApi<ShBaseInfoBean, WorkService> getShBaseInfo(String orgId, String firmId, HttpOnNextListener<ShBaseInfoBean> listener) {
        // Both identifiers go straight to the service method; no body map is built.
        return new BaseApi<ShBaseInfoBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getShBaseInfo(orgId, firmId);
            }
        }.setResultClazz(ShBaseInfoBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }

    //工商联基本信息
    public BaseApi<GslBaseInfoBean, WorkService> getGslBaseInfo(String orgId, HttpOnNextListener<GslBaseInfoBean> listener) {
        // A single-argument lookup with orgId passed directly, parsed as GslBaseInfoBean.
        return new BaseApi<GslBaseInfoBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getGslBaseInfo(orgId);
            }
        }.setResultClazz(GslBaseInfoBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }
    //工商联基本信息
    public BaseApi<GslBaseInfoBean, WorkService> getGslBaseInfo1(String orgId,String nf, HttpOnNextListener<GslBaseInfoBean> listener) {
        // Same result type as getGslBaseInfo, but nf is passed to the service as a second argument
        // alongside orgId.
        return new BaseApi<GslBaseInfoBean, WorkService>() {
            @Override
            public Observable<String> getObservable(WorkService methods) {
                return methods.getGslBaseInfo1(orgId, nf);
            }
        }.setResultClazz(GslBaseInfoBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(WorkService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
    }
}
