/*
 * Builds the home module activities directly with Robolectric after setting the session state that
 * a grid tap would set. Four of the five tests call enterHome, which signs in, rewrites the orgId
 * of the stored FirmBean to the unit under test and sets HttpManager.appType to 0; the remaining
 * test keeps the signed-in unit and sets appType 2. Because appType is a static field, its value
 * would carry into later tests, and each test sets it. List sizes are checked against server store
 * rows filtered by parentIacId or iacId, with the ListView's header and footer rows taken off the
 * adapter count.
 */
package com.belnera.dalbedor.gsl.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.gsl.home.activity.GsbqwActivity;
import com.belnera.dalbedor.gsl.home.activity.OfficePeopleActivity;
import com.belnera.dalbedor.gsl.home.activity.PartyActiveActivity;
import com.belnera.dalbedor.gsl.home.activity.PartyActiveDetailActivity;
import com.belnera.dalbedor.gsl.home.activity.PartyBuildActivity;
import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home modules behind the Work tab's hidden grid, started by the host as the grid would start them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeModulesTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** What WorkFragment.onItemClicksZs does before it opens a module: the unit and the ONLINE host. */
    private void enterHome(String unit) {
        standIn.signIn("13800000001", "1001");
        // Only orgId is changed; the rest of the signed-in firm is kept, and setFirmBean stores it
        // back where the modules read the unit.
        FirmBean firm = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        firm.orgId = unit;
        BaseInfoApplication.getInstance().getApplicationConfigInfo().setFirmBean(firm);
        HttpManager.appType = 0;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown() needs the view and all its ancestors visible and attached to a window; unlike
        // GslTestSupport.texts, empty texts are kept.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void partyActivitiesListTheUnitsRecordsAndOpenOneWithItsAttachment() {
        enterHome("1412");
        PartyActiveActivity list = Robolectric.buildActivity(PartyActiveActivity.class).setup().get();
        StandInRule.idle();
        ListView rows = list.findViewById(R.id.list_partyactive);
        long stored = standIn.server().store.where("homePartyActive", x -> "1412".equals(x.getString("parentIacId"))).size();
        // getAdapter() counts the list's header and footer rows, so they are subtracted to compare
        // with the stored rows.
        assertEquals(stored, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // The header carries the same count in brackets, e.g. 3 rows give 活动开展(3).
        assertTrue(texts(list.getWindow().getDecorView()).contains("活动开展(" + stored + ")"));

        // Position 1 is passed with a null view and id 1; with one header row in front, that is
        // the first record, and the start it triggers is read right after.
        rows.performItemClick(null, 1, 1);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(PartyActiveDetailActivity.class.getName(), next.getComponent().getClassName());
        PartyActiveDetailActivity detail = Robolectric.buildActivity(PartyActiveDetailActivity.class, next).setup().get();
        StandInRule.idle();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("党建活动进企业"));
        assertTrue(shown.toString(), shown.contains("活动通知.txt"));
    }

    /** As Android starts a module: the main server's session and the signed-in unit. */
    @Test
    public void aModuleTheHostStartsListsTheSignedInUnitsRecords() {
        standIn.signIn("13800000001", "1001");
        // Without enterHome the unit stays the signed-in 1001, so rows are counted for 1001;
        // stored > 0 keeps the test from passing with both counts at zero.
        HttpManager.appType = 2;
        PartyBuildActivity list = Robolectric.buildActivity(PartyBuildActivity.class).setup().get();
        StandInRule.idle();
        ListView rows = list.findViewById(R.id.list_partybuild);
        long stored = standIn.server().store.where("homePartyBuild", x -> "1001".equals(x.getString("parentIacId"))).size();
        assertTrue(stored > 0);
        assertEquals(stored, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aUnitWithoutRecordsShowsTheEmptyPage() {
        enterHome("1499");
        PartyBuildActivity list = Robolectric.buildActivity(PartyBuildActivity.class).setup().get();
        StandInRule.idle();
        // A unit with no stored rows should show the empty page with the list GONE.
        assertEquals(View.VISIBLE, list.findViewById(R.id.dpv_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_partybuild).getVisibility());
    }

    @Test
    public void theGsbqwPageListsTheUnitsPovertyProjects() {
        enterHome("1412");
        GsbqwActivity list = Robolectric.buildActivity(GsbqwActivity.class).setup().get();
        StandInRule.idle();
        ListView rows = list.findViewById(R.id.list_gsbqw);
        // Poverty rows are tied to the unit through iacId, not parentIacId.
        long stored = standIn.server().store.where("homePoverty", x -> "1412".equals(x.getString("iacId"))).size();
        assertTrue(stored > 0);
        assertEquals(stored, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void officeStaffAreCountedPerUnit() {
        enterHome("1412");
        // The controller is kept only to reach the activity; the checks only require that a
        // 2-person and a 1-person count appear somewhere on screen, not which unit each belongs
        // to.
        ActivityController<OfficePeopleActivity> c = Robolectric.buildActivity(OfficePeopleActivity.class).setup();
        StandInRule.idle();
        List<String> shown = texts(c.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("2人"));
        assertTrue(shown.toString(), shown.contains("1人"));
    }
}
