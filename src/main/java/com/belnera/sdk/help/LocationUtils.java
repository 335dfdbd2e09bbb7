/*
 * Runs a single AMap position fix after the location permission group is granted, and reports the
 * outcome through OnLocationChanged. The public getLocation asks for permissions first. Only when
 * all are granted does it call the private overload, which builds a fresh client for each request,
 * configures it for one high-accuracy fix with address, and starts it. The client's listener tears
 * the client down on its first callback, so no client state survives between requests.
 */
package com.belnera.sdk.help;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.logger.LogUtils;

import java.util.List;

/**
 * 高德地图定位
 */

public class LocationUtils {

    /**
     * 检查定位权限后开启定位
     */
    public static void getLocation(Activity activity, final OnLocationChanged onLocationChanged) {
        // The permission result arrives asynchronously; on refusal the callback gets code -1 and
        // the location client is never created.
        PermissionsUtils.permissionsCheck(activity, new PermissionsUtils.PermissionListener() {
            @Override
            public void onAllGranted(List<String> permissions) {
                getLocation(onLocationChanged);
            }

            @Override
            public void onRefuseNotEmpty(List<String> permissions) {
                onLocationChanged.onError(-1, "\u8bf7\u6c42\u5b9a\u4f4d\u6743\u9650\u88ab\u62d2\u7edd");
            }
        }, PermissionGroups.LOCATION);
    }

    /**
     * 开始定位
     */
    private static AMapLocationClient getLocation(final OnLocationChanged onLocationChanged) {
        // locationStart fires before the client is built, so a caller can show progress before any
        // result or error is delivered.
        if (onLocationChanged != null) {
            onLocationChanged.locationStart();
        }
        // A new client on the application context for each call; it is returned, but its lifetime
        // is ended by the listener below.
        final AMapLocationClient mLocationClient = new AMapLocationClient(BaseApplication.getInstance());
        //声明定位回调监听器
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Unregistering and destroying first makes the request one-shot, so a later
                // callback from this client cannot reach the caller. If aMapLocation is null, the
                // caller gets neither success nor error.
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.onDestroy();
                if (aMapLocation != null) {
                    // An error code of 0 means success; any other code is passed through unchanged
                    // with the SDK's error text and is also logged.
                    if (aMapLocation.getErrorCode() == 0) {
                        if (onLocationChanged != null) {
                            onLocationChanged.locationChanged(
                                    aMapLocation.getLongitude(),
                                    aMapLocation.getLatitude(),
                                    aMapLocation.getProvince(),
                                    aMapLocation.getCity(),
                                    aMapLocation.getDistrict());
                        }
                    } else {
                        if (onLocationChanged != null) {
                            onLocationChanged.onError(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                        }
                        //定位失败,记录错误信息
                        LogUtils.myE("location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }

            }
        };
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        mLocationOption.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //不允许模拟定位
        mLocationOption.setMockEnable(false);
        //关闭定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //启动定位
        mLocationClient.startLocation();

        return mLocationClient;
    }

    /**
     * Callbacks for one request: locationStart before the client starts, then at most one of
     * locationChanged or onError.
     */
    public interface OnLocationChanged {
        //开启定位
        void locationStart();

        //定位成功
        void locationChanged(double longitude, double latitude, String province, String city, String District);

        //定位失败
        void onError(int code, String errorReason);
    }

}
