/*
 * Abstract fragment base that shows items on an AMap TextureMapView, groups them with a
 * ClusterOverlay, and draws district boundary lines. A subclass calls initMap with its view before
 * the first loadData, because the overlay is built on mAMap. The first loadData creates the
 * overlay and makes this fragment its cluster click listener, and later calls re-cluster that same
 * overlay. Map view lifecycle calls are forwarded from onResume, onPause and onDestroy. Boundary
 * strings are parsed on a background thread and drawn in onSuccess, and each drawing replaces the
 * lines already on the map.
 */
package com.belnera.dalbedor.sh.overview.ui.fragment;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictItem;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.sh.overview.net.entity.MapMemberDataBean;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.threadutils.Optional;
import com.belnera.component.threadutils.RxThread;
import com.belnera.sdk.amap.ClusterClickListener;
import com.belnera.sdk.amap.ClusterItem;
import com.belnera.sdk.amap.ClusterOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示地图数据的fragment
 */
public abstract class BaseMapFragment<T extends ClusterItem> extends BaseCommonFragment implements
        AMap.OnMapLoadedListener, ClusterClickListener<MapMemberDataBean> {

    protected AMap mAMap;
    protected ClusterOverlay<T> mClusterOverlay;
    //地图
    protected TextureMapView mapView;
    /**
     * Cluster radius in dp, converted to pixels with dp2px each time the overlay is built or
     * re-clustered.
     */
    protected int clusterRadius = 34;

    /**
     * Setup runs only while mAMap is null, so a second call just replaces the stored view, and its
     * isClickable flag has no effect. onCreate gets null, so no saved map state is restored here.
     */
    public void initMap(final TextureMapView mapView, boolean isClickable) {
        this.mapView = mapView;
        if (mAMap == null) {
            mapView.onCreate(null);
            mAMap = mapView.getMap();
            mAMap.setOnMapLoadedListener(this);
            UiSettings uiSettings = mAMap.getUiSettings();
            //设置地图是否可以手势操作
            uiSettings.setAllGesturesEnabled(isClickable);
            //隐藏缩放按钮
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);
        }

    }

    /**
     * 数据变化后,重新计算聚合点和展示图标
     */
    public synchronized void loadData(List<T> data) {
        // mAMap must already be set by initMap, since the overlay is created on it. The method is
        // synchronized, so two loads cannot both see a null overlay and each build one.
        if (mClusterOverlay == null) {
            mClusterOverlay = new ClusterOverlay<T>(mAMap, data, DensityUtil.dp2px(clusterRadius), mContext);
            mClusterOverlay.setOnClusterClickListener(this);
        } else {
            //数据变化,重新聚合
            mClusterOverlay.initDataList(data, DensityUtil.dp2px(clusterRadius));
        }
    }

    public AMap getAMap() {
        return mAMap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing until initMap has stored a view.
        if (mapView != null)
            mapView.onResume();

    }

    /**
     * 当没有在mainactivity的时候
     */
    @Override
    public void onPause() {
        super.onPause();
        // Inside MainActivity the view is not paused, so the map keeps its running state there.
        if (mapView != null && !(mContext instanceof MainActivity))
            mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is cleared, then the overlay and the view are destroyed. Each field is set to
        // null so later callbacks skip them.
        if (mAMap != null) {
            mAMap.clear();
            mAMap = null;
        }
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
            mClusterOverlay = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        System.gc();
    }

    /**
     * 聚合点击,
     */
    @Override
    public void onClick(Marker marker, List<MapMemberDataBean> clusterItems) {
        if (clusterItems.size() == 1) {
            return;
        }
    }

    /**
     * 区域线
     */
    protected List<Polyline> polylines = new ArrayList<>();

    /**
     * 地图选择区域后,移动地图和区域显示当前地区
     *
     * @param item
     */
    public void showDistrictItemBoundary(final DistrictItem item) {
        // The rings are parsed in the background and drawn in onSuccess, on the main thread.
        final List<PolylineOptions> rings = new ArrayList<>();
        // Collects every parsed point, so the camera can later fit all rings at once.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        new RxThread<Object>(new RxThread.ThreadCallback<Object>() {
            @Override
            public Object onBackground() throws Exception {
                // Each string is one ring of points separated by ";". Each point is "lng,lat", so
                // index 1 is the latitude: "116.4,39.9" becomes LatLng(39.9, 116.4).
                String[] polyStr = item.districtBoundary(); //获取边界坐标点
                if (polyStr == null || polyStr.length == 0) {
                    // With no boundary, rings stays empty, so onSuccess returns and the old lines
                    // stay on the map.
                    return super.onBackground();
                }
                for (String s : polyStr) {
                    String[] lat = s.split(";");
                    PolylineOptions polylineOption = new PolylineOptions();
                    //解析边界坐标
                    for (String latstr : lat) {
                        String[] lats = latstr.split(",");
                        LatLng latLng = new LatLng(Double.parseDouble(lats[1]), Double.parseDouble(lats[0]));
                        polylineOption.add(latLng);
                        builder.include(latLng);
                    }
                    //线颜色
                    polylineOption.width(5).color(Color.BLUE);
                    rings.add(polylineOption);
                }
                return super.onBackground();
            }

            @Override
            public void onSuccess(Optional<Object> result) {
                // Only a non-empty result replaces the drawn lines; this also keeps
                // builder.build() from running with no points.
                if (rings.isEmpty()) {
                    return;
                }
                //地图上已经有了 马上移除
                for (Polyline polyline : polylines) {
                    polyline.remove();
                }
                polylines.clear();
                for (PolylineOptions ring : rings) {
                    polylines.add(mAMap.addPolyline(ring));
                }
                // Animates the camera to fit the bounds of every ring, with 10dp of padding.
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtil.dp2px(10)));
            }

        }).composeFragment(this).subscribe();
    }
}
