// Stand-in for AMap's location client (AMap location needs the device's radios and AMap's servers):
// startLocation answers, on the main thread, with the newest fix Android's LocationManager holds and,
// when the options ask for an address, the province, city and district Android's Geocoder gives for it.
// No fix, a refused permission or a mock fix the options do not allow answer a non-zero error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_NO_FIX = 4;
    private static final int ERROR_PERMISSION = 12;
    private static final int ERROR_MOCK = 15;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void onDestroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void startLocation() {
        final AMapLocation result = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation("lbs", ERROR_PERMISSION, "location permission missing");
        }
        if (newest == null) {
            return new AMapLocation("lbs", ERROR_NO_FIX, "no location fix");
        }
        if (newest.isFromMockProvider() && !option.isMockEnable()) {
            return new AMapLocation("lbs", ERROR_MOCK, "mock location refused");
        }
        AMapLocation location = new AMapLocation(newest);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context)
                        .getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    location.setAddress(address.getAdminArea(), address.getLocality(), address.getSubLocality());
                }
            } catch (IOException e) {
                // No address: the fix is reported without one.
            }
        }
        return location;
    }
}
