// Stand-in for AMap's map controller (the AMap 3D map SDK needs its native GL renderer, which cannot
// load on a JVM). It draws no map tiles: it keeps the camera, markers and lines the app sets, shows
// the markers and lines in its map view, and calls the app's listeners on the main thread when the
// map view has loaded, when the camera moves and when a marker is tapped.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AMap {
    /** Where a new map looks before the app moves the camera. */
    private static final CameraPosition DEFAULT_CAMERA = new CameraPosition(new LatLng(39.924216, 116.3978653), 10f, 0f, 0f);

    private final BaseMapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new CopyOnWriteArrayList<>();
    final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera = DEFAULT_CAMERA;
    private volatile float minZoom = 3f;
    private volatile float maxZoom = 20f;
    private volatile boolean loaded;
    private volatile OnMapLoadedListener onMapLoadedListener;
    private volatile OnCameraChangeListener onCameraChangeListener;
    private volatile OnMarkerClickListener onMarkerClickListener;

    AMap(BaseMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
        setCamera(camera);
    }

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
        setCamera(camera);
    }

    CameraPosition getCamera() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.move.apply(camera, view.getWidth(), view.getHeight()));
        final CameraPosition position = camera;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = onCameraChangeListener;
                if (listener != null) {
                    listener.onCameraChange(position);
                    listener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /** Moves at once; the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        view.overlaysChanged();
    }

    /** Metres one pixel of the map view spans at the camera's latitude and zoom. */
    public float getScalePerPixel() {
        CameraPosition position = camera;
        double earthCircumference = 2 * Math.PI * 6378137.0;
        return (float) (earthCircumference * Math.cos(Math.toRadians(position.target.latitude))
                / (Mercator.TILE * Mercator.scale(position.zoom)));
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker[] added = new Marker[1];
        added[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(added[0]);
                view.overlaysChanged();
            }
        });
        markers.add(added[0]);
        view.overlaysChanged();
        return added[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] added = new Polyline[1];
        added[0] = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                polylines.remove(added[0]);
                view.overlaysChanged();
            }
        });
        polylines.add(added[0]);
        view.overlaysChanged();
        return added[0];
    }

    /** Removes every marker and line. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.overlaysChanged();
    }

    /** The map view is on screen: the map counts as loaded, once. */
    void onViewLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        OnMapLoadedListener listener = onMapLoadedListener;
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    void onMarkerTapped(Marker marker) {
        OnMarkerClickListener listener = onMarkerClickListener;
        if (marker.isClickable() && listener != null) {
            listener.onMarkerClick(marker);
        }
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
