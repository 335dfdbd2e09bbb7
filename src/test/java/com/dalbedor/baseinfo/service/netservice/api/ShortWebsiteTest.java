/*
 * Signs in, then shortens a long meeting link through BaseInfoApiImp and the shared HTTP manager.
 * It checks that the answer is shorter than the input, the same for the same input and different
 * for a different one, and that fetching it returns a page naming the long URL.
 */
package com.dalbedor.baseinfo.service.netservice.api;

import com.belnera.component.BaseApplication;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.dalbedor.StandInRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** getShortWebsite answers a short link that resolves back to the long one. */
@RunWith(RobolectricTestRunner.class)
public class ShortWebsiteTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void shortLinkLeadsBackToTheLongUrl() throws Exception {
        standIn.signIn("13800000002", "1001");
        String longUrl = "http://member.portal.example/meetingSignUp?meetingId=12&orgId=1001&clientType=2";
        String shortUrl = shorten(longUrl);
        // Passing shortUrl as the message shows the actual value if the length check fails.
        assertTrue(shortUrl, shortUrl.length() < longUrl.length());
        assertEquals(shortUrl, shorten(longUrl));
        assertNotEquals(shortUrl, shorten(longUrl + "&userId=10002"));
        try (InputStream in = new URL(shortUrl).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The page holds the long URL HTML-escaped after url=, so each & appears as &amp;.
            assertTrue(page, page.contains("url=" + longUrl.replace("&", "&amp;")));
        }
    }

    private static String shorten(String longUrl) throws Exception {
        // The one-slot array lets the anonymous listener hand its result back. An error stores
        // "error <code>", which then fails JSON parsing instead of passing quietly.
        String[] reply = new String[1];
        BaseApplication.getHttpManager().executNetworkRequests(new BaseInfoApiImp(null).getShortWebsite(longUrl, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {
                reply[0] = result;
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                reply[0] = "error " + code;
            }
        }));
        // Runs the pending request work, so the listener has filled the slot before it is read.
        StandInRule.idle();
        // The reply is a JSON object whose shortUrl field holds the link.
        return new JSONObject(reply[0]).getString("shortUrl");
    }
}
