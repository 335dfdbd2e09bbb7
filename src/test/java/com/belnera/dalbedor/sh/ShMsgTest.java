/*
 * Tests the review of membership applications. Each test signs in as the chamber account of org
 * 2001, opens the main screen and switches to the applications tab. It then opens the older
 * waiting application and approves it through the confirm dialog. Finally it checks the stored
 * status, the detail screen closing and both application lists. clickText is a recursive
 * label-and-click helper that ShWodeTest also imports.
 */
package com.belnera.dalbedor.sh;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.sh.msg.ui.activity.ApplyDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.belnera.dalbedor.sh.ShTestSupport.ORG;
import static com.belnera.dalbedor.sh.ShTestSupport.clickRow;
import static com.belnera.dalbedor.sh.ShTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reviewing membership applications (tab 2). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShMsgTest {
    /**
     * The rule supplies each test with its own server store and the signed-in account that the
     * screens read.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void approvingAnApplicationMovesItToTheHandledList() {
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        // setup() runs create, start and resume; under the paused looper, posted work only runs at
        // StandInRule.idle(), so every step is followed by idle() before views are read.
        ShMainActivity main = Robolectric.buildActivity(ShMainActivity.class).setup().get();
        StandInRule.idle();
        // Switches to the tab that holds the two application pages (waiting and handled).
        main.findViewById(R.id.tv_tab_3).performClick();
        StandInRule.idle();

        // Both pages inflate a list with the id list_noconfirm, so the lookup is scoped to page
        // 0's fragment view rather than the activity.
        ListView waiting = (ListView) page(main, 0).findViewById(R.id.list_noconfirm);
        assertEquals(2, waiting.getAdapter().getCount());   // a2001-1 and a2001-2 wait in chamber 2001
        // Position 1 is the application with autoId a2001-1, which is the record the later
        // assertions read from the store.
        clickRow(waiting, 1);                                // the older one: 赵敏
        // startNext skips any other started intents until it finds the one for
        // ApplyDetailActivity, builds it and lets its requests finish.
        ApplyDetailActivity detail = startNext(main, ApplyDetailActivity.class);
        // every field of the application, those after its phone number too
        assertEquals(standIn.server().store.find("shApplies", "autoId", "a2001-1").getJSONArray("fields").size(),
                ((ViewGroup) detail.findViewById(R.id.ll_contains)).getChildCount());

        // The OK button does not approve directly; it opens a confirm dialog whose labelled button
        // is clicked below.
        detail.findViewById(R.id.tv_ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // clickText returns false when no view with that label and a click listener exists, so
        // assertTrue fails if the dialog lacks the button.
        assertTrue(clickText(confirm.getWindow().getDecorView(), "确认"));
        StandInRule.idle();

        JSONObject apply = standIn.server().store.find("shApplies", "autoId", "a2001-1");
        // Status 1 is what the approval writes to the stored application.
        assertEquals(1, apply.getIntValue("status"));
        assertTrue(detail.isFinishing());
        // The same adapter instance is checked again, so the waiting list must be refreshed in
        // place: 2 rows before, 1 after.
        assertEquals(1, waiting.getAdapter().getCount());
        // This view switches the pager to page 1, the handled list.
        main.findViewById(R.id.ll_xjfh).performClick();
        StandInRule.idle();
        ListView handled = (ListView) page(main, 1).findViewById(R.id.list_noconfirm);
        // The handled list holds three rows after the approval, the approved application among
        // them.
        assertEquals(3, handled.getAdapter().getCount());
    }

    /**
     * The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form; a page
     * not yet created gives null here, and getView() then throws.
     */
    private static View page(ShMainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_msg + ":" + position).getView();
    }

    /**
     * Depth-first search of the view tree that clicks the first TextView whose text equals the
     * label and that has a click listener, so plain labels with the same text are skipped; returns
     * whether anything was clicked.
     */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
