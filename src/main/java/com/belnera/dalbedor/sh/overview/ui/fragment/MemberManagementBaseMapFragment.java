/*
 * Abstract base for a fixed, non-interactive AMap MapView that draws one marker per item, without
 * clustering. initMap turns off gestures and controls and sets the starting camera; loadData then
 * clears the map and adds every marker again, so it must run after initMap. Marker icons are small
 * inflated layouts, red or blue, labelled with the item's count. Resume, pause, saved state and
 * destroy are forwarded to the map view, and pausing is skipped inside MainActivity.
 */
package com.belnera.dalbedor.sh.overview.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.sdk.amap.ClusterItem;

import java.util.List;

public abstract class MemberManagementBaseMapFragment<T extends ClusterItem> extends BaseCommonFragment implements
        AMap.OnMapLoadedListener {
    protected AMap mAMap;
    protected MapView mapView;
    protected Polyline polyline;

    public void initMap(final MapView mapView) {
        this.mapView = mapView;
        if (mAMap == null) {
            mapView.onCreate(null);
            mAMap = mapView.getMap();
            mAMap.setOnMapLoadedListener(this);
            UiSettings uiSettings = mAMap.getUiSettings();
            //设置地图是否可以手势操作
            uiSettings.setAllGesturesEnabled(false);
            //隐藏缩放按钮
            uiSettings.setZoomControlsEnabled(false);
            //隐藏缩放条
            uiSettings.setScaleControlsEnabled(false);

            // orgLevel is always "1" here, so zoom 3 is applied; "2" and "3" would give zoom 6 and
            // zoom 8.
            String orgLevel ="1";
            // LatLng takes latitude first: latitude 34, longitude 108.
            LatLng latLng = new LatLng(34,108);
            mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            if (orgLevel.equals("1")) {
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(3));
            } else if (orgLevel.equals("2")) {
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(6));
            } else if (orgLevel.equals("3")) {
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(8));
            }
        }
    }

    /**
     * Inflated with no parent, because the view is only rendered into a bitmap by
     * BitmapDescriptorFactory.fromView.
     */
    protected View getMarkBlueView(String pm_val) {
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_blue, null);
        TextView tv_val = (TextView) view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }

    protected View getMarkRedView(String pm_val) {
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_red, null);
        TextView tv_val = (TextView) view.findViewById(R.id.tv);
        tv_val.setText(pm_val);
        return view;
    }

    /**
     * 数据变化后,重新计算聚合点和展示图标
     */
    public void loadData(List<T> data) {
        // Clearing removes all markers and lines, so each call redraws the full list. An empty
        // list leaves the map blank.
        mAMap.clear();
        for(T datum:data){
            MarkerOptions markerOption = new MarkerOptions();
            // Items that are not MapDataTransformBean get no icon, so the SDK default marker is
            // used. A bean with isDirect 1 and count 12 gets a red marker labelled "12"; any other
            // isDirect value gets a blue one.
            if(datum instanceof MapDataTransformBean){
                MapDataTransformBean mapDataTransformBean = (MapDataTransformBean) datum;
                if(mapDataTransformBean.isDirect==1){
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMarkRedView("" + datum.getCount())));
                }else {
                    markerOption.icon(BitmapDescriptorFactory.fromView(getMarkBlueView("" + datum.getCount())));
                }
            }
            markerOption.position(datum.getPosition());
            mAMap.addMarker(markerOption);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();

    }

    /**
     * 当没有在mainactivity的时候
     */
    @Override
    public void onPause() {
        super.onPause();
        // Inside MainActivity the map view is not paused.
        if (mapView != null && !(mContext instanceof MainActivity))
            mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the map view's own state to the same bundle.
        if (mapView != null){
            mapView.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is cleared before its view is destroyed, and both fields are set to null so
        // other callbacks skip them.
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
