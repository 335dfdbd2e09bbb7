package com.belnera.dalbedor.start;

import android.app.Activity;
import android.content.Context;

import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** What the start/sign-in tests share: the stand-in, the host and the app's names for its screens. */
public abstract class StartTestBase {
    static final String APP = "com.belnera.dalbedor.";
    static final String MANAGER_SPLASH = APP + "base.splashmanager.ManagerSplash";
    static final String SELECT_SYS = APP + "base.splashmanager.SelectSysActivity";
    static final String GSL_SPLASH = APP + "gsl.GslSplashActivity";
    static final String LOGIN = APP + "gsl.login.ui.LoginActivity";
    static final String ORGS = APP + "gsl.login.ui.OrgsActivity";
    static final String WELCOME = APP + "gsl.manager.ui.activity.WelcomeActivity";
    static final String MAIN = APP + "gsl.MainActivity";
    static final String SH_SPLASH = APP + "sh.ShSplashActivity";
    static final String SH_LOGIN = APP + "sh.login.ui.ShLoginActivity";
    static final String SH_ORGS = APP + "sh.login.ui.OrgsActivity";
    static final String SH_WELCOME = APP + "sh.login.ui.WelcomeActivity";
    static final String SH_MAIN = APP + "sh.ShMainActivity";

    @Rule
    public StandInRule standIn = new StandInRule();

    final AppHost host = new AppHost();

    @After
    public void closeHost() {
        host.close();
    }

    /** Follows the app to its next screen and checks which one it is. */
    Activity expectNext(String className) {
        Activity next = host.next();
        assertEquals(className, next == null ? null : next.getClass().getName());
        return next;
    }

    /** The login system the app recorded (RecordLoginSys: 0 NGO, 1 COC, -1 none). */
    static int savedLoginSystem() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("operatingappType", Context.MODE_PRIVATE)
                .getInt("appType", RecordLoginSys.NOT_LOGIN_SYS);
    }
}
