package com.belnera.dalbedor.base.conmon;

import android.content.Intent;
import android.net.Uri;

import com.belnera.component.widget.webview.CustomWebView;
import com.belnera.component.widget.webview.LianWebJavascriptInterface;
import com.belnera.dalbedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J51: the H5 screen loads its page and the JS bridge answers the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJSTest {

    @Test
    public void bridgeAnswersThePageCalls() {
        String page = "http://member.portal.example/news.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewJSActivity.class).putExtra("h5_url", page);
        WebViewJSActivity activity = Robolectric.buildActivity(WebViewJSActivity.class, intent).setup().get();
        CustomWebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals(page, web.getLastLoadedUrl());

        // what the page does through window.androidJsInterface
        LianWebJavascriptInterface bridge = (LianWebJavascriptInterface) web.getJavascriptInterface("androidJsInterface");
        bridge.call("13800000002");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.fromParts("tel", "13800000002", null), dial.getData());

        bridge.loadMoreInterface();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loadMore()", web.getLastLoadedUrl());

        bridge.setObj("{\"newsId\":7}");
        bridge.receive_params();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:deal_params(\"{\\\"newsId\\\":7}\")", web.getLastLoadedUrl());
    }
}
