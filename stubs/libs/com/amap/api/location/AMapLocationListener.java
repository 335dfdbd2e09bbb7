// Stand-in for AMap's location listener (AMap location needs the device's radios and AMap's servers).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
