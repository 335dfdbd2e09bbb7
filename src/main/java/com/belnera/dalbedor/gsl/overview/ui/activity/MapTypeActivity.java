/*
 * Shows an AMap map with one marker per region, each carrying that region's formatted member
 * count. The launcher passes a code that initData reads. Once the map has loaded, getMapData
 * requests counts for that code and the current firm id, converts the six returned groups into
 * MapDataTransformBean lists, merges regular and direct entries per level, and draws the level
 * chosen by organisation level. After that, onCameraChangeFinish maps the zoom to one of three
 * tiers, and zoomData redraws from the province, city or county list only when the tier changes.
 * loadData clears the map before every draw, so each draw replaces all earlier markers.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDetailMemberBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

public class MapTypeActivity extends BaseCommonActivity implements
        DistrictSearch.OnDistrictSearchListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private String title = "";
    private int mOrgType;
    private LatLonPoint centerLatLng;
    private int mIsAll;
    private int mMemberType;
    private String code;
    private String addrThree = "山西";
    private int from;
    private String mOrgLevel;
    /**
     * curreZoom and previousZoom both start at countryZoom, so the first camera stop at zoom 6 or
     * below does not redraw anything; the first markers come from getMapData instead.
     */
    private int curreZoom = countryZoom;
    private int previousZoom = countryZoom;
    //直辖类数据
    private ArrayList<MapDataTransformBean> mCityDirectsList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> mCountyDirectsList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> mProvinceDirectsList = new ArrayList<>();
    //其他城市由市地县三级分
    private ArrayList<MapDataTransformBean> mCityList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> mCountyList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> mProvinceList = new ArrayList<>();
    //根据地图缩放等级显示的marker集合，只会是这三个其中的一个，因为只有一个显示
    private ArrayList<MapDataTransformBean> showCountyList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> showProvinceList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> showCityList = new ArrayList<>();

    //缩放级别分段：>= 8 为 cityZoom，6~8 为 provinceZoom，其余为 countryZoom
    private static final int cityZoom = 100;
    private static final int provinceZoom = 200;
    private static final int countryZoom = 300;


    private ViewHolder mViewHolder;

    /**
     * The code travels as the "code" extra: initData reads it back, and onMapLoaded hands it to
     * getMapData unchanged, null included.
     */
    public static void activityLauncher(Context activity, String code) {
        Intent i = new Intent(activity, MapTypeActivity.class);
        i.putExtra("code", code);
        activity.startActivity(i);
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(mRootView);
        mViewHolder.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        code = getIntent().getStringExtra("code");
        mViewHolder.tv_title.setText("产业地域分布");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_type);

        // mViewHolder is assigned only in initView, so initView must have run by now or this line
        // throws NullPointerException; the MapView needs onCreate with the saved state before
        // getMap is used.
        mViewHolder.mapView.onCreate(savedInstanceState);
        // Map-loaded and camera-change listeners are registered here, while the marker click
        // listener is only set later in loadData.
        if (aMap == null) {
            aMap = mViewHolder.mapView.getMap();
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomGesturesEnabled(true);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);

            uiSettings.setLogoBottomMargin(-50);
            // With zoom held between 3 and 12, the tiers in onCameraChangeFinish cover 3 to 6 as
            // country, above 6 and below 8 as province, and 8 to 12 as city.
            aMap.setMinZoomLevel(3);
            aMap.setMaxZoomLevel(12);
            //设置地图初始中心
            FirmBean orgFirmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
            String orgLevel = orgFirmBean != null ? orgFirmBean.getOrgLevel() : null;
            FirmBean firmBean = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
            LatLng initLatLng = null;
            if (firmBean != null) {
                initLatLng = new LatLng(firmBean.latitude, firmBean.longitude);
            } else {
                //兜底坐标
                initLatLng = new LatLng(39, 139);
            }
            // The starting zoom follows the organisation level: 3.6 for XZJB-01, 7 for XZJB-02 and
            // 8 for XZJB-03. Any other level leaves the camera where AMap puts it.
            if ("XZJB-01".equals(orgLevel)) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, 3.6f));
            } else if ("XZJB-02".equals(orgLevel)) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, 7f));
            } else if ("XZJB-03".equals(orgLevel)) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(initLatLng, 8f));
            }
        }
    }


    /**
     * Each tier shows the level one step finer: countryZoom draws provinces, provinceZoom draws
     * cities, and any other tier, which means cityZoom, draws counties. For example, a zoom of 7
     * gives provinceZoom, so city markers appear.
     */
    private void zoomData(int curreZoom) {
        if (curreZoom == countryZoom) {
            loadData(showProvinceList);
        } else if (curreZoom == provinceZoom) {
            loadData(showCityList);
        } else {
            loadData(showCountyList);
        }
    }

    @Override
    public void onMapLoaded() {
        //获取数据，并且方法里面调取设置覆盖物
        getMapData(code);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        LogUtils.myI("地图缩放级别为:" + zoom);
        // The bounds are exclusive for the province tier, so exactly 6 falls to countryZoom and
        // exactly 8 to cityZoom; 7.5 gives provinceZoom.
        if (zoom > 6 && zoom < 8) {
            curreZoom = provinceZoom;
        } else if (zoom >= 8) {
            curreZoom = cityZoom;
        } else {
            curreZoom = countryZoom;
        }
        // Markers are redrawn only when the tier changes, so panning or zooming within a tier
        // keeps the current markers; previousZoom is updated either way.
        if (previousZoom != curreZoom) {
            LogUtils.myI("地图重新添加mark了");
            zoomData(curreZoom);
        }
        previousZoom = curreZoom;
    }

    private void setBound() {
        aMap.clear();
        DistrictSearch search = new DistrictSearch(
                this.getApplicationContext());
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(addrThree);
        query.setShowBoundary(true);
        search.setQuery(query);
        search.setOnDistrictSearchListener(this);
        search.searchDistrictAsyn();
    }

    //回调监听，查询返回省市县
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
    }

    /**
     * 生成蓝色标记视图
     *
     * @param pm_val
     * @return
     */
    protected View getMarkBlueView(String pm_val) {
        // The view is inflated with a null root, so it is attached nowhere;
        // BitmapDescriptorFactory.fromView in loadData renders it into a marker icon.
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_blue, null);
        TextView tv_val = (TextView) view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }

    /**
     * 生成红色标记视图
     */
    protected View getMarkRedView(String pm_val) {
        // Same as getMarkBlueView but with the red layout, which loadData uses for direct entries.
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_red, null);
        TextView tv_val = (TextView) view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }


    public void loadData(ArrayList<MapDataTransformBean> datas) {
        // Clearing first removes every marker and overlay already on the map, so the list passed
        // in becomes the whole visible set; an empty list leaves the map blank.
        aMap.clear();
        //NumFormatUtils.getFormatNum1(data.getCount()) 格式化数量显示
        for (MapDataTransformBean data : datas) {
            MarkerOptions markerOption = new MarkerOptions();
            // Entries whose isDirect is 1 get the red view and zIndex 99999, so they sit above
            // blue markers where the two overlap.
            if (data.isDirect == 1) {
                markerOption.zIndex(99999);
                markerOption.icon(BitmapDescriptorFactory.fromView(getMarkRedView(NumFormatUtils.getFormatNum1(data.getCount()))));

            } else {
                markerOption.icon(BitmapDescriptorFactory.fromView(getMarkBlueView(NumFormatUtils.getFormatNum1(data.getCount()))));
            }
            markerOption.position(data.getPosition());
            Marker marker = aMap.addMarker(markerOption);
            // The bean is attached to the marker so a click handler can read it back from the
            // Marker.
            marker.setObject(data);
            // The same listener is set on every pass; with an empty list it is never set.
            aMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * The lists are only appended to here, never cleared, so each call adds its entries on top of
     * those already held.
     */
    private void getMapData(String code) {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMapEnterpriseMemberCountResult(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), code, new HttpOnNextListener<MapDetailMemberBean>() {
            @Override
            public void onNext(MapDetailMemberBean result, String tag) {
                if (result != null) {
                    List<MapDetailMemberBean.CityDirectsBean> cityDirectslist = result.getCityDirects();
                    if (cityDirectslist != null && !cityDirectslist.isEmpty()) {
                        for (MapDetailMemberBean.CityDirectsBean cityDirectsBean : cityDirectslist) {
                            // Integer.parseInt throws NumberFormatException when isDirect is null
                            // or not a number, which stops list building partway through.
                            mCityDirectsList.add(new MapDataTransformBean(cityDirectsBean.getLatitude(), cityDirectsBean.getLongitude(), cityDirectsBean.getOrgId(), cityDirectsBean.getOrgName(), cityDirectsBean.getParentOrgId(), cityDirectsBean.getMemberCount(), Integer.parseInt(cityDirectsBean.getIsDirect())));
                        }
                    }
                    List<MapDetailMemberBean.CitysBean> citysBeanlist = result.getCitys();
                    if (citysBeanlist != null && !citysBeanlist.isEmpty()) {
                        for (MapDetailMemberBean.CitysBean citysBean : citysBeanlist) {
                            mCityList.add(new MapDataTransformBean(citysBean.getLatitude(), citysBean.getLongitude(), citysBean.getOrgId(), citysBean.getOrgName(), citysBean.getParentOrgId(), citysBean.getMemberCount(), Integer.parseInt(citysBean.getIsDirect())));
                        }
                    }
                    List<MapDetailMemberBean.CountyDirectsBean> mCountyDirectslist = result.getCountyDirects();
                    if (mCountyDirectslist != null && !mCountyDirectslist.isEmpty()) {
                        for (MapDetailMemberBean.CountyDirectsBean countyDirectsBean : mCountyDirectslist) {
                            mCountyDirectsList.add(new MapDataTransformBean(countyDirectsBean.getLatitude(), countyDirectsBean.getLongitude(), countyDirectsBean.getOrgId(), countyDirectsBean.getOrgName(), countyDirectsBean.getParentOrgId(), countyDirectsBean.getMemberCount(), Integer.parseInt(countyDirectsBean.getIsDirect())));
                        }
                    }
                    List<MapDetailMemberBean.CountysBean> mCountyList1 = result.getCountys();
                    if (mCountyList1 != null && !mCountyList1.isEmpty()) {
                        for (MapDetailMemberBean.CountysBean countysBean : mCountyList1) {
                            mCountyList.add(new MapDataTransformBean(countysBean.getLatitude(), countysBean.getLongitude(), countysBean.getOrgId(), countysBean.getOrgName(), countysBean.getParentOrgId(), countysBean.getMemberCount(), Integer.parseInt(countysBean.getIsDirect())));
                        }
                    }

                    List<MapDetailMemberBean.ProvinceDirectsBean> mProvinceDirectslist = result.getProvinceDirects();
                    if (mProvinceDirectslist != null && !mProvinceDirectslist.isEmpty()) {
                        for (MapDetailMemberBean.ProvinceDirectsBean provinceDirectsBean : mProvinceDirectslist) {
                            mProvinceDirectsList.add(new MapDataTransformBean(provinceDirectsBean.getLatitude(), provinceDirectsBean.getLongitude(), provinceDirectsBean.getOrgId(), provinceDirectsBean.getOrgName(), provinceDirectsBean.getParentOrgId(), provinceDirectsBean.getMemberCount(), Integer.parseInt(provinceDirectsBean.getIsDirect())));
                        }
                    }
                    List<MapDetailMemberBean.ProvincesBean> mProvinceList1 = result.getProvinces();
                    if (mProvinceList1 != null && !mProvinceList1.isEmpty()) {
                        for (MapDetailMemberBean.ProvincesBean provincesBean : mProvinceList1) {
                            mProvinceList.add(new MapDataTransformBean(provincesBean.getLatitude(), provincesBean.getLongitude(), provincesBean.getOrgId(), provincesBean.getOrgName(), provincesBean.getParentOrgId(), provincesBean.getMemberCount(), Integer.parseInt(provincesBean.getIsDirect())));
                        }
                    }
                    //把几个级别都先拿到手
                    showCityList.addAll(mCityList);
                    showCityList.addAll(mCityDirectsList);
                    showProvinceList.addAll(mProvinceList);
                    showProvinceList.addAll(mProvinceDirectsList);
                    showCountyList.addAll(mCountyList);
                    showCountyList.addAll(mCountyDirectsList);
                    //根据本地存储的org_level, 显示
                    if (MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgLevel.equals("XZJB-01")) {
                        loadData(showProvinceList);
                    } else if (MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgLevel.equals("XZJB-02")) {
                        loadData(showCityList);
                    } else {
                        loadData(showCountyList);
                    }
                }
            }

            // Errors leave the lists as they were and draw no markers.
            @Override
            public void onError(String errorMsg, Throwable e, String tag) {

            }
        }));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the click, so AMap skips its default marker handling, such as
        // showing an info window.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded to the MapView, which AMap needs in order to
        // render, pause, save state and free its resources.
        mViewHolder.mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mViewHolder.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewHolder.mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mViewHolder.mapView.onSaveInstanceState(outState);
    }

    public static class ViewHolder {

        public View rootView;
        public MapView mapView;
        public ImageView iv_back;
        public TextView tv_title;
        public TextView tv_member_list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            // Each view is looked up by id under rootView; an id missing from the layout leaves
            // that field null.
            this.mapView = (MapView) rootView.findViewById(R.id.mapView);
            this.iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
            this.tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            this.tv_member_list = (TextView) rootView.findViewById(R.id.tv_member_list);
        }
    }
}
