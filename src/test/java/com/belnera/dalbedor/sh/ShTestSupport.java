package com.belnera.dalbedor.sh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.StandInRule;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Objects;

import static org.junit.Assert.assertNotNull;

/** Small helpers for the COC screen tests: the stand-in's records and the views of a started screen. */
final class ShTestSupport {
    static final String COC_MOBILE = "13900000003";
    static final String ORG = "2001";

    private ShTestSupport() {
    }

    static List<JSONObject> members(StandInRule standIn, String orgId) {
        return standIn.server().store.where("shMembers", m -> Objects.equals(m.getString("orgId"), orgId));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a ListView row as a tap would. */
    static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Starts the activity that the given one asked for, and lets its requests finish. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " not started from " + from.getClass().getSimpleName(), next);
        T started = Robolectric.buildActivity(type, next).setup().get();
        StandInRule.idle();
        return started;
    }
}
