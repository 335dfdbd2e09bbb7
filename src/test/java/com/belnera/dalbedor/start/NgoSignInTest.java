package com.belnera.dalbedor.start;

import android.app.Activity;
import android.widget.TextView;

import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;
import com.belnera.impush.base.PushUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** NGO sign-in with a password, which carries the push token registered at the start (the SMS sign-in, which ends signed in too, is NgoSmsSignInTest: a JVM of its own). */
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
        assertEquals(RecordLoginSys.LOGIN_NGO, savedLoginSystem());
        // the push token the app registered for at its start went with the sign-in
        String pushToken = PushUtil.getToken(RuntimeEnvironment.getApplication());
        assertFalse(pushToken.isEmpty());
        assertEquals(pushToken, standIn.server().store.find("users", "mobileNo", "13800000002").getString("deviceToken"));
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
