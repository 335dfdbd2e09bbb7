/*
 * Opens the Overview, taps the mini map's full-screen icon and, on the map screen, finds the
 * marker of unit ORG that is flagged direct by reading the Marker in each marker view's tag.
 * Tapping that marker must open a detail list holding the unit's own members, capped at 30.
 * Tapping the map's member-list link must then open the ranking, whose first figure equals the
 * member count over the unit's whole tree. Expected numbers are counted from the records in the
 * standIn rule's store, through count and countInScope of the base class.
 */
package com.belnera.dalbedor.gsl.overview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.Marker;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDataTransformBean;
import com.belnera.dalbedor.start.AppHost;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The member map of the unit, a marker's member list, and the ranking, from the Overview's mini map. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapDrillDownTest extends OverviewTestBase {

    @Test
    public void mapMarkerOpensTheUnitsOwnMembersAndTheRanking() {
        Activity main = openOverview();
        AppHost.click(view(fragment(main, "MemberOverviewFragment"), "iv_map_full"));
        Activity map = host.next();
        assertEquals("MapActivity", map.getClass().getSimpleName());
        settle();

        // the unit's own members (its federation and its chambers) are the red "direct" marker
        View direct = null;
        // Collects every marker's orgId and isDirect flag only so that a failed lookup can list
        // what was actually on the map.
        StringBuilder markers = new StringBuilder();
        ViewGroup mapView = (ViewGroup) AppHost.view(map, "mapView");
        for (int i = 0; i < mapView.getChildCount(); i++) {
            // Every child of mapView is assumed to carry a Marker tag whose object is a
            // MapDataTransformBean; a child without one throws here rather than being skipped.
            MapDataTransformBean bean = (MapDataTransformBean) ((Marker) mapView.getChildAt(i).getTag()).getObject();
            markers.append(bean.orgId).append('/').append(bean.isDirect).append(' ');
            // If more than one marker matches, the last one in child order is kept.
            if (ORG.equals(bean.orgId) && bean.isDirect == 1) {
                direct = mapView.getChildAt(i);
            }
        }
        assertNotNull("no marker of the unit's own members among " + markers, direct);
        Set<String> own = new HashSet<>();
        own.add(ORG);
        // The own set is ORG plus its direct children of system "sh" only; chambers deeper in the
        // tree are not added, so the count is narrower than countInScope.
        for (JSONObject chamber : standIn.server().store.where("orgs", o -> ORG.equals(o.getString("parentOrgId")) && "sh".equals(o.getString("system")))) {
            own.add(chamber.getString("orgId"));
        }
        int ownMembers = count("gslMembers", m -> own.contains(m.getString("orgId")));

        AppHost.click(direct);
        Activity list = host.next();
        assertEquals("MapDataDetailActivity", list.getClass().getSimpleName());
        settle();
        RecyclerView rv = (RecyclerView) AppHost.view(list, "rv");
        // The list is expected to hold at most 30 rows: with 45 own members it shows 30, with 12
        // it shows 12.
        assertEquals(Math.min(30, ownMembers), ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());

        // The map activity is still open under the list, so its link can be clicked directly.
        AppHost.click(AppHost.view(map, "tv_member_list"));
        Activity ranking = host.next();
        assertEquals("MemberLeaderBoardActivity", ranking.getClass().getSimpleName());
        settle();
        // Unlike the direct marker, the ranking's figure covers every member whose orgId lies
        // anywhere in the unit's tree.
        assertEquals(String.valueOf(countInScope("gslMembers", m -> true)), text(ranking, "tv_one_number"));
    }
}
