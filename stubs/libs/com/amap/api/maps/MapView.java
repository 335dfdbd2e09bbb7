// Stand-in for AMap's MapView (the AMap 3D map SDK needs its native GL renderer, which cannot load
// on a JVM): see BaseMapView for what it shows.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends BaseMapView {
    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
