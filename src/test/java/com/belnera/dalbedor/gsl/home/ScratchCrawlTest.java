package com.belnera.dalbedor.gsl.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.dalbedor.StandInRule;
import com.belnera.im.utils.NoDoubleClickUtil;
import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** SCRATCH (to delete): crawls the home module screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScratchCrawlTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    static final String[] ROOTS = {"PrivatePartyBuildActivity", "FuPinListActivity", "ThoughtLeadActivity",
            "PublicityInvestigateListActivity", "PartyInActivity", "EconomicsServeActivity", "BrillianceActivity",
            "OrgBuildActivity", "TeamworkActivity"};

    @Test
    public void crawl() throws Exception {
        standIn.signIn("13800000001", "1001");
        com.belnera.dalbedor.base.OnRequestUtils.getInstance().onSystemConfig(null, false);
        StandInRule.idle();
        FirmBean firm = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        firm.orgId = System.getProperty("scratch.unit", "1412");
        BaseInfoApplication.getInstance().getApplicationConfigInfo().setFirmBean(firm);
        HttpManager.appType = 0;
        Set<String> seen = new HashSet<>();
        String only = System.getProperty("scratch.root");
        for (String r : ROOTS) {
            if (only != null && !only.equals(r)) continue;
            Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.belnera.dalbedor.gsl.home.activity." + r));
            crawl(i, 0, seen, "");
        }
    }

    @SuppressWarnings("unchecked")
    void crawl(Intent intent, int depth, Set<String> seen, String ind) {
        String cls = intent.getComponent().getClassName();
        if (!seen.add(cls) || depth > 4) {
            return;
        }
        Activity a;
        org.robolectric.android.controller.ActivityController<Activity> ctl;
        try {
            ctl = Robolectric.buildActivity((Class<Activity>) Class.forName(cls), intent).setup();
            a = ctl.get();
            StandInRule.idle();
        } catch (Throwable e) {
            System.out.println(ind + "### " + cls + " FAILED TO START: " + e);
            e.printStackTrace(System.out);
            return;
        }
        List<String> t = new ArrayList<>();
        texts(a.getWindow().getDecorView(), t);
        System.out.println(ind + "=== " + cls.replace("com.belnera.dalbedor.gsl.home.activity.", "") + " " + t);
        List<Intent> next = new ArrayList<>();
        List<View> clickables = new ArrayList<>();
        List<AdapterView<?>> lists = new ArrayList<>();
        views(a.getWindow().getDecorView(), clickables, lists);
        for (AdapterView<?> av : lists) {
            int first = av instanceof android.widget.ListView ? ((android.widget.ListView) av).getHeaderViewsCount() : 0;
            if (av.getAdapter() != null && av.getAdapter().getCount() > first) {
                try {
                    NoDoubleClickUtil.initLastClickTime();
                    View row = av.getAdapter().getView(first, null, av);
                    av.performItemClick(row, first, av.getAdapter().getItemId(first));
                    StandInRule.idle();
                } catch (Throwable e) {
                    System.out.println(ind + "  ### row click in " + av.getClass().getSimpleName() + ": " + e);
                    e.printStackTrace(System.out);
                }
                collect(a, next);
            } else {
                System.out.println(ind + "  (empty list " + name(av) + ")");
            }
        }
        for (View v : clickables) {
            try {
                NoDoubleClickUtil.initLastClickTime();
                v.performClick();
                StandInRule.idle();
            } catch (Throwable e) {
                System.out.println(ind + "  ### click " + name(v) + ": " + e);
            }
            collect(a, next);
        }
        for (Intent n : next) {
            crawl(n, depth + 1, seen, ind + "  ");
        }
        try {
            ctl.pause().stop().destroy();
        } catch (Throwable e) {
            System.out.println(ind + "### destroy " + e);
        }
    }

    static String name(View v) {
        try {
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
        } catch (Exception e) {
            return v.getClass().getSimpleName();
        }
    }

    static void collect(Activity a, List<Intent> out) {
        Intent n;
        while ((n = Shadows.shadowOf(a).getNextStartedActivity()) != null) {
            if (n.getComponent() != null) out.add(n);
        }
    }

    static void views(View v, List<View> clickables, List<AdapterView<?>> lists) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof AdapterView) {
            lists.add((AdapterView<?>) v);
            return;
        }
        if (v.hasOnClickListeners() && !"ll_title_bar_left".equals(name(v))) clickables.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), clickables, lists);
        }
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
