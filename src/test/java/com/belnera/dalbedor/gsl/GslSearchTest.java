/*
 * Drives the member search flow end to end under Robolectric with a paused looper. Each test signs
 * in through the rule, builds the main screen on tab index 1, types a keyword into the search box
 * and fires the IME search action. It then follows each screen's started intent into the next
 * activity with startNext. Result counts are derived from the rule's server store, so they follow
 * its contents, while names, field values and credit outcomes are pinned to particular stored
 * records. Because the looper is paused, UI actions are followed by StandInRule.idle() so queued
 * responses arrive before anything is asserted.
 */
package com.belnera.dalbedor.gsl;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.component.widget.textview.CleanEditText;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.gsl.search.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.MoreInfoActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.SearchActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.TianYanVipInfosActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.TianYanVipListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

import static com.belnera.dalbedor.gsl.GslTestSupport.MOBILE;
import static com.belnera.dalbedor.gsl.GslTestSupport.ORG;
import static com.belnera.dalbedor.gsl.GslTestSupport.click;
import static com.belnera.dalbedor.gsl.GslTestSupport.clickRow;
import static com.belnera.dalbedor.gsl.GslTestSupport.count;
import static com.belnera.dalbedor.gsl.GslTestSupport.rows;
import static com.belnera.dalbedor.gsl.GslTestSupport.startNext;
import static com.belnera.dalbedor.gsl.GslTestSupport.text;
import static com.belnera.dalbedor.gsl.GslTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search members -> card -> full details, credit lookup; then the search rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GslSearchTest {
    /**
     * A new rule instance comes with each test instance; search() signs in through it and the
     * tests read expected rows from its server store.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /** Signs in, opens the Search tab, taps the search box and searches the keyword. */
    private SearchActivity search(String keyword) {
        // Signing in first means the main screen is set up with a session for the MOBILE user and
        // the ORG unit.
        standIn.signIn(MOBILE, ORG);
        // The extra cur = 1 picks the tab that holds et_search; idle() lets that tab finish its
        // startup work before the box is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cur", 1)).setup().get();
        StandInRule.idle();
        click(main, R.id.et_search);
        // Tapping the box on the main screen only starts SearchActivity; the query is typed into
        // that activity's own et_search field.
        SearchActivity search = startNext(main, SearchActivity.class);
        CleanEditText box = search.findViewById(R.id.et_search);
        box.setText(keyword);
        // Firing IME_ACTION_SEARCH on the box runs the query as the keyboard's search key would,
        // and idle() lets the result list fill.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInRule.idle();
        return search;
    }

    /**
     * Searches the full name, taps the first row whose texts include exactly that name, and
     * returns the card it starts; matching by text keeps this independent of result order, and
     * rowWith fails the test when no row shows the name.
     */
    private MemberInfoActivity openCard(String name) {
        SearchActivity search = search(name);
        ListView list = search.findViewById(R.id.list_search);
        clickRow(list, GslTestSupport.rowWith(list, name));
        return startNext(search, MemberInfoActivity.class);
    }

    @Test
    public void keywordSearchListsMatchesAndOpensCardAndDetails() {
        SearchActivity search = search("刘");
        ListView list = search.findViewById(R.id.list_search);
        // The expected count is every ORG member whose name contains the keyword as a substring,
        // so adding such rows to the store raises it.
        long stored = rows(standIn, "gslMembers", ORG).stream().filter(m -> m.getString("name").contains("刘")).count();
        assertEquals(stored, count(list));
        // The header embeds the same number, e.g. 3 stored matches give 共有3个搜索结果.
        assertEquals("共有" + stored + "个搜索结果", text(search, R.id.tv_count));

        // Row 0 must be the member asserted below, so this depends on the order in which results
        // are listed.
        clickRow(list, 0);
        MemberInfoActivity card = startNext(search, MemberInfoActivity.class);
        assertEquals("刘强", text(card, R.id.tv_name));
        assertEquals("13911110003", text(card, R.id.tv_mobile));
        // 刘强 is a member of both units: the org strip shows them
        assertEquals("已加入2个组织", text(card, R.id.tv_count));

        click(card, R.id.rel_more);
        MoreInfoActivity more = startNext(card, MoreInfoActivity.class);
        // The details form is in the first fragment of MoreInfoActivity; texts() flattens its
        // ll_contains so each label and each value is a separate entry.
        LinearLayout form = more.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ll_contains);
        List<String> shown = texts(form);
        assertTrue(shown.toString(), shown.contains("职务") && shown.contains("副总经理"));
    }

    @Test
    public void groupDetailsShowEveryFieldTypeAndTheRepresentative() {
        MemberInfoActivity card = openCard("市软件行业协会");
        click(card, R.id.rel_more);
        MoreInfoActivity more = startNext(card, MoreInfoActivity.class);
        View base = more.getSupportFragmentManager().getFragments().get(0).getView();
        List<String> shown = texts(base.findViewById(R.id.ll_contains));
        // Each value must appear as one whole visible text, because texts() skips empty and hidden
        // views; a field left blank or hidden fails here.
        for (String value : new String[]{"登记信息", "行业协会", "¥300000", "126", "2008-04-16", "2023-04-16-2028-04-15",
                "浙江省 杭州市 西湖区 ", "浙江省 杭州市 西湖区 文二路200号", "0571-88001234", "office@software-assoc.example", "是",
                "行业自律,人才培训", "行业调研；标准制定；人才培训；展会组织", "团体资料", "活动相册(2)", "社会团体法人登记证书.pdf"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }
        WebView intro = base.findViewById(R.id.tv_detail);
        // The introduction is HTML loaded into a WebView, so it is read back from Robolectric's
        // record of the last loadDataWithBaseURL call.
        assertTrue(Shadows.shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("市软件行业协会成立于2008年"));

        click(more, R.id.rel_daibiaoren);
        // The representative's form is in the fragment added at index 1 and is matched as an exact
        // list of alternating labels and values, so order and any extra field both matter.
        List<String> representative = texts(more.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.ll_contains));
        assertEquals(Arrays.asList("姓名", "赵军", "照片", "性别", "男", "出生日期", "1972-08-21", "民族", "汉族", "学历", "研究生",
                "政治面貌", "中共党员", "职务", "会长", "手机号码", "+8613911110014"), representative);
    }

    @Test
    public void searchWithoutMatchShowsEmptyState() {
        // A keyword that no stored name contains gives zero rows: the empty view shows, the list
        // is GONE and the count reads zero.
        SearchActivity search = search("不存在的会员");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.list_search).getVisibility());
        assertEquals("共有0个搜索结果", text(search, R.id.tv_count));
    }

    @Test
    public void searchPagesThroughAllMatches() {
        // 20 a page: more stored matches than a page holds come in on the next page when the list is scrolled to its end
        for (int i = 0; i < 25; i++) {
            // Each copy takes the first ORG member with new ids and a shared name prefix, so all
            // 25 match the keyword under ORG; the puts change only the clone's top-level map, not
            // the stored row.
            JSONObject m = (JSONObject) rows(standIn, "gslMembers", ORG).get(0).clone();
            m.put("memberId", "x" + i);
            m.put("personId", "px" + i);
            m.put("name", "测试会员" + i);
            standIn.server().store.table("gslMembers").add(m);
        }
        SearchActivity search = search("测试会员");
        ListView list = search.findViewById(R.id.list_search);
        // The first page holds 20 rows while the header already reports all 25, so the count line
        // does not come from the rows loaded so far.
        assertEquals(20, count(list));
        assertEquals("共有25个搜索结果", text(search, R.id.tv_count));
        // scrolled to the last row, the list asks for the next page when it comes to rest
        list.setSelection(count(list) - 1);
        StandInRule.idle();
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandInRule.idle();
        assertEquals(25, count(list));
    }

    @Test
    public void creditLookupOpensTheCompanyOrTheHitList() {
        // one hit opens the company's credit details directly
        MemberInfoActivity card = openCard("杭城科技有限公司");
        // iv_xin runs the credit lookup for the card's name, and the screen it starts depends on
        // how many hits come back.
        click(card, R.id.iv_xin);
        TianYanVipInfosActivity info = startNext(card, TianYanVipInfosActivity.class);
        assertEquals("杭城科技有限公司", text(info, R.id.tv_name));
        assertEquals("周斌", text(info, R.id.tv_farendaibiao));
        assertEquals(1, ((LinearLayout) info.findViewById(R.id.ll_chanpin)).getChildCount());
    }

    @Test
    public void creditLookupWithSeveralHitsListsThem() {
        MemberInfoActivity card = openCard("江南建设集团有限公司");
        click(card, R.id.iv_xin);
        // With more than one hit the lookup starts the hit list instead of the details; its
        // listView holds one row per hit, two here.
        TianYanVipListActivity list = startNext(card, TianYanVipListActivity.class);
        ListView hits = list.findViewById(R.id.listView);
        assertEquals(2, count(hits));
        // Row 0 must be the company itself, so the details asserted next depend on the order of
        // the hits.
        clickRow(hits, 0);
        TianYanVipInfosActivity info = startNext(list, TianYanVipInfosActivity.class);
        assertEquals("江南建设集团有限公司", text(info, R.id.tv_name));
        // no legal person on record shows 未公开
        assertEquals("郑涛", text(info, R.id.tv_farendaibiao));
    }

    @Test
    public void creditLookupWithoutHitToasts() {
        MemberInfoActivity card = openCard("张伟");
        click(card, R.id.iv_xin);
        // Drains every intent the card started and checks that none targets a TianYan screen, so a
        // lookup with no hit opens neither the list nor the details; intents without a component
        // pass.
        for (Intent next; (next = Shadows.shadowOf(card).getNextStartedActivity()) != null; ) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().contains("TianYan"));
        }
        // The user is told by a toast instead; toast() idles first so a toast posted after the
        // response is still seen.
        assertEquals("暂无信用信息", GslTestSupport.toast());
    }
}
