/*
 * Tests the Mine tab and the screens reached from it. These are the account and chamber details,
 * switching to org 2002, confirming a login code issued by the server and received as a scan
 * result, settings and about with the service-line call, and changing the bound mobile. Every test
 * starts from openMine. startNext then follows each screen the previous one started. Stored
 * records are read back to check what each confirmation wrote.
 */
package com.belnera.dalbedor.sh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.widget.ButtonItem;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.sh.login.ui.WelcomeActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.AboutBelneraActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.AccountSecurityActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.BoundMobileActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.ChangeMobileActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.ChangeOrgActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.FirmInfoActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.InputVerifyCodeActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.QrLoginConfimActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.QrScannerActivity;
import com.belnera.dalbedor.sh.wode.ui.activity.SetActivity;
import com.dalbedor.baseinfo.BaseInfoApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.belnera.dalbedor.sh.ShMsgTest.clickText;
import static com.belnera.dalbedor.sh.ShTestSupport.ORG;
import static com.belnera.dalbedor.sh.ShTestSupport.clickRow;
import static com.belnera.dalbedor.sh.ShTestSupport.members;
import static com.belnera.dalbedor.sh.ShTestSupport.startNext;
import static com.belnera.dalbedor.sh.ShTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mine, switching organisation, QR login, settings and about, changing the bound mobile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShWodeTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Signs in as the chamber account, builds the main screen and switches to the Mine tab.
     */
    private ShMainActivity openMine() {
        standIn.signIn(ShTestSupport.COC_MOBILE, ORG);
        ShMainActivity main = Robolectric.buildActivity(ShMainActivity.class).setup().get();
        StandInRule.idle();
        main.findViewById(R.id.tv_tab_4).performClick();
        StandInRule.idle();
        return main;
    }

    @Test
    public void mineShowsTheAccountAndTheChamber() {
        ShMainActivity main = openMine();
        // User 10003 is the signed-in account; its stored name is what the Mine tab must show.
        JSONObject user = standIn.server().store.find("users", "userId", "10003");
        assertEquals(user.getString("name"), text(main, R.id.tv_name));
        assertEquals("秘书长", text(main, R.id.tv_duty));
        // The manager marker must be visible for this account.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_manager).getVisibility());
        assertEquals("市青年企业家商会", text(main, R.id.tv_orgname));

        main.findViewById(R.id.rel_org_info).performClick();
        FirmInfoActivity firm = startNext(main, FirmInfoActivity.class);
        // The formal member count on the chamber info screen equals the number of stored members
        // of org 2001.
        assertEquals(String.valueOf(members(standIn, ORG).size()), text(firm, R.id.tv_formal_number));
        assertEquals("行业商会", text(firm, R.id.tv_sh_type));
    }

    @Test
    public void switchingOrganisationStoresTheChosenChamber() {
        ShMainActivity main = openMine();
        main.findViewById(R.id.tv_changeorg).performClick();
        ChangeOrgActivity change = startNext(main, ChangeOrgActivity.class);
        ListView orgs = (ListView) change.findViewById(R.id.list_orgs);
        // The account belongs to two chambers. Their order in the list is not relied on, so the
        // row for 2002 is found from the first item's orgId.
        assertEquals(2, orgs.getAdapter().getCount());
        int other = "2002".equals(((com.dalbedor.baseinfo.database.entity.FirmBean) orgs.getAdapter().getItem(0)).orgId) ? 0 : 1;
        clickRow(orgs, other);
        change.findViewById(R.id.tv_confirm).performClick();
        // Confirm opens a dialog, and the switch only takes place once its labelled button is
        // clicked.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        // The chosen firm id is kept in the application config. The main screen finishes, and the
        // switch screen restarts the app at WelcomeActivity.
        assertEquals("2002", BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
        assertTrue(main.isFinishing());
        startNext(change, WelcomeActivity.class);
    }

    @Test
    public void aScannedLoginCodeIsConfirmedForTheChamber() throws Exception {
        ShMainActivity main = openMine();
        // The server issues a login code first; its ctn object carries the qr text that is scanned
        // and the code under which the record is stored.
        JSONObject issued = post(standIn.server().url() + "/standin/qrcode/issue").getJSONObject("ctn");

        main.findViewById(R.id.iv_sweep_code).performClick();
        // The scanner is started for a result, and receiveResult hands back the issued qr text in
        // the "result" extra, as a real scan would.
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        Shadows.shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", issued.getString("qr")));

        // The confirm screen is reached only after the result is parsed; submitting it sends the
        // confirmation to the server.
        QrLoginConfimActivity confirm = startNext(main, QrLoginConfimActivity.class);
        confirm.findViewById(R.id.tv_submit).performClick();
        StandInRule.idle();

        JSONObject code = standIn.server().store.find("shQrCodes", "code", issued.getString("code"));
        // A confirmed code records the user and chamber that confirmed it.
        assertEquals("confirmed", code.getString("state"));
        assertEquals("10003", code.getString("userId"));
        assertEquals(ORG, code.getString("orgId"));
    }

    @Test
    public void settingsShowTheVersionAndAboutCallsTheServiceLine() {
        ShMainActivity main = openMine();
        main.findViewById(R.id.rel_set).performClick();
        SetActivity set = startNext(main, SetActivity.class);
        // The settings screen shows the version after "版本号 V" with a space, while the about screen
        // below uses no space.
        String version = AppUtils.getAppVersionName(set);
        assertEquals("版本号 V" + version, text(set, R.id.tv_version));

        set.findViewById(R.id.rel_about).performClick();
        AboutBelneraActivity about = startNext(set, AboutBelneraActivity.class);
        assertEquals("版本号V" + version, text(about, R.id.lian_version));
        about.findViewById(R.id.tv_tel).performClick();
        // Tapping the phone number opens a dialog; only its button starts the dial intent, whose
        // URI is tel: followed by the lian_phone string.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "呼叫"));
        Intent dial = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals("tel:" + about.getString(R.string.lian_phone), dial.getDataString());
    }

    @Test
    public void theBoundMobileChangesOnlyWithTheRightSmsCode() {
        ShMainActivity main = openMine();
        main.findViewById(R.id.rel_set).performClick();
        SetActivity set = startNext(main, SetActivity.class);
        set.findViewById(R.id.rel_safe).performClick();
        AccountSecurityActivity security = startNext(set, AccountSecurityActivity.class);
        // The bound-mobile row's description shows the account's current number.
        assertEquals(ShTestSupport.COC_MOBILE, ((ButtonItem) security.findViewById(R.id.btnI_bound_mobile)).tv_des.getText().toString());
        security.findViewById(R.id.btnI_bound_mobile).performClick();
        BoundMobileActivity bound = startNext(security, BoundMobileActivity.class);
        bound.findViewById(R.id.btn_change).performClick();
        ChangeMobileActivity change = startNext(bound, ChangeMobileActivity.class);

        String newMobile = "13700000099";
        ((TextView) change.findViewById(R.id.cet_mobile)).setText(newMobile);
        // Next sends an SMS code to the new number and opens the code entry screen.
        change.findViewById(R.id.tv_next).performClick();
        StandInRule.idle();
        InputVerifyCodeActivity verify = startNext(change, InputVerifyCodeActivity.class);
        // user is the store's record object; its mobileNo is read after each submit to see what
        // the server wrote.
        JSONObject user = standIn.server().store.find("users", "userId", "10003");

        String sent = standIn.server().store.sentSmsCode(newMobile);
        // The wrong code is chosen to differ from the one sent: if the sent code is 000000, 111111
        // is used, otherwise 000000.
        String wrong = "000000".equals(sent) ? "111111" : "000000";
        ((TextView) verify.findViewById(R.id.et_verification_code)).setText(wrong);
        verify.findViewById(R.id.tv_submit).performClick();
        StandInRule.idle();
        // After the wrong code, the bound number is still the original one.
        assertEquals(ShTestSupport.COC_MOBILE, user.getString("mobileNo"));

        ((TextView) verify.findViewById(R.id.et_verification_code)).setText(sent);
        verify.findViewById(R.id.tv_submit).performClick();
        StandInRule.idle();
        // Only the sent code changes the stored number.
        assertEquals(newMobile, user.getString("mobileNo"));
    }

    /**
     * Posts an empty JSON object to the URL and parses the reply body as JSON with fastjson.
     */
    private static JSONObject post(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
