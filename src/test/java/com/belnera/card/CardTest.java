/*
 * Robolectric test of the card flow, run against the rule's server with a paused looper, so queued
 * work runs only when the test idles. It signs in, opens the template list, taps the first card of
 * the first template row, hands the card screen a generated photo as a picker result, sets the
 * signature text and taps save. It then waits for a saved record, checks its signature and
 * uploaded image, and expects the send screen to open. Finally, a fresh my-cards screen must show
 * one item with its empty view hidden.
 */
package com.belnera.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.card.ui.CardActivity;
import com.belnera.card.ui.CardListActivity;
import com.belnera.card.ui.MyCardListActivity;
import com.belnera.card.ui.SendCardActivity;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.routes.FileRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Making and sending a greeting card, and my sent greetings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CardTest {
    /**
     * The rule provides sign-in, the server whose store and files the test inspects, and idle to
     * run pending work.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void aCardWithTextAndPhotoIsSavedAndListedInMyGreetings() throws Exception {
        standIn.signIn("13900000003", "2001");
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
        // With the looper paused, idling lets the list finish loading before the adapter is read.
        StandInRule.idle();
        ListView templates = list.findViewById(R.id.lv_list);
        // group header, its row of two templates, the second group's header and row
        assertEquals(4, templates.getAdapter().getCount());
        // Position 1 is the first group's template row; ll_card1 is the first card in that row.
        templates.getAdapter().getView(1, null, templates).findViewById(R.id.ll_card1).performClick();
        CardActivity card = started(list, CardActivity.class);

        // A real 320 by 240 PNG on disk, so code that reads or uploads the picked path gets a
        // decodable file.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Calls onActivityResult directly with request code 11 and a select_result list, so no
        // picker activity has to run.
        card.onActivityResult(11, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ((TextView) card.findViewById(R.id.tv_name)).setText("王芳敬贺");

        // The save button is found by its text anywhere under the title bar's right area; the
        // assertion fails if no such text view exists.
        assertTrue(clickText(card.findViewById(R.id.ll_title_bar_right), "保存"));
        // Idles up to 20 times and stops as soon as a record exists, since upload and save may
        // take more than one round of queued work.
        for (int i = 0; i < 20 && standIn.server().store.table("cardRecords").isEmpty(); i++) {
            StandInRule.idle();
        }
        List<JSONObject> records = standIn.server().store.table("cardRecords");
        assertEquals(1, records.size());
        assertEquals("王芳敬贺", records.get(0).getString("signature"));
        // imageId must name a file the server actually holds, which shows the photo was uploaded,
        // not just referenced.
        assertNotNull(FileRoutes.get(standIn.server(), records.get(0).getString("imageId")));
        // The returned activity is unused; the call only asserts that saving started the send
        // screen.
        started(card, SendCardActivity.class);

        // A newly built activity does its own loading, so its count reflects the record just
        // saved.
        MyCardListActivity mine = Robolectric.buildActivity(MyCardListActivity.class).setup().get();
        StandInRule.idle();
        RecyclerView grid = mine.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, mine.findViewById(R.id.dpv_empty).getVisibility());
    }

    /**
     * Fails the test if no activity was started or a different one was; otherwise it returns the
     * next activity built from that intent, set up and idled.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        StandInRule.idle();
        return activity;
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals text exactly, then
     * stops. contentEquals compares against any CharSequence, so styled text matches too.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
