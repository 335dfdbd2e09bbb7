package com.belnera.dalbedor.gsl;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.gsl.msg.ui.activity.ApplyDetailActivity;
import com.belnera.dalbedor.gsl.msg.ui.fragment.ApplyConfirmFragment;
import com.belnera.dalbedor.gsl.msg.ui.fragment.ApplyNoConfirmFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.belnera.dalbedor.gsl.GslTestSupport.MOBILE;
import static com.belnera.dalbedor.gsl.GslTestSupport.ORG;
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

/** Reviewing membership applications (Msg tab), and the rules of handling one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GslMsgTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private MainActivity main;

    /** Opens the Msg tab as user 10001; admin says whether the unit lists the user among its admins. */
    private void openMsgTab(boolean admin) {
        // signIn builds the stored firm bean from this org record, so adminIds must be set before
        // it; an empty JSONArray leaves the user out.
        standIn.server().store.find("orgs", "orgId", ORG).put("adminIds", admin ? new JSONArray(java.util.Collections.singletonList("10001")) : new JSONArray());
        standIn.signIn(MOBILE, ORG);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInRule.idle();
        click(main, R.id.tv_tab_3);
    }

    /**
     * Both fragments keep their list under the same id, so the fragment type decides which list is
     * returned; if no fragment of that type is attached, the call fails with an AssertionError.
     */
    private ListView list(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.list_noconfirm);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private int status(String autoId) {
        return standIn.server().store.find("gslApplies", "autoId", autoId).getIntValue("status");
    }

    private long pendingStored() {
        return rows(standIn, "gslApplies", ORG).stream().filter(a -> a.getIntValue("status") == 0).count();
    }

    private ApplyDetailActivity openPending(String name) {
        ListView pending = list(ApplyNoConfirmFragment.class);
        clickRow(pending, rowWith(pending, name));
        return startNext(main, ApplyDetailActivity.class);
    }

    @Test
    public void approvingMovesTheApplicationToTheHandledList() {
        openMsgTab(true);
        long pendingBefore = pendingStored();
        assertEquals(pendingBefore, count(list(ApplyNoConfirmFragment.class)));
        // Handled applications are all of ORG's rows minus the pending ones.
        long handledBefore = rows(standIn, "gslApplies", ORG).size() - pendingBefore;

        ApplyDetailActivity detail = openPending("陈晓");
        assertEquals("陈晓的入会申请", text(detail, R.id.tv_name));
        List<String> fields = texts(detail.findViewById(R.id.ll_contains));
        assertTrue(fields.toString(), fields.contains("云端网络有限公司"));
        click(detail, R.id.tv_ok);
        clickDialogButton("确定");

        // Approval moves one row between the lists and also adds the applicant to the unit's
        // gslMembers.
        assertEquals(1, status("a1001"));
        assertTrue(detail.isFinishing());
        ListView pendingAfter = list(ApplyNoConfirmFragment.class);
        assertEquals(pendingBefore - 1, count(pendingAfter));
        ListView handled = list(ApplyConfirmFragment.class);
        assertEquals(handledBefore + 1, count(handled));
        assertTrue(texts(handled.getAdapter().getView(rowWith(handled, "陈晓"), null, handled)).contains("已同意"));
        // the approved applicant is now a member of the unit
        assertTrue(rows(standIn, "gslMembers", ORG).stream().anyMatch(m -> "陈晓".equals(m.getString("name"))));
    }

    @Test
    public void refusingAndSavingAsPotentialSetTheirStates() {
        openMsgTab(true);
        ApplyDetailActivity detail = openPending("陈晓");
        click(detail, R.id.tv_refuse);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et)).setText("资料不全");
        clickDialogButton("确定");
        assertEquals(2, status("a1001"));
        // the handled list opens it with the note typed on refusal
        ListView handled = list(ApplyConfirmFragment.class);
        clickRow(handled, rowWith(handled, "陈晓"));
        assertEquals("资料不全", text(startNext(main, ApplyDetailActivity.class), R.id.tv_sqpz));

        ApplyDetailActivity other = openPending("东方贸易有限公司");
        click(other, R.id.tv_cwqz);
        assertEquals(3, status("a1002"));
        // With a1001 refused and a1002 saved, the pending list is empty, so these two are the
        // seed's pending applications for ORG.
        assertEquals(0, count(list(ApplyNoConfirmFragment.class)));
    }

    @Test
    public void nonAdminCannotHandleApplications() {
        openMsgTab(false);
        ApplyDetailActivity detail = openPending("东方贸易有限公司");
        click(detail, R.id.tv_cwqz);
        // A non-admin gets the toast only: the status stays 0 and the detail screen stays open.
        assertEquals("您没有操作权限", GslTestSupport.toast());
        assertEquals(0, status("a1002"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anApplicationHandledElsewhereIsNotHandledTwice() {
        openMsgTab(true);
        ApplyDetailActivity detail = openPending("陈晓");
        // another admin refuses it meanwhile
        JSONObject apply = standIn.server().store.find("gslApplies", "autoId", "a1001");
        apply.put("status", 2);
        click(detail, R.id.tv_ok);
        clickDialogButton("确定");
        // The approval does not overwrite the status set meanwhile, and the screen stays open.
        assertEquals(2, status("a1001"));
        assertFalse(detail.isFinishing());
        // the screen reloads and shows the state the other admin set
        assertEquals("已拒绝", text(detail, R.id.tv_shstatus));
    }
}
