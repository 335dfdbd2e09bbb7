/*
 * Builds device identification strings: a client-info header value, the IMEI and a normalized
 * manufacturer/model string. When data is missing or a lookup fails, these helpers give an empty
 * string or an empty segment rather than throwing.
 */
package com.belnera.component.apputils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belnera.component.BaseApplication;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 请求头 Client-Info：ANDR/版本名/系统版本号
     */
    public static String getClientInfo() {
        // Version name V on API level L gives "ANDR/V/L"; if the version name cannot be read, the
        // middle segment is empty.
        return "ANDR/" + AppUtils.getAppVersionName(BaseApplication.getInstance()) + "/" + Build.VERSION.SDK_INT;
    }

    /**
     * 设备IMEI，无权限或取不到时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Covers the SecurityException thrown without the phone permission, as well as any
            // other failure.
            return "";
        }
    }

    /**
     * 厂商_型号，去空白并小写，如 xiaomi_redminote8
     */
    public static String getModel() {
        String model = Build.MANUFACTURER + "_" + Build.MODEL;
        // Removes every whitespace run and lowercases, so "Acme" + "_" + "Model X 2" becomes
        // "acme_modelx2".
        return model.trim().replaceAll("\\s*", "").toLowerCase();
    }
}
