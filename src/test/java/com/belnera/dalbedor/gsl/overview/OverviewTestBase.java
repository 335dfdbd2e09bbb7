package com.belnera.dalbedor.gsl.overview;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.start.AppHost;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the Overview tests share: an NGO user of unit 1001 signed in against the stand-in, and lookups on the screens. */
abstract class OverviewTestBase {
    static final String MAIN = "com.belnera.dalbedor.gsl.MainActivity";
    static final String ORG = "1001";

    @Rule
    public StandInRule standIn = new StandInRule();

    final AppHost host = new AppHost();

    @After
    public void closeHost() {
        host.close();
    }

    /** Signs in user 10002 to unit 1001 and opens the main screen, whose first tab is the Overview. */
    Activity openOverview() {
        standIn.signIn("13800000002", ORG);
        Activity main = host.start(MAIN);
        settle();
        return main;
    }

    /** Replies, layout passes and posted work: the looper and clock run until the screen is quiet. */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            StandInRule.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        StandInRule.idle();
    }

    /** The (only) live fragment of this class on the screen. */
    static Fragment fragment(Activity activity, String simpleName) {
        Fragment found = fragment(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), simpleName);
        if (found == null) {
            throw new AssertionError("no fragment " + simpleName);
        }
        return found;
    }

    /** Searches the pages that fragments hold in their own child managers too. */
    private static Fragment fragment(List<Fragment> fragments, String simpleName) {
        for (Fragment f : fragments) {
            Fragment found = f == null || f.getClass().getSimpleName().equals(simpleName) ? f
                    : f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), simpleName) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View view(Fragment fragment, String idName) {
        View root = fragment.getView();
        assertNotNull(fragment.getClass().getSimpleName() + " has no view", root);
        View v = root.findViewById(id(idName));
        assertNotNull(idName, v);
        return v;
    }

    static String text(Fragment fragment, String idName) {
        return ((TextView) view(fragment, idName)).getText().toString();
    }

    static String text(Activity activity, String idName) {
        return ((TextView) AppHost.view(activity, idName)).getText().toString();
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The text of a row's child view with this id, row by row. */
    static String rowText(ViewGroup rows, int index, String idName) {
        return ((TextView) rows.getChildAt(index).findViewById(id(idName))).getText().toString();
    }

    // ---- counts made from the stand-in's records (the org tree: 1001, the units and chambers below it) ----

    Set<String> scope(String orgId) {
        Set<String> scope = new HashSet<>();
        scope.add(orgId);
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JSONObject o : standIn.server().store.table("orgs")) {
                if (scope.contains(o.getString("parentOrgId")) && scope.add(o.getString("orgId"))) {
                    grown = true;
                }
            }
        }
        return scope;
    }

    int count(String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = standIn.server().store.where(table, filter);
        return rows.size();
    }

    /** Records of the table whose orgId lies in unit 1001's tree. */
    int countInScope(String table, Predicate<JSONObject> filter) {
        Set<String> scope = scope(ORG);
        return count(table, r -> scope.contains(r.getString("orgId")) && filter.test(r));
    }
}
