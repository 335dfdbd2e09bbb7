// Stand-in for AMap's Marker (the AMap 3D map SDK needs its native GL renderer): a marker the app
// added, with the object the app attached to it; it can be taken off the map again.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;
    private Object object;
    private boolean clickable = true;

    /** {@code onRemove} takes the marker off the map that holds it. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        onRemove.run();
    }
}
