/*
 * Plots organisation member counts as numbered markers on an AMap map and opens a detail screen
 * when a marker is tapped. onCreate sets up the MapView and points the camera at the firm's
 * position, with a starting zoom chosen from its org level. initData reads the launch extras and
 * calls getMapData, which turns the response into province, city and county show lists. Each
 * finished camera move maps the float zoom and org level onto one of three bucket tags, and
 * loadData redraws markers from that bucket's list only when the tag changes.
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
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseCommonActivity implements
        DistrictSearch.OnDistrictSearchListener,
        AMap.OnMapLoadedListener, AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {

    private GeocodeSearch geocoderSearch;

    private MapView mapView;
    private AMap aMap;
    private String title = "";
    private ViewHolder mViewHolder;
    /**
     * This is the keyword that setBound passes to the district search.
     */
    private String addrThree = "山西";
    private int mMemberType;
    private int mOrgType;
    private String mOrgLevel;

    private LatLonPoint centerLatLng;
    /**
     * The map distance covered by 34dp at the current scale, recomputed on every finished camera
     * move.
     */
    private double mClusterDistance;
    private float mPXInMeters;
    /**
     * curreZoom and previousZoom hold bucket tags, not AMap zoom levels. Both start at
     * countryZoom, so the first finished camera move redraws only if it lands in another bucket.
     */
    private int curreZoom = countryZoom;
    private int previousZoom = countryZoom;
    /**
     * The three tags are only compared for equality in zoomData and onCameraChangeFinish; their
     * numbers matter only in being distinct.
     */
    private static final int countryZoom = 300;//显示县
    private static final int provinceZoom = 200;//显示省
    private static final int cityZoom = 100;//显示市

    /**
     * There are six raw lists, one for each response group, and getMapData clears and refills each
     * of them.
     */
    private ArrayList<MapDataTransformBean> mCityDirectsList = new ArrayList<>();//城市直辖List
    private ArrayList<MapDataTransformBean> mCountyDirectsList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> mProvinceDirectsList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> mCityList = new ArrayList<>();//城市的List  蓝色的
    private ArrayList<MapDataTransformBean> mCountyList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> mProvinceList = new ArrayList<>();
    /**
     * The show lists join each level's plain and direct lists, and loadData draws from them;
     * getMapData rebuilds them.
     */
    private ArrayList<MapDataTransformBean> showCountyList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> showProvinceList = new ArrayList<>();
    private ArrayList<MapDataTransformBean> showCityList = new ArrayList<>();
    /**
     * This value is passed unchanged to the leaderboard and detail screens. It defaults to 1 when
     * the extra is missing.
     */
    private int from;


    /**
     * initData reads these extras back under the same keys.
     */
    public static void activityLauncher(Context context, String title, int orgType, int memberType, int from) {
        context.startActivity(new Intent(context, MapActivity.class)
                .putExtra("title", title)
                .putExtra("orgType", orgType)
                .putExtra("memberType", memberType)
                .putExtra("from", from));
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

        mViewHolder.tv_member_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the leaderboard with the same member type and from value this screen was
                // launched with.
                MemberLeaderBoardActivity.launcherActivity(mContext, mMemberType, from);
            }
        });
    }

    private int mIsAll;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        mOrgType = intent.getIntExtra("orgType", 0);
        mMemberType = intent.getIntExtra("memberType", 0);
        // A missing orgType or memberType becomes 0, and a missing from becomes 1.
        from =getIntent().getIntExtra("from",1);
        mViewHolder.tv_title.setText(title);

        // Runs after the extras are read, because the request sends mMemberType and mOrgType.
        getMapData();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mViewHolder must already exist once setContentView returns, because the MapView is
        // reached through it to forward onCreate before getMap is used.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mViewHolder.mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The guard means aMap is fetched and configured only once.
        if (aMap == null) {
            aMap = mViewHolder.mapView.getMap();
            /**
             * 地图加载监听器。
             */
            aMap.setOnMapLoadedListener(this);
            /**
             * 地图拖拽监听描述。
             */
            aMap.setOnCameraChangeListener(this);
            // With rotation and tilt turned off, the map stays flat and north-up, and only zoom
            // and pan move the camera.
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomGesturesEnabled(true);//设置地图掩饰是否可以通过手势改变zoom。
            uiSettings.setScrollGesturesEnabled(true);//设置地图拖动手势开关
            uiSettings.setRotateGesturesEnabled(false);//设置地图旋转手势开关
            uiSettings.setTiltGesturesEnabled(false);//设置地图倾斜手势开关
            uiSettings.setZoomControlsEnabled(false);//缩放按钮
            uiSettings.setScaleControlsEnabled(false);//地图比例尺信息显示
            uiSettings.setLogoBottomMargin(-50);//隐藏高德地图图标
            // With zoom held between 3 and 12, all three ranges tested in onCameraChangeFinish (up
            // to 6, above 6 up to 8, above 8) stay reachable.
            aMap.setMinZoomLevel(3); // 设置最小缩放级别
            aMap.setMaxZoomLevel(12); // 设置最大缩放级别
            LatLng latLng;
            // Without a firm record, orgLevel and orgName keep their empty defaults, and the
            // camera starts at the fixed fallback point in the zoom-8 branch.
            FirmBean fb = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
            if (fb!=null){
                orgLevel = fb.getOrgLevel();
                orgName = fb.orgName;
                latLng = new LatLng(fb.latitude, fb.longitude);
            } else {
                latLng = new LatLng(39, 139);

            }
            // Start zoom by level: XZJB-01 uses 3.6. XZJB-02 uses 8 if orgName contains one of the
            // four listed names and 6 otherwise. Every other level uses 8. Traced through
            // onCameraChangeFinish, XZJB-01 at 3.6 lands in provinceZoom, XZJB-02 at 6 or 8 and
            // XZJB-03 at 8 land in cityZoom, and other levels at 8 land in countryZoom.
            if ("XZJB-01".equals(orgLevel)) {//省级地图

                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 3.6f));
            } else if ("XZJB-02".equals(orgLevel)) {
                if (orgName.contains("北京") || orgName.contains("上海") || orgName.contains("天津") || orgName.contains("重庆")) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8f));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6f));
                }
            } else if ("XZJB-03".equals(orgLevel)) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8f));
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 8f));
            }
        }


    }

    /**
     * 加载数据
     *
     * @param curreZoom
     */
    private void zoomData(int curreZoom) {
        if (curreZoom == cityZoom) {
            loadData(showCityList);
        } else if (curreZoom == provinceZoom) {
            loadData(showProvinceList);
        } else {
            loadData(showCountyList);
        }
    }


    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {


    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // mPXInMeters is AMap's metres per screen pixel. Multiplying it by the pixel width of 34dp
        // gives mClusterDistance; for example, 50 m/px × 68 px (34dp at density 2) = 3400 m.
        mPXInMeters = aMap.getScalePerPixel();
        mClusterDistance = mPXInMeters * DensityUtil.dp2px(34);
        float zoom = cameraPosition.zoom;
        LogUtils.myI("地图缩放级别为:" + zoom);
        // Examples: zoom 5.5 gives provinceZoom for XZJB-01 and cityZoom for XZJB-03. Zoom 7 gives
        // cityZoom for the three listed levels and countryZoom for any other. Any zoom above 8
        // gives countryZoom.
        if (zoom <= 6) {
            if ("XZJB-01".equals(orgLevel)) {
                curreZoom = provinceZoom;
            } else if ("XZJB-02".equals(orgLevel)) {
                // At zoom 6 or below, an XZJB-02 organisation whose name contains one of these
                // four shows counties instead of cities.
                if (orgName.contains("北京") || orgName.contains("上海") || orgName.contains("天津") || orgName.contains("重庆")) {
                    curreZoom = countryZoom;
                } else {
                    curreZoom = cityZoom;
                }
            } else if ("XZJB-03".equals(orgLevel)) {
                curreZoom = cityZoom;
            } else {
                curreZoom = countryZoom;
            }

        } else if (zoom > 6 && zoom <= 8) {

            if ("XZJB-01".equals(orgLevel)) {
                curreZoom = cityZoom;
            } else if ("XZJB-02".equals(orgLevel)) {
                curreZoom = cityZoom;
            } else if ("XZJB-03".equals(orgLevel)) {
                curreZoom = cityZoom;
            } else {
                curreZoom = countryZoom;
            }

        } else {
            curreZoom = countryZoom;
        }
        // Redrawing only when the bucket changes stops panning and small zooms from clearing and
        // re-adding every marker.
        if (previousZoom != curreZoom) {
            LogUtils.myI("地图重新添加mark了");
            previousZoom = curreZoom;
            zoomData(curreZoom);
        }


    }

    /**
     * 显示地图的边界范围
     */
    private void setBound() {
        // clear removes all markers and overlays before the boundary search starts.
        aMap.clear();
        // 1，根据区域名称获取下级区域
        DistrictSearch search = new DistrictSearch(getApplicationContext());
        // setShowBoundary asks the search to return boundary coordinates, and searchDistrictAsyn
        // delivers the result later to onDistrictSearched.
        DistrictSearchQuery query = new DistrictSearchQuery();
        query.setKeywords(addrThree);// 传入关键字
        query.setShowBoundary(true);
        search.setQuery(query);
        search.setOnDistrictSearchListener(this);// 查询子区域的回调接口
        search.searchDistrictAsyn(); // 开始搜索
    }

    /**
     * 获取地图边界回调
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
    }

    /**
     * 以view的形式添加marker
     * pm_val  mark点内的数字
     *
     * @return
     */
    protected View getMarkBlueView(String pm_val) {
        // The view is inflated with no parent because it is only turned into a marker bitmap by
        // BitmapDescriptorFactory.fromView in loadData.
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_blue, null);
        TextView tv_val = view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }


    /**
     * 以view的形式添加marker
     * pm_val  mark点内的数字
     *
     * @return
     */
    protected View getMarkRedView(String pm_val) {
        // Works the same way as getMarkBlueView, but uses the red layout that loadData picks for
        // entries with isDirect equal to 1.
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_red, null);
        TextView tv_val = view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }

    /**
     * 加载当地图缩放时显示坐标点
     *
     * @param data
     */
    public void loadData(final ArrayList<MapDataTransformBean> data) {
        // The map and the marker views are only touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first leaves only this list's markers on the map; it also removes
                // anything else drawn on aMap, such as a boundary.
                aMap.clear();
                for (MapDataTransformBean maDataTransformBean : data) {
                    MarkerOptions markerOption = new MarkerOptions();
                    // An isDirect of 1 gives a red marker with zIndex 99999, so it draws above
                    // blue markers where they overlap; any other value gives a blue marker.
                    if (maDataTransformBean.isDirect == 1) {  //红色
                        markerOption.zIndex(99999);
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMarkRedView(NumFormatUtils.getFormatNum1(maDataTransformBean.getCount())))); // 设置Marker覆盖物的图标
                    } else {   //蓝色
                        markerOption.icon(BitmapDescriptorFactory.fromView(getMarkBlueView(NumFormatUtils.getFormatNum1(maDataTransformBean.getCount()))));
                    }
                    markerOption.position(maDataTransformBean.getPosition());
                    Marker marker = aMap.addMarker(markerOption);
                    // The bean is stored on the marker so onMarkerClick can hand it to the detail
                    // screen without a lookup.
                    marker.setObject(maDataTransformBean);
                    // The listener is registered inside the loop, so it is set whenever at least
                    // one marker is added. Setting it again just installs the same listener.
                    aMap.setOnMarkerClickListener(MapActivity.this);
                }
            }
        });
    }


    /**
     * 获取Map 的数据
     */
    private void getMapData() {
        // All nine lists are cleared first so a repeated call cannot duplicate entries, since
        // onNext only appends.
        mCityList.clear();
        mCityDirectsList.clear();
        mProvinceDirectsList.clear();
        mCountyList.clear();
        mProvinceList.clear();
        mCountyDirectsList.clear();
        showCityList.clear();
        showCountyList.clear();
        showProvinceList.clear();
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getMapDetailMemberCount(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", mMemberType, mOrgType,
                        new HttpOnNextListener<MapDetailMemberBean>() {

                            @Override
                            public void onNext(MapDetailMemberBean result, String method) {

                                // A null result leaves every list empty and nothing is drawn. A
                                // missing or empty group simply adds no entries.
                                if (result != null) {
                                    List<MapDetailMemberBean.CityDirectsBean> cityDirects = result.getCityDirects();
                                    if (cityDirects != null && !cityDirects.isEmpty()) {
                                        for (MapDetailMemberBean.CityDirectsBean cityDirect : cityDirects) {

                                            // Integer.parseInt throws for a null or non-numeric
                                            // isDirect. That ends onNext before the show lists are
                                            // filled, so no markers are drawn.
                                            mCityDirectsList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(), cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(), Integer.parseInt(cityDirect.getIsDirect())));
                                        }
                                    }

                                    List<MapDetailMemberBean.CitysBean> citys = result.getCitys();
                                    if (citys != null && !citys.isEmpty()) {
                                        for (MapDetailMemberBean.CitysBean cityDirect : citys) {
                                            mCityList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(), cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(), Integer.parseInt(cityDirect.getIsDirect())));
                                        }
                                    }

                                    List<MapDetailMemberBean.CountyDirectsBean> countyDirects = result.getCountyDirects();
                                    if (countyDirects != null && !countyDirects.isEmpty()) {
                                        for (MapDetailMemberBean.CountyDirectsBean cityDirect : countyDirects) {
                                            mCountyDirectsList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(), cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(), Integer.parseInt(cityDirect.getIsDirect())));
                                        }
                                    }

                                    List<MapDetailMemberBean.CountysBean> countys = result.getCountys();
                                    if (countys != null && !countys.isEmpty()) {
                                        for (MapDetailMemberBean.CountysBean cityDirect : countys) {
                                            mCountyList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(), cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(), Integer.parseInt(cityDirect.getIsDirect())));
                                        }
                                    }

                                    List<MapDetailMemberBean.ProvinceDirectsBean> provinceDirects = result.getProvinceDirects();
                                    if (provinceDirects != null && !provinceDirects.isEmpty()) {
                                        for (MapDetailMemberBean.ProvinceDirectsBean cityDirect : provinceDirects) {
                                            mProvinceDirectsList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(), cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(), Integer.parseInt(cityDirect.getIsDirect())));
                                        }
                                    }

                                    List<MapDetailMemberBean.ProvincesBean> provinces = result.getProvinces();
                                    if (provinces != null && !provinces.isEmpty()) {
                                        for (MapDetailMemberBean.ProvincesBean cityDirect : provinces) {
                                            mProvinceList.add(new MapDataTransformBean(cityDirect.getLatitude(), cityDirect.getLongitude(), cityDirect.getOrgId(), cityDirect.getOrgName(), cityDirect.getParentOrgId(), cityDirect.getMemberCount(), Integer.parseInt(cityDirect.getIsDirect())));
                                        }
                                    }
                                    // Each show list holds the non-direct entries followed by the
                                    // direct ones. zoomData draws from these lists.
                                    showCityList.addAll(mCityList);
                                    showCityList.addAll(mCityDirectsList);
                                    showProvinceList.addAll(mProvinceList);
                                    showProvinceList.addAll(mProvinceDirectsList);
                                    showCountyList.addAll(mCountyList);
                                    showCountyList.addAll(mCountyDirectsList);
                                    // The list of the camera's current bucket, which the starting
                                    // zoom set from the organisation's level.
                                    zoomData(curreZoom);

                                }


                            }

                            @Override
                            public void onError(String code, Throwable e, String method) {

                            }
                        })
        );
    }

    /**
     * Both fields are set from the firm record in onCreate and read in onCameraChangeFinish to
     * choose the bucket.
     */
    String orgLevel = "";
    String orgName = "";

    /**
     * marker点击事件接口
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        MapDataTransformBean mapDataTransformBean = (MapDataTransformBean) marker.getObject();
        MapDataDetailActivity.launcherActivity(mContext, mapDataTransformBean, mMemberType, from);
        return true;
    }

    /**
     * Looks up the map, title, back button and leaderboard link once from the root view.
     */
    public static class ViewHolder {
        public View rootView;
        public MapView mapView;
        public TextView tv_title;
        public ImageView iv_back;
        public TextView tv_member_list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mapView = rootView.findViewById(R.id.mapView);
            this.iv_back = rootView.findViewById(R.id.iv_back);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.tv_member_list = rootView.findViewById(R.id.tv_member_list);
        }
    }

    /**
     * AMap's MapView must receive its activity's lifecycle calls. These four forwards, together
     * with the onCreate forward in onCreate, cover destroy, resume, pause and state saving.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    protected void onSaveInstanceState(Bundle arg0) {
        super.onSaveInstanceState(arg0);
        mViewHolder.mapView.onSaveInstanceState(arg0);
    }
}
