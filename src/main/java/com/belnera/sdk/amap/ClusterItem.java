/*
 * Point that can be grouped into map clusters, giving its position, title, count and region id.
 */
package com.belnera.sdk.amap;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    int getCount();

    String regionId();
}
