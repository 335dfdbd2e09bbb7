/*
 * Tests three rules behind the chamber screens. The growth chart's axis labels are derived from
 * the largest region count. Scanned login codes are refused when stale or meant for the other app,
 * while a plain URL opens a browser view. A mobile number already bound to another account neither
 * advances the change screen nor gets an SMS code.
 */
package com.belnera.dalbedor.sh;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.sh.wode.ui.activity.ChangeMobileActivity;
import com.belnera.dalbedor.sh.wode.ui.qr.QrResultParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.belnera.dalbedor.sh.ShTestSupport.ORG;
import static com.belnera.dalbedor.sh.ShTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Rules the COC screens rest on: the growth chart's axis, the login-code checks, a number already bound. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShRulesTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The text of the app's last toast (ToastUtils shows it in its own view, posted to the main thread). */
    private static String toastText() {
        // The app posts its toast to the main thread, so the looper is idled before reading it.
        // Child 1 of the toast's custom view holds the message text, and null is returned when no
        // toast was shown.
        ShadowLooper.idleMainLooper();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) ((android.view.ViewGroup) toast.getView()).getChildAt(1)).getText().toString();
    }

    @Test
    public void growthAxisRoundsTheLargestRegionUpToFourEqualSteps() {
        // January 2 of the current year keeps every added member inside this year's growth.
        String thisYear = LocalDate.now().getYear() + "-01-02";
        // The chamber's stored members are removed first, so the 37 added below are its only
        // members and its only region.
        standIn.server().store.table("shMembers").removeIf(m -> ORG.equals(m.getString("orgId")));
        // The largest region count, 37, is rounded up to 40 and split into four steps of 10,
        // giving the labels 10, 20 and 30 checked below.
        for (int i = 0; i < 37; i++) {   // 37 new members in one region: steps of 10 up to 40
            JSONObject m = new JSONObject();
            m.put("memberId", "r" + i);
            m.put("orgId", ORG);
            m.put("groupId", "0");
            m.put("name", "会员" + i);
            m.put("memberType", 1);
            m.put("regionId", "330102");
            // %04d pads the index, so the numbers run 13500000000 to 13500000036 and each member
            // gets a distinct 11-digit mobile.
            m.put("mobileNo", "1350000" + String.format("%04d", i));
            m.put("joinTime", thisYear);
            standIn.server().store.table("shMembers").add(m);
        }
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        ShMainActivity main = Robolectric.buildActivity(ShMainActivity.class).setup().get();
        StandInRule.idle();
        assertEquals("10", text(main, R.id.tv_1));
        assertEquals("20", text(main, R.id.tv_2));
        assertEquals("30", text(main, R.id.tv_3));
        // The year's growth label shows the raw count, 37, not the rounded axis top.
        assertEquals("37", text(main, R.id.tv_year_add));
    }

    @Test
    public void loginCodesThatAreStaleOrForTheOtherSystemAreRefused() {
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        ShMainActivity main = Robolectric.buildActivity(ShMainActivity.class).setup().get();
        StandInRule.idle();
        // The empty body is intended: each test of the condition takes one started intent off the
        // queue, so the queue ends up empty and later checks see only what the parser starts.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen itself started (the permission request)
        }
        QrResultParser parser = new QrResultParser(main);

        // The timestamp is 11 minutes old, which the parser treats as expired.
        long stale = System.currentTimeMillis() - 11 * 60 * 1000L;
        // The scanned text is JSON whose content field is itself a JSON string carrying the code,
        // its timestamp and codeType.
        parser.parseData("{\"type\":0,\"content\":\"{\\\"code\\\":\\\"c1\\\",\\\"timeStamp\\\":" + stale + ",\\\"codeType\\\":1}\"}");
        assertEquals("当前验证码已失效", toastText());
        // A fresh timestamp with codeType 2 is refused with the message directing the user to the
        // other app.
        parser.parseData("{\"type\":0,\"content\":\"{\\\"code\\\":\\\"c2\\\",\\\"timeStamp\\\":" + System.currentTimeMillis() + ",\\\"codeType\\\":2}\"}");
        assertEquals("请使用联子工商联版扫描二维码", toastText());
        // Neither refused code may start a confirmation screen.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // Text that is not a login code, such as a web URL, is opened with an ACTION_VIEW intent.
        parser.parseData("https://example.org/page");
        Intent browser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
    }

    @Test
    public void aNumberBoundToAnotherAccountIsNotOffered() {
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        ChangeMobileActivity change = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
        ((TextView) change.findViewById(R.id.cet_mobile)).setText("13800000001");   // user 10001's number
        // The bound-number check runs when Next is tapped; the toast, the absence of a next screen
        // and the empty SMS record together show nothing went further.
        change.findViewById(R.id.tv_next).performClick();
        StandInRule.idle();
        assertEquals("该手机号已绑定", toastText());
        assertNull(Shadows.shadowOf(change).getNextStartedActivity());
        // sentSmsCode returns null for a number the server never sent a code to.
        assertNull(standIn.server().store.sentSmsCode("13800000001"));
    }
}
