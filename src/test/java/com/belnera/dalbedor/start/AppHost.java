package com.belnera.dalbedor.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.photopicker.PhotoPickerTest;
import com.belnera.dalbedor.StandInRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of running the app under Robolectric, nothing more: starts the launcher the manifest names, then
 * each activity the app asks for (startActivity), runs the main looper and the clock until the app is idle, and
 * destroys the activities the app finished, handing a result to the activity that asked for it and resuming the one
 * below. Used by the start command (AppRunner) and by the start/sign-in tests.
 */
public class AppHost {
    /** Longest the clock is run while waiting for the app to ask for its next screen. */
    private static final long MAX_WAIT_MS = 5000;

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private Activity current;
    /** Activities started for a result: the intent that asked, and the activity that gets the result. */
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Map<Activity, Activity> callers = new HashMap<>();

    /**
     * Starts the launcher activity of the manifest (MAIN/LAUNCHER of the app's package), as a fresh start of the app:
     * no activity of an earlier run is left in the app's activity stack (Robolectric keeps the app's static state
     * between tests in one JVM).
     */
    public Activity launch() {
        close();
        AppActivityManager.getInstance().getActivityManager().clear();
        device();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (launcher == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return start(launcher);
    }

    /**
     * Starts one activity as the system would (the current one paused, the new one created, started and resumed, then
     * the old one stopped), then lets the app settle.
     */
    public Activity start(Intent intent) {
        Activity caller = current != null && askedForResult(current, intent) ? current : null;
        ActivityController<? extends Activity> previous = current != null && !current.isFinishing() ? controllerOf(current).pause() : null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
            if (caller != null) {
                requests.put(current, intent);
                callers.put(current, caller);
            }
            if (previous != null) {
                previous.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app asked for " + intent.getComponent().getClassName() + ", which is not built", e);
        }
        StandInRule.idle();
        reap();
        return current;
    }

    /** Starts an activity of the app by class name, as another screen of the app would. */
    public Activity start(String className) {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        return start(intent);
    }

    /** Whether the activity asked for this intent with startActivityForResult (a request code of 0 or more). */
    private static boolean askedForResult(Activity activity, Intent intent) {
        ShadowActivity.IntentForResult asked;
        while ((asked = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (asked.intent == intent) {
                return asked.requestCode >= 0;
            }
        }
        return false;
    }

    /**
     * Runs the looper and the clock (in 100 ms steps, at most 5 s) until the app asks for another activity, and starts
     * it, or until the screen on top finishes, and returns to the one below. Returns that activity, or null when the
     * app asked for none.
     */
    public Activity next() {
        long waited = 0;
        while (true) {
            StandInRule.idle();
            Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                // an outside screen (dialer, browser, system settings...): not the app's, the host only notes it
                System.out.println("(the app asked for an outside screen: " + intent + ")");
                continue;
            }
            if (intent != null) {
                return start(intent);
            }
            if (current != null && current.isFinishing() && below(current) != null) {
                return back();
            }
            if (waited >= MAX_WAIT_MS) {
                return null;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            waited += 100;
        }
    }

    /** Follows the app through its screens until it asks for none (at most max screens); returns the last one. */
    public Activity settle(int max) {
        for (int i = 0; i < max; i++) {
            if (next() == null) {
                break;
            }
        }
        return current;
    }

    /**
     * A person's tap: the clock moves on a little first (the app drops a second tap within 200 ms), then the view is
     * clicked and the app left to settle.
     */
    public static void click(View view) {
        // A person's taps are a quarter second apart, on the looper's clock and on the wall clock (the app's
        // single-click guards read System.currentTimeMillis).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
        StandInRule.idle();
    }

    /** Destroys every activity still alive (end of a run or test). */
    public void close() {
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed by the app
            }
        }
        controllers.clear();
        requests.clear();
        callers.clear();
        current = null;
    }

    public Activity current() {
        return current;
    }

    /** The class name of the next activity the app asked for, without starting it (null when none). */
    public static String peekStarted() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The top activity finished: as Android does, it is paused, the activity below is restarted, gets the result if
     * it asked for one, and is resumed; then the finished one is stopped and destroyed.
     */
    private Activity back() {
        ActivityController<? extends Activity> finished = controllerOf(current).pause();
        ActivityController<? extends Activity> below = below(current);
        below.restart();
        Activity caller = callers.remove(current);
        Intent request = requests.remove(current);
        if (caller == below.get()) {
            Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(current).getResultCode(), Shadows.shadowOf(current).getResultIntent());
        }
        below.resume().topActivityResumed(true);
        current = below.get();
        finished.stop().destroy();
        controllers.remove(finished);
        StandInRule.idle();
        reap();
        return current;
    }

    /** The activity under this one that is still alive (null when none). */
    private ActivityController<? extends Activity> below(Activity activity) {
        ActivityController<? extends Activity> below = null;
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return below;
            }
            if (!controller.get().isFinishing()) {
                below = controller;
            }
        }
        return null;
    }

    /**
     * The device's part before the app starts: storage allowed, and one picture in the album (a plain placeholder in
     * the external Pictures folder) that the device's media store lists.
     */
    private static void device() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.STORAGE);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "album.png");
        if (!picture.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x2f, 0x7b, 0xef));
            picture.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        PhotoPickerTest.MediaStoreProvider.ROWS.clear();
        PhotoPickerTest.MediaStoreProvider.ROWS.add(new Object[]{picture.getPath(), picture.lastModified() / 1000, "image/png"});
        Robolectric.setupContentProvider(PhotoPickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Destroys the activities the app finished. */
    private void reap() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing() && controller.get() != current) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException();
    }

    // ---- what a person sees ----

    /** A view of the current screen by its id name (R.id.name). */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException(activity.getClass().getSimpleName() + " shows no " + idName);
        }
        return view;
    }

    /** A person's tap on the view showing this label: in the popup or dialog on top if one shows, else on the screen. */
    public static void clickText(Activity activity, String label) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View target = popup != null && popup.isShowing() ? find(popup.getContentView(), label) : null;
        if (target == null && dialog != null && dialog.isShowing()) {
            target = find(dialog.getWindow().getDecorView(), label);
        }
        if (target == null) {
            target = find(activity.getWindow().getDecorView(), label);
        }
        if (target == null) {
            throw new IllegalArgumentException("nothing shows " + label);
        }
        click(target);
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into a field of the current screen. */
    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            List<String> texts = new ArrayList<>();
            collectAll(toast.getView(), texts);
            if (!texts.isEmpty()) {
                return String.join(" ", texts);
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static void collectAll(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts shown on the activity's window (EditText: its text, else its hint in brackets). */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence value = text.getText();
            if ((value == null || value.length() == 0) && view instanceof EditText && text.getHint() != null) {
                value = "[" + text.getHint() + "]";
            }
            if (value != null && value.toString().trim().length() > 0) {
                texts.add(value.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Saves a PNG of the activity's window (needs @GraphicsMode(NATIVE) for a real picture). */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
