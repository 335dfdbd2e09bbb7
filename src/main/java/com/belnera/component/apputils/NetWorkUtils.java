/*
 * Reports connectivity from the active network that ConnectivityManager gives: whether it is
 * connected, and whether it is Wi-Fi or mobile. isNetworkAvailable uses the application instance,
 * so it needs no caller context.
 */
package com.belnera.component.apputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnera.component.BaseApplication;

/**
 * 网络状态
 */
public class NetWorkUtils {

    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    public static boolean isNetworkAvailable() {
        return isNetworkConnected(BaseApplication.getInstance());
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A missing active network and one that exists but is not connected both count as offline.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public static int getAPNType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        // Any other connected type is reported as mobile, not only cellular networks.
        return NETTYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no active network; callers treat both
        // cases as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
