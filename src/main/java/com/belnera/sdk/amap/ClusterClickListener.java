/*
 * Callback for a tap on a map cluster marker, given the marker and the items grouped under it.
 */
package com.belnera.sdk.amap;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener<T> {
    void onClick(Marker marker, List<T> items);
}
