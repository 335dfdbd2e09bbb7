package com.belnera.component.network.filework;

import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.dalbedor.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.Raw;
import standin.server.routes.FileRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Block upload to /dfs with the MD5 check, the existence check, and download. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadAndDownloadTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    private byte[] data;
    private File file;

    @Before
    public void setUp() throws Exception {
        standIn.signIn("13800000002", "1001");
        AppUrlManager.getInstance().setFileBaseUrl(standIn.server().url());
        data = new byte[400000]; // three blocks of at most 184520 bytes
        // The fixed seed gives the same bytes, and so the same MD5, on every run.
        new Random(7).nextBytes(data);
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        Files.write(file.toPath(), data);
    }

    @Test
    public void uploadsInBlocksAndDownloadsTheSameBytes() throws Exception {
        Result up = upload();
        assertNull(up.error);
        // Lowercased before comparing, because the helper below always produces lowercase hex.
        assertEquals(md5(data), up.md5.toLowerCase());
        // The server must hold the exact bytes under the MD5 that the upload returned.
        assertArrayEquals(data, FileRoutes.get(standIn.server(), up.md5));

        Result down = new Result();
        // A download asks for the file by its MD5 and reports a local path, which is read back and
        // compared.
        FileUploadAndDownload.downloadFile(new FileInfoBean(null, Collections.singletonList(up.md5), down));
        down.await();
        assertNull(down.error);
        assertArrayEquals(data, Files.readAllBytes(new File(down.path).toPath()));
    }

    @Test
    public void aFileTheServerHasIsNotSentAgain() throws Exception {
        // The server already holds these bytes, and every block upload would fail with 500. So a
        // count of zero together with a success shows that the existence check skipped all
        // sending.
        FileRoutes.put(standIn.server(), data);
        AtomicInteger blocks = failUploads(500);
        Result up = upload();
        assertNull(up.error);
        assertEquals(md5(data), up.md5.toLowerCase());
        assertEquals(0, blocks.get());
    }

    @Test
    public void aFailedMd5CheckRestartsTheFileOnceOtherErrorsThreeTimes() throws Exception {
        AtomicInteger blocks = failUploads(427);
        Result up = upload();
        assertTrue(up.error, up.error.startsWith("427:"));
        // With 427, one block is posted and fails, the file restarts once, and the first block
        // fails again: 2 posts.
        assertEquals(2, blocks.get());

        blocks = failUploads(500);
        up = upload();
        assertTrue(up.error, up.error.startsWith("500:"));
        // With 500, the first post fails and three retries follow: 1 + 3 = 4 posts.
        assertEquals(4, blocks.get());
    }

    /**
     * Replaces the block-upload route with one that always answers the given status, and returns a
     * counter of its hits.
     */
    private AtomicInteger failUploads(int status) {
        AtomicInteger count = new AtomicInteger();
        standIn.server().route("POST", "/dfs/blockupload", r -> {
            count.incrementAndGet();
            return new Raw(status, "application/json", ("{\"resultcode\":\"" + status + "\"}").getBytes());
        });
        return count;
    }

    private Result upload() throws Exception {
        Result result = new Result();
        Map<String, String> paths = new HashMap<>();
        paths.put(file.getPath(), FileInfoBean.FILE_TYPE_IMG);
        // Uploads one image path mapped to its file type, with the card server code; the result
        // arrives through the callback.
        FileUploadAndDownload.upLoadFile(new FileInfoBean(null, paths, "", FileInfoBean.FILE_SERVER_CODE_CARD, result));
        result.await();
        return result;
    }

    private static String md5(byte[] bytes) throws Exception {
        // BigInteger(1, ...) keeps the digest positive, and %032x pads leading zeros to 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /**
     * Fields are volatile because the callbacks may run on another thread while await polls them.
     */
    static class Result implements OnUploadCallBack<String> {
        volatile String md5;
        volatile String path;
        volatile String error;
        volatile boolean done;

        @Override
        public void onSuccess(String result, String filePath) {
            md5 = result;
            path = filePath;
            done = true;
        }

        @Override
        public void onError(String filePath, String errorMessage) {
            error = errorMessage;
            done = true;
        }

        @Override
        public void onCancel(String filePath) {
            error = "cancel";
            done = true;
        }

        /**
         * Polls up to 800 × 25 ms, about 20 s, idling the main looper so callbacks posted to it
         * can run. It then fails if none has arrived.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 800 && !done; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no answer from the file routes", done);
        }
    }
}
