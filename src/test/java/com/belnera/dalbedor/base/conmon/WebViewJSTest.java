/*
 * Drives the H5 screen under Robolectric, where ShadowWebView records each loaded URL instead of
 * rendering it. One test opens WebViewJSActivity with a page URL and calls the bridge registered
 * as androidJsInterface the way page script would. It then checks the dial intent and the
 * javascript: URLs the bridge loads back. The other test reaches the screen through the login
 * screen's service-agreement link, forces a load error, and reads the two local asset pages the
 * screen ended up on.
 */
package com.belnera.dalbedor.base.conmon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.belnera.component.widget.webview.CustomWebView;
import com.belnera.component.widget.webview.LianWebJavascriptInterface;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.login.ui.LoginActivity;
import com.belnera.dalbedor.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 screen loads its page and the JS bridge answers the page's calls; the pages the app ships. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJSTest {

    @Test
    public void bridgeAnswersThePageCalls() {
        // The page is never fetched: the shadow only records the URL, so any host serves for the
        // check below.
        String page = "http://member.portal.example/news.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewJSActivity.class).putExtra("h5_url", page);
        WebViewJSActivity activity = Robolectric.buildActivity(WebViewJSActivity.class, intent).setup().get();
        CustomWebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals(page, web.getLastLoadedUrl());

        // what the page does through window.androidJsInterface
        LianWebJavascriptInterface bridge = (LianWebJavascriptInterface) web.getJavascriptInterface("androidJsInterface");
        // The bridge answers by starting an ACTION_DIAL intent, which Robolectric captures rather
        // than launching; getNextStartedActivity returns it.
        bridge.call("13800000002");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.fromParts("tel", "13800000002", null), dial.getData());

        // The javascript: URL is checked only after the main looper has run the work posted by
        // this call.
        bridge.loadMoreInterface();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loadMore()", web.getLastLoadedUrl());

        // The stored text comes back as a quoted string argument, with its inner quotes escaped:
        // {"newsId":7} is passed as "{\"newsId\":7}" to deal_params.
        bridge.setObj("{\"newsId\":7}");
        bridge.receive_params();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:deal_params(\"{\\\"newsId\\\":7}\")", web.getLastLoadedUrl());
    }

    @Test
    public void theServiceAgreementAndTheNoNetworkPageAreShipped() throws Exception {
        // The agreement link on the login screen starts WebViewJSActivity, and the started intent
        // is replayed to build that screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.click(login.findViewById(R.id.tv_service_agreement));
        WebViewJSActivity activity = Robolectric.buildActivity(WebViewJSActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        CustomWebView webView = activity.findViewById(R.id.webView);
        String agreement = shadowOf(webView).getLastLoadedUrl();
        // a page that cannot be reached falls back to the no-network page
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_CONNECT, "", agreement);
        String noNet = shadowOf(webView).getLastLoadedUrl();

        assertTrue(asset(activity, agreement).contains("<title>服务协议</title>"));
        assertTrue(asset(activity, noNet).contains("androidJsInterfaceNative.reload()"));
    }

    /** The text of the asset a file:///android_asset/ URL names, as the WebView reads it. */
    private static String asset(Context context, String url) throws IOException {
        try (InputStream in = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
