/*
 * Builds configured request objects for the home screen's list, detail and statistics endpoints,
 * one factory method per endpoint. Each method returns a BaseApi whose getObservable override
 * picks the matching HomeService call. There are two request styles: some methods pass their
 * arguments straight into the HomeService method, while others put them into a HashMap handed to
 * setBodyParameters and have getObservable pass getStringRequestBody() instead. Every method sets
 * the result class, the listener, HomeService as the service class and the activity held by this
 * object, while the showProgress, cancelDialog and putToken flags vary from method to method. No
 * method here starts a request; each only returns the configured object to its caller.
 */
package com.belnera.dalbedor.gsl.home.api;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.belnera.dalbedor.gsl.home.bean.AssistEnterpriseListBean;
import com.belnera.dalbedor.gsl.home.bean.CivilizationCreateBean;
import com.belnera.dalbedor.gsl.home.bean.ClassicListBean;
import com.belnera.dalbedor.gsl.home.bean.DonationDetailBean;
import com.belnera.dalbedor.gsl.home.bean.DonationListBean;
import com.belnera.dalbedor.gsl.home.bean.DredgeAssociationListBean;
import com.belnera.dalbedor.gsl.home.bean.DxxsListBean;
import com.belnera.dalbedor.gsl.home.bean.EconomicActivitiesInfoBean;
import com.belnera.dalbedor.gsl.home.bean.EconomicActivitiesListBean;
import com.belnera.dalbedor.gsl.home.bean.EconomicActivitiesStatisticsBean;
import com.belnera.dalbedor.gsl.home.bean.ExperienceListBean;
import com.belnera.dalbedor.gsl.home.bean.FoundationDetailBean;
import com.belnera.dalbedor.gsl.home.bean.FoundationListBean;
import com.belnera.dalbedor.gsl.home.bean.FuPinListBean;
import com.belnera.dalbedor.gsl.home.bean.HuoDongListBean;
import com.belnera.dalbedor.gsl.home.bean.InfoReportListBean;
import com.belnera.dalbedor.gsl.home.bean.JinDianZiInfoBean;
import com.belnera.dalbedor.gsl.home.bean.JinDianZiListBean;
import com.belnera.dalbedor.gsl.home.bean.LawServiceInfoBean;
import com.belnera.dalbedor.gsl.home.bean.LawServiceListBean;
import com.belnera.dalbedor.gsl.home.bean.LawServiceStatisticsBean;
import com.belnera.dalbedor.gsl.home.bean.ListedCompanyListBean;
import com.belnera.dalbedor.gsl.home.bean.OfficePeople;
import com.belnera.dalbedor.gsl.home.bean.OfficePeopleListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyActiveListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyActivityBean;
import com.belnera.dalbedor.gsl.home.bean.PartyBuildDetailBean;
import com.belnera.dalbedor.gsl.home.bean.PartyCenterGroupBean;
import com.belnera.dalbedor.gsl.home.bean.PartyInActiveListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyInPublicopinonListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyInfoListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyMemberIfoList;
import com.belnera.dalbedor.gsl.home.bean.PartyMemberInfoBean;
import com.belnera.dalbedor.gsl.home.bean.PartybuildListBean;
import com.belnera.dalbedor.gsl.home.bean.PolicyInformationListBean;
import com.belnera.dalbedor.gsl.home.bean.ProposalListBean;
import com.belnera.dalbedor.gsl.home.bean.PublicityInvestigateListBean;
import com.belnera.dalbedor.gsl.home.bean.RecommentListBean;
import com.belnera.dalbedor.gsl.home.bean.SZSYListBean;
import com.belnera.dalbedor.gsl.home.bean.SZSYStatisticsBean;
import com.belnera.dalbedor.gsl.home.bean.SupportDetailBean;
import com.belnera.dalbedor.gsl.home.bean.SupportListBean;
import com.belnera.dalbedor.gsl.home.bean.TeamworkListBean;
import com.belnera.dalbedor.gsl.home.bean.TrainStudyInfoBean;
import com.belnera.dalbedor.gsl.home.bean.TrainStudyListBean;
import com.belnera.dalbedor.gsl.home.bean.TrainStudyStatisticsBean;
import com.belnera.dalbedor.gsl.home.bean.TypicalListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdXsdListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdZtjyListBean;
import com.belnera.dalbedor.gsl.home.service.HomeService;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.im.control.base.initmanager.InitIMManager;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Holds one activity and stamps it onto each BaseApi it builds, so one HomeApi instance can serve
 * any number of requests for that activity. The class keeps no other state, so its builder methods
 * may be called in any order and any number of times.
 */
public class HomeApi {
    /**
     * Assigned only in the constructor and never reassigned in this class. Every builder passes
     * this same reference to setAppCompatActivity, so all requests built by one HomeApi share the
     * activity.
     */
    private AppCompatActivity appCompatActivity;

    /**
     * There is no null check here: a null activity is stored as is and later passed on to every
     * BaseApi this object builds.
     */
    public HomeApi(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    //培训学习列表
    public BaseApi<TrainStudyListBean, HomeService> getTrainStudyList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<TrainStudyListBean> httpOnNextListener) {
        // The anonymous subclass captures iacId, level, pageNo and pageSize, which are effectively
        // final parameters. getObservable therefore sends the values given to this call whenever
        // BaseApi later invokes it. This path-style builder takes (iacId, level, pageNo,
        // pageSize), while the body-style builders further down take pageNo and pageSize before
        // level. All three are int, so a call with swapped arguments still compiles.
        BaseApi<TrainStudyListBean, HomeService> baseApi = new BaseApi<TrainStudyListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // HomeService receives the four values as separate arguments, and no body map is
                // set for this request, so setBodyParameters is never called.
                return methods.getTrainStudyList(iacId, level, pageNo, pageSize);
            }
        };
        // The value returned by the setter chain is not kept, and baseApi itself is returned, so
        // the setters are relied on to configure baseApi in place. showProgress is true and
        // cancelDialog is false, the pair used by most list and detail builders in this style.
        // setPutToken is not called.
        baseApi.setResultClazz(TrainStudyListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        // Nothing in this method starts the request; the caller receives the configured object and
        // decides when to use it.
        return baseApi;
    }

    //培训学习详情
    public BaseApi<TrainStudyInfoBean, HomeService> getTrainStudyInfo(long studyId, HttpOnNextListener<TrainStudyInfoBean> httpOnNextListener) {
        // Only studyId reaches the service. A detail call has no paging or level arguments.
        BaseApi<TrainStudyInfoBean, HomeService> baseApi = new BaseApi<TrainStudyInfoBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getTrainStudyInfo(studyId);
            }
        };
        baseApi.setResultClazz(TrainStudyInfoBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //培训学习统计
    public BaseApi<TrainStudyStatisticsBean, HomeService> getTrainStudyStatistics(long iacId, long level, HttpOnNextListener<TrainStudyStatisticsBean> httpOnNextListener) {
        // level is declared long here, while the matching list builder takes an int. An int
        // argument widens to long without a cast, so callers may pass either type.
        BaseApi<TrainStudyStatisticsBean, HomeService> baseApi = new BaseApi<TrainStudyStatisticsBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getTrainStudyStatistics(iacId, level);
            }
        };
        // Unlike the list and detail builders, this statistics builder passes false to
        // setShowProgress and never calls setCancelDialog, so that flag keeps whatever value
        // BaseApi starts with.
        baseApi.setResultClazz(TrainStudyStatisticsBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //法律服务列表
    public BaseApi<LawServiceListBean, HomeService> getLawServiceList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<LawServiceListBean> httpOnNextListener) {
        // Same shape as getTrainStudyList; only the HomeService method and the result class
        // differ. A new paged endpoint in this style needs a new copy of this block with those two
        // swapped.
        BaseApi<LawServiceListBean, HomeService> baseApi = new BaseApi<LawServiceListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // Argument order at the service call is iacId, level, pageNo, pageSize, the same
                // as in this method's own parameter list.
                return methods.getLawServiceList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(LawServiceListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //法律服务详情
    public BaseApi<LawServiceInfoBean, HomeService> getLawServiceInfo(long legalId, HttpOnNextListener<LawServiceInfoBean> httpOnNextListener) {
        // The single identifier is named legalId and is forwarded unchanged as the only argument
        // to getLawServiceInfo.
        BaseApi<LawServiceInfoBean, HomeService> baseApi = new BaseApi<LawServiceInfoBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getLawServiceInfo(legalId);
            }
        };
        baseApi.setResultClazz(LawServiceInfoBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //法律服务统计
    public BaseApi<LawServiceStatisticsBean, HomeService> getLawServiceStatistics(long iacId, long level, HttpOnNextListener<LawServiceStatisticsBean> httpOnNextListener) {
        // level is long here as in the training statistics builder, and the flags are the same:
        // showProgress false, with no cancelDialog setting.
        BaseApi<LawServiceStatisticsBean, HomeService> baseApi = new BaseApi<LawServiceStatisticsBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getLawServiceStatistics(iacId, level);
            }
        };
        // The response is mapped to LawServiceStatisticsBean, whereas several later statistics
        // builders use String as the result class.
        baseApi.setResultClazz(LawServiceStatisticsBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //经济活动列表
    public BaseApi<EconomicActivitiesListBean, HomeService> getEconomicActivitiesList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<EconomicActivitiesListBean> httpOnNextListener) {
        // Paged list in the path style. iacId is long and the remaining three values are int,
        // passed in the order iacId, level, pageNo, pageSize.
        BaseApi<EconomicActivitiesListBean, HomeService> baseApi = new BaseApi<EconomicActivitiesListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getEconomicActivitiesList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(EconomicActivitiesListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //经济活动详情
    public BaseApi<EconomicActivitiesInfoBean, HomeService> getEconomicActivitiesInfo(long legalId, HttpOnNextListener<EconomicActivitiesInfoBean> httpOnNextListener) {
        // The parameter name legalId is reused from the law service detail builder, but the value
        // goes to getEconomicActivitiesInfo, not to the law service call.
        BaseApi<EconomicActivitiesInfoBean, HomeService> baseApi = new BaseApi<EconomicActivitiesInfoBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getEconomicActivitiesInfo(legalId);
            }
        };
        baseApi.setResultClazz(EconomicActivitiesInfoBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //经济活动统计
    public BaseApi<EconomicActivitiesStatisticsBean, HomeService> getEconomicActivitiesStatistics(long iacId, long level, HttpOnNextListener<EconomicActivitiesStatisticsBean> httpOnNextListener) {
        // level is long here, matching the training and law statistics builders, while the
        // economic list builder above takes it as int.
        BaseApi<EconomicActivitiesStatisticsBean, HomeService> baseApi = new BaseApi<EconomicActivitiesStatisticsBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getEconomicActivitiesStatistics(iacId, level);
            }
        };
        // showProgress is false and setCancelDialog is not called, as in the other statistics
        // builders.
        baseApi.setResultClazz(EconomicActivitiesStatisticsBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //送政上门列表
    public BaseApi<SZSYListBean, HomeService> getSZSYList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<SZSYListBean> httpOnNextListener) {
        // Paged SZSY list in the path style, with the same four-argument order as the other
        // path-style lists.
        BaseApi<SZSYListBean, HomeService> baseApi = new BaseApi<SZSYListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getSZSYList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(SZSYListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //送政上门统计
    public BaseApi<SZSYStatisticsBean, HomeService> getSZSYStatistics(long iacId, int level, HttpOnNextListener<SZSYStatisticsBean> httpOnNextListener) {
        // Unlike the training, law and economic statistics builders, this one takes level as int,
        // matching its own list builder.
        BaseApi<SZSYStatisticsBean, HomeService> baseApi = new BaseApi<SZSYStatisticsBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getSZSYStatistics(iacId, level);
            }
        };
        // The response is mapped to SZSYStatisticsBean, and showProgress is false.
        baseApi.setResultClazz(SZSYStatisticsBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //金点子列表
    public BaseApi<JinDianZiListBean, HomeService> getJinDianZiList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<JinDianZiListBean> httpOnNextListener) {
        // Paged list in the path style. Results are parsed into JinDianZiListBean.
        BaseApi<JinDianZiListBean, HomeService> baseApi = new BaseApi<JinDianZiListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getJinDianZiList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(JinDianZiListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //金点子详情
    public BaseApi<JinDianZiInfoBean, HomeService> getJinDianZiInfo(long iacId, long jdzhdId, HttpOnNextListener<JinDianZiInfoBean> httpOnNextListener) {
        // This detail lookup needs two identifiers, iacId and jdzhdId, forwarded in that order.
        // Both are long, so swapping them at a call site still compiles.
        BaseApi<JinDianZiInfoBean, HomeService> baseApi = new BaseApi<JinDianZiInfoBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getJinDianZiInfo(iacId, jdzhdId);
            }
        };
        baseApi.setResultClazz(JinDianZiInfoBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //金点子信息统计
    public BaseApi<String, HomeService> getJinDianZiStatistics(long iacId, int level, HttpOnNextListener<String> httpOnNextListener) {
        // The result class is String, so the listener is typed on String rather than on a bean.
        // Any fields in the response have to be extracted by the caller.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getJinDianZiStatistics(iacId, level);
            }
        };
        // Flags match the other statistics builders: showProgress is false and setCancelDialog is
        // not called.
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //政策信息列表
    public BaseApi<PolicyInformationListBean, HomeService> getPolicyInformationList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<PolicyInformationListBean> httpOnNextListener) {
        // Paged list in the path style. Results are parsed into PolicyInformationListBean.
        BaseApi<PolicyInformationListBean, HomeService> baseApi = new BaseApi<PolicyInformationListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPolicyInformationList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(PolicyInformationListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //政策信息统计
    public BaseApi<String, HomeService> getPolicyInformationStatistics(long iacId, int level, HttpOnNextListener<String> httpOnNextListener) {
        // As with the JinDianZi statistics builder, the result class is String, so no bean mapping
        // is configured.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPolicyInformationStatistics(iacId, level);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //调研列表
    public BaseApi<String, HomeService> getSurveyResearchList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<String> httpOnNextListener) {
        // Although this is a paged list with the usual four arguments, its result class is String,
        // unlike the other path-style paged lists, which map to a bean class.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getSurveyResearchList(iacId, level, pageNo, pageSize);
            }
        };
        // The list-style flags still apply here (showProgress true, cancelDialog false), even
        // though the result type is String.
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //调研统计
    public BaseApi<String, HomeService> getSurveyResearchStatistics(long iacId, int level, HttpOnNextListener<String> httpOnNextListener) {
        // Statistics in the path style with level as int. The result class is String.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getSurveyResearchStatistics(iacId, level);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //宣传调研信息列表
    public BaseApi<PublicityInvestigateListBean, HomeService> getPublicityInvestigateList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<PublicityInvestigateListBean> httpOnNextListener) {
        // Paged list in the path style. Results are parsed into PublicityInvestigateListBean.
        BaseApi<PublicityInvestigateListBean, HomeService> baseApi = new BaseApi<PublicityInvestigateListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPublicityInvestigateList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(PublicityInvestigateListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //协助企业列表
    public BaseApi<AssistEnterpriseListBean, HomeService> getAssistEnterpriseList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<AssistEnterpriseListBean> httpOnNextListener) {
        // Paged list in the path style. Results are parsed into AssistEnterpriseListBean.
        BaseApi<AssistEnterpriseListBean, HomeService> baseApi = new BaseApi<AssistEnterpriseListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getAssistEnterpriseList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(AssistEnterpriseListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //协助企业统计
    public BaseApi<String, HomeService> getAssistEnterpriseStatistics(long iacId, int level, HttpOnNextListener<String> httpOnNextListener) {
        // Returns the raw String result, like the other String-typed statistics builders.
        // showProgress is false.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getAssistEnterpriseStatistics(iacId, level);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //中心组详情
    public BaseApi<String, HomeService> getCenterGroupDetails(long autoId, HttpOnNextListener<String> httpOnNextListener) {
        // Exposed as getCenterGroupDetails, but the HomeService method it calls is
        // getPartyCenterGroupDetails. Search for that service name when tracing this endpoint.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyCenterGroupDetails(autoId);
            }
        };
        // This detail group sets showProgress to false and omits setCancelDialog, matching the
        // statistics builders rather than the other detail builders, which set showProgress to
        // true.
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //文明创建详情
    public BaseApi<String, HomeService> getCivilizationCreateDetails(long autoId, HttpOnNextListener<String> httpOnNextListener) {
        // autoId is the only argument. The result class is String, as in the other detail builders
        // in this group.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getCivilizationCreateDetails(autoId);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //主题活动详情
    public BaseApi<String, HomeService> getPartyActivityDetails(long autoId, HttpOnNextListener<String> httpOnNextListener) {
        // Forwards autoId to getPartyActivityDetails. The name pattern matches the method on
        // HomeService here.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyActivityDetails(autoId);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //信息报送详情
    public BaseApi<String, HomeService> getInfoReportDetails(long autoId, HttpOnNextListener<String> httpOnNextListener) {
        // Same flags as the other String-typed detail builders: showProgress false, with no
        // cancelDialog setting.
        BaseApi<String, HomeService> baseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getInfoReportDetails(autoId);
            }
        };
        baseApi.setResultClazz(String.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //团队协作列表
    public BaseApi<TeamworkListBean, HomeService> getTeamworkList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<TeamworkListBean> httpOnNextListener) {
        // Paged list in the path style. Results are parsed into TeamworkListBean.
        BaseApi<TeamworkListBean, HomeService> baseApi = new BaseApi<TeamworkListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getTeamworkList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(TeamworkListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //挂牌公司列表
    public BaseApi<ListedCompanyListBean, HomeService> getListedCompanyList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<ListedCompanyListBean> nextListener) {
        // This is the first body-style builder. Its arguments go into a map under the keys iacId,
        // pageNo, pageSize and level, not into the HomeService call. The keys are string literals,
        // so a misspelt key changes the request body without any compile error. iacId is boxed to
        // Long and the other values to Integer.
        HashMap<String, Object> map = new HashMap();
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<ListedCompanyListBean, HomeService> rxBaseApi = new BaseApi<ListedCompanyListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // getObservable ignores the captured arguments and passes getStringRequestBody(),
                // a BaseApi method, to the service. The map given to setBodyParameters below is
                // the only place these values are supplied.
                return methods.getListedCompanyList(getStringRequestBody());
            }
        };
        // Body-style builders add setBodyParameters and setPutToken(false) to the common chain,
        // with cancelDialog false and showProgress true.
        rxBaseApi.setResultClazz(ListedCompanyListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //党务动态列表
    public BaseApi<PartyInfoListBean, HomeService> getPartyInfoList(int iacId, int pageNo,
                                                                    int pageSize, int level, HttpOnNextListener<PartyInfoListBean> nextListener) {
        // iacId is an int here, so the map holds an Integer, while builders that take a long store
        // a Long. The initial capacity of 4 is only a sizing hint; the map still grows if more
        // keys are added.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // The level argument is stored under the key "type", not "level" as in the sibling
        // builders. Changing this key changes the field name the server receives.
        map.put("type", level);
        BaseApi<PartyInfoListBean, HomeService> rxBaseApi = new BaseApi<PartyInfoListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyInfoList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartyInfoListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //主题活动列表
    public BaseApi<PartyActiveListBean, HomeService> getPartyActiveList(int iacId, int pageNo,
                                                                        int pageSize, int level, HttpOnNextListener<PartyActiveListBean> nextListener) {
        // Body-style list with the usual four keys, including "level". Results are parsed into
        // PartyActiveListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<PartyActiveListBean, HomeService> rxBaseApi = new BaseApi<PartyActiveListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyActiveList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartyActiveListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //经营异议列表
    public BaseApi<PartyInActiveListBean, HomeService> getPartyInActiveList(int iacId, int pageNo,
                                                                            int pageSize, int level, HttpOnNextListener<PartyInActiveListBean> nextListener) {
        // The builder is named getPartyInActiveList, but it calls getJyylActiveList on HomeService
        // and maps the result to PartyInActiveListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<PartyInActiveListBean, HomeService> rxBaseApi = new BaseApi<PartyInActiveListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // getJyylActiveList is a different HomeService method from getJyylList, which
                // getJyylList in this class calls further down.
                return methods.getJyylActiveList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartyInActiveListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //社情民意列表
    public BaseApi<PartyInPublicopinonListBean, HomeService> getPartyInPublicopinonList(int iacId, int pageNo,
                                                                                        int pageSize, int level, HttpOnNextListener<PartyInPublicopinonListBean> nextListener) {
        // The builder is named getPartyInPublicopinonList, but the HomeService method it calls is
        // getSqmyActiveList.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<PartyInPublicopinonListBean, HomeService> rxBaseApi = new BaseApi<PartyInPublicopinonListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getSqmyActiveList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartyInPublicopinonListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //党建列表
    public BaseApi<PartybuildListBean, HomeService> getPartyBuildList(int iacId, int pageNo,
                                                                      int pageSize, int level, HttpOnNextListener<PartybuildListBean> nextListener) {
        // Body-style list with the four keys iacId, pageNo, pageSize and level. Results are parsed
        // into PartybuildListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<PartybuildListBean, HomeService> rxBaseApi = new BaseApi<PartybuildListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyBuildList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartybuildListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //文明创建列表
    public BaseApi<CivilizationCreateBean, HomeService> getCivilizationCreateList(int iacId, int pageNo,
                                                                                  int pageSize, int level, HttpOnNextListener<CivilizationCreateBean> nextListener) {
        // Body-style list. The result class is CivilizationCreateBean, whereas the matching detail
        // builder returns a String.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<CivilizationCreateBean, HomeService> rxBaseApi = new BaseApi<CivilizationCreateBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getCivilizationCreateList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(CivilizationCreateBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //党员信息报送列表
    public BaseApi<PartyMemberIfoList, HomeService> getPartyMemberInfoList(int iacId, int pageNo,
                                                                           int pageSize, int level, HttpOnNextListener<PartyMemberIfoList> nextListener) {
        // The HomeService method name is spelt getPartyMemberIfoList, and the result class
        // PartyMemberIfoList follows the same spelling.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<PartyMemberIfoList, HomeService> rxBaseApi = new BaseApi<PartyMemberIfoList, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyMemberIfoList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartyMemberIfoList.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //信息报送列表
    public BaseApi<InfoReportListBean, HomeService> getInfoReportList(int iacId, int pageNo,
                                                                      int pageSize, int level, HttpOnNextListener<InfoReportListBean> nextListener) {
        // Body-style list. Results are parsed into InfoReportListBean, while the detail builder
        // for the same records returns a String.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<InfoReportListBean, HomeService> rxBaseApi = new BaseApi<InfoReportListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getInfoReportList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(InfoReportListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }


    //党员信息
    public BaseApi<PartyMemberInfoBean, HomeService> getPartyMemberInfo(int iacId,
                                                                        HttpOnNextListener<PartyMemberInfoBean> nextListener) {
        // Only iacId goes into the body. No paging or level keys are sent, so this call cannot
        // page through results.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        BaseApi<PartyMemberInfoBean, HomeService> rxBaseApi = new BaseApi<PartyMemberInfoBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyMemberInfo(getStringRequestBody());
            }
        };
        // Flags match the body-style lists: showProgress true, cancelDialog false and putToken
        // false.
        rxBaseApi.setResultClazz(PartyMemberInfoBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //中心组列表
    public BaseApi<PartyCenterGroupBean, HomeService> getPartyCenterGroup(long iacId, int pageNo,
                                                                          int pageSize, int level, HttpOnNextListener<PartyCenterGroupBean> nextListener) {
        // iacId is long here, though most sibling body-style lists take an int, so the map stores
        // a Long under "iacId".
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<PartyCenterGroupBean, HomeService> rxBaseApi = new BaseApi<PartyCenterGroupBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyCenterGroup(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartyCenterGroupBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //党建详情
    public BaseApi<PartyBuildDetailBean, HomeService> getPartyBuildDetail(long autoId,
                                                                          HttpOnNextListener<PartyBuildDetailBean> nextListener) {

        // This builder mixes the two styles. autoId goes straight into the service call and no
        // body map is set, yet setPutToken(false) is applied as in the body-style builders.
        BaseApi<PartyBuildDetailBean, HomeService> rxBaseApi = new BaseApi<PartyBuildDetailBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyBuildDetail(autoId);
            }
        };
        // No setBodyParameters call appears in this chain, so getStringRequestBody is not used for
        // this request.
        rxBaseApi.setResultClazz(PartyBuildDetailBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //组织机构人员列表
    public BaseApi<OfficePeople, HomeService> getOfficePeople(long iacId, int level,
                                                              HttpOnNextListener<OfficePeople> nextListener) {

        // The body holds only iacId and level, with no paging keys. Results are parsed into
        // OfficePeople.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("level", level);

        BaseApi<OfficePeople, HomeService> rxBaseApi = new BaseApi<OfficePeople, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getOfficePeople(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(OfficePeople.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }


    //组织机构人员当前组织列表
    public BaseApi<OfficePeopleListBean, HomeService> getOfficePeople(long iacId,
                                                                      HttpOnNextListener<OfficePeopleListBean> nextListener) {

        // This method overloads getOfficePeople by arity. The two-argument form sends only iacId,
        // calls getOfficePeopleList instead of getOfficePeople, and yields OfficePeopleListBean.
        // Dropping the level argument at a call site therefore switches the endpoint and the
        // result type, not just the request body.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);

        BaseApi<OfficePeopleListBean, HomeService> rxBaseApi = new BaseApi<OfficePeopleListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // The HomeService method here is getOfficePeopleList, even though this builder
                // shares its name with the getOfficePeople overload above.
                return methods.getOfficePeopleList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(OfficePeopleListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //典型代表列表
    public BaseApi<TypicalListBean, HomeService> getDxtjList(int iacId, int pageNo,
                                                             int pageSize, int level, HttpOnNextListener<TypicalListBean> nextListener) {
        // Body-style list with int iacId. It calls getDxtjList and parses the result into
        // TypicalListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<TypicalListBean, HomeService> rxBaseApi = new BaseApi<TypicalListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getDxtjList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(TypicalListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //榜样列表
    public BaseApi<ClassicListBean, HomeService> getClassicList(int iacId, int pageNo,
                                                                int pageSize, int level, HttpOnNextListener<ClassicListBean> nextListener) {
        // Body-style list with int iacId. Results are parsed into ClassicListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<ClassicListBean, HomeService> rxBaseApi = new BaseApi<ClassicListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getClassicList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(ClassicListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //党建活动列表
    public BaseApi<PartyActivityBean, HomeService> getPartyActivity(int iacId, int pageNo,
                                                                    int pageSize, int level, HttpOnNextListener<PartyActivityBean> nextListener) {
        // Body-style list whose HomeService method, getPartyActivity, has no List suffix. The
        // result class is PartyActivityBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<PartyActivityBean, HomeService> rxBaseApi = new BaseApi<PartyActivityBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPartyActivity(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(PartyActivityBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }


    //信息化活动列表
    public BaseApi<XghdListBean, HomeService> getPiactivityList(long iacId, int pageNo,
                                                                int pageSize, int level, HttpOnNextListener<XghdListBean> nextListener) {
        // From here down, the body-style lists take iacId as long. The name getPiactivityList
        // matches the HomeService method, and the result is parsed into XghdListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<XghdListBean, HomeService> rxBaseApi = new BaseApi<XghdListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getPiactivityList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(XghdListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //会议讲座列表
    public BaseApi<XghdZtjyListBean, HomeService> getZtjyList(long iacId, int pageNo,
                                                              int pageSize, int level, HttpOnNextListener<XghdZtjyListBean> nextListener) {
        // Body-style list that calls getZtjyList. Results are parsed into XghdZtjyListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<XghdZtjyListBean, HomeService> rxBaseApi = new BaseApi<XghdZtjyListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getZtjyList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(XghdZtjyListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    /**
     * Body-style list that calls getJyylList and parses the result into XghdXsdListBean. This is a
     * different HomeService method from the getJyylActiveList used by getPartyInActiveList.
     */
    public BaseApi<XghdXsdListBean, HomeService> getJyylList(long iacId, int pageNo,
                                                             int pageSize, int level, HttpOnNextListener<XghdXsdListBean> nextListener) {
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<XghdXsdListBean, HomeService> rxBaseApi = new BaseApi<XghdXsdListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // Like the other body-style builders, getObservable takes its data only from
                // getStringRequestBody, not from the captured arguments.
                return methods.getJyylList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(XghdXsdListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    /**
     * Body-style list that calls getDxxsList. Results are parsed into DxxsListBean.
     */
    public BaseApi<DxxsListBean, HomeService> getDxxsList(long iacId, int pageNo,
                                                          int pageSize, int level, HttpOnNextListener<DxxsListBean> nextListener) {
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<DxxsListBean, HomeService> rxBaseApi = new BaseApi<DxxsListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getDxxsList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(DxxsListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //经验推广列表
    public BaseApi<ExperienceListBean, HomeService> getJyzfList(long iacId, int pageNo,
                                                                int pageSize, int level, HttpOnNextListener<ExperienceListBean> nextListener) {
        // Body-style list that calls getJyzfList and parses the result into ExperienceListBean.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<ExperienceListBean, HomeService> rxBaseApi = new BaseApi<ExperienceListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getJyzfList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(ExperienceListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //议案建议列表
    public BaseApi<ProposalListBean, HomeService> getProposalList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<ProposalListBean> httpOnNextListener) {
        // Path-style paged list that takes its arguments in the (iacId, level, pageNo, pageSize)
        // order, unlike the body-style builders around it.
        BaseApi<ProposalListBean, HomeService> baseApi = new BaseApi<ProposalListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getProposalList(iacId, level, pageNo, pageSize);
            }
        };
        // setPutToken is not called, as in the other path-style builders.
        baseApi.setResultClazz(ProposalListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //推荐列表
    public BaseApi<RecommentListBean, HomeService> getRecommendList(long iacId, int pageNo,
                                                                    int pageSize, int level, HttpOnNextListener<RecommentListBean> nextListener) {
        // Body-style list that takes its arguments in the (iacId, pageNo, pageSize, level) order.
        // The result class name RecommentListBean is spelt as declared.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("level", level);
        BaseApi<RecommentListBean, HomeService> rxBaseApi = new BaseApi<RecommentListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getRecommendList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(RecommentListBean.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //捐赠列表
    public BaseApi<DonationListBean, HomeService> getdonationList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<DonationListBean> httpOnNextListener) {
        // The builder and its HomeService method are both spelt getdonationList with a lowercase
        // d. This is a path-style paged list.
        BaseApi<DonationListBean, HomeService> baseApi = new BaseApi<DonationListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getdonationList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(DonationListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //捐赠详情
    public BaseApi<DonationDetailBean, HomeService> getDonationDetail(int donationId, HttpOnNextListener<DonationDetailBean> httpOnNextListener) {
        // donationId is an int here, unlike the long ids used by most other detail builders.
        BaseApi<DonationDetailBean, HomeService> baseApi = new BaseApi<DonationDetailBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getDonationDetail(donationId);
            }
        };
        baseApi.setResultClazz(DonationDetailBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    //基金会列表
    public BaseApi<FoundationListBean, HomeService> getFoundationList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<FoundationListBean> httpOnNextListener) {
        // Path-style paged list. Results are parsed into FoundationListBean.
        BaseApi<FoundationListBean, HomeService> baseApi = new BaseApi<FoundationListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getFoundationList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(FoundationListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    //基金会详情
    public BaseApi<FoundationDetailBean, HomeService> getFoundationDetail(int foundationId, HttpOnNextListener<FoundationDetailBean> httpOnNextListener) {
        // foundationId is an int, forwarded as the only argument.
        BaseApi<FoundationDetailBean, HomeService> baseApi = new BaseApi<FoundationDetailBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getFoundationDetail(foundationId);
            }
        };
        baseApi.setResultClazz(FoundationDetailBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    //公益支持列表
    public BaseApi<SupportListBean, HomeService> getSupportList(long iacId, int level, int pageNo, int pageSize, HttpOnNextListener<SupportListBean> httpOnNextListener) {
        // Path-style paged list. Results are parsed into SupportListBean.
        BaseApi<SupportListBean, HomeService> baseApi = new BaseApi<SupportListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getSupportList(iacId, level, pageNo, pageSize);
            }
        };
        baseApi.setResultClazz(SupportListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }


    //公益支持详情
    public BaseApi<SupportDetailBean, HomeService> getSupportDetail(int supportId, HttpOnNextListener<SupportDetailBean> httpOnNextListener) {
        // supportId is an int, forwarded unchanged as the only argument.
        BaseApi<SupportDetailBean, HomeService> baseApi = new BaseApi<SupportDetailBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getSupportDetail(supportId);
            }
        };
        baseApi.setResultClazz(SupportDetailBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    //根据buDetailId获取文件
    public BaseApi<String, HomeService> getuploadFileList(long buDetailId,
                                                          HttpOnNextListener<String> nextListener) {
        // buDetailId is the only body entry. The map is a raw HashMap with default capacity, and
        // the result is returned as a String.
        HashMap<String, Object> map = new HashMap();
        map.put("buDetailId", buDetailId);
        BaseApi<String, HomeService> rxBaseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // The same HomeService method is also used by getuploadFileListExt below, which
                // differs only in the extra buName key.
                return methods.getuploadFileList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(String.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }

    //根据buDetailId获取文件后面加入buName
    public BaseApi<String, HomeService> getuploadFileListExt(long buDetailId, String buName,
                                                             HttpOnNextListener<String> nextListener) {
        // Sends the same request as getuploadFileList plus a buName entry, and both call
        // HomeService.getuploadFileList, so one endpoint serves both. A null buName is still put
        // into the map, because HashMap accepts null values.
        HashMap<String, Object> map = new HashMap();
        map.put("buDetailId", buDetailId);
        map.put("buName", buName);
        BaseApi<String, HomeService> rxBaseApi = new BaseApi<String, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getuploadFileList(getStringRequestBody());
            }
        };
        rxBaseApi.setResultClazz(String.class)
                .setOnNextListener(nextListener)
                .setServiceClazz(HomeService.class)
                .setCancelDialog(false)
                .setShowProgress(true)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity)
                .setPutToken(false);
        return rxBaseApi;
    }


    /**
     * 查询活动
     */
    public BaseApi<HuoDongListBean, HomeService> getHuoDongList(long iacId, int pageNo, int pageSize, String searchKey, HttpOnNextListener<HuoDongListBean> listener) {
        // This builder's map is generic with the diamond operator, unlike the raw HashMap used in
        // most of the other body-style builders.
        HashMap<String, Object> map = new HashMap<>();
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // TextUtils.isEmpty returns true for both null and "", so in either case the searchKey
        // entry is left out of the body rather than sent empty. For example, searchKey "" gives a
        // body with three entries: iacId, pageNo and pageSize.
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("searchKey", searchKey);
        }
        BaseApi<HuoDongListBean, HomeService> baseApi = new BaseApi<HuoDongListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService networkMethods) {
                return networkMethods.getHuoDongList(getStringRequestBody());
            }
        };
        // showProgress is false, and neither setCancelDialog nor setPutToken is called, so both of
        // those flags keep the values BaseApi starts with.
        baseApi.setResultClazz(HuoDongListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * 查询扶贫项目列表
     */
    public BaseApi<FuPinListBean, HomeService> getFuPinList(long iacId, int pageNo, int pageSize, String searchKey, HttpOnNextListener<FuPinListBean> listener) {
        // Unlike getHuoDongList, this method always puts searchKey, so a null or empty key is
        // still placed in the body map. The four entries match the initial capacity of 4.
        HashMap<String, Object> map = new HashMap(4);
        map.put("iacId", iacId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("searchKey", searchKey);
        BaseApi<FuPinListBean, HomeService> rxBaseApi = new BaseApi<FuPinListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getFuPinList(getStringRequestBody());
            }
        };
        // This chain has no setPutToken call, so unlike most body-style builders it keeps
        // BaseApi's own value for that flag.
        rxBaseApi.setResultClazz(FuPinListBean.class)
                .setOnNextListener(listener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true).setCancelDialog(false)
                .setBodyParameters(map)
                .setAppCompatActivity(appCompatActivity);
        return rxBaseApi;
    }


    //商会列表
    public BaseApi<DredgeAssociationListBean, HomeService> getAssociationList(long firmId,
                                                                              HttpOnNextListener<DredgeAssociationListBean> httpOnNextListener) {
        // firmId is passed straight to getAssociationList; no body map or paging is involved.
        BaseApi<DredgeAssociationListBean, HomeService> baseApi = new BaseApi<DredgeAssociationListBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                return methods.getAssociationList(firmId);
            }
        };
        baseApi.setResultClazz(DredgeAssociationListBean.class)
                .setOnNextListener(httpOnNextListener)
                .setServiceClazz(HomeService.class)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setAppCompatActivity(appCompatActivity);
        return baseApi;
    }

    /**
     * 获取临时身份
     */
    public BaseApi<UserInfoBean, HomeService> tempLogin(@NonNull String mobileNo, @NonNull String password,
                                                        @NonNull HttpOnNextListener<UserInfoBean> userInfoListener) {
        // The login body is built from the two credentials plus device details, and every value is
        // put as given. The @NonNull annotations are compile-time hints; nothing in this method
        // checks them at runtime.
        HashMap<String, Object> map = new HashMap();
        map.put("mobileNo", mobileNo);
        map.put("password", password);
        // The identifier is read using the application instance from BaseApplication, not the
        // activity stored in this object.
        String imei = DeviceUtils.getIMEI(BaseApplication.getInstance());
        // TextUtils.isEmpty covers both null and "", so a device that yields no identifier sends
        // the fixed fallback string instead.
        map.put("machineCode", TextUtils.isEmpty(imei) ? "100000001" : imei);
        // loginType is sent as the string "3", not as a number.
        map.put("loginType", "3");
        // Concatenating with "" turns the int API level into a string; for example, 28 becomes
        // "28".
        map.put("osVersion", Build.VERSION.SDK_INT + "");
        map.put("phoneModel", DeviceUtils.getModel());
        // Whatever getPushToken returns, including null, is put into the body as is.
        map.put("uMengDeviceToken", InitIMManager.getInstance().getPushToken());
        // oemTag is always present in the body, as an empty string.
        map.put("oemTag", "");
        HashMap<String, String> head = new HashMap<String, String>();
        // The header value joins constant parts into "ANDR/1.0/0", and it is attached through
        // setHeaderParameters below.
        head.put("Client-Info", "ANDR/" + "1.0" + "/" + "0");

        BaseApi<UserInfoBean, HomeService> rxBaseApi = new BaseApi<UserInfoBean, HomeService>() {
            @Override
            public Observable<String> getObservable(HomeService methods) {
                // As in the other body-style builders, the service receives getStringRequestBody()
                // rather than the credentials directly.
                return methods.tempLogin(getStringRequestBody());
            }
        };
        // This is the only builder in the class that calls setBaseUrl and setHeaderParameters,
        // pointing this request at a base URL given here. setPutToken(false) is also set, and the
        // listener receives a UserInfoBean.
        rxBaseApi.setResultClazz(UserInfoBean.class)
                .setOnNextListener(userInfoListener)
                .setServiceClazz(HomeService.class)
                .setBodyParameters(map)
                .setBaseUrl("https://apps.service-portal.example:8070")
                .setShowProgress(true)
                .setHeaderParameters(head)
                .setCancelDialog(false)
                .setPutToken(false)
                .setAppCompatActivity(appCompatActivity);
        // The configured object is returned without starting the login request.
        return rxBaseApi;

    }

}
