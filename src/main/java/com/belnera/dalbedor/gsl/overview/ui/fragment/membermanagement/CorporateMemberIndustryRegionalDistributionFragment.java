/*
 * Shows enterprise-member counts on a map, filtered by a registration type that the user picks
 * from a row of chips. When the fragment becomes visible, it fetches the type list and waits for
 * the chip container's next layout pass to size the map area. It then builds up to seven chips,
 * marks the first as selected and loads that type's map data. Tapping a chip, or receiving a
 * non-empty String event over EventBus, updates the shared `select` code, recolors every chip and
 * fetches the counts again. A request counter makes sure only the latest map fetch is applied.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDetailMemberBean;
import com.belnera.dalbedor.gsl.overview.net.entity.TypeListBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.MapTypeActivity;
import com.belnera.dalbedor.gsl.overview.ui.fragment.MemberManagementBaseMapFragment;
import com.belnera.dalbedor.gsl.overview.ui.views.MemberOverviewCommentPopup;
import com.belnera.dalbedor.gsl.overview.ui.views.xpopup.XPopup;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.LineBreakLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行业分布地图模块 (企业会员分布概览 页面)
 * @ClassName: CorporateMemberIndustryRegionalDistributionFragment
 */
public class CorporateMemberIndustryRegionalDistributionFragment extends MemberManagementBaseMapFragment<MapDataTransformBean> {
    /**
     * Holds the views found in onCreateView; every other method and callback reaches the layout
     * through it, so they rely on onCreateView having run first.
     */
    ViewHolder viewHolder;
    private ArrayList<MapDataTransformBean> mCityDirectsList = new ArrayList<>();   // 市直属数据
    private ArrayList<MapDataTransformBean> mCountyDirectsList = new ArrayList<>();  // 县级直属数据
    private ArrayList<MapDataTransformBean> mProvinceDirectsList = new ArrayList<>(); // 省直属数据
    private ArrayList<MapDataTransformBean> mCityList = new ArrayList<>();// 市数据
    private ArrayList<MapDataTransformBean> mCountyList = new ArrayList<>();// 县级数据
    private ArrayList<MapDataTransformBean> mProvinceList = new ArrayList<>();// 省数据
    private ArrayList<MapDataTransformBean> showCountyList = new ArrayList<>();    // 用于展示地图上标注点的县级数据
    private ArrayList<MapDataTransformBean> showProvinceList = new ArrayList<>();    // 用于展示地图上标注点的省数据
    private ArrayList<MapDataTransformBean> showCityList = new ArrayList<>();    // 用于展示地图上标注点的市数据
    /**
     * Code of the currently selected type. It stays "" until the type list arrives. The full-map
     * and popup listeners read it at click time, so they pass whatever code is selected at that
     * moment.
     */
    String select = "";
    /**
     * Chip text views (views) and their backgrounds (lls), both keyed by type code and filled
     * together in the chip loop, so a key found in views also exists in lls. If a code appears
     * twice in the list, only the later chip is kept under it.
     */
    HashMap<String,TextView> views=new HashMap<>();
    HashMap<String,LinearLayout> lls=new HashMap<>();
    protected TextureMapView mapView;
    protected AMap mAMap;
    /**
     * Each getMapData call increments this, and its callbacks capture their own copy and act only
     * while it is still equal. Example: tap type A (id 1), then type B (id 2); A's response
     * arrives with 1 != 2 and is dropped, so B's markers are not overwritten.
     */
    private int mMapRequestId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_corporate_member_industry_regional_distribution, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is guarded here and
     * undone in onDestroy.
     */
    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initMap(viewHolder.mapView);
        viewHolder.iv_map_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapTypeActivity.activityLauncher(mContext,select);
            }
        });
    }

    /**
     * The "more" listener builds the popup with the current select code at click time, not at
     * binding time.
     */
    @Override
    public void initData() {
        initMap(viewHolder.mapView);
        viewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext).asCustom(new MemberOverviewCommentPopup(mContext,select)).show();
            }
        });
    }

    /**
     * The type list is fetched again every time the fragment becomes visible, which rebuilds the
     * chips and resets the selection to the first type.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getTYpeData();
        }
    }

    /**
     * Nothing is done when the map finishes loading; data loading is driven by visibility and chip
     * selection instead.
     */
    @Override
    public void onMapLoaded() {

    }

    /**
     * Requests the member registration types and turns them into selectable chips. Once the chips
     * are built, it starts the map fetch for the first type.
     */
    private void getTYpeData() {
        MyApplication
                .getHttpManager()
                .executNetworkRequests(
                        new OverViewImp(mContext).getMapEnterpriseMemberRegisterType(
                                new HttpOnNextListener<TypeListBean>(){
                                    @Override
                                    public void onNext(TypeListBean result, String method) {
                                        // A null or empty type list leaves the existing chips and
                                        // markers as they are.
                                        if (result!=null&&result.ctn!=null&&result.ctn.size()>0){
                                            // The chips are built in a global-layout callback so
                                            // that type_layout has a measured height. The listener
                                            // removes itself first, so each successful fetch
                                            // rebuilds the chips only once.
                                            ViewTreeObserver vto = viewHolder.type_layout.getViewTreeObserver();
                                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    viewHolder.type_layout.removeAllViews();
                                                    viewHolder.type_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    int height = viewHolder.type_layout.getHeight();
                                                    // Number of 40dp rows that the container's current
                                                    // height holds. Example: a height equal to 80dp
                                                    // gives k = 2, and the map box becomes 240dp. One
                                                    // row or less gives 200dp, and three or more rows
                                                    // leave rel's height unchanged.
                                                    int k=height/DensityUtil.dp2px(40);
                                                    // The cast requires rel's parent to be a
                                                    // LinearLayout; any other parent type throws
                                                    // ClassCastException here.
                                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.rel.getLayoutParams();
                                                    if (k<=1){//一行
                                                        layoutParams.height=DensityUtil.dp2px(200);
                                                        viewHolder.rel.setLayoutParams(layoutParams);
                                                    }else if (k==2){
                                                        layoutParams.height=DensityUtil.dp2px(240);
                                                        viewHolder.rel.setLayoutParams(layoutParams);
                                                    }
                                                    // Caps the chip count at seven. Example: 10 types
                                                    // give 7 chips, and 4 types give 4.
                                                    int size=0;
                                                    if(result.ctn.size()<=7){
                                                        size=result.ctn.size();
                                                    }else {
                                                        size=7;
                                                    }
                                                    viewHolder.type_layout.removeAllViews();
                                                    for (int i=0;i<size;i++){
                                                        View view = View.inflate(mContext, R.layout.item_flowlayout_tv, null);
                                                        LinearLayout ll=view.findViewById(R.id.ll);
                                                        TextView tv=view.findViewById(R.id.tv);
                                                        tv.setText(result.ctn.get(i).name);
                                                        views.put(result.ctn.get(i).code,tv);
                                                        lls.put(result.ctn.get(i).code,ll);
                                                        // An effectively final copy of i, so that the
                                                        // anonymous click listener can capture it.
                                                        int finalI = i;
                                                        // The first chip starts selected, and select is set
                                                        // here so that it matches the fetch for
                                                        // result.ctn.get(0) below.
                                                        if (i==0){
                                                            select=result.ctn.get(0).code;
                                                            tv.setTextColor(Color.parseColor("#ffffff"));
                                                            ll.setBackgroundResource(R.mipmap.icon_select_map);
                                                        }
                                                        tv.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Recolors every chip: the tapped code gets white
                                                                // text and the selected background and triggers a
                                                                // new fetch, while all others get the unselected
                                                                // color and background.
                                                                for (String code : views.keySet()) {

                                                                    if (code.equals(result.ctn.get(finalI).code)){
                                                                        views.get(code).setTextColor(Color.parseColor("#ffffff"));
                                                                        getMapData(code);
                                                                        select=code;
                                                                        lls.get(code).setBackgroundResource(R.mipmap.icon_select_map);
                                                                    }else {
                                                                        views.get(code).setTextColor(Color.parseColor("#4c5466"));
                                                                        lls.get(code).setBackgroundResource(R.mipmap.icon_unselect_map);
                                                                    }

                                                            }
                                                            }
                                                        });
                                                        viewHolder.type_layout.addView(view);
                                                    }
                                                    viewHolder.type_layout.setAutoBreakLine(true);
                                                    viewHolder.type_layout.setCenterInParent(false);
                                                    viewHolder.type_layout.setSelected(false);
                                                    // Loads markers for the first type, matching the
                                                    // chip that was preselected above.
                                                    getMapData(result.ctn.get(0).code);
                                                }
                                            });

                                        }
                                    }
                                    // A failed type request is ignored, so any chips from an
                                    // earlier load stay in place.
                                    @Override
                                    public void onError(String code, Throwable e, String method) {

                                    }
                                }));
    }


    /**
     * Fetches member counts for one type code and shows them on the map. All nine lists are
     * cleared synchronously before the request, so they are empty while the response is pending.
     */
    private void getMapData(String code) {
        mCityList.clear();
        mCityDirectsList.clear();
        mProvinceDirectsList.clear();
        mCountyList.clear();
        mProvinceList.clear();
        mCountyDirectsList.clear();
        showCityList.clear();
        showCountyList.clear();
        showProvinceList.clear();
        final int requestId = ++mMapRequestId;
        MyApplication
                .getHttpManager()
                .executNetworkRequests(
                        new OverViewImp(mContext).getMapEnterpriseMemberCountResult(
                                BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), code, new HttpOnNextListener<MapDetailMemberBean>(){
                                    @Override
                                    public void onNext(MapDetailMemberBean result, String method) {
                                        // A null result, or one from a superseded request, is
                                        // ignored. For the latest request, a null result leaves
                                        // the lists cleared and does not call loadData.
                                        if (result != null && requestId == mMapRequestId) {
                                            // 市直属数据
                                            List<MapDetailMemberBean.CityDirectsBean> cityDirects = result.getCityDirects();
                                            if (cityDirects != null && !cityDirects.isEmpty()) {
                                                for (MapDetailMemberBean.CityDirectsBean cityDirect : cityDirects) {
                                                    // isDirect is converted with Integer.parseInt, as in
                                                    // each of the six loops. A null or non-numeric value
                                                    // throws NumberFormatException, which ends this
                                                    // callback before loadData is reached.
                                                    mCityDirectsList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(),
                                                            cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(),
                                                            Integer.parseInt(cityDirect.getIsDirect())));
                                                }
                                            }
                                            // 市数据
                                            List<MapDetailMemberBean.CitysBean> citys = result.getCitys();
                                            if (citys != null && !citys.isEmpty()) {
                                                for (MapDetailMemberBean.CitysBean cityDirect : citys) {
                                                    mCityList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(),
                                                            cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(),
                                                            Integer.parseInt(cityDirect.getIsDirect())));
                                                }
                                            }
                                            // 县级直属数据
                                            List<MapDetailMemberBean.CountyDirectsBean> countyDirects = result.getCountyDirects();
                                            if (countyDirects != null && !countyDirects.isEmpty()) {
                                                for (MapDetailMemberBean.CountyDirectsBean cityDirect : countyDirects) {
                                                    mCountyDirectsList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(),
                                                            cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(),
                                                            Integer.parseInt(cityDirect.getIsDirect())));
                                                }
                                            }
                                            // 县级数据
                                            List<MapDetailMemberBean.CountysBean> countys = result.getCountys();
                                            if (countys != null && !countys.isEmpty()) {
                                                for (MapDetailMemberBean.CountysBean cityDirect : countys) {
                                                    mCountyList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(),
                                                            cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(),
                                                            Integer.parseInt(cityDirect.getIsDirect())));
                                                }
                                            }
                                            // 省直属数据
                                            List<MapDetailMemberBean.ProvinceDirectsBean> provinceDirects = result.getProvinceDirects();
                                            if (provinceDirects != null && !provinceDirects.isEmpty()) {
                                                for (MapDetailMemberBean.ProvinceDirectsBean cityDirect : provinceDirects) {
                                                    mProvinceDirectsList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(),
                                                            cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(),
                                                            Integer.parseInt(cityDirect.getIsDirect())));
                                                }
                                            }
                                            // 省数据
                                            List<MapDetailMemberBean.ProvincesBean> provinces = result.getProvinces();
                                            if (provinces != null && !provinces.isEmpty()) {
                                                for (MapDetailMemberBean.ProvincesBean cityDirect : provinces) {
                                                    mProvinceList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(),
                                                            cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(),
                                                            Integer.parseInt(cityDirect.getIsDirect())));
                                                }
                                            }
                                            // Each show list holds the regular entries first and
                                            // the direct ones after them. Example: 3 cities and 1
                                            // city-direct entry give 4 markers, with the direct
                                            // one last.
                                            showCityList.addAll(mCityList);
                                            showCityList.addAll(mCityDirectsList);

                                            showProvinceList.addAll(mProvinceList);
                                            showProvinceList.addAll(mProvinceDirectsList);

                                            showCountyList.addAll(mCountyList);
                                            showCountyList.addAll(mCountyDirectsList);
                                            // 获取登录人的级别
                                            if (MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgLevel.equals("XZJB-01")) {
                                                loadData(showProvinceList);
                                            } else if (MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgLevel.equals("XZJB-02")) {
                                                loadData(showCityList);
                                            } else {
                                                loadData(showCountyList);
                                            }
                                        }
                                    }
                                    // On failure of the latest request the emptied list is passed to
                                    // loadData, and the lists cleared above stay empty until a later
                                    // successful response.
                                    @Override
                                    public void onError(String code, Throwable e, String method) {
                                        // Stale failures are ignored just like stale successes, so
                                        // the toast appears only for the request that is still
                                        // current.
                                        if (requestId == mMapRequestId) {
                                            loadData(showCityList);
                                            Toast.makeText(mContext, "地图数据加载失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }));
    }




    /**
     * Receives every String posted on the default EventBus, delivered on the main thread. Empty or
     * null strings are ignored. A non-empty code sets the field select, fetches its data and
     * recolors the chips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(String select) {
        if (!TextUtils.isEmpty(select)) {
            this.select=select;
            getMapData(select);
            // Inside this loop, select refers to the parameter, which shadows the field; the field
            // was already set above. If the code matches no chip, every chip is shown unselected
            // while the map loads data for that code.
            for (String code : views.keySet()) {
                if (code.equals(select)){
                    views.get(code).setTextColor(Color.parseColor("#ffffff"));
                    select=code;
                    lls.get(code).setBackgroundResource(R.mipmap.icon_select_map);
                }else {
                    views.get(code).setTextColor(Color.parseColor("#4c5466"));
                    lls.get(code).setBackgroundResource(R.mipmap.icon_unselect_map);
                }
               
            }
        }
    }

    /**
     * Pairs with the registration in initView, so that String events stop reaching this fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up the layout's views once. The map view must be a TextureMapView, and the chip
     * container must be a LineBreakLayout, or the casts throw.
     */
    static class ViewHolder {
        View view;
        TextureMapView mapView;
        ImageView iv_map_full;
        RelativeLayout rel;
        LinearLayout ll_more;
        LineBreakLayout type_layout;
        ViewHolder(View view){
            this.view = view;
            mapView = (TextureMapView) view.findViewById(R.id.mapView);
            iv_map_full = (ImageView) view.findViewById(R.id.iv_map_full);
            rel = (RelativeLayout) view.findViewById(R.id.rel);
            ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
            type_layout = (LineBreakLayout) view.findViewById(R.id.type_layout);
        }
    }
}
