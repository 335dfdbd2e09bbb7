/*
 * Checks the meeting file screens. The list for m1001a shows its two files, and tapping one opens
 * the detail screen, which saves the file locally and loads it into its web view as UTF-8 text. A
 * download that fails leaves an explanatory text visible in place of the web area. Both tests wait
 * the same way before checking, and both expect the progress dialog to be closed at the end.
 */
package com.belnera.meet;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnera.dalbedor.start.AppHost;
import com.belnera.meet.ui.control.activity.MeetFileDetailActivity;
import com.belnera.meet.ui.control.activity.MeetFileListActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The meeting's files are listed and a file opens from the file server; a failed download ends the wait. */
public class MeetFilesTest extends MeetTestBase {

    @Test
    public void fileListOpensAFile() throws Exception {
        Activity list = start(MeetFileListActivity.class, "meetId", "m1001a");
        ListView files = (ListView) AppHost.view(list, "list_meet_file");
        assertEquals(2, rows(files));
        clickRow(files, 0);
        Activity detail = host.next();
        assertTrue(detail instanceof MeetFileDetailActivity);
        // Thread.sleep lets wall-clock time pass, which the paused main looper does not do on its
        // own, before StandInRule.idle() is called.
        Thread.sleep(300);
        com.belnera.dalbedor.StandInRule.idle();
        String url = Shadows.shadowOf((WebView) AppHost.view(detail, "webView")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///") && url.endsWith(".txt"));
        String saved = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.startsWith("2026年度会员大会议程"));
        // the file has no byte-order mark and is UTF-8, so the page reads it as UTF-8
        assertEquals("utf-8", ((WebView) AppHost.view(detail, "webView")).getSettings().getDefaultTextEncodingName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedDownloadShowsTheFileCannotOpen() throws Exception {
        Activity detail = start(MeetFileDetailActivity.class, "md5", "0000missing", "type", "txt", "name", "不存在.txt");
        Thread.sleep(300);
        com.belnera.dalbedor.StandInRule.idle();
        // The latest dialog is the one the detail screen showed while downloading. It must be
        // closed even though the download failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, AppHost.view(detail, "tv_file_dec").getVisibility());
        assertEquals(View.GONE, AppHost.view(detail, "ll_web_data").getVisibility());
    }
}
