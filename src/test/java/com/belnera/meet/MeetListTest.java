/*
 * Exercises the meeting list for unit 1001 and the dashboard it opens. ids reads the list screen's
 * own data field, so the counts check the loaded meetings rather than the drawn rows. The first
 * test narrows the list with the org picker and a tab, then opens m1001a and checks its
 * registration figures. The second repeats the open under a German default locale.
 */
package com.belnera.meet;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnera.component.widget.listview.CustomListView;
import com.belnera.dalbedor.start.AppHost;
import com.belnera.meet.net.meet.bean.MeetBean;
import com.belnera.meet.ui.control.activity.MeetDetailInfoActivity;
import com.belnera.meet.ui.control.activity.MeetingListActivity;
import com.belnera.meet.ui.control.activity.SubOrgsActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The meeting list shows the unit's meetings in rows below its title bar, filters by org and by tab, and a meeting's dashboard counts its registrations. */
public class MeetListTest extends MeetTestBase {

    private static List<String> ids(Activity list) {
        List<String> ids = new ArrayList<>();
        // The explicit type argument is needed because a for-each gives field no target type.
        // Without it, T would be Object and the loop could not read meetingId.
        for (MeetBean m : MeetListTest.<ArrayList<MeetBean>>field(list, "data")) {
            ids.add(m.meetingId);
        }
        return ids;
    }

    @Test
    public void listFiltersByOrgAndTabAndOpensTheDashboard() {
        Activity list = start(MeetingListActivity.class);
        assertEquals(5, ids(list).size());
        // the rows show below the title bar
        CustomListView rows = (CustomListView) AppHost.view(list, "list_meet");
        assertTrue(rows.getHeight() > 0 && rows.getChildCount() > 0);
        assertTrue(ids(list).contains("m1001a"));
        assertTrue(!ids(list).contains("m1002a"));

        // org filter: the button shows (branch permission answered), the picker lists unit 1001's sub-org 1002
        ImageView more = field(list, "btn_more");
        assertTrue(more.isShown());
        AppHost.click(more);
        Activity picker = host.next();
        assertTrue(picker instanceof SubOrgsActivity);
        ListView orgs = (ListView) AppHost.view(picker, "list_members");
        assertEquals(1, rows(orgs));
        // Clicks the check view inside the first data row, at the position after any header views,
        // rather than the row itself, then confirms with tv_ok.
        AppHost.click(orgs.getAdapter().getView(orgs.getHeaderViewsCount(), null, orgs).findViewById(com.belnera.meet.R.id.ll_check));
        AppHost.click(AppHost.view(picker, "tv_ok"));
        // Adding sub-org 1002 takes the list from 5 to 6 meetings, m1002a among them.
        assertEquals(6, ids(list).size());
        assertTrue(ids(list).contains("m1002a"));

        // tab 报名中: only meetings in registration
        AppHost.click(AppHost.view(list, "ll_bmz"));
        assertEquals(2, ids(list).size());
        assertTrue(ids(list).containsAll(java.util.Arrays.asList("m1001a", "m1001c")));

        // m1001a: 4 registrations, 1 confirmed
        clickRow((CustomListView) AppHost.view(list, "list_meet"), ids(list).indexOf("m1001a"));
        Activity dashboard = host.next();
        assertTrue(dashboard instanceof MeetDetailInfoActivity);
        assertEquals("4", text(dashboard, "tv_signup_count"));
        assertEquals("1", text(dashboard, "tv_confirm_count"));
        // 25.00% is 1 confirmed out of 4 registered, shown with two decimals.
        assertEquals("25.00%", text(dashboard, "tv_pro"));
        assertEquals(4, rows((ListView) AppHost.view(dashboard, "list_meetnoconfirmdetail")));
    }

    @Test
    public void listAndDashboardShowSharesOnADeviceWithCommaDecimals() {
        Locale before = Locale.getDefault();
        // German formatting uses a comma for decimals, so a locale-dependent format would print
        // 25,00%; the test expects the dot regardless. Locale.setDefault is process-wide, hence
        // the finally that restores it for the tests that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity list = start(MeetingListActivity.class);
            CustomListView rows = (CustomListView) AppHost.view(list, "list_meet");
            assertTrue(rows.getChildCount() > 0);
            clickRow(rows, ids(list).indexOf("m1001a"));
            Activity dashboard = host.next();
            assertEquals("25.00%", text(dashboard, "tv_pro"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
