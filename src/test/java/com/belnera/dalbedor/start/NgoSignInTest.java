package com.belnera.dalbedor.start;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J2: NGO sign-in with a password or an SMS code, choosing a unit where the user has several. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NgoSignInTest extends StartTestBase {

    private Activity loginScreen() {
        host.launch();
        host.next();
        return expectNext(LOGIN);
    }

    @Test
    public void passwordSignInReachesMainWithTheUsersUnit() {
        Activity login = loginScreen();
        AppHost.type(login, "et_phone", "13800000002");
        AppHost.type(login, "et_pass", "123456");
        AppHost.click(AppHost.view(login, "tv_submit"));
        Activity welcome = expectNext(WELCOME);
        assertEquals("市工商业联合会", ((TextView) AppHost.view(welcome, "name")).getText().toString());
        expectNext(MAIN);
        assertEquals(0, savedLoginSystem());
    }

    @Test
    public void smsSignInWithSeveralUnitsLetsTheUserChoose() {
        Activity login = loginScreen();
        AppHost.click(AppHost.view(login, "tv_dt_login"));
        AppHost.type(login, "et_phone", "13800000001");
        AppHost.click(AppHost.view(login, "tv_sms"));
        AppHost.type(login, "et_code", standIn.server().store.sentSmsCode("13800000001"));
        AppHost.click(AppHost.view(login, "tv_submit"));
        Activity orgs = expectNext(ORGS);
        ListView list = (ListView) AppHost.view(orgs, "list");
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity welcome = expectNext(WELCOME);
        assertEquals("区工商业联合会", ((TextView) AppHost.view(welcome, "name")).getText().toString());
        expectNext(MAIN);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = loginScreen();
        AppHost.type(login, "et_phone", "13800000002");
        AppHost.type(login, "et_pass", "654321");
        AppHost.click(AppHost.view(login, "tv_submit"));
        assertNull(host.next());
        assertTrue(AppHost.latestToast(), AppHost.latestToast().startsWith("用户名或密码错误"));
    }
}
