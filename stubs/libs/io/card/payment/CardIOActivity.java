// Stand-in for the card.io fork's scanner activity (camera + native OpenCV; the fork is not on Maven
// Central and Central's card.io has a final class without these hooks). There is no camera here:
// the screen shows an empty preview and nothing calls setIntent(Bitmap) unless a captured image is
// handed to it.
package io.card.payment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;

public class CardIOActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout preview = new FrameLayout(this);
        preview.setBackgroundColor(Color.BLACK);
        setContentView(preview);
    }

    /** Called with the captured card image. */
    public void setIntent(Bitmap bitmap) {
    }

    /** JPEG bytes of the image at the given quality (0-100). */
    public byte[] bitmapToArray(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
