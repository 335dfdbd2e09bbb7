package com.belnera.dalbedor.gsl;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnera.component.utils.SpUtils;
import com.belnera.component.widget.UISwitchButton;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.gsl.manager.ui.activity.WelcomeActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.AboutBelneraActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.AfterOrgActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.ChangeOrgActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.ChangeOrgManagerActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.NotifySettingActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.OrgInfoActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.OrgMembersActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.ScaleFontActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.SetActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.UserDetailInfoActivity;
import com.belnera.dalbedor.gsl.wode.ui.fragment.OrgMembersFragment;
import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.utils.AppSpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.belnera.dalbedor.gsl.GslTestSupport.MOBILE;
import static com.belnera.dalbedor.gsl.GslTestSupport.ORG;
import static com.belnera.dalbedor.gsl.GslTestSupport.SUB_ORG;
import static com.belnera.dalbedor.gsl.GslTestSupport.click;
import static com.belnera.dalbedor.gsl.GslTestSupport.clickDialogButton;
import static com.belnera.dalbedor.gsl.GslTestSupport.clickRow;
import static com.belnera.dalbedor.gsl.GslTestSupport.count;
import static com.belnera.dalbedor.gsl.GslTestSupport.rowWith;
import static com.belnera.dalbedor.gsl.GslTestSupport.rows;
import static com.belnera.dalbedor.gsl.GslTestSupport.startNext;
import static com.belnera.dalbedor.gsl.GslTestSupport.text;
import static com.belnera.dalbedor.gsl.GslTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profile and orgs, address book, switching org, settings (Mine tab). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GslMineTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Sign-in comes first so the session is stored before MainActivity is created with cur set to
     * 4; idle then lets the start-up requests return before the views are read.
     */
    private MainActivity openMine(String orgId) {
        standIn.signIn(MOBILE, orgId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cur", 4)).setup().get();
        StandInRule.idle();
        return main;
    }

    @Test
    public void mineShowsProfileOrgAndSubordinateOrgs() {
        MainActivity main = openMine(ORG);
        assertEquals("张明", text(main, R.id.tv_name));
        assertEquals("市工商业联合会", text(main, R.id.tv_orgname));
        assertEquals("秘书长", text(main, R.id.tv_duty));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_manager).getVisibility());

        click(main, R.id.ll_myinfo);
        UserDetailInfoActivity me = startNext(main, UserDetailInfoActivity.class);
        assertEquals("13800000001", text(me, R.id.tv_phone));

        click(main, R.id.rel_info);
        OrgInfoActivity org = startNext(main, OrgInfoActivity.class);
        assertEquals("市工商业联合会", text(org, R.id.tv_name));
        long enterprises = rows(standIn, "gslMembers", ORG).stream().filter(m -> m.getIntValue("memberType") == 3).count();
        assertEquals(String.valueOf(enterprises), text(org, R.id.tv_num1));
        assertTrue(texts(org.findViewById(R.id.ll_manager)).contains("副主席"));

        click(main, R.id.rel_after_book);
        AfterOrgActivity after = startNext(main, AfterOrgActivity.class);
        ListView subs = after.findViewById(R.id.list_orgs);
        // The seed gives ORG exactly one subordinate unit, whose row opens its info screen.
        assertEquals(1, count(subs));
        clickRow(subs, 0);
        OrgInfoActivity sub = startNext(after, OrgInfoActivity.class);
        assertEquals("区工商业联合会", text(sub, R.id.tv_name));

        // the top unit has no superior
        click(main, R.id.rel_pre_book);
        assertEquals("您没有上级通讯录", GslTestSupport.toast());
    }

    @Test
    public void subordinateUnitShowsItsSuperior() {
        // Signed in to the subordinate unit, whose superior in the seed is ORG.
        MainActivity main = openMine(SUB_ORG);
        click(main, R.id.rel_pre_book);
        OrgInfoActivity pre = startNext(main, OrgInfoActivity.class);
        assertEquals("市工商业联合会", text(pre, R.id.tv_name));
        // its contact lines show; the member-count strip, not fetched for a superior, does not
        assertTrue(pre.findViewById(R.id.tv_tel).isShown());
        assertEquals("0571-85550001", text(pre, R.id.tv_tel));
        // isShown is false when the view or any ancestor is hidden, which covers the whole strip
        // being hidden.
        assertFalse(pre.findViewById(R.id.tv_num1).isShown());
    }

    @Test
    public void addressBookListsDepartmentsAndMembers() {
        MainActivity main = openMine(ORG);
        click(main, R.id.rel_book);
        OrgMembersActivity book = startNext(main, OrgMembersActivity.class);
        ListView top = members(book);
        // Accounts of ORG with an empty deptId belong to no department; the top level lists each
        // department plus each such account. For example, 2 departments and 1 loose account give 3
        // rows.
        List<JSONObject> loose = standIn.server().store.where("accounts", a -> ORG.equals(a.getString("orgId")) && "".equals(a.getString("deptId")));
        assertEquals(rows(standIn, "gslDepts", ORG).size() + loose.size(), count(top));

        clickRow(top, rowWith(top, "办公室"));
        assertEquals("办公室", text(book, R.id.tv_title));
        ListView office = members(book);
        // The seed puts one member in this department.
        assertEquals(1, count(office));
        clickRow(office, rowWith(office, "张明"));
        UserDetailInfoActivity person = startNext(book, UserDetailInfoActivity.class);
        assertEquals("办公室", text(person, R.id.tv_work));
    }

    @Test
    public void addressBookRecreatedInADepartmentStillGoesBack() {
        MainActivity main = openMine(ORG);
        click(main, R.id.rel_book);
        ActivityController<OrgMembersActivity> controller =
                Robolectric.buildActivity(OrgMembersActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
        StandInRule.idle();
        String top = text(controller.get(), R.id.tv_title);
        ListView list = members(controller.get());
        clickRow(list, rowWith(list, "办公室"));
        // recreate stands in for a rotation. The three back presses that follow step from the
        // department to the top level and then close the screen, which proves the level stack
        // survived.
        controller.recreate();   // a rotation: the back stack comes back with the activity
        StandInRule.idle();
        OrgMembersActivity book = controller.get();
        click(book, R.id.ll_left);
        assertEquals("办公室", text(book, R.id.tv_title));
        click(book, R.id.ll_left);
        assertEquals(top, text(book, R.id.tv_title));
        click(book, R.id.ll_left);
        assertTrue(book.isFinishing());
    }

    /**
     * The level on screen is taken from the last fragment in the manager, which must be an
     * OrgMembersFragment.
     */
    private static ListView members(OrgMembersActivity book) {
        List<Fragment> fragments = book.getSupportFragmentManager().getFragments();
        Fragment last = fragments.get(fragments.size() - 1);
        assertTrue(last instanceof OrgMembersFragment);
        return last.getView().findViewById(R.id.list_members);
    }

    @Test
    public void switchingOrgShowsTheOtherOrgsData() {
        MainActivity main = openMine(ORG);
        click(main, R.id.tv_changeorg);
        ChangeOrgActivity change = startNext(main, ChangeOrgActivity.class);
        ListView orgs = change.findViewById(R.id.list_orgs);
        // The seed user belongs to two units, ORG and SUB_ORG.
        assertEquals(2, count(orgs));
        clickRow(orgs, rowWith(orgs, "区工商业联合会"));
        click(change, R.id.tv_confirm);
        clickDialogButton("确定");

        // The switch must reach both the in-memory config and the stored firm info.
        assertEquals(SUB_ORG, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
        assertEquals(SUB_ORG, AppSpUtils.getFirmInfo().orgId);
        assertTrue(main.isFinishing());
        // Advancing the paused looper's clock by 700 ms runs the welcome screen's delayed work,
        // after which it has started MainActivity.
        WelcomeActivity welcome = startNext(change, WelcomeActivity.class);
        ShadowLooper.idleMainLooper(700, java.util.concurrent.TimeUnit.MILLISECONDS);
        MainActivity again = startNext(welcome, MainActivity.class);
        // The new session shows the other unit's data, including a different duty.
        click(again, R.id.tv_tab_4);
        assertEquals("区工商业联合会", text(again, R.id.tv_orgname));
        assertEquals("联络员", text(again, R.id.tv_duty));
    }

    @Test
    public void settingsScreensOpenAndAct() {
        MainActivity main = openMine(ORG);
        click(main, R.id.iv_set);
        SetActivity set = startNext(main, SetActivity.class);

        click(set, R.id.rel_about);
        startNext(set, AboutBelneraActivity.class);

        click(set, R.id.rel_msgnotice);
        NotifySettingActivity notify = startNext(set, NotifySettingActivity.class);
        UISwitchButton sound = notify.findViewById(R.id.cs_voice);
        boolean before = sound.isChecked();
        sound.performClick();
        // The switch flips on a single click.
        assertEquals(!before, sound.isChecked());

        click(set, R.id.rel_clearcache);
        // Only the confirm button of the dialog is exercised here; no result is asserted.
        clickDialogButton("确认清理");

        click(set, R.id.rel_changemanager);
        ChangeOrgManagerActivity manager = startNext(set, ChangeOrgManagerActivity.class);
        ListView accounts = manager.findViewById(R.id.list_members);
        // pinyin order: chengang, lihua, zhangming (+ the footer row)
        assertEquals("陈刚", text(accounts.getAdapter().getView(0, null, accounts), R.id.tv_username));
        clickRow(accounts, rowWith(accounts, "李华"));
        clickDialogButton("确定");
        // Making 李华 (user 10002) the manager updates three places: the org's creatorId, that
        // user's account flag ower = 1, and the firm bean in the app's config.
        JSONObject org = standIn.server().store.find("orgs", "orgId", ORG);
        assertEquals("10002", org.getString("creatorId"));
        assertEquals(1, standIn.server().store.where("accounts", a -> ORG.equals(a.getString("orgId"))
                && "10002".equals(a.getString("userId"))).get(0).getIntValue("ower"));
        assertEquals("10002", BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().creatorId);
    }

    @Test
    public void fontSizeIsSaved() {
        standIn.signIn(MOBILE, ORG);
        // SetActivity is built directly; only the signed-in session is needed.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        click(set, R.id.rel_fontsize);
        ScaleFontActivity font = startNext(set, ScaleFontActivity.class);
        SeekBar bar = font.findViewById(R.id.seekBar);
        bar.setProgress(3);
        GslTestSupport.find(font.getWindow().getDecorView(), "完成").performClick();
        // The saved level is read back with 1 as the default, so a missing value would not pass as
        // 3.
        assertEquals(3, (int) SpUtils.getSPIntData(SpUtils.FONT_SCALE_LEVEL, 1));
        assertTrue(font.isFinishing());
    }

    @Test
    public void onlyTheManagerCanTransferTheRole() {
        standIn.signIn("13800000002", ORG);   // 李华, not the unit's manager
        ChangeOrgManagerActivity manager = Robolectric.buildActivity(ChangeOrgManagerActivity.class).setup().get();
        StandInRule.idle();
        ListView accounts = manager.findViewById(R.id.list_members);
        clickRow(accounts, rowWith(accounts, "陈刚"));
        clickDialogButton("确定");
        assertEquals("10001", standIn.server().store.find("orgs", "orgId", ORG).getString("creatorId"));
        assertEquals("10001", BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().creatorId);
    }
}
