package com.belnera.dalbedor.start;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/** COC sign-in with an SMS code, choosing a chamber, to the COC main screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CocSignInTest extends StartTestBase {

    @Test
    public void smsSignInReachesTheCocMainScreen() {
        Activity login = host.start(SH_LOGIN);
        AppHost.type(login, "et_phone", "13900000003");
        AppHost.click(AppHost.view(login, "tv_sms"));
        AppHost.type(login, "et_pass", standIn.server().store.sentSmsCode("13900000003"));
        AppHost.click(AppHost.view(login, "tv_submit"));
        Activity orgs = expectNext(SH_ORGS);
        ListView list = (ListView) AppHost.view(orgs, "list");
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 is passed as both position and id, choosing the first chamber, whose name the
        // welcome screen is expected to show.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity welcome = expectNext(SH_WELCOME);
        assertEquals("市青年企业家商会", ((TextView) AppHost.view(welcome, "name")).getText().toString());
        expectNext(SH_MAIN);
        assertEquals(RecordLoginSys.LOGIN_COC, savedLoginSystem());
    }
}
