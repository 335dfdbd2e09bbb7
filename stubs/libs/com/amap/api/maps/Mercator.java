// Part of the AMap map stand-in (the AMap 3D map SDK needs its native GL renderer): Web Mercator
// world coordinates, 256 pixels wide at zoom 0, used to place markers and lines in the map view and
// to fit bounds.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

final class Mercator {
    static final double TILE = 256;

    private Mercator() {
    }

    static double x(double longitude) {
        return (longitude + 180) / 360 * TILE;
    }

    static double y(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    static LatLng toLatLng(double x, double y) {
        double longitude = x / TILE * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / TILE))));
        return new LatLng(latitude, longitude);
    }

    static double scale(float zoom) {
        return Math.pow(2, zoom);
    }
}
