/*
 * Builds ready-to-run request objects for the overview screens' network layer. Each public method
 * wraps one OverViewService call in an anonymous BaseApi whose getObservable forwards the captured
 * arguments. It then sets the result class that types the response, the caller's listener, the
 * service class and the shared activity, and returns the object without sending anything. The
 * activity given to the constructor is the one piece of state, and every builder reuses it.
 * getTemp is the one builder that adds its own callback: it stores the raw response and, when
 * present, its version number through local managers before passing the result on.
 */
package com.belnera.dalbedor.gsl.overview.net.api;

import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.database.TemplateManager;
import com.dalbedor.baseinfo.database.VersionManager;
import com.dalbedor.baseinfo.database.entity.VersionBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.gsl.overview.net.entity.AddListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.AddNumBean;
import com.belnera.dalbedor.gsl.overview.net.entity.AreaMemberGrowthListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BestGslinfoBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BestOrgDataListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BzListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BzNumBean;
import com.belnera.dalbedor.gsl.overview.net.entity.CategroyListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.CompanyTYpeListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.CompanyTypeNumListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.CountRankBean;
import com.belnera.dalbedor.gsl.overview.net.entity.FgrsStatictisListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmAreaStatisticsDataBean;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmCategoryStatisticsDataBean;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmRegisterDataBean;
import com.belnera.dalbedor.gsl.overview.net.entity.IndustryCategoryMemberCountBean;
import com.belnera.dalbedor.gsl.overview.net.entity.IndustryListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.IndustryMemberStatisticsCount;
import com.belnera.dalbedor.gsl.overview.net.entity.JfListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDetailMemberBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberByTypeListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberCountListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberDataByFieldCodeBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberDoubtRateBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberLHeadBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberTypeGrowthListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.NonPublicListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.OrgStatisticsDataResultBean;
import com.belnera.dalbedor.gsl.overview.net.entity.RgistTypeIndustryListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.StatisticsListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.StatisticsNumBean;
import com.belnera.dalbedor.gsl.overview.net.entity.TotalMemberGrowthListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.TypeListBean;
import com.belnera.dalbedor.gsl.overview.net.service.OverViewService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

/**
 * Keeps no per-request state, so one instance can build any number of requests. Each returned
 * BaseApi is a fresh object that holds only the arguments captured when its builder was called.
 */
public class OverViewImp {
    /**
     * Passed to every BaseApi through setAppCompatActivity. getTemp also uses it to obtain the
     * TemplateManager and VersionManager instances. Nothing here checks it for null, so a null
     * reaches all of those calls unchanged.
     */
    private AppCompatActivity appCompatActivity;

    /**
     * Stores the activity reference as given; every BaseApi built afterwards by this instance
     * receives this same reference.
     */
    public OverViewImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Builds the map member-count request for one org. The three arguments are captured as finals,
     * which the anonymous class needs in order to read them, and are forwarded unchanged in the
     * order orgId, memberType, orgType.
     */
    public BaseApi<MapDataListBean, OverViewService> getMapMemberCount(final String orgId, final int memberType, final int orgType, HttpOnNextListener<MapDataListBean> onNextListener) {
        // Subclassing BaseApi inline supplies the one step that differs per endpoint, and no
        // request is made while building. The service method runs only when some caller invokes
        // getObservable with an OverViewService instance.
        BaseApi<MapDataListBean, OverViewService> baseApi = new BaseApi<MapDataListBean, OverViewService>() {
            // Receives a service instance and returns its Observable<String>, so the response
            // arrives as text. The class passed to setResultClazz below names the type that text
            // is meant to become.
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMapMemberCount(orgId, memberType, orgType);
            }
        };
        // Unlike every other builder in this class, this chain never calls setShowProgress(true),
        // so BaseApi's default for that flag applies to this request. The chained setters all act
        // on the same baseApi, which is why the result of the chain is not reassigned.
        baseApi.setResultClazz(MapDataListBean.class)
                .setOnNextListener(onNextListener)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        // Returned unsent. The caller must hand it to whatever executes BaseApi requests, or no
        // network call happens.
        return baseApi;
    }

    /**
     * Same three inputs as getMapMemberCount, in the same order, but the result is typed as
     * MapDetailMemberBean. getMapEnterpriseMemberCountResult shares that result type, so both
     * endpoints' responses must fit the one bean.
     */
    public BaseApi<MapDetailMemberBean, OverViewService> getMapDetailMemberCount(final String orgId, final int memberType, final int orgType, HttpOnNextListener<MapDetailMemberBean> onNextListener) {
        BaseApi<MapDetailMemberBean, OverViewService> baseApi = new BaseApi<MapDetailMemberBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMapDetailMemberCount(orgId, memberType, orgType);
            }
        };
        // Turns progress display on and leaves cancel-dialog off. This pair of flags recurs in
        // every builder below; getMemberListHead, getMemberListByRegionId and
        // getMapEnterpriseMemberRegisterList set the same values in a different order.
        baseApi.setResultClazz(MapDetailMemberBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Fetches member count results for an org. It takes the same orgId, memberType and orgType
     * trio as the two map builders above and forwards it in that order.
     */
    public BaseApi<MemberCountListBean, OverViewService> getMemberCountResultByOrg(final String orgId, final int memberType, final int orgType, HttpOnNextListener<MemberCountListBean> onNextListener) {
        BaseApi<MemberCountListBean, OverViewService> baseApi = new BaseApi<MemberCountListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberCountResultByOrg(orgId, memberType, orgType);
            }
        };
        baseApi.setResultClazz(MemberCountListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Takes only orgId, so one org maps to one request. The response is read as
     * IndustryMemberStatisticsCount.
     */
    public BaseApi<IndustryMemberStatisticsCount, OverViewService> getIndustryMemberStatisticsCount(final String orgId, HttpOnNextListener<IndustryMemberStatisticsCount> onNextListener) {
        BaseApi<IndustryMemberStatisticsCount, OverViewService> baseApi = new BaseApi<IndustryMemberStatisticsCount, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getIndustryMemberStatisticsCount(orgId);
            }
        };
        baseApi.setResultClazz(IndustryMemberStatisticsCount.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * The int type is passed through without range checks, so any value the caller supplies
     * reaches the service as is.
     */
    public BaseApi<IndustryCategoryMemberCountBean, OverViewService> getIndustryCategoryMemberCount(final String orgId, final int type, HttpOnNextListener<IndustryCategoryMemberCountBean> onNextListener) {
        BaseApi<IndustryCategoryMemberCountBean, OverViewService> baseApi = new BaseApi<IndustryCategoryMemberCountBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getIndustryCategoryMemberCount(orgId, type);
            }
        };
        baseApi.setResultClazz(IndustryCategoryMemberCountBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * The parameter list puts orgType before memberType, the reverse of getMapMemberCount. Callers
     * must match this order, because both are plain ints and a swap would still compile.
     */
    public BaseApi<MemberDataByFieldCodeBean, OverViewService> getMemberDataByFieldCode(final String orgId, final int orgType, final int memberType, final String fieldCode, HttpOnNextListener<MemberDataByFieldCodeBean> onNextListener) {
        BaseApi<MemberDataByFieldCodeBean, OverViewService> baseApi = new BaseApi<MemberDataByFieldCodeBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                // Forwards orgId, orgType, memberType, fieldCode exactly as declared. If either
                // signature changes, the two orders here have to be kept aligned by hand.
                return methods.getMemberDataByFieldCode(orgId, orgType, memberType, fieldCode);
            }
        };
        baseApi.setResultClazz(MemberDataByFieldCodeBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Takes no request parameters, so the anonymous class captures nothing. Two calls build
     * requests that differ only in their listener.
     */
    public BaseApi<IndustryListBean, OverViewService> getIndustryList(HttpOnNextListener<IndustryListBean> onNextListener) {
        BaseApi<IndustryListBean, OverViewService> baseApi = new BaseApi<IndustryListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getIndustryList();
            }
        };
        baseApi.setResultClazz(IndustryListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Both ids are Strings and go straight to the service. The response is parsed into
     * MapDataListBean, the same class getMapMemberCount uses, so the two responses share one
     * shape.
     */
    public BaseApi<MapDataListBean, OverViewService> getEnterpriseMemberIndustry(final String orgId, final String industryId, HttpOnNextListener<MapDataListBean> onNextListener) {
        BaseApi<MapDataListBean, OverViewService> baseApi = new BaseApi<MapDataListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getEnterpriseMemberIndustry(orgId, industryId);
            }
        };
        baseApi.setResultClazz(MapDataListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Single-org request whose response is typed as RgistTypeIndustryListBean; orgId is forwarded
     * unchanged.
     */
    public BaseApi<RgistTypeIndustryListBean, OverViewService> getEnterpriseMemberRegistration(final String orgId, HttpOnNextListener<RgistTypeIndustryListBean> onNextListener) {
        BaseApi<RgistTypeIndustryListBean, OverViewService> baseApi = new BaseApi<RgistTypeIndustryListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getEnterpriseMemberRegistration(orgId);
            }
        };
        baseApi.setResultClazz(RgistTypeIndustryListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Sends orgId and orgType only, with no member type. The response is read as CategroyListBean.
     */
    public BaseApi<CategroyListBean, OverViewService> getPersonalMemberCategory(final String orgId, final int orgType, HttpOnNextListener<CategroyListBean> onNextListener) {
        BaseApi<CategroyListBean, OverViewService> baseApi = new BaseApi<CategroyListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getPersonalMemberCategory(orgId, orgType);
            }
        };
        baseApi.setResultClazz(CategroyListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Ranks member counts for an org. memberType is forwarded as given and CountRankBean types the
     * result.
     */
    public BaseApi<CountRankBean, OverViewService> getMemberCountRank(final String orgId, final int memberType, HttpOnNextListener<CountRankBean> onNextListener) {
        BaseApi<CountRankBean, OverViewService> baseApi = new BaseApi<CountRankBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberCountRank(orgId, memberType);
            }
        };
        baseApi.setResultClazz(CountRankBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Growth request keyed only by orgId. Unlike getMemberTypeGrowthByJoinTime, it has no period
     * argument.
     */
    public BaseApi<AreaMemberGrowthListBean, OverViewService> getAreaMemberGrowthByJoinTime(final String orgId, HttpOnNextListener<AreaMemberGrowthListBean> onNextListener) {
        BaseApi<AreaMemberGrowthListBean, OverViewService> baseApi = new BaseApi<AreaMemberGrowthListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getAreaMemberGrowthByJoinTime(orgId);
            }
        };
        baseApi.setResultClazz(AreaMemberGrowthListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * The int period is captured with orgId and forwarded in that order. To ask for another
     * period, call the builder again, since a built BaseApi keeps the value it captured.
     */
    public BaseApi<MemberTypeGrowthListBean, OverViewService> getMemberTypeGrowthByJoinTime(final String orgId, final int period, HttpOnNextListener<MemberTypeGrowthListBean> onNextListener) {
        BaseApi<MemberTypeGrowthListBean, OverViewService> baseApi = new BaseApi<MemberTypeGrowthListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberTypeGrowthByJoinTime(orgId, period);
            }
        };
        baseApi.setResultClazz(MemberTypeGrowthListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Total growth for one org; it has the same single-argument form as
     * getAreaMemberGrowthByJoinTime but a different result class.
     */
    public BaseApi<TotalMemberGrowthListBean, OverViewService> getTotalMemberGrowthByJoinTime(final String orgId, HttpOnNextListener<TotalMemberGrowthListBean> onNextListener) {
        BaseApi<TotalMemberGrowthListBean, OverViewService> baseApi = new BaseApi<TotalMemberGrowthListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getTotalMemberGrowthByJoinTime(orgId);
            }
        };
        baseApi.setResultClazz(TotalMemberGrowthListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Typed as MemberDoubtRateBean, which getMemberFillFinishRateByCreateTime also uses. Changes
     * to that bean affect both endpoints.
     */
    public BaseApi<MemberDoubtRateBean, OverViewService> getMemberDoubtRate(final String orgId, final int type, HttpOnNextListener<MemberDoubtRateBean> onNextListener) {
        BaseApi<MemberDoubtRateBean, OverViewService> baseApi = new BaseApi<MemberDoubtRateBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberDoubtRate(orgId, type);
            }
        };
        baseApi.setResultClazz(MemberDoubtRateBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Takes no type argument, unlike getMemberDoubtRate, yet parses into the same
     * MemberDoubtRateBean.
     */
    public BaseApi<MemberDoubtRateBean, OverViewService> getMemberFillFinishRateByCreateTime(final String orgId, HttpOnNextListener<MemberDoubtRateBean> onNextListener) {
        BaseApi<MemberDoubtRateBean, OverViewService> baseApi = new BaseApi<MemberDoubtRateBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberFillFinishRateByCreateTime(orgId);
            }
        };
        baseApi.setResultClazz(MemberDoubtRateBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * The int type selects nothing on the client side; it is only forwarded to the service
     * together with orgId.
     */
    public BaseApi<OrgStatisticsDataResultBean, OverViewService> getOrgStatisticsDataResult(final String orgId, final int type, HttpOnNextListener<OrgStatisticsDataResultBean> onNextListener) {
        BaseApi<OrgStatisticsDataResultBean, OverViewService> baseApi = new BaseApi<OrgStatisticsDataResultBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getOrgStatisticsDataResult(orgId, type);
            }
        };
        baseApi.setResultClazz(OrgStatisticsDataResultBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * isDirect is an int passed through as is, with no mapping from a boolean. The four arguments
     * reach the service in the order orgId, isDirect, memberType, orgType.
     */
    public BaseApi<MemberLHeadBean, OverViewService> getMemberListHead(final String orgId, final int isDirect, final int memberType, final int orgType, HttpOnNextListener<MemberLHeadBean> onNextListener) {
        BaseApi<MemberLHeadBean, OverViewService> baseApi = new BaseApi<MemberLHeadBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberListHead(orgId, isDirect, memberType, orgType);
            }
        };
        // The setters appear in a different order here than in most builders, but the values set
        // are the same: progress on and cancel-dialog off.
        baseApi.setResultClazz(MemberLHeadBean.class)
                .setOnNextListener(onNextListener)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
        return baseApi;
    }

    /**
     * Paged member list. pageNo and pageSize are captured as finals, so each page needs a new
     * BaseApi: after fetching pageNo 2 with pageSize 20, the next page comes from calling this
     * method again with 3 and 20. Neither value is checked here.
     */
    public BaseApi<MemberListBean, OverViewService> getMemberListByRegionId(final String orgId, final int isDirect, final int memberType, final int pageNo, final int pageSize, final int orgType, HttpOnNextListener<MemberListBean> onNextListener) {
        BaseApi<MemberListBean, OverViewService> baseApi = new BaseApi<MemberListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                // Six arguments are forwarded positionally: orgId, isDirect, memberType, pageNo,
                // pageSize, orgType. Four of them are ints, so a misordered edit would still
                // compile.
                return methods.getMemberListByRegionId(orgId, isDirect, memberType, pageNo, pageSize, orgType);
            }
        };
        baseApi.setResultClazz(MemberListBean.class)
                .setOnNextListener(onNextListener)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
        return baseApi;
    }


    /**
     * Paged like getMemberListByRegionId but without memberType or orgType. The response is read
     * as MemberByTypeListBean.
     */
    public BaseApi<MemberByTypeListBean, OverViewService> getMapEnterpriseMemberRegisterList(final String orgId, final int isDirect, final int pageNo, final int pageSize, HttpOnNextListener<MemberByTypeListBean> onNextListener) {
        BaseApi<MemberByTypeListBean, OverViewService> baseApi = new BaseApi<MemberByTypeListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMapEnterpriseMemberRegisterList(orgId, isDirect, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(MemberByTypeListBean.class)
                .setOnNextListener(onNextListener)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity)
                .setShowProgress(true)
                .setCancelDialog(false);
        return baseApi;
    }

    /**
     * Fetches a template as a raw String. This is the one builder that also writes the response to
     * local storage, through the callback added below.
     */
    public BaseApi<String, OverViewService> getTemp(final String orgId, final int memberType, HttpOnNextListener<String> onNextListener) {
        BaseApi<String, OverViewService> baseApi = new BaseApi<String, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getTemp(orgId, memberType);
            }
        };
        // The chain ends by attaching an HttpOnApiCallback. Its onNext runs with the response text
        // and the request URL, in addition to the plain onNextListener set earlier.
        baseApi.setResultClazz(String.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity).setOnApiCallback(new HttpOnApiCallback<String>() {
            // Stores the response locally before handing it on. The outcome depends on the text: a
            // null body skips both saves, and a body without a version key saves only the
            // template.
            @Override
            public void onNext(String baseResult, String requestUrl) {
                // The null guard keeps a null body out of the template save and the JSON parse;
                // the call to super still happens.
                if (baseResult != null) {
                    // Saves the raw text keyed by orgId, the literal "0", and memberType turned
                    // into text; memberType 3, for example, becomes "3". The save happens before
                    // parsing, so the template is stored even when no version is found.
                    TemplateManager.getInstance(appCompatActivity).saveData(orgId, "0", "" + memberType, baseResult, "");
                    // fastjson parses the same text a second time here, only to look for the
                    // version field; the raw String saved above is left untouched.
                    JSONObject jsonObject = JSON.parseObject(baseResult);
                    // The null check covers a parse that yields no object. Only a top-level
                    // "version" key leads to a version record.
                    if (jsonObject != null && jsonObject.containsKey("version")) {
                        // The version record uses the same orgId, the same "0" and the same
                        // memberType text as the template save, so the two stored rows share those
                        // keys.
                        VersionBean versionBean = new VersionBean();
                        versionBean.memberType = "" + memberType;
                        versionBean.type = "0";
                        // Reads the field with getLong. A value such as 12 stored as a JSON number
                        // or a numeric string ends up as 12 in the bean.
                        versionBean.version = jsonObject.getLong("version");
                        versionBean.orgId = orgId;
                        // Written only after all four fields are set, so the saved record always
                        // carries this response's org, member type and version.
                        VersionManager.getInstance(appCompatActivity).saveData(versionBean);
                    }
                }
                // Called on every path through this method, after any local saving. The response
                // therefore continues into HttpOnApiCallback's own handling whether or not
                // anything was stored.
                super.onNext(baseResult, requestUrl);
            }
        });
        return baseApi;
    }

    /**
     * Here period is a String, whereas the growth builders take an int. The result stays a raw
     * String and, unlike getTemp, nothing is saved locally.
     */
    public BaseApi<String, OverViewService> getZcwTemp(final String orgId, final String period, HttpOnNextListener<String> onNextListener) {
        BaseApi<String, OverViewService> baseApi = new BaseApi<String, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getZcwTemp(orgId, period);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Same form as getZcwTemp: orgId and a String period are forwarded to getChdbTemp, and the raw
     * String response is passed on without caching.
     */
    public BaseApi<String, OverViewService> getChdbTemp(final String orgId, final String period, HttpOnNextListener<String> onNextListener) {
        BaseApi<String, OverViewService> baseApi = new BaseApi<String, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getChdbTemp(orgId, period);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Third template builder of the same form; it forwards orgId and the String period to
     * getFgrsTemp and keeps the response as a String.
     */
    public BaseApi<String, OverViewService> getFgrsTemp(final String orgId, final String period, HttpOnNextListener<String> onNextListener) {
        BaseApi<String, OverViewService> baseApi = new BaseApi<String, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getFgrsTemp(orgId, period);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Single-org request typed as FirmAreaStatisticsDataBean; orgId is the only captured value.
     */
    public BaseApi<FirmAreaStatisticsDataBean, OverViewService> getFirmAreaStatisticsData(final String orgId, HttpOnNextListener<FirmAreaStatisticsDataBean> onNextListener) {
        BaseApi<FirmAreaStatisticsDataBean, OverViewService> baseApi = new BaseApi<FirmAreaStatisticsDataBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getFirmAreaStatisticsData(orgId);
            }
        };
        baseApi.setResultClazz(FirmAreaStatisticsDataBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Category statistics counterpart of getFirmAreaStatisticsData. It has the same single
     * argument but parses into FirmCategoryStatisticsDataBean.
     */
    public BaseApi<FirmCategoryStatisticsDataBean, OverViewService> getFirmCategoryStatisticsData(final String orgId, HttpOnNextListener<FirmCategoryStatisticsDataBean> onNextListener) {
        BaseApi<FirmCategoryStatisticsDataBean, OverViewService> baseApi = new BaseApi<FirmCategoryStatisticsDataBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getFirmCategoryStatisticsData(orgId);
            }
        };
        baseApi.setResultClazz(FirmCategoryStatisticsDataBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Register data for one org; the result is typed as FirmRegisterDataBean.
     */
    public BaseApi<FirmRegisterDataBean, OverViewService> getFirmRegisterData(final String orgId, HttpOnNextListener<FirmRegisterDataBean> onNextListener) {
        BaseApi<FirmRegisterDataBean, OverViewService> baseApi = new BaseApi<FirmRegisterDataBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getFirmRegisterData(orgId);
            }
        };
        baseApi.setResultClazz(FirmRegisterDataBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Fetches a list for one org and reads it as NonPublicListBean.
     */
    public BaseApi<NonPublicListBean, OverViewService> getNonPublicListByOrgId(final String orgId, HttpOnNextListener<NonPublicListBean> onNextListener) {
        BaseApi<NonPublicListBean, OverViewService> baseApi = new BaseApi<NonPublicListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getNonPublicListByOrgId(orgId);
            }
        };
        baseApi.setResultClazz(NonPublicListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Adds a String fieldCode to the orgId. The result is FgrsStatictisListBean, not a bean named
     * after this method.
     */
    public BaseApi<FgrsStatictisListBean, OverViewService> getNonPublicNumByOrgId(final String orgId, final String fieldCode, HttpOnNextListener<FgrsStatictisListBean> onNextListener) {
        BaseApi<FgrsStatictisListBean, OverViewService> baseApi = new BaseApi<FgrsStatictisListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getNonPublicNumByOrgId(orgId, fieldCode);
            }
        };
        baseApi.setResultClazz(FgrsStatictisListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Typed as StatisticsListBean, which getExecutiveDataByFieldCode also uses, so both responses
     * are read through one class.
     */
    public BaseApi<StatisticsListBean, OverViewService> getRepresentDataByFieldCode(final String orgId, final String fieldCode, HttpOnNextListener<StatisticsListBean> onNextListener) {
        BaseApi<StatisticsListBean, OverViewService> baseApi = new BaseApi<StatisticsListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getRepresentDataByFieldCode(orgId, fieldCode);
            }
        };
        baseApi.setResultClazz(StatisticsListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    //执委信息
    public BaseApi<StatisticsListBean, OverViewService> getExecutiveDataByFieldCode(final String orgId, final String fieldCode, HttpOnNextListener<StatisticsListBean> onNextListener) {
        // Same arguments and result class as getRepresentDataByFieldCode; only the service method
        // called differs.
        BaseApi<StatisticsListBean, OverViewService> baseApi = new BaseApi<StatisticsListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getExecutiveDataByFieldCode(orgId, fieldCode);
            }
        };
        baseApi.setResultClazz(StatisticsListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //执委信息 总数
    public BaseApi<StatisticsNumBean, OverViewService> getExecutiveDataTotal(final String orgId, HttpOnNextListener<StatisticsNumBean> onNextListener) {
        // Result is StatisticsNumBean, which getExecutiveDataTotaldb shares, and orgId is the only
        // input.
        BaseApi<StatisticsNumBean, OverViewService> baseApi = new BaseApi<StatisticsNumBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getExecutiveDataTotal(orgId);
            }
        };
        baseApi.setResultClazz(StatisticsNumBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Differs from getExecutiveDataTotal only in the service method it calls; the result class and
     * flags are identical.
     */
    public BaseApi<StatisticsNumBean, OverViewService> getExecutiveDataTotaldb(final String orgId, HttpOnNextListener<StatisticsNumBean> onNextListener) {
        BaseApi<StatisticsNumBean, OverViewService> baseApi = new BaseApi<StatisticsNumBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getExecutiveDataTotaldb(orgId);
            }
        };
        baseApi.setResultClazz(StatisticsNumBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * The method name differs from the service call: it forwards orgId to
     * getOrgInfoAuthorizedTitle and reads the result as BzNumBean.
     */
    public BaseApi<BzNumBean, OverViewService> getBzqkDataTotal(final String orgId, HttpOnNextListener<BzNumBean> onNextListener) {
        BaseApi<BzNumBean, OverViewService> baseApi = new BaseApi<BzNumBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getOrgInfoAuthorizedTitle(orgId);
            }
        };
        baseApi.setResultClazz(BzNumBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Forwards to getOrgInfoAuthorizedStatistics with orgId and the int type. The response is
     * typed as BzListBean.
     */
    public BaseApi<BzListBean, OverViewService> getBzqkDataList(final String orgId, final int type, HttpOnNextListener<BzListBean> onNextListener) {
        BaseApi<BzListBean, OverViewService> baseApi = new BaseApi<BzListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getOrgInfoAuthorizedStatistics(orgId, type);
            }
        };
        baseApi.setResultClazz(BzListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //活动经费
    public BaseApi<JfListBean, OverViewService> getJfDataList(final String orgId, final int type, HttpOnNextListener<JfListBean> onNextListener) {
        // Delegates to getOrgInfoFundStatistics, passing orgId and type in that order, and parses
        // into JfListBean.
        BaseApi<JfListBean, OverViewService> baseApi = new BaseApi<JfListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getOrgInfoFundStatistics(orgId, type);
            }
        };
        baseApi.setResultClazz(JfListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Fetches a title-level count list as CompanyTypeNumListBean. getMemberCompaniesType adds a
     * type argument and uses a different bean.
     */
    public BaseApi<CompanyTypeNumListBean, OverViewService> getMemberCompaniesTypeTitle(final String orgId, HttpOnNextListener<CompanyTypeNumListBean> onNextListener) {
        BaseApi<CompanyTypeNumListBean, OverViewService> baseApi = new BaseApi<CompanyTypeNumListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberCompaniesTypeTitle(orgId);
            }
        };
        baseApi.setResultClazz(CompanyTypeNumListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Takes the int type alongside orgId and reads the response as CompanyTYpeListBean; the class
     * name is used exactly as declared.
     */
    public BaseApi<CompanyTYpeListBean, OverViewService> getMemberCompaniesType(final String orgId, final int type, HttpOnNextListener<CompanyTYpeListBean> onNextListener) {
        BaseApi<CompanyTYpeListBean, OverViewService> baseApi = new BaseApi<CompanyTYpeListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberCompaniesType(orgId, type);
            }
        };
        baseApi.setResultClazz(CompanyTYpeListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;

    }


    //企业登记类型
    public BaseApi<TypeListBean, OverViewService> getMapEnterpriseMemberRegisterType(HttpOnNextListener<TypeListBean> onNextListener) {
        // No request parameters. The response is typed as TypeListBean, and each call differs only
        // by the listener supplied.
        BaseApi<TypeListBean, OverViewService> baseApi = new BaseApi<TypeListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMapEnterpriseMemberRegisterType();
            }
        };
        baseApi.setResultClazz(TypeListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * registerType is a String here and goes to the service unchanged. The result reuses
     * MapDetailMemberBean from getMapDetailMemberCount.
     */
    public BaseApi<MapDetailMemberBean, OverViewService> getMapEnterpriseMemberCountResult(final String orgId, final String registerType, HttpOnNextListener<MapDetailMemberBean> onNextListener) {
        BaseApi<MapDetailMemberBean, OverViewService> baseApi = new BaseApi<MapDetailMemberBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMapEnterpriseMemberCountResult(orgId, registerType);
            }
        };
        baseApi.setResultClazz(MapDetailMemberBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Single-org title request parsed into AddNumBean; it takes no period.
     */
    public BaseApi<AddNumBean, OverViewService> getMemberTypeGrowthByJoinTimeTitle(final String orgId, HttpOnNextListener<AddNumBean> onNextListener) {
        BaseApi<AddNumBean, OverViewService> baseApi = new BaseApi<AddNumBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberTypeGrowthByJoinTimeTitle(orgId);
            }
        };
        baseApi.setResultClazz(AddNumBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Pairs an int period with orgId, as getMemberTypeGrowthByJoinTime does, but reads the
     * response as AddListBean.
     */
    public BaseApi<AddListBean, OverViewService> getMemberTypeNewDateByJoinTime(final String orgId, final int period, HttpOnNextListener<AddListBean> onNextListener) {
        BaseApi<AddListBean, OverViewService> baseApi = new BaseApi<AddListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMemberTypeNewDateByJoinTime(orgId, period);
            }
        };
        baseApi.setResultClazz(AddListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Returns the response as a raw String; the caller is left to interpret the text.
     */
    public BaseApi<String, OverViewService> getYears(final String orgId, HttpOnNextListener<String> onNextListener) {
        BaseApi<String, OverViewService> baseApi = new BaseApi<String, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getYears(orgId);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //非公年份
    public BaseApi<String, OverViewService> getFirmYears(final String orgId, HttpOnNextListener<String> onNextListener) {
        // Same shape as getYears: orgId only, raw String result, and no local storage.
        BaseApi<String, OverViewService> baseApi = new BaseApi<String, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getFirmYears(orgId);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * nf is an int captured with orgId and forwarded in that order. BestOrgDataListBean types the
     * result and is shared with firmwhcount.
     */
    public BaseApi<BestOrgDataListBean, OverViewService> whcount(final String orgId, final int nf, HttpOnNextListener<BestOrgDataListBean> onNextListener) {
        BaseApi<BestOrgDataListBean, OverViewService> baseApi = new BaseApi<BestOrgDataListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.whcount(orgId, nf);
            }
        };
        baseApi.setResultClazz(BestOrgDataListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Identical in form to whcount except for the service method, so the two endpoints must answer
     * in the same bean shape.
     */
    public BaseApi<BestOrgDataListBean, OverViewService> firmwhcount(final String orgId, final int nf, HttpOnNextListener<BestOrgDataListBean> onNextListener) {
        BaseApi<BestOrgDataListBean, OverViewService> baseApi = new BaseApi<BestOrgDataListBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.firmwhcount(orgId, nf);
            }
        };
        baseApi.setResultClazz(BestOrgDataListBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    /**
     * Three arguments go through in the order orgId, nf, type, and both ints are unchecked.
     * getFirmWhgInfo uses the same BestGslinfoBean result.
     */
    public BaseApi<BestGslinfoBean, OverViewService> getWhgInfo(final String orgId, final int nf, final int type, HttpOnNextListener<BestGslinfoBean> onNextListener) {
        BaseApi<BestGslinfoBean, OverViewService> baseApi = new BaseApi<BestGslinfoBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getWhgInfo(orgId, nf, type);
            }
        };
        baseApi.setResultClazz(BestGslinfoBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * Mirror of getWhgInfo that calls getFirmWhgInfo instead; the arguments, result class and
     * flags are the same.
     */
    public BaseApi<BestGslinfoBean, OverViewService> getFirmWhgInfo(final String orgId, final int nf, final int type, HttpOnNextListener<BestGslinfoBean> onNextListener) {
        BaseApi<BestGslinfoBean, OverViewService> baseApi = new BaseApi<BestGslinfoBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getFirmWhgInfo(orgId, nf, type);
            }
        };
        baseApi.setResultClazz(BestGslinfoBean.class)
                .setOnNextListener(onNextListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }



}
