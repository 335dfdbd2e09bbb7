/*
 * Base fragment for a fixed, non-interactive map of numbered markers. initMap creates the map once
 * and turns off gestures, zoom and scale controls. It also hides the logo, consumes marker taps
 * and sets the camera from the configured firm's org level. loadData redraws all items as red or
 * blue numbered markers on the UI thread. The fragment's resume, pause, saved state and destroy
 * are forwarded to the map view.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.logger.LogUtils;
import com.belnera.sdk.amap.ClusterItem;

import java.util.List;

public abstract class MemberManagementBaseMapFragment<T extends ClusterItem> extends BaseCommonFragment implements AMap.OnMapLoadedListener {

    protected AMap mAMap;
    protected TextureMapView mapView;
    protected Polyline polyline;

    public void initMap(TextureMapView mapView) {
        this.mapView = mapView;
        // Only the first call configures the map and camera. Later calls only replace the stored
        // view.
        if (mAMap == null) {
            mapView.onCreate(null);

            mAMap = mapView.getMap();
            mAMap.setOnMapLoadedListener(this);
            UiSettings uiSettings = mAMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-50);//隐藏logo
            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true marks the tap as handled, so the map's default marker-click
                    // behaviour does not run.
                    return true;
                }
            });

            FirmBean configFirmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
            // Without a configured firm, orgLevel is null and both coordinates fall back to 0.
            String orgLevel = configFirmBean != null ? configFirmBean.getOrgLevel() : null;

            double longitude = configFirmBean != null ? configFirmBean.getLongitude() : 0;
            double latitude = configFirmBean != null ? configFirmBean.getLatitude() : 0;
            LatLng latLng = new LatLng(latitude, longitude);
            LogUtils.myD("概览", "当前级别:" + orgLevel);
            LogUtils.myD("概览", "longitude:" + longitude);
            LogUtils.myD("概览", "latitude:" + latitude);
            LatLng latLng1 = null;//大概中心点坐标位置
            String orgName = "";//公司名字
            // A null or unknown orgLevel fails every equals check here and below. So it takes the
            // firm-position branch and, further down, the final zoom 8.
            if ("XZJB-01".equals(orgLevel)) {//全国
                latLng1 = new LatLng(34, 104);//大概中心点坐标位置
            } else {
                // This firm comes from MyApplication's config. When it is absent, the camera falls
                // back to the point (39, 116).
                FirmBean firmBean = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                if (firmBean != null) {
                    orgName = firmBean.orgName;
                    latLng1 = new LatLng(firmBean.latitude, firmBean.longitude);
                } else {
                    latLng1 = new LatLng(39, 116);
                }
            }

            // Zoom levels: national 3.5; provincial 8 if the name contains one of the four listed
            // city names, else 6; every other level 8.
            if ("XZJB-01".equals(orgLevel)) {//全国
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 3.5f));
            } else if ("XZJB-02".equals(orgLevel)) {//省级
                // An empty orgName (no firm in the second config) matches none of the names, so a
                // provincial org then gets zoom 6.
                if (orgName.contains("北京") || orgName.contains("上海") || orgName.contains("天津") ||
                        orgName.contains("重庆")) {//直辖市
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 8f));
                } else {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 6f));
                }
            } else if ("XZJB-03".equals(orgLevel)) {//市级
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 8f));
            } else {//县/区级
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 8f));
            }
        }
    }

    /*
	* 点标记
	 */
    protected View getMarkBlueView(String pm_val) {
        // The inflated view is only turned into a marker bitmap with fromView, so it is inflated
        // with no parent.
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_blue, null);
        TextView tv_val = (TextView) view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }

    /*
    * 点标记
     */
    protected View getMarkRedView(String pm_val) {
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_red, null);
        TextView tv_val = (TextView) view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }

    public void loadData(List<T> list) {
        final List<T> data = list;
        // Markers are added on the UI thread, so loadData may be called from a background thread.
        // It needs an attached activity and an initialised map.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes each call replace all markers instead of adding to them.
                mAMap.clear();
                for (ClusterItem datum : data) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(datum.getPosition());
                    // Items that are not MapDataTransformBean get no icon set, so they show the
                    // map's default marker.
                    if (datum instanceof MapDataTransformBean) {
                        MapDataTransformBean mapDataTransformBean = (MapDataTransformBean) datum;
                        if (mapDataTransformBean.isDirect == 1) {//直连
                            // A z-index of 9999 draws these red markers above the blue ones.
                            options.zIndex(9999);
                            options.icon(BitmapDescriptorFactory.fromView(getMarkRedView(NumFormatUtils.getFormatNum1(datum.getCount()))));
                        } else {
                            options.icon(BitmapDescriptorFactory.fromView(getMarkBlueView(NumFormatUtils.getFormatNum1(datum.getCount()))));
                        }
                    }
                    Marker marker = mAMap.addMarker(options);
                    marker.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When hosted by MainActivity, the map view keeps running while the fragment is paused.
        if (mapView != null && !(mContext instanceof MainActivity)) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the fragment's outgoing state to the map view.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAMap != null) {
            mAMap.clear();
            mAMap = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }


}
