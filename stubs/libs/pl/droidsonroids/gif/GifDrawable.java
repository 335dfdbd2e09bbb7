// Stand-in for android-gif-drawable's GifDrawable (its native decoder cannot load on a JVM): reads
// the GIF from the assets and shows its first frame, decoded by BitmapFactory, without animation.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(null, decode(assets, assetName));
    }

    private static Bitmap decode(AssetManager assets, String assetName) throws IOException {
        InputStream in = assets.open(assetName);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a GIF: " + assetName);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
