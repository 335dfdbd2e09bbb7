/*
 * Builds request descriptions for the overview screens' member statistics. Each public method
 * captures its arguments and returns a BaseApi subclass. Its getObservable calls the matching
 * OverViewService method, and a setter chain attaches the result class, the listener, the service
 * class, the progress and dialog flags, and the activity kept from the constructor. Nothing is
 * sent here; the caller hands the returned BaseApi on to whatever runs it. Three requests pass
 * their values as service method arguments, while getFindMemberList packs its values into a body
 * map instead.
 */
package com.belnera.dalbedor.sh.overview.net.api;

import android.support.v7.app.AppCompatActivity;

import com.belnera.dalbedor.sh.overview.net.entity.HomeMemberCountBean;
import com.belnera.dalbedor.sh.overview.net.entity.MapDataBean;
import com.belnera.dalbedor.sh.overview.net.entity.MemberListBean1;
import com.belnera.dalbedor.sh.overview.net.entity.MemberMonthYearGrowthBean;
import com.belnera.dalbedor.sh.overview.net.service.OverViewService;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

//进行解析，获得要使用的对象的方法
public class OverViewImp {
    /**
     * Activity passed through setAppCompatActivity to every BaseApi built here; it is set once in
     * the constructor and never changed afterwards.
     */
    private AppCompatActivity appCompatActivity;

    public OverViewImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * 会员统计数量
     *
     * @param orgId          机构id
     * @param memberType     会员类型
     * @param orgType        机构类型
     * @param searchListener 结果回调
     */
    @SuppressWarnings("unchecked")
    public BaseApi<HomeMemberCountBean, OverViewService> getMemberCountResultByOrg(String orgId, int memberType, int orgType, HttpOnNextListener<HomeMemberCountBean> searchListener) {
        // Anonymous subclass whose only override is getObservable; it closes over orgId,
        // memberType and orgType, so the values used are the ones given when this request was
        // built.
        return new BaseApi<HomeMemberCountBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                // memberType and orgType are passed as given; no range or null check happens here,
                // so a null orgId reaches the service unchanged.
                return methods.getMemberCountResultByOrg(orgId, memberType, orgType);
            }
        }.setResultClazz(HomeMemberCountBean.class)
                .setOnNextListener(searchListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);

    }

    /**
     * 地图会员统计数量
     *
     * @param orgId          机构id
     * @param memberType     会员类型
     * @param searchListener 结果回调
     */
    @SuppressWarnings("unchecked")
    public BaseApi<MapDataBean, OverViewService> getMapMemberCountResult(String orgId, int memberType, HttpOnNextListener<MapDataBean> searchListener) {
        // Same pattern as the count request, but the service call takes only orgId and memberType,
        // and the result class is MapDataBean.
        return new BaseApi<MapDataBean, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                return methods.getMapMemberCountResult(orgId, memberType);
            }
        }.setResultClazz(MapDataBean.class)
                .setOnNextListener(searchListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);

    }


    // 会员列表，参数以请求体提交
    @SuppressWarnings("unchecked")
    public BaseApi<MemberListBean1, OverViewService> getFindMemberList(String orgId, List<String> regionIdList, int memberType, int pageNo, int pageSize, HttpOnNextListener<MemberListBean1> searchListener) {
        // The five values go into a map instead of the service call; setBodyParameters below
        // attaches it to the request. The ints are autoboxed, and regionIdList is stored as the
        // caller's own reference, so changes to that list before the request runs change the map's
        // value too.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("regionIdList", regionIdList);
        map.put("memberType", memberType);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        return new BaseApi<MemberListBean1, OverViewService>() {
            @Override
            public Observable<String> getObservable(OverViewService methods) {
                // Passes getStringRequestBody() inherited from BaseApi rather than the individual
                // parameters, which are not captured here.
                return methods.getFindMemberList(getStringRequestBody());
            }
        }
                .setResultClazz(MemberListBean1.class)
                .setOnNextListener(searchListener)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity)
                .setBodyParameters(map)
                .setShowProgress(true)
                .setCancelDialog(false);

    }


    /**
     * Only the organization id is sent; the parsed MemberMonthYearGrowthBean carries month and
     * year growth plus a per-region list.
     */
    @SuppressWarnings("unchecked")
    public BaseApi<MemberMonthYearGrowthBean, OverViewService> getMemberMonthYearGrowth(String orgId, HttpOnNextListener<MemberMonthYearGrowthBean> searchListener) {
        return new BaseApi<MemberMonthYearGrowthBean, OverViewService>() {
                       @Override
                       public Observable<String> getObservable(OverViewService methods) {
                           return methods.getMemberMonthYearGrowth(orgId);
                       }
                   }.setResultClazz(MemberMonthYearGrowthBean.class)
                .setOnNextListener(searchListener)
                .setShowProgress(true)
                .setCancelDialog(false)
                .setServiceClazz(OverViewService.class)
                .setAppCompatActivity(appCompatActivity);
    }

}
