/*
 * Follows two entries of the dashboard's title-bar menu for m1001a. Sharing the registration form
 * must go through the standIn server's short-link table, and fetching the short code must lead
 * back to the form's URL. Opening the meeting information page must load the H5 detail URL and
 * expose the androidJsInterface bridge. That bridge must then be able to change the native title
 * bar.
 */
package com.belnera.meet;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.start.AppHost;
import com.belnera.meet.ui.control.activity.WebJSActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The registration form is shared through a short link; the meeting's H5 page loads with the JS bridge answering. */
public class MeetShareH5Test extends MeetTestBase {

    @Test
    public void shareUsesAShortLinkToTheRegistrationForm() throws Exception {
        Activity dashboard = dashboard("m1001a");
        AppHost.click(field(dashboard, "titleBarIvBtn"));
        AppHost.clickText(dashboard, "分享报名表");
        PopupWindow sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView icons = sheet.getContentView().findViewById(com.belnera.meet.R.id.gv_share_icons);
        icons.performItemClick(null, 0, 0);   // QQ好友
        StandInRule.idle();
        // The first shortLinks row is the link this share created. Its longUrl carries the
        // meeting, unit 1001 and applySource=5.
        JSONObject link = standIn.server().store.table("shortLinks").get(0);
        String longUrl = link.getString("longUrl");
        assertTrue(longUrl, longUrl.startsWith(standIn.server().url() + "/h5/meetInfo/meetingSignUp?meetingId=m1001a&orgId=1001"));
        assertTrue(longUrl.endsWith("&applySource=5"));
        // Reading /s with the link's code must return a page that still names the registration
        // form URL.
        try (InputStream in = new URL(standIn.server().url() + "/s?c=" + link.getString("code")).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("meetingSignUp?meetingId=m1001a"));
        }
    }

    @Test
    public void meetingInfoPageLoadsWithTheBridge() throws Exception {
        Activity dashboard = dashboard("m1001a");
        AppHost.click(field(dashboard, "titleBarIvBtn"));
        AppHost.clickText(dashboard, "会议信息");
        Activity web = host.next();
        assertTrue(web instanceof WebJSActivity);
        WebView webView = (WebView) AppHost.view(web, "webView");
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(standIn.server().url() + "/h5/meetInfo/meetingDetail?meetingId=m1001a"));
        // The loaded URL is fetched directly from the server to check that it serves the meeting's
        // own page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>2026年度会员大会</title>"));
        }
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("androidJsInterface");
        assertNotNull(bridge);
        // Invoked by name, as the page's script would call them; idle() follows before the title
        // bar is read.
        bridge.getClass().getMethod("setTitleText", String.class).invoke(bridge, "会议详情");
        bridge.getClass().getMethod("showRightBtnText", String.class).invoke(bridge, "编辑");
        StandInRule.idle();
        assertEquals("会议详情", text(web, "tv_title_bar_title"));
        assertTrue(AppHost.visibleTexts(web).contains("编辑"));

        // 返回: the page is destroyed (its web view clears the icon database) and the meeting comes back
        AppHost.clickText(web, "返回");
        // After the page closes, the next activity the host reports must be the same dashboard
        // instance, not a new one.
        assertEquals(dashboard, host.next());
    }
}
