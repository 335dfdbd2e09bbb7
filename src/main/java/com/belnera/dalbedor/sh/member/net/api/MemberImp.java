/*
 * Builds preconfigured BaseApi requests for member data. Each method returns an anonymous BaseApi
 * whose getObservable picks one MemberService call. A setter chain then attaches the result class,
 * the listener, the service class and the activity given to the constructor. Requests to the
 * member backend call setShowProgress(true) and setCancelDialog(false). Three requests instead set
 * an external base URL, an Authorization header taken from a string resource, and
 * setPutToken(false). getTemp also stores the returned template and its version locally before
 * passing the result on.
 */
package com.belnera.dalbedor.sh.member.net.api;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.database.TemplateManager;
import com.dalbedor.baseinfo.database.VersionManager;
import com.dalbedor.baseinfo.database.entity.VersionBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.conmon.VersionsBean;
import com.belnera.dalbedor.sh.member.net.entity.AppInfos;
import com.belnera.dalbedor.sh.member.net.entity.MemberInfoBean;
import com.belnera.dalbedor.sh.member.net.entity.MemberListBean;
import com.belnera.dalbedor.sh.member.net.entity.MembersListBean;
import com.belnera.dalbedor.sh.member.net.entity.MoreInfoBean;
import com.belnera.dalbedor.sh.member.net.entity.TianYanSearch;
import com.belnera.dalbedor.sh.member.net.service.MemberService;
import com.belnera.coc.net.coc.bean.TianYanBean;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class MemberImp {
    /**
     * Activity shared by every request built here; it is handed to each BaseApi through
     * setAppCompatActivity.
     */
    private AppCompatActivity appCompatActivity;

    public MemberImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Paged query for the groups and members of an organisation. The arguments go to MemberService
     * as separate parameters rather than as a body map. The result class is MembersListBean, which
     * holds both groups and members.
     */
    public BaseApi<MembersListBean, MemberService> getFindGroupAndMemberList(final String orgId, final String groupId, final int pageNo, final int pageSize, HttpOnNextListener<MembersListBean> mListener) {
        return new BaseApi<MembersListBean, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.getFindGroupAndMemberList(orgId, groupId, pageNo, pageSize);
            }
        }.setResultClazz(MembersListBean.class).setOnNextListener(mListener).setShowProgress(true).setCancelDialog(false).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity);

    }

    /**
     * Base profile of a single member, looked up by memberId, with the same progress and
     * cancel-dialog settings as the list query.
     */
    public BaseApi<MemberInfoBean, MemberService> getBaseMemberInfo(final String memberId, HttpOnNextListener<MemberInfoBean> mListener) {
        return new BaseApi<MemberInfoBean, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.getBaseMemberInfo(memberId);
            }
        }.setResultClazz(MemberInfoBean.class).setOnNextListener(mListener).setShowProgress(true).setCancelDialog(false).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity);

    }

    /**
     * Detailed member fields, returned as MoreInfoBean, whose ctn map holds them untyped.
     */
    public BaseApi<MoreInfoBean, MemberService> getMemberDetailInfo(final String memberId, HttpOnNextListener<MoreInfoBean> mListener) {
        return new BaseApi<MoreInfoBean, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.getMemberDetailInfo(memberId);
            }
        }.setResultClazz(MoreInfoBean.class).setOnNextListener(mListener).setShowProgress(true).setCancelDialog(false).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity);

    }

    /**
     * Keyword search on the external host. Unlike the member-backend calls, it sets a base URL, an
     * Authorization header and setPutToken(false), and it does not call setShowProgress or
     * setCancelDialog.
     */
    public BaseApi<TianYanSearch, MemberService> searchVip(String word, @NonNull HttpOnNextListener<TianYanSearch> nextListener) {
        // Raw map sized for its single header entry. The Authorization value is looked up through
        // the application instance rather than the activity.
        HashMap hashMapHeader = new HashMap<>(1);
        hashMapHeader.put("Authorization", MyApplication.getInstance().getString(R.string.TIAN_YAN_CHA));
        return new BaseApi<TianYanSearch, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                // word is captured by the anonymous class, so it must stay effectively final.
                return service.searchVip(word);
            }
        }.setResultClazz(TianYanSearch.class).setOnNextListener(nextListener).setBaseUrl("https://open.api.tianyancha.com/").
                setHeaderParameters(hashMapHeader).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity).setPutToken(false);
    }

    /**
     * Uses the same external host and header as searchVip. Both id and name go to
     * MemberService.getVipinfo, and the result class is TianYanBean from the coc package.
     */
    public BaseApi<TianYanBean, MemberService> getVipinfo(String id, String name,@NonNull HttpOnNextListener<TianYanBean> nextListener) {
        HashMap hashMapHeader = new HashMap<>(1);
        hashMapHeader.put("Authorization", MyApplication.getInstance().getString(R.string.TIAN_YAN_CHA));
        return new BaseApi<TianYanBean, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.getVipinfo(id,name);
            }
        }.setResultClazz(TianYanBean.class).setOnNextListener(nextListener).setBaseUrl("https://open.api.tianyancha.com/").
                setHeaderParameters(hashMapHeader).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity).setPutToken(false);
    }

    /**
     * Built the same way as getVipinfo, but with AppInfos as the result class (a total plus a list
     * of app items).
     */
    public BaseApi<AppInfos, MemberService> appbkInfo(String id, String name,@NonNull HttpOnNextListener<AppInfos> nextListener) {
        HashMap hashMapHeader = new HashMap<>(1);
        hashMapHeader.put("Authorization", MyApplication.getInstance().getString(R.string.TIAN_YAN_CHA));
        return new BaseApi<AppInfos, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.appbkInfo(id,name);
            }
        }.setResultClazz(AppInfos.class).setOnNextListener(nextListener).setBaseUrl("https://open.api.tianyancha.com/").
                setHeaderParameters(hashMapHeader).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity).setPutToken(false);
    }

    /**
     * Keyword search within an organisation, sent as a request body. The four entries go into a
     * map attached with setBodyParameters, and getStringRequestBody, inherited from BaseApi,
     * supplies the body inside getObservable. pageNo and pageSize are autoboxed to Integer in the
     * map.
     */
    public BaseApi<MemberListBean, MemberService> findMemberListByParam(String orgId,String keyword, final int pageNo, final int pageSize, HttpOnNextListener<MemberListBean> mListener) {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("keyword",keyword);
        hashMap.put("orgId",orgId);
        hashMap.put("pageNo",pageNo);
        hashMap.put("pageSize",pageSize);
        return new BaseApi<MemberListBean, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.findMemberListByParam(getStringRequestBody());
            }
        }.setResultClazz(MemberListBean.class).setOnNextListener(mListener).setShowProgress(true).setCancelDialog(false).setBodyParameters(hashMap).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity);

    }


    /**
     * 获取会员模板
     */
    public BaseApi<String, MemberService> getTemp(final String orgId, final int memberType, HttpOnNextListener<String> mListener) {
        // The result class is String, so the raw template JSON reaches the listener unparsed. An
        // HttpOnApiCallback is also attached to persist the template.
        return new BaseApi<String, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.getTemp(orgId, memberType);
            }
        }.setResultClazz(String.class).setOnNextListener(mListener).setShowProgress(true).setCancelDialog(false).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity).setOnApiCallback(new HttpOnApiCallback<String>() {
            @Override
            public void onNext(String result, String mothed) {
                // A null result skips both saves, but super.onNext below still runs.
                if (result != null) {
                    // The template is cached under orgId, type "0" and memberType as text. For
                    // example, orgId "A" with memberType 2 gives the keys "A", "0", "2", and the
                    // last argument is an empty string.
                    TemplateManager.getInstance(appCompatActivity).saveData(orgId,"0",""+memberType,result,"");
                    // fastjson throws on malformed text, which would skip the version save and
                    // super.onNext after the template has already been stored.
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject != null) {
                        // A VersionBean is written only when the template carries a version key;
                        // without that key, the cached template gets no matching version entry
                        // here.
                        if (jsonObject.containsKey("version")) {
                            VersionBean versionBean = new VersionBean();
                            versionBean.memberType = "" + memberType;
                            versionBean.type = "0";
                            // getLong converts the JSON value, so a version of 7 is stored as 7L.
                            versionBean.version = jsonObject.getLong("version");
                            versionBean.orgId = orgId;
                            VersionManager.getInstance(appCompatActivity).saveData(versionBean);
                        }
                    }
                }

                // Forwards the result to the inherited handling only after both saves have been
                // attempted.
                super.onNext(result, mothed);
            }
        });

    }


    /**
     * Fetches version information for an organisation as VersionsBean; unlike getTemp, it stores
     * nothing locally.
     */
    public BaseApi<VersionsBean, MemberService> getVersions(final String orgId, HttpOnNextListener<VersionsBean> mListener) {
        return new BaseApi<VersionsBean, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.getVersions(orgId);
            }
        }.setResultClazz(VersionsBean.class).setOnNextListener(mListener).setShowProgress(true).setCancelDialog(false).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity);

    }



    /**
     * Lists the members of one type in an organisation. It calls the same
     * MemberService.findMemberListByParam as findMemberListByParam, but its body map holds
     * memberType instead of keyword. memberType is a String here, while getTemp takes it as an
     * int.
     */
    public  BaseApi<MemberListBean, MemberService>  getFindMemberListByParam(String orgId,String memberType,final int pageNo,final int pageSize,HttpOnNextListener<MemberListBean> mListener){
        HashMap<String, Object> pam = new HashMap<>();
        pam.put("orgId", orgId);
        pam.put("memberType", memberType);
        pam.put("pageNo", pageNo);
        pam.put("pageSize", pageSize);
        return new BaseApi<MemberListBean, MemberService>() {
            @Override
            public Observable<String> getObservable(MemberService service) {
                return service.findMemberListByParam(getStringRequestBody());
            }
        }.setResultClazz(MemberListBean.class).setOnNextListener(mListener).setBodyParameters(pam).setShowProgress(true).setCancelDialog(false).setServiceClazz(MemberService.class).setAppCompatActivity(appCompatActivity);

    }

}
