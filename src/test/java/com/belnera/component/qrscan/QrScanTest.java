/*
 * Tests QR code creation and decoding, and the scanner screen's two input paths. The first test
 * round-trips bitmaps through CreateQrImage and CaptureFragment.decodeBitmap, and checks that
 * empty content and a blank image give null. The other two tests feed a generated code to
 * MipcaCaptureActivity, once as an album pick and once as a camera preview frame. Each polls the
 * main looper until the activity finishes, then reads the decoded text from the result intent.
 */
package com.belnera.component.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.belnera.component.R;
import com.belnera.component.qrscan.camera.Size;
import com.belnera.component.qrscan.createqr.CreateQrImage;
import com.belnera.component.qrscan.view.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR images made by CreateQrImage decode back, and the scanner screen returns the text of a chosen image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    private static final String CARD_URL = "http://h5.example/greetingCard?greetCardId=9f86d081884c7d65";

    @Test
    public void createdQrImagesDecodeBackWithAndWithoutLogo() {
        // Encodes the URL at 300 px with custom opaque foreground and background colours and no
        // logo; the width must come out as asked.
        Bitmap plain = CreateQrImage.createQRImage(CARD_URL, 300, 0xffc1272d, 0xffffffff, -1, null);
        assertEquals(300, plain.getWidth());
        assertEquals(CARD_URL, CaptureFragment.decodeBitmap(plain).getText());

        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        // A logo drawn over the code must still leave it readable, and non-ASCII text with JSON
        // must survive the round trip.
        Bitmap withLogo = CreateQrImage.createQRImage("登录码{\"code\":\"abc\"}", 300, Color.BLACK, Color.WHITE, 1, logo);
        assertEquals("登录码{\"code\":\"abc\"}", CaptureFragment.decodeBitmap(withLogo).getText());

        // Empty content produces no bitmap.
        assertNull(CreateQrImage.createQRImage("", 300, Color.BLACK, Color.WHITE, -1, null));
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // An all-white image has no code, so decoding returns null rather than throwing.
        assertNull(CaptureFragment.decodeBitmap(blank));
    }

    @Test
    public void scannerReturnsTextOfImagePickedFromAlbum() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG at quality 100 is lossless, so the saved file decodes like the bitmap.
            CreateQrImage.createQRImage(CARD_URL, 400, Color.BLACK, Color.WHITE, -1, null)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MipcaCaptureActivity activity = Robolectric.buildActivity(MipcaCaptureActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // The menu button opens a gallery pick through ACTION_PICK, started for a result.
        activity.findViewById(R.id.button_menu).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Hands the pick back as a file URI. Decoding and finishing can be posted, so the loop
        // below polls for them.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(CARD_URL, shadow.getResultIntent().getStringExtra(CaptureFragment.RESULT));
    }

    @Test
    public void scannerReturnsTextOfQrCodeInACameraFrame() throws Exception {
        Bitmap qr = CreateQrImage.createQRImage(CARD_URL, 320, Color.BLACK, Color.WHITE, -1, null);
        int w = qr.getWidth();
        int h = qr.getHeight();
        // NV21 holds w×h luma bytes followed by w×h/2 interleaved chroma bytes; for a 320×320
        // bitmap that is 102400 + 51200 = 153600.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = qr.getPixel(x, y);
                // Luma is the weighted grey value 0.299 R + 0.587 G + 0.114 B, computed in
                // integers scaled by 1000.
                nv21[y * w + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        // A chroma value of 128 means no colour, so the frame is pure greyscale.
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        MipcaCaptureActivity activity = Robolectric.buildActivity(MipcaCaptureActivity.class).setup().get();
        CaptureFragment fragment = (CaptureFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CaptureFragment.class.getName());

        // Feeds the frame straight to the fragment's preview callback, standing in for a camera.
        fragment.onPreviewFrame(nv21, new Size(w, h));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(CARD_URL, shadowOf(activity).getResultIntent().getStringExtra(CaptureFragment.RESULT));
    }
}
