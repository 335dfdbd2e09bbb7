/*
 * Groups map points into count markers. Each point joins the first existing cluster whose center
 * is closer than the cluster radius, which is converted from pixels to meters with the map's
 * current scale; otherwise the point starts a new cluster centered on itself. Each regrouping
 * removes the previous markers and adds one marker per cluster, storing the cluster on the marker
 * so a click can hand its items to the listener. The constructor registers this overlay for camera
 * and marker-click events, and grouping reruns when a camera move ends at a different zoom.
 */
package com.belnera.sdk.amap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上的点聚合：相互之间距离小于聚合半径（像素，按当前缩放换算成米）的点合成一个标记，
 * 标记上显示这些点的数量之和；缩放后重新聚合，点击标记回调ClusterClickListener。
 */
public class ClusterOverlay<T extends ClusterItem> implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    private final AMap mAMap;
    private final Context mContext;
    private final List<T> mClusterItems = new ArrayList<>();
    private final List<Cluster> mClusters = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();
    private ClusterClickListener mClusterClickListener;
    /**
     * The cluster radius in screen pixels; assignClusters multiplies it by meters per pixel.
     */
    private int mClusterSize;
    /**
     * -1 is not a real zoom level, so the first finished camera change always regroups.
     */
    private float mLastZoom = -1;

    public ClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context) {
        mAMap = amap;
        mContext = context;
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(this);
        // The first grouping uses whatever scale the map has at construction time.
        initDataList(clusterItems, clusterSize);
    }

    public void setOnClusterClickListener(ClusterClickListener clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * 替换全部的点并重新聚合
     */
    public void initDataList(List<T> clusterItems, int clusterSize) {
        // Items are copied into this overlay's own list, so later changes to the caller's list
        // have no effect until this is called again.
        mClusterItems.clear();
        if (clusterItems != null) {
            mClusterItems.addAll(clusterItems);
        }
        mClusterSize = clusterSize;
        assignClusters();
    }

    private void assignClusters() {
        removeMarkers();
        mClusters.clear();
        // Example: at 2 meters per pixel and a radius of 100 pixels, points less than 200 meters
        // from a cluster center join that cluster.
        double distance = mAMap.getScalePerPixel() * mClusterSize;
        for (T item : mClusterItems) {
            LatLng position = item.getPosition();
            // Points without a position are left out of every cluster.
            if (position == null) {
                continue;
            }
            Cluster target = null;
            // The first cluster in creation order that is within range takes the point. Centers
            // never move, so the grouping depends on the order of the items.
            for (Cluster cluster : mClusters) {
                if (distanceMeters(cluster.center, position) < distance) {
                    target = cluster;
                    break;
                }
            }
            if (target == null) {
                target = new Cluster(position);
                mClusters.add(target);
            }
            target.items.add(item);
            // The marker shows the sum of each item's getCount, not the number of items.
            target.count += item.getCount();
        }
        for (Cluster cluster : mClusters) {
            MarkerOptions options = new MarkerOptions()
                    .position(cluster.center)
                    .icon(BitmapDescriptorFactory.fromView(createClusterView(cluster)));
            Marker marker = mAMap.addMarker(options);
            // The cluster is stored on the marker so that onMarkerClick can recover its items.
            marker.setObject(cluster);
            mMarkers.add(marker);
        }
    }

    private TextView createClusterView(Cluster cluster) {
        TextView textView = new TextView(mContext);
        textView.setText(String.valueOf(cluster.count));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // 数量越多颜色越深
        circle.setColor(cluster.count >= 100 ? 0xe0d9534f : cluster.count >= 10 ? 0xe0f0ad4e : 0xe05bc0de);
        textView.setBackground(circle);
        // A minimum of 40dp in both directions keeps the circle round for short numbers.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                mContext.getResources().getDisplayMetrics());
        textView.setMinWidth(size);
        textView.setMinHeight(size);
        return textView;
    }

    /**
     * Markers are removed from the map as well as from the list, so repeated regrouping leaves no
     * old icons behind.
     */
    private void removeMarkers() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /**
     * Haversine great-circle distance on a sphere with the given radius in meters; min(1, ...)
     * keeps asin in range when rounding pushes the value just above 1.
     */
    private static double distanceMeters(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 缩放级别变化后按新的比例重新聚合
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only a zoom change regroups; a pan at the same zoom leaves the existing markers in
        // place.
        if (cameraPosition.zoom != mLastZoom) {
            mLastZoom = cameraPosition.zoom;
            assignClusters();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        // Returning false, when there is no listener or the marker carries no cluster, leaves the
        // click to the map's default handling.
        if (mClusterClickListener == null || !(object instanceof ClusterOverlay.Cluster)) {
            return false;
        }
        // The listener receives the cluster's own item list, not a copy.
        mClusterClickListener.onClick(marker, ((Cluster) object).items);
        return true;
    }

    /**
     * Once this runs, a later zoom change regroups an empty list and adds no markers.
     */
    public void onDestroy() {
        removeMarkers();
        mClusters.clear();
        mClusterItems.clear();
    }

    /**
     * An inner class so that items can be typed T; center is fixed to the first point assigned to
     * the cluster.
     */
    private class Cluster {
        final LatLng center;
        final List<T> items = new ArrayList<>();
        int count;

        Cluster(LatLng center) {
            this.center = center;
        }
    }
}
