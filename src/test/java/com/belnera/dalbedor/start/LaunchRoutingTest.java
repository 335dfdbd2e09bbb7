/*
 * Checks where the launcher leads and what the system chooser opens. With nothing saved, it goes
 * from the manager splash through the NGO splash to LOGIN. After standIn.signIn with a COC or an
 * NGO number, that system's splash leads on to its main screen. The chooser is started once for
 * each option: ll_sh leads to SH_LOGIN and ll_gsl to LOGIN.
 */
package com.belnera.dalbedor.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/** The launcher routes by the saved login system; the system chooser opens either login. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchRoutingTest extends StartTestBase {

    @Test
    public void firstStartShowsTheNgoSplashThenLogin() {
        assertEquals(MANAGER_SPLASH, host.launch().getClass().getName());
        expectNext(GSL_SPLASH);
        expectNext(LOGIN);
    }

    @Test
    public void savedCocSessionGoesToTheCocMainScreen() {
        standIn.signIn("13900000003", "2001");
        host.launch();
        expectNext(SH_SPLASH);
        expectNext(SH_MAIN);
    }

    @Test
    public void savedNgoSessionGoesToTheNgoMainScreen() {
        standIn.signIn("13800000002", "1001");
        host.launch();
        expectNext(GSL_SPLASH);
        expectNext(MAIN);
    }

    @Test
    public void systemChooserOpensEitherLogin() {
        AppHost.click(AppHost.view(host.start(SELECT_SYS), "ll_sh"));
        expectNext(SH_LOGIN);
        AppHost.click(AppHost.view(host.start(SELECT_SYS), "ll_gsl"));
        expectNext(LOGIN);
    }
}
