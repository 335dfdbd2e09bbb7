// Part of the AMap map stand-in (the AMap 3D map SDK needs its native GL renderer): the view behind
// MapView and TextureMapView. It paints a plain background instead of map tiles, draws the map's
// lines, and shows each marker as a child view at its projected place (anchored at its bottom
// centre), stacked by z-index; tapping a marker view calls the map's marker-click listener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

abstract class BaseMapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable syncMarkers = new Runnable() {
        @Override
        public void run() {
            syncMarkerViews();
        }
    };

    BaseMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xFFE8EEF2);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, unlike AMap's MapView, whose onCreate has to be called from the host's
     * onCreate before the map shows; here the map exists from construction, and the other
     * lifecycle calls do nothing either.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.onViewLoaded();
            }
        });
    }

    /** Markers, lines or the camera changed (possibly on another thread). */
    void overlaysChanged() {
        removeCallbacks(syncMarkers);
        post(syncMarkers);
    }

    private void syncMarkerViews() {
        removeAllViews();
        List<Marker> sorted = new ArrayList<>(map.markers);
        Collections.sort(sorted, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getOptions().getZIndex(), b.getOptions().getZIndex());
            }
        });
        for (final Marker marker : sorted) {
            ImageView markerView = new ImageView(getContext());
            BitmapDescriptor icon = marker.getOptions().getIcon();
            if (icon != null && icon.getBitmap() != null) {
                markerView.setImageBitmap(icon.getBitmap());
            } else {
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(0xFF3F8CFF);
                dot.setSize(size, size);
                markerView.setImageDrawable(dot);
            }
            markerView.setTag(marker);
            markerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.onMarkerTapped(marker);
                }
            });
            addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    /** Where a point is in this view for the current camera. */
    private PointF toScreen(LatLng point, CameraPosition camera) {
        // The camera's tilt and bearing are ignored, so points land as on a flat north-up map,
        // unlike AMap, whose projection follows the camera's rotation and tilt.
        double scale = Mercator.scale(camera.zoom);
        float x = (float) ((Mercator.x(point.longitude) - Mercator.x(camera.target.longitude)) * scale + getWidth() / 2.0);
        float y = (float) ((Mercator.y(point.latitude) - Mercator.y(camera.target.latitude)) * scale + getHeight() / 2.0);
        return new PointF(x, y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        CameraPosition camera = map.getCamera();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Marker marker = (Marker) child.getTag();
            LatLng position = marker.getPosition();
            if (position == null) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            PointF at = toScreen(position, camera);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int l = Math.round(at.x - w / 2f);
            int t = Math.round(at.y - h);
            child.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCamera();
        for (Polyline polyline : map.polylines) {
            PolylineOptions options = polyline.getOptions();
            List<LatLng> points = options.getPoints();
            if (points.size() < 2) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i), camera);
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            linePaint.setColor(options.getColor() == 0 ? Color.BLACK : options.getColor());
            linePaint.setStrokeWidth(options.getWidth());
            canvas.drawPath(path, linePaint);
        }
    }
}
