/*
 * Signs in through openOverview and walks the Overview's pages and tabs: goTo scrolls to a page
 * with its bottom button, and tab clicks one tab of a TabLayout, each followed by settle. On every
 * page it reads a figure or the rows of a fragment found by its simple class name. Each figure is
 * compared with a count made from the store's records, mostly limited to unit 1001's tree through
 * countInScope. The federation test builds its own closure over gslOrgUnits. The four-good test
 * adds a record before the screen opens, so the screen's first load already sees it.
 */
package com.belnera.dalbedor.gsl.overview;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Overview tab's pages, signed in as an NGO user of unit 1001: each page shows the figures counted from
 * the stand-in's records of that unit's tree (pages 5 and 6 show the app's own fixed figures).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OverviewPagesTest extends OverviewTestBase {

    /** Scrolls the Overview to a page with its bottom button, as the user does. */
    private static void goTo(Activity main, String bottomButton) {
        // The bottom buttons live in OverviewFragment; settle lets the scroll and the page's
        // replies finish before any read.
        AppHost.click(view(fragment(main, "OverviewFragment"), bottomButton));
        settle();
    }

    private static void tab(Activity main, String tabLayout, int index) {
        // The TabLayout's first child holds one view per tab, so index picks the tab in display
        // order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(fragment(main, "OverviewFragment"), tabLayout)).getChildAt(0);
        AppHost.click(tabs.getChildAt(index));
        settle();
    }

    @Test
    public void memberManagementCountsTheUnitsMembers() {
        Activity main = openOverview();
        Fragment overview = fragment(main, "MemberOverviewFragment");
        assertEquals(String.valueOf(countInScope("gslMembers", m -> true)), text(overview, "tv_total_number"));
        // memberType 1 is the type counted as personal members here, and 3 as companies below.
        assertEquals(String.valueOf(countInScope("gslMembers", m -> m.getIntValue("memberType") == 1)), text(overview, "tv_personal_member"));

        tab(main, "tabLayout_Member_Management", 2);
        Fragment registered = fragment(main, "CorporateMemberRegisteredTypeFragment");
        assertEquals(String.valueOf(countInScope("gslMembers", m -> m.getIntValue("memberType") == 3)), text(registered, "tv_total_number"));
        assertEquals(String.valueOf(countInScope("gslMembers", m -> m.getIntValue("memberType") == 3 && "内资企业".equals(m.getString("registerType")))),
                text(registered, "tv_domestic_enterprise_member"));

        // 产业分布: the total and each industry's percentage over the same companies
        tab(main, "tabLayout_Member_Management", 3);
        Fragment industries = fragment(main, "CorporateMemberIndustryDistributionFragment");
        // The id tv_firtst_member is spelled as it stands in the layout.
        int first = Integer.parseInt(text(industries, "tv_firtst_member"));
        int total = Integer.parseInt(text(industries, "tv_total_number"));
        // Locale.ROOT keeps a dot as decimal separator: 4 of 5 companies gives 4 * 100.0 / 5 =
        // 80.0, formatted "80.00%".
        assertEquals(String.format(java.util.Locale.ROOT, "%.2f%%", first * 100.0 / total), text(industries, "tv_first_member_percentage"));
    }

    @Test
    public void thirdIndustryMoreShowsItsPie() {
        Activity main = openOverview();
        // a tap straight from 会员概况: the pager makes the page visible before it makes the page's view
        tab(main, "tabLayout_Member_Management", 3);
        Fragment industries = fragment(main, "CorporateMemberIndustryDistributionFragment");
        int total = Integer.parseInt(text(industries, "tv_total_number"));
        assertTrue(total > 0);
        // The three industry rows must add up exactly to the total, so the data must hold no more
        // than these three industries.
        assertEquals(total, Integer.parseInt(text(industries, "tv_firtst_member")) + Integer.parseInt(text(industries, "tv_second_member"))
                + Integer.parseInt(text(industries, "tv_third_member")));
        // Choosing the third industry first makes the "more" screen open on that industry's pie.
        AppHost.click(view(industries, "rb_third"));
        settle();
        AppHost.click(view(industries, "tv_more"));
        Activity more = host.next();
        assertEquals("PieChartMoreActivity", more.getClass().getSimpleName());
        settle();
        View pie = AppHost.view(more, "pie_third");
        // The pie must be both shown and laid out with a height, not merely present in the view
        // tree.
        assertTrue(pie.isShown() && pie.getHeight() > 0);
    }

    @Test
    public void federationPageCountsTheFederationsAndTheirStaff() {
        Activity main = openOverview();
        goTo(main, "ll_bottom_gsl");
        // the federations below the unit, at every depth (a top-level unit, XZJB-01, is shown every one on record)
        List<JSONObject> below = new ArrayList<>();
        // above holds the org ids reached so far; a gslOrgUnits row counts when its orgId is
        // reached and its unitOrgId is new. Passes repeat until one adds nothing, so with rows
        // 1001→A and A→B both are found even if the A→B row comes first, because the second pass
        // picks it up.
        Set<String> above = new HashSet<>();
        above.add(ORG);
        for (boolean grown = true; grown; ) {
            grown = false;
            for (JSONObject u : standIn.server().store.table("gslOrgUnits")) {
                if (above.contains(u.getString("orgId")) && above.add(u.getString("unitOrgId"))) {
                    below.add(u);
                    grown = true;
                }
            }
        }
        // An orgLevel of "1" marks a top-level unit; the page then lists every gslOrgUnits row,
        // not only those below it.
        boolean top = "1".equals(standIn.server().store.find("orgs", "orgId", ORG).getString("orgLevel"));
        List<JSONObject> shown = top ? standIn.server().store.table("gslOrgUnits") : below;
        Fragment federations = fragment(main, "FederationIndustryCommerceOverviewFragment");
        assertEquals(String.valueOf(shown.size()), text(federations, "tv_total_number"));
        // one row per level, under its name
        Set<String> levels = new HashSet<>();
        for (JSONObject u : shown) {
            levels.add(u.getString("levelName"));
        }
        ViewGroup levelRows = (ViewGroup) view(federations, "ll_data");
        Set<String> rowNames = new HashSet<>();
        for (int i = 0; i < levelRows.getChildCount(); i++) {
            rowNames.add(rowText(levelRows, i, "tv_type"));
        }
        // One row per distinct levelName: rows with the same level share a row, and the row names
        // must match the level names exactly.
        assertEquals(levels.size(), levelRows.getChildCount());
        assertEquals(levels, rowNames);

        tab(main, "tabLayout_Federation_Industry_Commerce", 1);
        int staff = 0;
        for (JSONObject u : below) {
            // Staff is summed over the units below even when the unit is top-level; fastjson's
            // getIntValue gives 0 for a row without bzrs.
            staff += u.getIntValue("bzrs");
        }
        assertEquals(String.valueOf(staff), text(fragment(main, "FederationIndustryCommerceCompileFragment"), "tv_total_number"));
    }

    @Test
    public void chamberPageCountsTheChambersAndOpensTheirList() {
        Activity main = openOverview();
        goTo(main, "ll_bottom_sh");
        Fragment chambers = fragment(main, "ChamberCommerceOverviewFragment");
        int total = countInScope("gslChambers", c -> true);
        assertEquals(String.valueOf(total), text(chambers, "tv_people"));
        ViewGroup rows = (ViewGroup) view(chambers, "ll");
        assertEquals(2, rows.getChildCount());
        // The two rows can come in either order, so the row showing the district federation is
        // picked by its text.
        int row = "区工商业联合会".equals(rowText(rows, 0, "tv_region")) ? 0 : 1;
        assertEquals("区工商业联合会", rowText(rows, row, "tv_region"));
        // The district count covers all of the table, and the total only covers unit 1001's tree:
        // 3 of 12 shows "3(25.00%)".
        int inDistrict = count("gslChambers", c -> "1002".equals(c.getString("orgId")));
        assertEquals(inDistrict + "(" + String.format(java.util.Locale.ROOT, "%.2f%%", inDistrict * 100.0 / total) + ")", rowText(rows, row, "tv_number"));

        AppHost.click(view(chambers, "tv_more"));
        Activity more = host.next();
        assertEquals("ChamberCommerceOverviewMoreActivity", more.getClass().getSimpleName());
        // The "more" screen is expected to show two parts, matching the two rows of the page.
        assertEquals(2, ((ViewGroup) AppHost.view(more, "ll_part")).getChildCount());
    }

    @Test
    public void fourGoodChambersAreListedByLevel() {
        // The JSON round trip makes a separate copy, so setting nf and pdjb leaves the first
        // record unchanged.
        JSONObject national = JSONObject.parseObject(JSONObject.toJSONString(standIn.server().store.table("gslNiceSh").get(0)));
        national.put("nf", 2025);
        national.put("pdjb", "全国四好商会");
        standIn.server().store.table("gslNiceSh").add(national);
        Activity main = openOverview();
        goTo(main, "ll_bottom_sh");
        tab(main, "tabLayout_Chamber_commerce", 3);
        Fragment fourGood = fragment(main, "ChamberCommerceFourGoodFragment");
        // a level with no award in the year chosen next shows 0, not the count of the year before
        for (String year : new String[]{"2025", "2026"}) {
            ViewGroup years = (ViewGroup) view(fourGood, "rg_top");
            for (int i = 0; i < years.getChildCount(); i++) {
                TextView entry = years.getChildAt(i).findViewById(id("rb"));
                // Only the year entry whose text equals the year wanted is clicked; if no entry
                // matches, nothing is clicked.
                if (year.equals(entry.getText().toString())) {
                    AppHost.click(entry);
                }
            }
            settle();
            // 2025 holds the one national award added above; 2026 must show 0 instead of keeping
            // 2025's count.
            assertEquals(year.equals("2025") ? "1" : "0", text(fourGood, "tv_national_five_good"));
        }
        AppHost.click(view(fourGood, "rb_city_five_good"));
        settle();
        // Choosing the city level must show its list of chambers.
        assertEquals(View.VISIBLE, view(fourGood, "ll_list").getVisibility());

        AppHost.click(view(fourGood, "tv_more"));
        Activity more = host.next();
        settle();
        // each level of the year under its heading, each chamber under the federation above it
        assertTrue(AppHost.visibleTexts(more).containsAll(java.util.Arrays.asList(
                "市级四好商会", "市工商业联合会", "市女企业家商会", "县级四好商会", "区工商业联合会", "区汽车配件商会")));
    }

    @Test
    public void congressPageCountsTheExecutiveCommittee() {
        Activity main = openOverview();
        goTo(main, "ll_bottom_dbdh");
        assertEquals(String.valueOf(countInScope("gslExecutives", e -> true)), text(fragment(main, "DbdhZcwFragment"), "tv_total_number"));
    }

    @Test
    public void nonPublicPageCountsThePeopleByRegion() {
        Activity main = openOverview();
        goTo(main, "ll_bottom_fgrs");
        Fragment people = fragment(main, "FgrsOverFragment");
        assertEquals(String.valueOf(countInScope("gslNonPublic", p -> true)), text(people, "tv_total_number"));
    }

    @Test
    public void beltAndRoadAndCcxPagesShowTheirFigures() {
        Activity main = openOverview();
        goTo(main, "ll_bottom_ydyl");
        tab(main, "tabLayout_ydyl", 2);
        ViewGroup areas = (ViewGroup) view(fragment(main, "YdylAreaFragment"), "ll");
        // The Belt-and-Road area list and the CCX rows are fixed figures, so fixed positions and
        // texts are checked.
        assertEquals("河南省", rowText(areas, 4, "tv_region"));

        goTo(main, "ll_bottom_ccx");
        ViewGroup rows = (ViewGroup) view(fragment(main, "CcxOverviewFragment"), "ll_data");
        assertEquals(6, rows.getChildCount());
        assertEquals("北京市", rowText(rows, 0, "tv_type"));
    }
}
