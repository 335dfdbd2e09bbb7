/*
 * Signs in as a chamber user and opens the members tab of ShMainActivity, then checks browsing by
 * group and by type, search with its history, a member's profile and details, and dialing from a
 * search row. Activities that a click starts are built from the started intent through startNext.
 * Robolectric only builds activities directly, so a rotation is simulated with an
 * ActivityController. Expected counts come from the member records that ShTestSupport.members
 * returns for ORG. StandInRule.idle is called after each action so replies arrive before any read.
 */
package com.belnera.dalbedor.sh;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.dalbedor.baseinfo.database.entity.HistorySearchBean;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.sh.member.ui.activity.GroupQueryAndMemberActivity;
import com.belnera.dalbedor.sh.member.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.sh.member.ui.activity.MoreInfoActivity;
import com.belnera.dalbedor.sh.member.ui.activity.SearchActivity;
import com.belnera.dalbedor.sh.member.ui.activity.ShSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import static com.belnera.dalbedor.sh.ShTestSupport.ORG;
import static com.belnera.dalbedor.sh.ShTestSupport.clickRow;
import static com.belnera.dalbedor.sh.ShTestSupport.members;
import static com.belnera.dalbedor.sh.ShTestSupport.startNext;
import static com.belnera.dalbedor.sh.ShTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing by group and by type (tab 1), search with history, a member's profile, details and contacts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShMemberTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The sign-in comes before the activity is built, because setup runs its first requests
     * straight away.
     */
    private ShMainActivity openMembersTab() {
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        ShMainActivity main = Robolectric.buildActivity(ShMainActivity.class).setup().get();
        StandInRule.idle();
        main.findViewById(R.id.tv_tab_1).performClick();
        StandInRule.idle();
        return main;
    }

    /**
     * Members of the chamber whose groupId matches; "0" selects members outside any group.
     */
    private List<JSONObject> inGroup(String groupId) {
        return members(standIn, ORG).stream().filter(m -> groupId.equals(m.getString("groupId"))).collect(Collectors.toList());
    }

    @Test
    public void groupsAndTypesListTheirStoredMembers() {
        ShMainActivity main = openMembersTab();
        ListView groups = (ListView) page(main, 0).findViewById(R.id.rv);
        // the two top groups of the chamber, then its members outside any group
        assertEquals(2 + inGroup("0").size(), groups.getAdapter().getCount());

        groups.getAdapter().getView(0, null, groups).performClick();   // 理事会: its sub-group 常务理事, then its own members
        GroupQueryAndMemberActivity group = startNext(main, GroupQueryAndMemberActivity.class);
        ListView inside = (ListView) group.findViewById(R.id.rv);
        assertEquals("理事会", text(group, R.id.tv_title));
        // The group screen lists its one sub-group row first, then the members of g2001-1.
        assertEquals(1 + inGroup("g2001-1").size(), inside.getAdapter().getCount());
        // The sub-group row shows the count of g2001-3 members in its number text.
        assertEquals("共" + inGroup("g2001-3").size() + "位正式会员", text(inside.getAdapter().getView(0, null, inside), R.id.tv_group_number));

        View typePage = page(main, 1);
        ((RadioButton) typePage.findViewById(R.id.rb_enterprise)).setChecked(true);
        StandInRule.idle();
        ListView byType = (ListView) typePage.findViewById(R.id.rv);
        // memberType 3 marks enterprise members.
        long enterprises = members(standIn, ORG).stream().filter(m -> m.getIntValue("memberType") == 3).count();
        assertEquals(enterprises, byType.getAdapter().getCount());
    }

    @Test
    public void aGroupRecreatedByARotationStillGoesBack() {
        ShMainActivity main = openMembersTab();
        ListView groups = (ListView) page(main, 0).findViewById(R.id.rv);
        groups.getAdapter().getView(0, null, groups).performClick();
        // The group screen is built from the intent that main started, so it gets the same extras
        // as a real launch.
        ActivityController<GroupQueryAndMemberActivity> controller = Robolectric.buildActivity(GroupQueryAndMemberActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        StandInRule.idle();
        // recreate destroys and rebuilds the activity as a rotation does; the checks that follow
        // need it to keep its navigation.
        controller.recreate();
        StandInRule.idle();
        GroupQueryAndMemberActivity group = controller.get();
        // The first back tap must leave the screen open with the title 理事会, and only the second
        // tap finishes it.
        group.findViewById(R.id.ll_left).performClick();
        StandInRule.idle();
        assertEquals("理事会", text(group, R.id.tv_title));
        group.findViewById(R.id.ll_left).performClick();
        assertTrue(group.isFinishing());
    }

    @Test
    public void searchListsMatchesKeepsHistoryAndShowsEmptyState() {
        ShMainActivity main = openMembersTab();
        main.findViewById(R.id.iv_search).performClick();
        // The search icon opens the history screen, and tapping its box opens the search screen
        // itself.
        ShSearchActivity history = startNext(main, ShSearchActivity.class);
        history.findViewById(R.id.et_search).performClick();
        SearchActivity search = startNext(history, SearchActivity.class);

        search(search, "张");
        // The expected count is every ORG member whose name contains the keyword.
        long matches = members(standIn, ORG).stream().filter(m -> m.getString("name").contains("张")).count();
        assertEquals("共有" + matches + "个搜索结果", text(search, R.id.tv_count));
        assertEquals(matches, ((ListView) search.findViewById(R.id.list_search)).getAdapter().getCount());

        search(search, "不存在的会员");
        // A keyword with no match must show the empty view and a count of 0.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("共有0个搜索结果", text(search, R.id.tv_count));

        // back on the history screen both searches are listed; a tap searches again
        ShSearchActivity again = Robolectric.buildActivity(ShSearchActivity.class).setup().get();
        ListView recent = (ListView) again.findViewById(R.id.list_releast);
        assertEquals(2, recent.getAdapter().getCount());
        // The history order is not assumed; the row holding "张" is picked by its content.
        int row = "张".equals(((HistorySearchBean) recent.getAdapter().getItem(0)).getContent()) ? 0 : 1;
        clickRow(recent, row);
        SearchActivity fromHistory = startNext(again, SearchActivity.class);
        assertEquals("共有" + matches + "个搜索结果", text(fromHistory, R.id.tv_count));
    }

    @Test
    public void profileDetailsAndContactsOfAMember() {
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        // templates come with the main screen's version check
        ShMainActivity main = Robolectric.buildActivity(ShMainActivity.class).setup().get();
        StandInRule.idle();
        JSONObject company = standIn.server().store.find("shMembers", "memberId", "m2001-02");
        // memberType 3 and the stored name are passed to the profile screen, whose labels are
        // checked against the record.
        MemberInfoActivity.laucherActivity(main, "m2001-02", 3, company.getString("name"));
        MemberInfoActivity info = startNext(main, MemberInfoActivity.class);
        assertEquals(company.getString("name"), text(info, R.id.tv_name));
        assertEquals(company.getString("inOfficePerson"), text(info, R.id.tv_renzhiren));
        assertEquals(company.getString("mobileNo"), text(info, R.id.tv_mobile_tuantiqiye_lianxiren));

        info.findViewById(R.id.rel_more).performClick();
        MoreInfoActivity more = startNext(info, MoreInfoActivity.class);
        // The details sit on the pager's pages, so all their texts are joined and searched for the
        // credit code.
        String shown = allText(more.findViewById(R.id.viewPager));
        assertTrue(shown, shown.contains(company.getJSONObject("detail").getString("creditCode")));

        // a search row's contact menu dials the member's number
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("keyWord", "陈静").putExtra("keyId", "")).setup().get();
        StandInRule.idle();
        ListView list = (ListView) search.findViewById(R.id.list_search);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_mark).performClick();
        // The contact menu is a popup window, so it is reached through the application shadow's
        // latest popup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_mobile).performClick();
        Intent dial = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("tel:" + standIn.server().store.find("shMembers", "memberId", "m2001-07").getString("mobileNo"), dial.getDataString());
    }

    /** A page of the members tab's pager (0 by group, 1 by type). */
    private static View page(ShMainActivity main, int position) {
        // FragmentPagerAdapter tags its pages as "android:switcher:" followed by the pager id and
        // the position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp2 + ":" + position).getView();
    }

    private static void search(SearchActivity search, String keyword) {
        TextView box = search.findViewById(R.id.et_search);
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, which starts
        // the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInRule.idle();
    }

    /**
     * Walks the view tree depth first and appends "|" after each TextView's text. A TextView is
     * not descended into, and views that are neither TextViews nor groups add nothing.
     */
    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
