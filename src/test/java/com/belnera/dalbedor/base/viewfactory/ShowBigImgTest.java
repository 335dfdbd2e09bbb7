package com.belnera.dalbedor.base.viewfactory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import standin.server.routes.FileRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The full-screen viewer shows the picture that ImageLoader fetches from the file server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowBigImgTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void showsTheImageDownloadedFromTheFileServer() throws Exception {
        // A solid colour keeps the centre pixel red even if the viewer scales the picture; PNG at
        // quality 100 is lossless.
        Bitmap red = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        String fileId = FileRoutes.put(standIn.server(), png.toByteArray());
        // The assertion below shows that buildImageDownloadUrl puts this base in front of the
        // /dfs/downloadpicture path.
        AppUrlManager.getInstance().setFileBaseUrl(standIn.server().url());
        // The second argument ends up as the sp query parameter, so "5" gives &sp=5.
        String url = ImageLoader.buildImageDownloadUrl(fileId, "5");
        assertEquals(standIn.server().url() + "/dfs/downloadpicture?id=" + fileId + "&sp=5", url);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImgActivity.class).putExtra("url", url);
        ShowBigImgActivity activity = Robolectric.buildActivity(ShowBigImgActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.iv_userphoto);

        // The download and decode finish off the test thread, so the loop idles the main looper to
        // deliver results and rechecks every 25 ms, for up to 200 rounds (about 5 s).
        Bitmap shown = null;
        for (int i = 0; i < 200 && shown == null; i++) {
            ShadowLooper.idleMainLooper();
            Drawable drawable = image.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The bitmap's own size is used, since the shown bitmap may be scaled; for the
                // 120×80 source the centre is (60, 40).
                if (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == Color.RED) {
                    shown = bitmap;
                }
            }
            Thread.sleep(25);
        }
        assertTrue("the downloaded picture is not shown", shown != null);
    }
}
