package com.belnera.dalbedor.start;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/** NGO sign-in with an SMS code, choosing a unit where the user has several. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NgoSmsSignInTest extends StartTestBase {

    private Activity loginScreen() {
        // host.next() passes the screen that follows the launch, so expectNext sees LOGIN.
        host.launch();
        host.next();
        return expectNext(LOGIN);
    }

    @Test
    public void smsSignInWithSeveralUnitsLetsTheUserChoose() {
        Activity login = loginScreen();
        // tv_dt_login is clicked before typing, as the code goes into et_code rather than the
        // et_pass field of the password sign-in.
        AppHost.click(AppHost.view(login, "tv_dt_login"));
        AppHost.type(login, "et_phone", "13800000001");
        AppHost.click(AppHost.view(login, "tv_sms"));
        AppHost.type(login, "et_code", standIn.server().store.sentSmsCode("13800000001"));
        AppHost.click(AppHost.view(login, "tv_submit"));
        Activity orgs = expectNext(ORGS);
        ListView list = (ListView) AppHost.view(orgs, "list");
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second of the two units; the same index is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity welcome = expectNext(WELCOME);
        assertEquals("区工商业联合会", ((TextView) AppHost.view(welcome, "name")).getText().toString());
        expectNext(MAIN);
    }
}
