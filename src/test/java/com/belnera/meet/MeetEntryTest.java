/*
 * Drives the meeting dashboard through both ways of adding an attendee. The hand-entry path opens
 * the sign-in H5 page, then submits that page's form straight to the standIn server with
 * submitSignInForm, and a freshly opened dashboard must count the new row. The card path opens the
 * scanner entry and posts an OCR result on EventBus without running the scanner. It then checks
 * that the form's JS bridge hands the same card JSON back to the page.
 */
package com.belnera.meet;

import android.app.Activity;
import android.webkit.WebView;

import com.belnera.dalbedor.start.AppHost;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.ui.control.activity.WebJSActivity;
import com.dalbedor.baseinfo.service.ocrutils.CardScanActivity;
import com.dalbedor.baseinfo.service.utils.BaseEventManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An attendee entered by hand on the sign-in page appears on the dashboard; a scanned business card reaches that page. */
public class MeetEntryTest extends MeetTestBase {

    /** What the sign-in page's form sends. */
    private int submitSignInForm(String json) throws Exception {
        // Posts the body as UTF-8 JSON. HttpURLConnection.getInputStream throws for a 4xx or 5xx
        // status, so an error reply ends the test with an IOException instead of returning its
        // code. Closing the stream releases the connection.
        HttpURLConnection c = (HttpURLConnection) new URL(standIn.server().url() + "/lzsh/meeting/apply/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        c.getInputStream().close();
        return status;
    }

    @Test
    public void attendeeEnteredByHandAppearsAndBusinessCardReachesTheForm() throws Exception {
        // m1001d starts with no registrations, so the members count reads 0 before anything is
        // added.
        Activity dashboard = dashboard("m1001d");
        assertEquals("0", text(dashboard, "tv_members"));

        AppHost.click(AppHost.view(dashboard, "ll_manual_add"));
        AppHost.clickText(dashboard, "手工录入");
        Activity form = host.next();
        assertTrue(form instanceof WebJSActivity);
        String url = Shadows.shadowOf((WebView) AppHost.view(form, "webView")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(standIn.server().url() + "/h5/meetInfo/meetingSignIn?meetingId=m1001d&needConfirm=3"));
        assertEquals(200, submitSignInForm("{\"meetingId\":\"m1001d\",\"name\":\"冯涛\",\"mobileNo\":\"13900001111\",\"company\":\"冯氏茶业\",\"applySource\":\"9\"}"));

        // The dashboard is reopened because its count was rendered when it started. A 1 here means
        // the server now holds the submitted row, and the first entry of data is that row.
        host.close();
        dashboard = dashboard("m1001d");
        assertEquals("1", text(dashboard, "tv_members"));
        ArrayList<ApplyInfo> rows = field(dashboard, "data");
        assertEquals("冯涛", rows.get(0).name);

        // business card: the scanner opens (free scans left), its OCR result opens the form with the card for the page
        AppHost.click(AppHost.view(dashboard, "ll_manual_add"));
        AppHost.clickText(dashboard, "扫描名片录入");
        assertEquals(CardScanActivity.class.getName(), AppHost.peekStarted());
        // Takes the scanner's intent off Robolectric's queue of started activities. The scanner
        // itself never runs; the event posted next carries the result it would give.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String card = "{\"name\":\"韩雪\",\"tel_cell\":[\"13900002222\"]}";
        EventBus.getDefault().post(new BaseEventManager(2, card));
        Activity cardForm = host.next();
        assertTrue(cardForm instanceof WebJSActivity);
        Object bridge = Shadows.shadowOf((WebView) AppHost.view(cardForm, "webView")).getJavascriptInterface("androidJsInterface");
        // The bridge must return the posted card JSON unchanged, character for character.
        assertEquals(card, bridge.getClass().getMethod("getCardJson").invoke(bridge));
    }
}
