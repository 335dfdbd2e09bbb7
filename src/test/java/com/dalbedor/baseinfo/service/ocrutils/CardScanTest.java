/*
 * Drives CardScanActivity end to end. A plain activity starts it for result, a rendered card image
 * is passed to setIntent, and the test waits for the BaseEventManager event posted on EventBus.
 * Catcher is registered only during the test and unregistered afterwards. The checks cover the
 * parsed fields, the activity finishing, the server's remaining scan count for org 1001, and the
 * absence of a toast.
 */
package com.dalbedor.baseinfo.service.ocrutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alibaba.fastjson.JSON;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.start.AppHost;
import com.dalbedor.baseinfo.service.netservice.bean.OcrResultBean;
import com.dalbedor.baseinfo.service.utils.BaseEventManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned card goes through the OCR route, is counted, and its fields reach the meeting sign-in form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScanTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    private final Catcher catcher = new Catcher();

    public static class Catcher {
        /**
         * Volatile, so the polling loop on the test thread sees a value written from another
         * thread.
         */
        volatile BaseEventManager event;

        @Subscribe
        public void onCard(BaseEventManager event) {
            this.event = event;
        }
    }

    @After
    public void tearDown() {
        // Unregistering after each test stops this Catcher from receiving events posted in later
        // tests.
        EventBus.getDefault().unregister(catcher);
    }

    @Test
    public void cardFieldsReachTheSignInForm() throws Exception {
        standIn.signIn("13800000002", "1001");
        // Points the file base URL at the test server, so the image request goes to the rule's
        // server.
        AppUrlManager.getInstance().setFileBaseUrl(standIn.server().url());
        EventBus.getDefault().register(catcher);
        Activity meeting = Robolectric.buildActivity(Activity.class).setup().get();
        CardScanActivity.StartCameraActivity(meeting, 1001, -66L, false); // 补录: the sign-in page gets the card
        // The intent the meeting activity started for result builds the scan activity, so it sees
        // the same extras.
        Intent intent = shadowOf(meeting).getNextStartedActivityForResult().intent;
        CardScanActivity scan = Robolectric.buildActivity(CardScanActivity.class, intent).setup().get();

        scan.setIntent(card("Chen Jianguo", "Sales Manager", "Hangzhou Lotus Trading Co., Ltd.",
                "Mobile: +86 139 1234 5678", "Tel: 0571-88776655", "chen.jg@lotus-trade.com"));
        // Polls for up to 600 rounds of 25 ms, about 15 s. Each round runs the request work and
        // the main looper, and the loop stops as soon as the event arrives.
        for (int i = 0; i < 600 && catcher.event == null; i++) {
            StandInRule.idle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull("no card reached the form", catcher.event);
        assertEquals(1, catcher.event.getType());
        // The card arrives as a JSON string. The mobile number comes back as digits only, with the
        // plus sign and spaces dropped.
        OcrResultBean.DataValueBean card = JSON.parseObject(catcher.event.getCardInfo(), OcrResultBean.DataValueBean.class);
        assertEquals("Chen Jianguo", card.name);
        assertEquals("8613912345678", card.tel_cell.get(0));
        assertEquals("0571-88776655", card.tel_work.get(0));
        assertEquals("chen.jg@lotus-trade.com", card.email.get(0));
        // Only the company's prefix is checked, so the recognised text may differ at the end.
        assertTrue(card.company.get(0), card.company.get(0).startsWith("Hangzhou Lotus Trading"));
        assertEquals("Sales Manager", card.title.get(0));
        assertTrue(scan.isFinishing());
        // the scan is recorded and takes one of the unit's 20 scans left, with no error shown
        assertEquals(19, standIn.server().store.find("meetResidueDegree", "orgId", "1001").getIntValue("degree"));
        assertNull(AppHost.latestToast());
    }

    /**
     * Draws each line in black 56-px text on a white bitmap 1400 px wide, with baselines 90 px
     * apart from y=120. The height, 120 + 90 per line, leaves room below the last baseline; six
     * lines give 660 px.
     */
    private static Bitmap card(String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(1400, 120 + 90 * lines.length, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 120 + 90 * i, paint);
        }
        return bitmap;
    }
}
