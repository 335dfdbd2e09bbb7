/*
 * Static helpers shared by the gsl screen tests: they read rows of the rule's server store by
 * unit, collect the visible texts of a view tree, tap views and list rows as a finger would, and
 * turn the intent a screen last started into a built activity. Each helper that acts on the UI
 * ends with StandInRule.idle(), so under the tests' paused looper the responses to that action are
 * in before the caller asserts. startNext is how a test moves from one screen to the next,
 * consuming one started intent per call.
 */
package com.belnera.dalbedor.gsl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.StandInRule;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Helpers of the NGO (gsl) screen tests: the stand-in's records and the views of started screens. */
final class GslTestSupport {
    /** User 10001 (张明): NGO units 1001 (its manager) and 1002. */
    static final String MOBILE = "13800000001";
    /**
     * ORG is the unit the tests sign in to and the orgId that rows() filters on.
     */
    static final String ORG = "1001";
    static final String SUB_ORG = "1002";

    private GslTestSupport() {
    }

    /**
     * Returns the table's rows whose orgId equals the given one; Objects.equals also matches rows
     * without an orgId when orgId is null, and never throws on a missing field.
     */
    static List<JSONObject> rows(StandInRule standIn, String table, String orgId) {
        return standIn.server().store.where(table, r -> Objects.equals(orgId, r.getString("orgId")));
    }

    /**
     * The cast is unchecked, so a missing id or a view that is not a TextView throws instead of
     * failing an assertion.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under a view, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree, so texts inside a GONE or
     * INVISIBLE container never appear; empty texts are dropped, and buttons count because they
     * are TextViews.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a row of a list or grid as a finger would (header rows count as positions). */
    static void clickRow(AdapterView<?> list, int position) {
        // The row is built fresh from the adapter rather than looked up among laid-out children,
        // so rows off screen can be tapped; performItemClick passes the list's item listener this
        // position and the adapter's id.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        StandInRule.idle();
    }

    /** The position of the first row whose texts contain the given text. */
    static int rowWith(AdapterView<?> list, String text) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Rows are built one by one and matched on a whole visible text, not a substring; when
        // several rows match, the lowest position wins. fail() throws, so the -1 is never
        // returned.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        fail("no row shows " + text);
        return -1;
    }

    /**
     * For a ListView with header or footer rows the adapter is the wrapping one, so this count
     * includes them.
     */
    static int count(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StandInRule.idle();
    }

    /** Starts the activity that the given one asked for last, and lets its requests finish. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Looks first at intents started from the given activity, then at the application's, where
        // starts made through the application context are recorded; each call consumes the intent
        // it returns.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        // The intent must name exactly the expected class, so a screen that opens some other
        // activity fails here rather than later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The new activity is built with the started intent, so the extras the previous screen put
        // in reach it.
        T started = Robolectric.buildActivity(type, next).setup().get();
        StandInRule.idle();
        return started;
    }

    /** The text of the toast shown last (ToastUtils shows its own view). */
    static String toast() {
        StandInRule.idle();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast created with a text reports it directly; otherwise the last visible text in its
        // custom view is returned, and null means no toast or no text.
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<String> shown = texts(toast.getView());
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Taps the button with this text in the dialog shown last. */
    static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text + " in the dialog", button);
        button.performClick();
        StandInRule.idle();
    }

    static View find(View root, String text) {
        // A match needs the exact text and a click listener, so a title or message with the same
        // text is passed over; the first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
