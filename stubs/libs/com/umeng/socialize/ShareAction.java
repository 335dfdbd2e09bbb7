// Stand-in for Umeng U-Share's ShareAction (the real SDK is not on Maven Central). SMS shares open
// the device's SMS composer; a share to another platform completes when the platform's app is
// installed (UMShareAPI.isInstall), and otherwise the callback gets an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (platform == null) {
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        if (platform == SHARE_MEDIA.SMS) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", media == null ? "" : media.getTitle() + " " + media.toUrl());
            try {
                activity.startActivity(intent);
                if (callback != null) {
                    callback.onResult(platform);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(platform, e);
                }
            }
            return;
        }
        if (callback != null) {
            if (UMShareAPI.get(activity).isInstall(activity, platform)) {
                callback.onResult(platform);
            } else {
                callback.onError(platform, new IllegalStateException(platform + " is not installed"));
            }
        }
    }
}
