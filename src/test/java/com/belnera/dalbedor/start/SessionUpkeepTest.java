package com.belnera.dalbedor.start;

import android.app.Activity;
import android.widget.ListView;

import android.os.Looper;

import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.dalbedor.baseinfo.database.TemplateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The first request bootstraps the system config; a request refused with an expired token (40003) is replayed
 * after a token refresh; the main screen syncs the unit's form templates (VersionCheck); a refused refresh (40004)
 * forces a logout to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionUpkeepTest extends StartTestBase {

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() {
        standIn.signIn("13900000003", "2001");
        AppUrlManager.getInstance().cleanInfo();
        String expired = AppTokenManager.getInstance().getAccessToken();
        standIn.server().store.expireAccessTokens();

        Activity orgs = host.start(SH_ORGS);

        assertEquals(2, ((ListView) AppHost.view(orgs, "list")).getAdapter().getCount());
        String fresh = AppTokenManager.getInstance().getAccessToken();
        assertNotEquals(expired, fresh);
        assertEquals("10003", standIn.server().store.userIdOrNull(fresh));
        assertTrue(AppUrlManager.getInstance().getBaseUrl().startsWith("http://127.0.0.1"));
    }

    @Test
    public void mainScreenSyncsTheUnitsFormTemplates() {
        standIn.signIn("13800000002", "1001");
        // VersionCheck ignores a check within 2 s of the last one (static, kept between tests in one JVM)
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        host.start(MAIN);

        String person = TemplateManager.getInstance(RuntimeEnvironment.getApplication()).getTempData("1001", "1");
        assertTrue(person, person != null && person.contains("fieldList"));
    }

    @Test
    public void refusedRefreshForcesLogout() {
        standIn.signIn("13900000003", "2001");
        standIn.server().store.expireAccessTokens();
        standIn.server().store.refresh(AppTokenManager.getInstance().getRefreshToken(), "10003");

        host.start(SH_ORGS);

        expectNext(SH_LOGIN);
        assertEquals("登录失效", AppHost.latestToast());
        assertEquals(null, AppTokenManager.getInstance().getAccessToken());
    }
}
