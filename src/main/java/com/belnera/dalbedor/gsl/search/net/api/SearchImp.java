/*
 * Builds unstarted network request objects for a search feature, one public method per remote
 * call, and returns them to the caller to run. Each method creates an anonymous BaseApi whose
 * getObservable forwards the captured arguments to one SearchService method. It then sets the
 * result bean class, the caller's listener, SearchService as the service class and the activity
 * held by this instance. The first ten methods also set the progress flag on and the cancel-dialog
 * flag off, and use BaseApi's default base URL. The last three instead set their own base URL,
 * send an Authorization header read from a string resource, and turn the put-token flag off. The
 * only shared state is the activity given to the constructor.
 */
package com.belnera.dalbedor.gsl.search.net.api;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.search.net.entity.AppInfos;
import com.belnera.dalbedor.gsl.search.net.entity.FgrsInfoBean;
import com.belnera.dalbedor.gsl.search.net.entity.MemberInfoBean;
import com.belnera.dalbedor.gsl.search.net.entity.MemberListBean;
import com.belnera.dalbedor.gsl.search.net.entity.MoreInfoBean;
import com.belnera.dalbedor.gsl.search.net.entity.SearchLeastListBean;
import com.belnera.dalbedor.gsl.search.net.entity.TianYanSearch;
import com.belnera.dalbedor.gsl.search.net.service.SearchService;
import com.belnera.coc.net.coc.bean.TianYanBean;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;

public class SearchImp {


    /**
     * Handed to every BaseApi built here, so one instance serves one activity; the field is never
     * reassigned after construction.
     */
    private AppCompatActivity appCompatActivity;

    public SearchImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Paged member search within an organisation: the keyword, fieldCode, pageNo and pageSize go
     * to the server unchanged, with no range or null checks here. The MemberListBean result
     * carries both the page's list and a separate total.
     */
    public BaseApi<MemberListBean, SearchService> findMemberListByParam(final String orgId, final String keyword, final String fieldCode, final int pageNo, final int pageSize, HttpOnNextListener<MemberListBean> onNext) {
        BaseApi<MemberListBean, SearchService> apiManager = new BaseApi<MemberListBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                // The parameters are final so the anonymous class can capture them; their values
                // are fixed when the BaseApi is built, not when it runs.
                return methods.findMemberListByParam(orgId, keyword, fieldCode, pageNo, pageSize);
            }
        };
        // The chain works only because each setter returns the BaseApi. The bean class passed here
        // must match the listener's type argument, MemberListBean.
        apiManager.setResultClazz(MemberListBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }


    /**
     * Takes only an organisation id and yields a list of SearchLeastBean entries, each with a
     * fieldCode, the same name as findMemberListByParam's filter parameter.
     */
    public BaseApi<SearchLeastListBean, SearchService> findUsedFilterConditionList(final String orgId, HttpOnNextListener<SearchLeastListBean> onNext) {
        BaseApi<SearchLeastListBean, SearchService> apiManager = new BaseApi<SearchLeastListBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.findUsedFilterConditionList(orgId);
            }
        };
        apiManager.setResultClazz(SearchLeastListBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * Returns a MemberInfoBean for one member of one organisation, with the same progress and
     * dialog settings as the other internal calls.
     */
    public BaseApi<MemberInfoBean, SearchService> getBaseMemberInfo(final String orgId, final String memberId, HttpOnNextListener<MemberInfoBean> onNext) {
        BaseApi<MemberInfoBean, SearchService> apiManager = new BaseApi<MemberInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getBaseMemberInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(MemberInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * Needs only a member id, with no organisation id, yet reuses MemberInfoBean as its result
     * type, the same bean as getBaseMemberInfo.
     */
    public BaseApi<MemberInfoBean, SearchService> getOrgNextTree(final String memberId, HttpOnNextListener<MemberInfoBean> onNext) {
        BaseApi<MemberInfoBean, SearchService> apiManager = new BaseApi<MemberInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getOrgNextTree(memberId);
            }
        };
        apiManager.setResultClazz(MemberInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * The result is a MoreInfoBean, whose single ctn field is an untyped map, so callers must look
     * up keys and cast values themselves.
     */
    public BaseApi<MoreInfoBean, SearchService> getMemberDetailInfo(final String orgId, final String memberId, HttpOnNextListener<MoreInfoBean> onNext) {
        BaseApi<MoreInfoBean, SearchService> apiManager = new BaseApi<MoreInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getMemberDetailInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(MoreInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * First of a summary/detail pair: this call yields FgrsInfoBean and getZcwDetailInfo yields
     * MoreInfoBean for the same orgId and memberId.
     */
    public BaseApi<FgrsInfoBean, SearchService> getZcwInfo(final String orgId, final String memberId, HttpOnNextListener<FgrsInfoBean> onNext) {
        BaseApi<FgrsInfoBean, SearchService> apiManager = new BaseApi<FgrsInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getZcwInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(FgrsInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * Detail half of the Zcw pair; the result is the same untyped MoreInfoBean map used by the
     * other detail calls.
     */
    public BaseApi<MoreInfoBean, SearchService> getZcwDetailInfo(final String orgId, final String memberId, HttpOnNextListener<MoreInfoBean> onNext) {
        BaseApi<MoreInfoBean, SearchService> apiManager = new BaseApi<MoreInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getZcwDetailInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(MoreInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * Summary half of the Chdb pair; it shares the FgrsInfoBean result type with getZcwInfo and
     * getFgrsInfo.
     */
    public BaseApi<FgrsInfoBean, SearchService> getChdbInfo(final String orgId, final String memberId, HttpOnNextListener<FgrsInfoBean> onNext) {
        BaseApi<FgrsInfoBean, SearchService> apiManager = new BaseApi<FgrsInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getChdbInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(FgrsInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * Detail half of the Chdb pair, returning MoreInfoBean.
     */
    public BaseApi<MoreInfoBean, SearchService> getChdbDetailInfo(final String orgId, final String memberId, HttpOnNextListener<MoreInfoBean> onNext) {
        BaseApi<MoreInfoBean, SearchService> apiManager = new BaseApi<MoreInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getChdbDetailInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(MoreInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * Summary half of the Fgrs pair, returning FgrsInfoBean.
     */
    public BaseApi<FgrsInfoBean, SearchService> getFgrsInfo(final String orgId, final String memberId, HttpOnNextListener<FgrsInfoBean> onNext) {
        BaseApi<FgrsInfoBean, SearchService> apiManager = new BaseApi<FgrsInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getFgrsInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(FgrsInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }

    /**
     * Detail half of the Fgrs pair, returning MoreInfoBean.
     */
    public BaseApi<MoreInfoBean, SearchService> getFgrsDetailInfo(final String orgId, final String memberId, HttpOnNextListener<MoreInfoBean> onNext) {
        BaseApi<MoreInfoBean, SearchService> apiManager = new BaseApi<MoreInfoBean, SearchService>() {


            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getFgrsDetailInfo(orgId, memberId);
            }
        };
        apiManager.setResultClazz(MoreInfoBean.class)
                .setOnNextListener(onNext)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity);
        return apiManager;
    }


    /**
     * First of three calls to an external open API: one search word in, a TianYanSearch out. The
     * listener is marked non-null because it is the only way the result is delivered.
     */
    public BaseApi<TianYanSearch, SearchService> searchVip(final String word, @NonNull HttpOnNextListener<TianYanSearch> nextListener) {
        // Raw-typed map sized for its single entry; it becomes the request's header parameters.
        HashMap hashMap = new HashMap<>(1);
        // The header value comes from a string resource read through the application singleton,
        // not the activity, and is read afresh on every call.
        hashMap.put("Authorization", MyApplication.getInstance().getString(R.string.TIAN_YAN_CHA));
        BaseApi<TianYanSearch, SearchService> apiManager = new BaseApi<TianYanSearch, SearchService>() {
            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.searchVip(word);
            }
        };

        // No setShowProgress or setCancelDialog call is made here, so those flags keep BaseApi's
        // defaults. The base URL overrides the default host, and setPutToken(false) turns the
        // token flag off for this foreign service.
        apiManager.setResultClazz(TianYanSearch.class)
                .setOnNextListener(nextListener)
                .setBaseUrl("https://open.api.tianyancha.com/")
                .setHeaderParameters(hashMap)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);

        return apiManager;
    }


    /**
     * Same external setup as searchVip but with an id and a name. The result type, TianYanBean,
     * comes from a different module's bean package.
     */
    public BaseApi<TianYanBean, SearchService> getVipinfo(final String id, final String name, @NonNull HttpOnNextListener<TianYanBean> nextListener) {
        HashMap hashMap = new HashMap<>(1);
        hashMap.put("Authorization", MyApplication.getInstance().getString(R.string.TIAN_YAN_CHA));
        BaseApi<TianYanBean, SearchService> apiManager = new BaseApi<TianYanBean, SearchService>() {
            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.getVipinfo(id, name);
            }
        };

        apiManager.setResultClazz(TianYanBean.class)
                .setOnNextListener(nextListener)
                .setBaseUrl("https://open.api.tianyancha.com/")
                .setHeaderParameters(hashMap)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);

        return apiManager;
    }


    /**
     * Third external call, taking an id and a name like getVipinfo, with its result mapped to
     * AppInfos.
     */
    public BaseApi<AppInfos, SearchService> appbkInfo(final String id, final String name, @NonNull HttpOnNextListener<AppInfos> nextListener) {
        HashMap hashMap = new HashMap<>(1);
        hashMap.put("Authorization", MyApplication.getInstance().getString(R.string.TIAN_YAN_CHA));
        BaseApi<AppInfos,SearchService> apiManager = new BaseApi<AppInfos,SearchService>() {
            @Override
            public Observable<String> getObservable(SearchService methods) {
                return methods.appbkInfo(id, name);
            }
        };

        apiManager.setResultClazz(AppInfos.class)
                .setOnNextListener(nextListener)
                .setBaseUrl("https://open.api.tianyancha.com/")
                .setHeaderParameters(hashMap)
                .setServiceClazz(SearchService.class)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);

        return apiManager;
    }
}
