/*
 * Tests the photo picker against a fake media store registered under the MediaStore authority.
 * Each row holds a path, an added time and a MIME type. The fake filters rows by the MIME types
 * passed as selection arguments and answers in insertion order. One test has a host start the
 * picker and taps a single image. The other builds the picker straight from a config bundle and
 * walks through multi-select limits, the camera cell and the done button. Small depth-first
 * helpers find the grid and the button in the view tree, and the chosen paths are read back
 * through PhotoPickerManager.
 */
package com.belnera.component.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belnera.component.photopicker.intent.PhotoPickerConfig;
import com.belnera.component.photopicker.intent.PhotoPickerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The picker lists the media store's images (filtered by type) and hands the chosen paths back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's media store: image rows with a path, an added time and a MIME type. */
    public static class MediaStoreProvider extends ContentProvider {
        public static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only two values are added per row (path, then added time), so the picker's
            // projection is assumed to ask for those two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The selection arguments are taken as the allowed MIME types; with no arguments,
            // every row matches.
            List<String> types = selectionArgs == null ? null : Arrays.asList(selectionArgs);
            for (Object[] row : ROWS) {
                // row[2] is the MIME type. It is used only for filtering, never returned.
                if (types == null || types.contains(row[2])) {
                    // sortOrder is ignored, so rows come back in insertion order. That is why the
                    // rows are added newest first.
                    cursor.addRow(new Object[]{row[0], row[1]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private String newest;
    private String middle;
    private String oldest;

    @Before
    public void mediaStore() throws Exception {
        // The list is static and survives between tests, so it is reset first.
        MediaStoreProvider.ROWS.clear();
        // newest first, as the picker sorts by date_added DESC and the store answers in that order
        newest = image("c.png");
        middle = image("b.jpg");
        // Real files are created because the returned paths point to them.
        oldest = image("a.gif");
        MediaStoreProvider.ROWS.add(new Object[]{newest, 300L, "image/png"});
        MediaStoreProvider.ROWS.add(new Object[]{middle, 200L, "image/jpeg"});
        MediaStoreProvider.ROWS.add(new Object[]{oldest, 100L, "image/gif"});
        // Registers the fake under the media store authority, so the picker's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Granting the storage permissions lets the picker query straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void singlePickReturnsTheTappedImageOfTheAllowedTypes() throws Exception {
        ImageConfig imageConfig = new ImageConfig();
        // Only png and jpeg are allowed, so the gif row is filtered out and the grid shows 2
        // images.
        imageConfig.mimeType = new String[]{"image/png", "image/jpeg"};
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PhotoPickerManager.pickPhotoByCustomAlbm(new PhotoPickerConfig(host)
                .setSelectModel(SelectModel.SINGLE).setShowCarema(false).setImageConfig(imageConfig));
        // The start may be posted to the main looper, so it is polled for rather than read at
        // once.
        ShadowActivity.IntentForResult started = waitForStart(host);
        assertEquals(PhotoPickerConfig.REQUEST_TAKE_PHOTO_CODE, started.requestCode);

        // The picker is built from the host's intent, so the configured mode and MIME types reach
        // it.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        GridView grid = findGrid(picker);
        assertEquals(2, grid.getAdapter().getCount());
        // With no camera cell, position 0 is the png and position 1 is the jpg, so the middle
        // image is expected back.
        click(grid, 1);

        // In single mode, a tap ends the picker at once with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> result = PhotoPickerManager.getAlbmPhotoPathResult(Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(Arrays.asList(middle), result);
    }

    @Test
    public void multiPickStopsAtTheLimitAndReturnsInTheOrderChosen() {
        // A null host is enough here, because the config is used only to build the intent extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtras(new PhotoPickerConfig(null).setSelectModel(SelectModel.MULTI).setMaxTotal(2)
                        .setShowCarema(true).getBundle());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        GridView grid = findGrid(picker);
        assertEquals(4, grid.getAdapter().getCount()); // camera cell + 3 images
        // Position 0 is the camera cell, then the newest, middle and oldest images. This tap
        // selects the oldest image.
        click(grid, 3);
        click(grid, 1);
        click(grid, 2); // over the limit of 2: ignored
        click(grid, 1); // unselect
        // The selection is now oldest, then middle, in the order tapped; the earlier unselect
        // freed a slot for middle.
        click(grid, 2);

        // at the limit the camera cell takes no photo
        android.content.ComponentName camera = new android.content.ComponentName("camera.app", "camera.app.Capture");
        shadowOf(picker.getPackageManager()).addActivityIfNotPresent(camera);
        android.content.IntentFilter capture = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // A camera activity that answers the capture intent is registered, so no started activity
        // shows the limit blocked the photo rather than a missing camera.
        shadowOf(picker.getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(grid, 0);
        assertNull(shadowOf(picker).getNextStartedActivityForResult());

        // the done button hands the selection back
        android.view.View done = findText(picker.getWindow().getDecorView(), "完成(2/2)");
        assertNotNull(done);
        done.performClick();
        assertEquals(Arrays.asList(oldest, middle),
                PhotoPickerManager.getAlbmPhotoPathResult(Activity.RESULT_OK, shadowOf(picker).getResultIntent()));
    }

    /**
     * Writes a three-byte file so the returned absolute path exists.
     */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    /**
     * Polls up to 100 times, 20 ms apart, idling the main looper each time; fails if nothing was
     * started.
     */
    private static ShadowActivity.IntentForResult waitForStart(Activity host) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("picker not started");
    }

    private static GridView findGrid(Activity activity) {
        return (GridView) findType(activity.getWindow().getDecorView(), GridView.class);
    }

    private static void click(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        // Passes the adapter's own cell view and uses the position as the id, which is what the
        // grid's item listener receives.
        grid.performItemClick(adapter.getView(position, null, grid), position, position);
    }

    /**
     * Depth-first, pre-order search; returns the first match or null.
     */
    private static android.view.View findType(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.view.View findText(android.view.View view, String text) {
        // contentEquals compares against any CharSequence, so a styled label still matches its
        // plain text.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
