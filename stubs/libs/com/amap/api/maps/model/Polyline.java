// Stand-in for AMap's Polyline (the AMap 3D map SDK needs its native GL renderer): a line on the map
// that can be taken off again.
package com.amap.api.maps.model;

public final class Polyline {
    private final PolylineOptions options;
    private final Runnable onRemove;

    /** {@code onRemove} takes the line off the map that holds it. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        onRemove.run();
    }
}
