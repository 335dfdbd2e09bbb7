/*
 * Base fragment that owns a map view and its AMap, feeds cluster items into a ClusterOverlay and
 * draws district boundary lines. initMap must run first, because loadData and
 * showDistrictItemBoundary both work on mAMap. loadData builds the overlay on the first call and
 * re-seeds it on later calls. The fragment's resume, pause and destroy are forwarded to the map
 * view, and onDestroy releases the map, the overlay and the view together. Tapping a cluster of
 * several items zooms the camera to fit them, and boundary rings are parsed in the background and
 * then replace the previously drawn ones.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.district.DistrictItem;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.gsl.overview.net.entity.MapMemberDataBean;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.threadutils.Optional;
import com.belnera.component.threadutils.RxThread;
import com.belnera.sdk.amap.ClusterClickListener;
import com.belnera.sdk.amap.ClusterItem;
import com.belnera.sdk.amap.ClusterOverlay;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapFragment<T extends ClusterItem> extends BaseCommonFragment implements AMap.OnMapLoadedListener, ClusterClickListener<MapMemberDataBean> {

    protected ClusterOverlay<T> mClusterOverlay;
    protected AMap mAMap;
    protected MapView mapView;
    /**
     * Cluster radius in dp. It is converted to pixels each time the overlay is built or re-seeded.
     */
    protected int clusterRadius = 34;
    /**
     * Polylines currently drawn for the shown district. They are kept so the next boundary can
     * remove them.
     */
    protected List<Polyline> polylines = new ArrayList<>();

    public void initMap(MapView mapView, boolean isClickable) {
        this.mapView = mapView;
        // Only the first call creates and configures the map. Later calls just replace the stored
        // view reference, so their isClickable value has no effect.
        if (mAMap == null) {
            mapView.onCreate(null);

            mAMap = mapView.getMap();
            mAMap.setOnMapLoadedListener(this);
            UiSettings uiSettings = mAMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(isClickable);
            uiSettings.setZoomControlsEnabled(false);
            // The camera starts at a fixed default point at zoom level 3.
            LatLng marker1 = new LatLng(34.90403, 108.407525);
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));//移动地图到默认中心点
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(3f));
        }
    }

    /**
     * Synchronized so two concurrent calls cannot both see a null overlay and each create one.
     */
    public synchronized void loadData(List<T> data) {
        if (mClusterOverlay == null) {
            mClusterOverlay = new ClusterOverlay<>(mAMap, data,
                    DensityUtil.dp2px(clusterRadius),
                    mContext);
            mClusterOverlay.setOnClusterClickListener(this);
        } else {
            mClusterOverlay.initDataList(data,
                    DensityUtil.dp2px(clusterRadius));
        }
    }

    public AMap getAMap() {
        return mAMap;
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
        // When hosted by MainActivity, the map view is not paused along with the fragment.
        if (mapView != null && !(mContext instanceof MainActivity)) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field is nulled after release, so the lifecycle callbacks that check for null skip
        // the released objects.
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

    @Override
    public void onClick(Marker marker, List<MapMemberDataBean> clusterItems) {
        // A one-item cluster is a single marker with nothing to frame. Only clusters of two or
        // more move the camera.
        if (clusterItems.size() == 1) {
            return;
        }
        //缩放到包含所有的Marker点
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (ClusterItem clusterItem : clusterItems) {
            builder.include(clusterItem.getPosition());
        }
        LatLngBounds latLngBounds = builder.build();
        // 10 dp of padding keeps the outermost markers off the screen edge.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, DensityUtil.dp2px(10f));
        mAMap.animateCamera(cameraUpdate);
    }

    public void showDistrictItemBoundary(DistrictItem districtItem) {
        // The rings are parsed in the background and drawn in onSuccess, on the main thread.
        final List<PolylineOptions> rings = new ArrayList<>();
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        new RxThread<>(new RxThread.ThreadCallback<Object>() {
            @Override
            public Object onBackground() throws Exception {
                String[] polyStr = districtItem.districtBoundary();
                if (polyStr == null || polyStr.length == 0) {
                    return super.onBackground();
                }
                for (String str : polyStr) {
                    // Each boundary string is one ring of points separated by ';', and each point
                    // is 'lng,lat'. For example, '116.3,39.9' becomes LatLng(39.9, 116.3).
                    String[] lat = str.split(";");
                    PolylineOptions polylineOption = new PolylineOptions();
                    for (String latstr : lat) {
                        String[] lats = latstr.split(",");
                        LatLng latLng = new LatLng(Double.parseDouble(lats[1]),
                                Double.parseDouble(lats[0]));
                        polylineOption.add(latLng);
                        // Every point also widens the bounds used afterwards to frame the whole
                        // district.
                        builder.include(latLng);
                    }
                    polylineOption.width(5f)
                            .color(Color.BLUE);
                    rings.add(polylineOption);
                }
                return super.onBackground();
            }

            @Override
            public void onSuccess(Optional<Object> result) {
                // With no rings parsed, the old lines stay on the map and the camera does not
                // move.
                if (rings.isEmpty()) {
                    return;
                }
                // The previous district's rings give way to every ring of this one.
                for (Polyline polyline : polylines) {
                    polyline.remove();
                }
                polylines.clear();
                for (PolylineOptions ring : rings) {
                    polylines.add(mAMap.addPolyline(ring));
                }
                mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtil.dp2px(10f)));
            }
        }).composeFragment(this).subscribe();
    }
}
