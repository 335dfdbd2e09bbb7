/*
 * Exercises the entries of the Work tab: each test signs in, builds the main screen on tab index
 * 2, taps a labelled cell of its app grid and follows the started screens with startNext. List
 * sizes are compared with counts taken from the server store, filtered by ORG or by a parent unit
 * and often by a type or period field. Each test then opens one row by its text and checks a few
 * fields of the detail screen. The main field keeps the main screen, so two tests tap a second
 * grid cell after their first detail screen.
 */
package com.belnera.dalbedor.gsl;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.gsl.search.ui.activity.ChdbInfoActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.DbrsInfoActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.MoreInfoHasQyActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.ZcwInfoActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.DbdhActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.DbrsActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.GslInfoActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.GslzzActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.NiceGslActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.NiceShActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.OrgMemberActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.ShInfoActivity;
import com.belnera.dalbedor.gsl.work.ui.activity.ShzzActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.stream.Collectors;

import android.support.v4.app.FragmentActivity;

import static com.belnera.dalbedor.gsl.GslTestSupport.MOBILE;
import static com.belnera.dalbedor.gsl.GslTestSupport.ORG;
import static com.belnera.dalbedor.gsl.GslTestSupport.click;
import static com.belnera.dalbedor.gsl.GslTestSupport.clickRow;
import static com.belnera.dalbedor.gsl.GslTestSupport.count;
import static com.belnera.dalbedor.gsl.GslTestSupport.rowWith;
import static com.belnera.dalbedor.gsl.GslTestSupport.rows;
import static com.belnera.dalbedor.gsl.GslTestSupport.startNext;
import static com.belnera.dalbedor.gsl.GslTestSupport.text;
import static com.belnera.dalbedor.gsl.GslTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Work tab's entries list their stored records and open their details. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GslWorkTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Set by openCell and reused to tap further cells of the same grid; null until openCell runs.
     */
    private MainActivity main;

    /** Signs in, opens the Work tab and taps the grid cell with this label. */
    private void openCell(String label) {
        standIn.signIn(MOBILE, ORG);
        // cur = 2 picks the tab holding gv_app_icon; idle() lets the grid fill before rowWith
        // scans its cells.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cur", 2)).setup().get();
        StandInRule.idle();
        GridView grid = main.findViewById(R.id.gv_app_icon);
        // Cells are matched on their whole label text, including the newline that some labels
        // carry.
        clickRow(grid, rowWith(grid, label));
    }

    /** The list of the fragment whose arguments hold this type (member type / congress role). */
    private static ListView pageList(FragmentActivity activity, String key, int value) {
        // Paged screens keep one fragment per page with its type in the arguments; getInt(key, -1)
        // passes over fragments that lack the key, fragments without a view are skipped because
        // their list can't be read, and a missing page fails with the key and value.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == value && f.getView() != null) {
                return f.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no page " + key + "=" + value);
    }

    private long stored(String table, String field, int value) {
        // Counts ORG rows whose integer field equals value; getIntValue reads a missing field as
        // 0, so such rows are counted only when value is 0.
        return rows(standIn, table, ORG).stream().filter(r -> r.getIntValue(field) == value).count();
    }

    @Test
    public void federationMembersListByTypeAndOpenTheCard() {
        openCell("工商联会员");
        OrgMemberActivity members = startNext(main, OrgMemberActivity.class);
        // The type 2 and type 3 pages must hold exactly the ORG members of those memberType
        // values, and tv_num shows the type 2 count as plain digits, e.g. 4 rows give "4".
        ListView groups = pageList(members, "type", 2);
        assertEquals(stored("gslMembers", "memberType", 2), count(groups));
        assertEquals(String.valueOf(stored("gslMembers", "memberType", 2)), text(members, R.id.tv_num));
        assertEquals(stored("gslMembers", "memberType", 3), count(pageList(members, "type", 3)));

        clickRow(groups, rowWith(groups, "市软件行业协会"));
        MemberInfoActivity card = startNext(members, MemberInfoActivity.class);
        assertEquals("市软件行业协会", text(card, R.id.tv_name));
    }

    @Test
    public void congressListsTheCurrentSessionAndOpensDetails() {
        openCell("代表大会");
        DbdhActivity congress = startNext(main, DbdhActivity.class);
        assertEquals("第12届", text(congress, R.id.tv_jieci));
        // The header names session 12, so both pages are expected to hold only the period 12 rows
        // of their tables.
        List<JSONObject> session = rows(standIn, "gslExecutives", ORG).stream()
                .filter(e -> e.getIntValue("period") == 12).collect(Collectors.toList());
        // from = 1 is the executives page and from = 2 the representatives page of the same
        // screen.
        ListView executives = pageList(congress, "from", 1);
        assertEquals(session.size(), count(executives));
        assertEquals(rows(standIn, "gslRepresents", ORG).stream().filter(r -> r.getIntValue("period") == 12).count(),
                count(pageList(congress, "from", 2)));

        clickRow(executives, rowWith(executives, "张伟"));
        ZcwInfoActivity card = startNext(congress, ZcwInfoActivity.class);
        assertEquals("张伟", text(card, R.id.tv_name));
        assertEquals("主席", text(card, R.id.tv_type));

        click(card, R.id.rel_more);
        MoreInfoHasQyActivity more = startNext(card, MoreInfoHasQyActivity.class);
        // The details screen may hold several fragments; the texts of each one with a view are
        // merged, so the role and the company are found whichever page shows them.
        List<String> shown = more.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null)
                .flatMap(f -> texts(f.getView().findViewById(R.id.ll_contains)).stream()).collect(Collectors.toList());
        assertTrue(shown.toString(), shown.contains("主席") && shown.contains("杭城科技有限公司"));
    }

    @Test
    public void congressDelegateOpensItsCard() {
        openCell("代表大会");
        DbdhActivity congress = startNext(main, DbdhActivity.class);
        // A row on the from = 2 page opens ChdbInfoActivity, not the ZcwInfoActivity the
        // executives page opens.
        ListView delegates = pageList(congress, "from", 2);
        clickRow(delegates, rowWith(delegates, "吴敏"));
        ChdbInfoActivity card = startNext(congress, ChdbInfoActivity.class);
        assertEquals("吴敏", text(card, R.id.tv_name));
    }

    @Test
    public void nonPublicRepresentativesListAndOpen() {
        openCell("非公经济\n代表人士");
        DbrsActivity people = startNext(main, DbrsActivity.class);
        ListView list = people.findViewById(R.id.list);
        // This screen has a single list in the activity itself, sized by all ORG rows of
        // gslNonPublic with no type filter.
        assertEquals(rows(standIn, "gslNonPublic", ORG).size(), count(list));
        clickRow(list, rowWith(list, "周斌"));
        DbrsInfoActivity card = startNext(people, DbrsInfoActivity.class);
        assertEquals("周斌", text(card, R.id.tv_name));
        assertEquals("企业主要出资人", text(card, R.id.tv_type));
    }

    @Test
    public void federationOrganisationsAndFiveGoodFederationsOpenTheirInfo() {
        openCell("工商联组织");
        GslzzActivity orgs = startNext(main, GslzzActivity.class);
        ListView list = orgs.findViewById(R.id.list);
        assertEquals(rows(standIn, "gslOrgUnits", ORG).size(), count(list));
        clickRow(list, rowWith(list, "县工商业联合会"));
        GslInfoActivity info = startNext(orgs, GslInfoActivity.class);
        assertEquals("8", text(info, R.id.tv_bzrs));
        assertEquals("0571-86670002", text(info, R.id.tv_tel));

        // main is still the built main screen, so its grid can be tapped again; startNext(main, …)
        // then reads the next intent main started, the earlier one having been consumed.
        GridView grid = main.findViewById(R.id.gv_app_icon);
        clickRow(grid, rowWith(grid, "五好县级\n工商联"));
        NiceGslActivity nice = startNext(main, NiceGslActivity.class);
        ListView niceList = nice.findViewById(R.id.list);
        // These rows belong to ORG through parentOrgId rather than orgId, so the expected size is
        // counted with a direct query instead of rows().
        assertEquals(standIn.server().store.where("gslNiceGsl", n -> ORG.equals(n.getString("parentOrgId"))).size(), count(niceList));
        // The row text is matched whole, the two spaces included.
        clickRow(niceList, rowWith(niceList, "2023年  全国五好"));
        GslInfoActivity niceInfo = startNext(nice, GslInfoActivity.class);
        assertEquals("2023", text(niceInfo, R.id.tv_year));
        assertEquals("12", text(niceInfo, R.id.tv_bzrs));
    }

    @Test
    public void chambersAndFourGoodChambersOpenTheirInfo() {
        openCell("商会组织");
        ShzzActivity chambers = startNext(main, ShzzActivity.class);
        ListView list = chambers.findViewById(R.id.list);
        assertEquals(rows(standIn, "gslChambers", ORG).size(), count(list));
        clickRow(list, rowWith(list, "市女企业家商会"));
        ShInfoActivity info = startNext(chambers, ShInfoActivity.class);
        assertEquals("王丽", text(info, R.id.tv_hzxm));
        assertEquals("黄蕾", text(info, R.id.tv_mszxm));
        assertEquals("市工商业联合会", text(info, R.id.tv_szgsl));

        GridView grid = main.findViewById(R.id.gv_app_icon);
        clickRow(grid, rowWith(grid, "年度四好\n商会"));
        NiceShActivity nice = startNext(main, NiceShActivity.class);
        ListView niceList = nice.findViewById(R.id.list);
        // Like the five-good list, this one is counted by parentOrgId.
        assertEquals(standIn.server().store.where("gslNiceSh", n -> ORG.equals(n.getString("parentOrgId"))).size(), count(niceList));
        clickRow(niceList, rowWith(niceList, "市青年企业家商会"));
        ShInfoActivity niceInfo = startNext(nice, ShInfoActivity.class);
        assertEquals("吴敏", text(niceInfo, R.id.tv_hzxm));
    }

    @Test
    public void includeSubordinatesWidensTheChamberList() {
        openCell("商会组织");
        ShzzActivity chambers = startNext(main, ShzzActivity.class);
        // After ll_select the expected size is the whole gslChambers table with no orgId filter,
        // so the widened list must include every stored chamber.
        click(chambers, R.id.ll_select);
        long all = standIn.server().store.table("gslChambers").size();
        assertEquals(all, count((ListView) chambers.findViewById(R.id.list)));
    }
}
