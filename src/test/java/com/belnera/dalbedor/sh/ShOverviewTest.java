/*
 * Tests the overview tab. The first test checks that the totals, the per-type counts, this month's
 * growth and the per-region rows equal values computed from the stored members of org 2001. The
 * second test taps every marker of the full-screen map. For each marker it opens the member list
 * of that region and checks that the lists together hold as many rows as the chamber has members.
 */
package com.belnera.dalbedor.sh;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.sh.overview.ui.activity.MapDataDetailActivity;
import com.belnera.dalbedor.sh.overview.ui.activity.VipMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.LocalDate;
import java.util.List;

import static com.belnera.dalbedor.sh.ShTestSupport.ORG;
import static com.belnera.dalbedor.sh.ShTestSupport.members;
import static com.belnera.dalbedor.sh.ShTestSupport.text;
import static org.junit.Assert.assertEquals;

/** Member overview and growth (tab 0), full-screen map to the members of a region. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShOverviewTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Signs in, builds the main screen and idles, leaving it on its first tab, the overview.
     */
    private ShMainActivity openMain() {
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        ShMainActivity main = Robolectric.buildActivity(ShMainActivity.class).setup().get();
        StandInRule.idle();
        return main;
    }

    @Test
    public void overviewCountsAndGrowthAreThoseOfTheStoredMembers() {
        // A member who joined today is added before the screen opens, so this month's growth is at
        // least 1 whatever the dates of the stored members are.
        JSONObject joinedToday = JSONObject.parseObject("{\"memberId\":\"t1\",\"orgId\":\"2001\",\"groupId\":\"0\",\"name\":\"新会员\","
                + "\"memberType\":2,\"regionId\":\"330105\",\"mobileNo\":\"13911119999\"}");
        // LocalDate.toString() gives yyyy-MM-dd, the same form as the stored joinTime values the
        // month prefix below is matched against.
        joinedToday.put("joinTime", LocalDate.now().toString());
        standIn.server().store.table("shMembers").add(joinedToday);

        ShMainActivity main = openMain();

        // Expected numbers come from the same store the screen reads, so the test holds whatever
        // members the store starts with.
        List<JSONObject> members = members(standIn, ORG);
        assertEquals(String.valueOf(members.size()), text(main, R.id.tv_total_number));
        assertEquals(String.valueOf(count(members, 1)), text(main, R.id.tv_personal_member));
        assertEquals(String.valueOf(count(members, 2)), text(main, R.id.tv_group_member));
        assertEquals(String.valueOf(count(members, 3)), text(main, R.id.tv_corporate_member));

        // The first seven characters of yyyy-MM-dd are yyyy-MM, so startsWith counts every join in
        // the current month.
        String month = LocalDate.now().toString().substring(0, 7);
        long monthGrowth = members.stream().filter(m -> m.getString("joinTime").startsWith(month)).count();
        assertEquals(String.valueOf(monthGrowth), text(main, R.id.tv_month_add));
        long regions = members.stream().map(m -> m.getString("regionId")).distinct().count();
        // The region list has one child per distinct regionId among the chamber's members.
        assertEquals(regions, ((ViewGroup) main.findViewById(R.id.ll_contains)).getChildCount());
    }

    @Test
    public void theFullMapOpensTheMembersOfATappedRegion() {
        ShMainActivity main = openMain();
        main.findViewById(R.id.iv_map_full).performClick();
        VipMapActivity map = ShTestSupport.startNext(main, VipMapActivity.class);
        ViewGroup markers = map.findViewById(R.id.mapView);

        // a person taps each marker of the map in turn: together its lists hold every member
        int listed = 0;
        // Each child of the map view is taken as a marker; clicking one starts the region's detail
        // screen, which startNext builds.
        for (int i = 0; i < markers.getChildCount(); i++) {
            markers.getChildAt(i).performClick();
            MapDataDetailActivity detail = ShTestSupport.startNext(map, MapDataDetailActivity.class);
            int rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.rv)).getAdapter()).getData().size();
            // The header shows the member count of the region's list, with the label text before
            // the number.
            assertEquals("会员总数 " + rows, text(detail, R.id.tv_number));
            listed += rows;
        }
        // The per-region row counts must add up to the chamber total, so no member may be left off
        // the map or listed twice in the sum.
        assertEquals(members(standIn, ORG).size(), listed);
    }

    /**
     * getIntValue yields 0 for a missing memberType, so such members fall under none of types 1, 2
     * and 3.
     */
    private static long count(List<JSONObject> members, int type) {
        return members.stream().filter(m -> m.getIntValue("memberType") == type).count();
    }
}
