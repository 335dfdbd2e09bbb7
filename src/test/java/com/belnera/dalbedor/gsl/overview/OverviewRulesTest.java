/*
 * Checks the behaviour the Overview pages share: bottom-button scrolling and the back arrow, a tab
 * loading its own figures, the empty state, and a failed request that leaves the shown figures in
 * place. It also feeds literal reply texts to the parsers that OverViewImp's calls return, and
 * checks the number formats of NumFormatUtils. Screen tests start from openOverview and read
 * fragments by simple class name. Expected figures are counted from the store's records.
 */
package com.belnera.dalbedor.gsl.overview;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.IndustryCategoryMemberCountBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MapDetailMemberBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.server.ApiError;

import static org.junit.Assert.assertEquals;

/** The rules the Overview pages rest on: page and tab switching, empty and failed replies, parsing and the figures' formats. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OverviewRulesTest extends OverviewTestBase {

    @Test
    public void bottomButtonsScrollToTheirPageAndTheArrowStepsBack() {
        Activity main = openOverview();
        Fragment overview = fragment(main, "OverviewFragment");
        // Each page is one container height tall, so page n sits at scrollY n times that height;
        // the people page is page 4, counting from 0.
        View pages = view(overview, "v_scroll_screen_layout");
        View arrow = AppHost.view(main, "iv_down");
        // The down arrow stays hidden while the first page is shown.
        assertEquals(View.GONE, arrow.getVisibility());

        AppHost.click(view(overview, "ll_bottom_fgrs"));
        settle();
        assertEquals(4 * pages.getHeight(), pages.getScrollY());
        assertEquals(View.VISIBLE, arrow.getVisibility());

        // Each tap on the arrow moves up one page: from page 4 to page 3.
        AppHost.click(arrow);
        settle();
        assertEquals(3 * pages.getHeight(), pages.getScrollY());
        for (int page = 3; page > 0; page--) {
            // Three more taps, with one settle after all of them, must still end on page 0 with
            // the arrow hidden.
            AppHost.click(arrow);
        }
        settle();
        assertEquals(0, pages.getScrollY());
        assertEquals(View.GONE, arrow.getVisibility());
    }

    @Test
    public void aTabShowsItsOwnFiguresWhenChosen() {
        Activity main = openOverview();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(fragment(main, "OverviewFragment"), "tabLayout_Chamber_commerce")).getChildAt(0);
        // Tab index 2 opens the registration tab without the OverviewPagesTest helper; its figures
        // are read once the tab is chosen.
        AppHost.click(tabs.getChildAt(2));
        settle();
        Fragment registration = fragment(main, "ChamberCommerceRegistrationFragment");
        int registered = countInScope("gslChambers", c -> c.getBooleanValue("haveRegistry"));
        assertEquals("已登记: " + registered, text(registration, "tv_registration_number"));
        // The label text holds two spaces after the colon, as the screen formats it.
        assertEquals("总:  " + countInScope("gslChambers", c -> true), text(registration, "tv_all"));
    }

    @Test
    public void aPageWithoutRecordsShowsItsEmptyState() {
        // The table is emptied before the screen opens, so the very first load gets no records.
        standIn.server().store.table("gslChambers").clear();
        Activity main = openOverview();
        Fragment chambers = fragment(main, "ChamberCommerceOverviewFragment");
        assertEquals("0", text(chambers, "tv_people"));
        assertEquals(View.VISIBLE, view(chambers, "ll_empty").getVisibility());
        assertEquals(View.GONE, view(chambers, "ll").getVisibility());
        assertEquals("当前暂无数据", text(chambers, "empty_dec"));
    }

    @Test
    public void aFailedRequestKeepsTheFiguresShown() {
        Activity main = openOverview();
        Fragment members = fragment(main, "MemberOverviewFragment");
        String shown = text(members, "tv_total_number");
        assertEquals(String.valueOf(countInScope("gslMembers", m -> true)), shown);

        JSONObject joined = new JSONObject();
        joined.put("memberId", "t1");
        joined.put("orgId", ORG);
        joined.put("memberType", 1);
        // A new member is added so that a successful reload would show a larger total than before.
        standIn.server().store.table("gslMembers").add(joined);
        // Every later request for the member counts now fails with code 50001.
        standIn.server().route("GET", "/bigdata/app/memberStatistics/getMemberCountResultByOrg", req -> {
            throw new ApiError(50001, "统计服务暂不可用");
        });
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(fragment(main, "OverviewFragment"), "tabLayout_Member_Management")).getChildAt(0);
        // Switching to tab 1 and back to tab 0 asks for the member counts again, and that request
        // fails.
        AppHost.click(tabs.getChildAt(1));
        AppHost.click(tabs.getChildAt(0));
        settle();
        // After the failed request the old total must still be shown, not the new count and not an
        // empty value.
        assertEquals(shown, text(members, "tv_total_number"));
    }

    @Test
    public void repliesParseIntoTheScreensBeans() {
        // The sign-in comes before the calls, although the replies are supplied as literal text.
        standIn.signIn("13800000002", ORG);
        // The calls return a parser that is applied to a literal reply text and read with get(),
        // so no request is needed.
        OverViewImp api = new OverViewImp(null);
        // a ctn array: the whole envelope is parsed, the list lands in ctn
        IndustryCategoryMemberCountBean industries = api.getIndustryCategoryMemberCount(ORG, 2, null).apply(
                "{\"code\":2000,\"msg\":\"success\",\"ctn\":[{\"name\":\"制造业\",\"memberCount\":4,\"percent\":\"80.00%\"},{\"name\":\"建筑业\",\"memberCount\":1,\"percent\":\"20.00%\"}]}").get();
        assertEquals(2, industries.getCtn().size());
        assertEquals("80.00%", industries.getCtn().get(0).getPercent());
        // a ctn object: only ctn is parsed; isDirect comes as text and is read with Integer.parseInt
        MapDetailMemberBean map = api.getMapDetailMemberCount(ORG, 0, 0, null).apply(
                "{\"code\":2000,\"msg\":\"success\",\"ctn\":{\"cityDirects\":[{\"latitude\":30.25,\"longitude\":120.17,\"orgId\":\"1002\",\"orgName\":\"区工商业联合会\",\"parentOrgId\":\"1001\",\"memberCount\":7,\"isDirect\":\"1\"}]}}").get();
        assertEquals(7, map.getCityDirects().get(0).getMemberCount());
        assertEquals(1, Integer.parseInt(map.getCityDirects().get(0).getIsDirect()));
    }

    @Test
    public void percentagesAndCountsAreReadAndShownAsTheScreensExpect() {
        // getNum strips the percent sign ("20.08%" gives 20.08) and reads an empty string as 0.
        assertEquals(20.08f, NumFormatUtils.getNum("20.08%"), 0.0001f);
        assertEquals(0f, NumFormatUtils.getNum(""), 0f);
        assertEquals("9999", NumFormatUtils.getFormatNum(9999));
        // 12345 is shown in units of ten thousand with two decimals, 1.2345 giving "1.23万"; 9999
        // stays as plain digits.
        assertEquals("1.23万", NumFormatUtils.getFormatNum(12345));
        assertEquals("1,234,567", NumFormatUtils.getFormatNumGroup(1234567));
        // The grouped format adds commas, and the "w" format keeps one decimal: 12345 gives
        // "1.2w".
        assertEquals("1.2w", NumFormatUtils.getFormatNumGroup1(12345));
    }
}
