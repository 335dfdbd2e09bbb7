package com.belnera.dalbedor.start;

import android.app.Activity;
import android.content.Intent;

import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.dalbedor.StandInRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The update check: About's 版本更新 against the stand-in's client versions. In a JVM of its own, as the app keeps its
 * download folder (AppDirManager) for the process.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppUpdateTest extends StartTestBase {

    @Test
    public void aboutChecksTheVersionAndDownloadsAnAnnouncedUpdate() throws Exception {
        standIn.signIn("13800000002", "1001");
        host.start(MAIN);
        Activity about = host.start(APP + "gsl.wode.ui.activity.AboutBelneraActivity");
        AppHost.click(AppHost.view(about, "rel_version"));
        assertEquals("当前已是最新版本", AppHost.latestToast());

        // a newer version announced: 立即更新 (storage allowed) downloads the update link to its end for the installer
        standIn.server().store.table("systemConfig").get(0).getJSONObject("clientConfig").put("latestAndrVersion", "1.0.2");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        AppHost.click(AppHost.view(about, "rel_version"));
        AppHost.clickText(about, "立即更新");
        Intent install = null;
        for (int i = 0; i < 100 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
            StandInRule.idle();
            install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/download/dalbedor.apk")),
                Files.readAllBytes(Paths.get(AppDirManager.getInstance().getImageTempPath(), "lianzish.apk")));
    }
}
