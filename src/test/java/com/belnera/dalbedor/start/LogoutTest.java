package com.belnera.dalbedor.start;

import android.app.Activity;

import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Logging out (and switching system) from either system's settings ends the session and opens a login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogoutTest extends StartTestBase {

    @Test
    public void ngoLogoutReturnsToTheLoginScreen() {
        standIn.signIn("13800000002", "1001");
        // The token is kept before logging out, so the store can be asked afterwards whether it
        // still maps to a user.
        String token = AppTokenManager.getInstance().getAccessToken();
        AppHost.click(AppHost.view(host.start(APP + "gsl.wode.ui.activity.SetActivity"), "rel_loginout"));
        // The confirmation is clicked on host.current(), the screen on top after rel_loginout, and
        // is found by its 确认 label.
        AppHost.clickText(host.current(), "确认");

        expectNext(LOGIN);
        assertNull(standIn.server().store.userIdOrNull(token));
        assertNull(AppTokenManager.getInstance().getAccessToken());
    }

    @Test
    public void revokedTokensEndOnTheLoginScreenWithoutTheMainScreenWaking() {
        standIn.signIn("13800000002", "1001");
        Activity main = host.start(MAIN);
        // The tokens are revoked only after MAIN has started, so the refusal comes on the request
        // from the screen that 组织信息 opens.
        standIn.server().store.revokeTokens("10002");
        AppHost.clickText(main, "组织信息");

        expectNext(APP + "gsl.wode.ui.activity.OrgInfoActivity");
        expectNext(LOGIN);
        assertNull(AppTokenManager.getInstance().getAccessToken());
    }

    @Test
    public void cocSwitchToNgoLogsOutToTheNgoLogin() {
        standIn.signIn("13900000003", "2001");
        String token = AppTokenManager.getInstance().getAccessToken();
        AppHost.click(AppHost.view(host.start(APP + "sh.wode.ui.activity.SetActivity"), "rel_loginoutother"));
        AppHost.clickText(host.current(), "确认");

        expectNext(LOGIN);
        assertNull(standIn.server().store.userIdOrNull(token));
        // After the switch, the saved login system is still LOGIN_COC while the NGO login is
        // shown.
        assertEquals(RecordLoginSys.LOGIN_COC, savedLoginSystem());
    }
}
