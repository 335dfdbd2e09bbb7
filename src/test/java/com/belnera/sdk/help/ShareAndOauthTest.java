/*
 * Exercises ShareUtils and OauthVerifyUtils on a Robolectric activity, where the shadowed package
 * manager decides which target apps count as installed. Both tests append every callback as a
 * short string to the shared heard list and then compare the whole list, so the order in which
 * callbacks fire is checked too. JUnit builds a new instance per test, so the list starts empty in
 * each.
 */
package com.belnera.sdk.help;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.dalbedor.start.AppHost;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share and sign-in through the Umeng stand-in: a share to an installed platform completes; sign-in reports its failure. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndOauthTest {

    /**
     * Holds the callbacks in arrival order as "kind platform" strings, and the assertions compare
     * its toString form, e.g. "[result SMS, result SINA]".
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void sharesByTextAndToInstalledPlatforms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String link = "http://member.portal.example/meetingDetail?meetingId=3";
        // The share starts as SMS, and later steps reuse this bean and swap only shareType, so
        // title, text and link stay the same for all three shares.
        ShareUtils share = new ShareUtils(activity, new ShareUtils.ShareInfoBean("年会通知", "12月20日年会", link, ShareUtils.SHARE_TYPE.SMS));
        share.setListener(new ShareUtils.MyShareListener() {
            public void onResult(SHARE_MEDIA platform) { heard.add("result " + platform); }
            public void onCancel(SHARE_MEDIA platform) { heard.add("cancel " + platform); }
            public void onError(SHARE_MEDIA platform, Throwable t) { heard.add("error " + platform); }
        });
        share.shareWebContent();
        // The SMS share is checked through the intent it started: ACTION_SENDTO, with the link
        // inside the sms_body extra.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(link));

        share.getShareInfoBean().shareType = ShareUtils.SHARE_TYPE.WEIXIN; // WeChat not installed: nothing is shared
        share.shareWebContent();
        // The Weibo package is registered only here, so the WeChat share above and the SINA share
        // below differ only in whether their target package is present.
        install("com.sina.weibo");
        share.getShareInfoBean().shareType = ShareUtils.SHARE_TYPE.SINA;
        share.shareWebContent();
        // Neither later share starts another activity, so the SMS intent already taken off the
        // queue was the only one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[result SMS, result SINA]", heard.toString());
        // Idling the main looper first lets any posted work run before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", AppHost.latestToast());
    }

    @Test
    public void signInAsksForTheAppThenReportsTheFailedAuthorisation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpOnApiCallback<OauthVerifyUtils.OauthUserInfo> listener = new HttpOnApiCallback<OauthVerifyUtils.OauthUserInfo>() {
            public void onStart(String method) { heard.add("start " + method); }
            public void onNext(OauthVerifyUtils.OauthUserInfo user, String method) { heard.add("user " + user.getUid()); }
            public void onError(String code, Throwable e, String method) { heard.add("error " + code + " " + method); }
        };
        // A missing app is told apart from a failed sign-in: this call must leave heard empty,
        // while the call after installing must reach onStart and then onError.
        OauthVerifyUtils.oauthByWechat(activity, OauthVerifyUtils.OAUTH_QQ, listener); // QQ not installed: no callback
        assertEquals(0, heard.size());
        install("com.tencent.mobileqq");
        OauthVerifyUtils.oauthByWechat(activity, OauthVerifyUtils.OAUTH_QQ, listener);
        // After onStart the failure arrives with code "0" and method oauth_qq, and onNext never
        // runs, so no user id is recorded.
        assertEquals("[start oauth_qq, error 0 oauth_qq]", heard.toString());
    }

    /**
     * Registers a bare PackageInfo with the application's shadow package manager, so later
     * installed-checks by package name find it. The test never removes it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
