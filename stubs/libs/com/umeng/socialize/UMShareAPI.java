// Stand-in for Umeng U-Share's UMShareAPI (the real SDK is not on Maven Central). A platform counts
// as installed when its app package is on the device; sign-in cannot reach any platform here, so it
// reports an error to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isAppInstalled(activity, platform);
    }

    private static boolean isAppInstalled(Context context, SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        String pkg;
        switch (platform) {
            case QQ:
            case QZONE:
                pkg = "com.tencent.mobileqq";
                break;
            case WEIXIN:
            case WEIXIN_CIRCLE:
                pkg = "com.tencent.mm";
                break;
            case SINA:
                pkg = "com.sina.weibo";
                break;
            default:
                return true;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // No authorization is stored by this stand-in, so deleting it always succeeds.
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, 1, new java.util.HashMap<String, String>());
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, 2, new IllegalStateException("no sign-in service for " + platform));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
