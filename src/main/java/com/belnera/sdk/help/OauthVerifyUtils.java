/*
 * Signs a user in through UMShareAPI on one of three platforms (SHARE_MEDIA WEIXIN, QQ or SINA)
 * and hands back a small profile. oauthByWechat maps the string type to a SHARE_MEDIA and stops
 * with a toast if the client app is missing. Otherwise it clears the existing authorization, and
 * only after that clearing completes does it request platform info. The callbacks from that
 * request are forwarded to the HttpOnApiCallback, tagged with the same oauthType. OauthUserInfo
 * carries the four profile fields picked from the returned map.
 */
package com.belnera.sdk.help;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权验证
 */

public class OauthVerifyUtils {
    /**
     * Accepted values of the oauthType argument; getShareMedia and getToastMsg compare against
     * them with equals, so any other string maps to null in both.
     */
    public static String OAUTH_WECHAT = "oauth_wechat";
    public static String OAUTH_QQ = "oauth_qq";
    public static String OAUTH_SINA = "oauth_sina";


    /**
     * 第三方平台授权并获取用户信息
     */
    public static void oauthByWechat(final Activity activity, final String oauthType, final HttpOnApiCallback<OauthUserInfo> listener) {
        // The platform is chosen by oauthType alone; the same flow serves all three types.
        final SHARE_MEDIA share_media = getShareMedia(oauthType);
        // A missing app ends the flow with a toast only; the listener receives no callback in this
        // case.
        if (!UMShareAPI.get(activity).isInstall(activity, share_media)) {
            ToastUtils.showToast(getToastMsg(oauthType));
            return;
        }
        // getPlatformInfo is issued only from this onComplete, so the existing authorization is
        // cleared before the profile is requested.
        UMShareAPI.get(activity).deleteOauth(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                UMShareAPI.get(activity).getPlatformInfo(activity, share_media, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // listener.onStart is tied to the profile request, not to the earlier
                        // deletion step.
                        if (listener != null) {
                            listener.onStart(oauthType);
                        }
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // Logs the raw map. The profile below takes its keys uid, name, gender and
                        // iconurl, and a key absent from the map yields a null field.
                        if (map != null)
                            LogUtils.myI("\u6388\u6743\u4fe1\u606f----->" + map.toString());
                        if (listener != null) {
                            listener.onNext(new OauthUserInfo(map.get("uid"),
                                    map.get("name"),
                                    map.get("gender"),
                                    map.get("iconurl")), oauthType
                            );
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // Failures here show a toast and pass the fixed code string "0" with the
                        // throwable; deletion failures below use the same code but show no toast.
                        ToastUtils.showToast("\u6388\u6743\u51fa\u9519");
                        if (listener != null) {
                            listener.onError("0", throwable, oauthType);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        if (listener != null) {
                            listener.onCancel(oauthType);
                        }
                    }
                });
            }

            // If the deletion fails or is cancelled, the flow stops here and the listener is
            // told through onError or onCancel.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (listener != null) {
                    listener.onError("0", throwable, oauthType);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (listener != null) {
                    listener.onCancel(oauthType);
                }
            }


        });
    }

    /**
     * Returns null for any oauthType other than the three constants.
     */
    @Nullable
    private static SHARE_MEDIA getShareMedia(String oauthType) {
        SHARE_MEDIA share_media = null;
        if (OAUTH_WECHAT.equals(oauthType)) {
            share_media = SHARE_MEDIA.WEIXIN;
        } else if (OAUTH_QQ.equals(oauthType)) {
            share_media = SHARE_MEDIA.QQ;
        } else if (OAUTH_SINA.equals(oauthType)) {
            share_media = SHARE_MEDIA.SINA;
        }
        return share_media;
    }

    /**
     * Parallel to getShareMedia: gives the install prompt for the given type, or null for unknown
     * types.
     */
    @Nullable
    private static String getToastMsg(String oauthType) {
        String msg = null;
        if (OAUTH_WECHAT.equals(oauthType)) {
            msg = "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1";
        } else if (OAUTH_QQ.equals(oauthType)) {
            msg = "\u8bf7\u5148\u5b89\u88c5QQ";
        } else if (OAUTH_SINA.equals(oauthType)) {
            msg = "\u8bf7\u5148\u5b89\u88c5\u5fae\u535a";
        }
        return msg;
    }

    /**
     * Plain holder for the profile; the no-argument constructor and setters allow it to be filled
     * field by field.
     */
    public static class OauthUserInfo {
        private String uid;
        private String name;
        private String gender;
        private String iconurl;

        public OauthUserInfo() {
        }

        public OauthUserInfo(String uid, String name, String gender, String iconurl) {
            this.uid = uid;
            this.name = name;
            this.gender = gender;
            this.iconurl = iconurl;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }
    }

}
