/*
 * Sets up the meeting tests and gives them shared helpers. Each test gets its own StandInRule and
 * AppHost. Before each test, signIn logs in as unit 1001 and loads the system config; after it,
 * the host is closed. The helpers start screens with extras, open a meeting's dashboard from its
 * stored row, read stored registrations, and reach views and private fields by name. The main
 * looper runs in Robolectric's paused mode, so posted work waits until a test idles it.
 */
package com.belnera.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnera.component.BaseApplication;
import com.belnera.dalbedor.base.OnRequestUtils;
import com.belnera.dalbedor.StandInRule;
import com.belnera.dalbedor.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared set-up of the meeting tests: the stand-in, an NGO admin of unit 1001 signed in, the host. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class MeetTestBase {
    @Rule
    public StandInRule standIn = new StandInRule();

    protected final AppHost host = new AppHost();

    @Before
    public void signIn() {
        standIn.signIn("13800000001", "1001");
        BaseApplication.getInstance().setInnerFirmId("1001");
        BaseApplication.getInstance().setNoticeNetStatus(false);
        // what the app's first request does: fetch the system config (meeting H5 entries, file server)
        OnRequestUtils.getInstance().onSystemConfig(null, false);
        StandInRule.idle();
    }

    @After
    public void closeHost() {
        host.close();
    }

    protected Activity start(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as key, value pairs; the i + 1 < length check drops a trailing key with no
        // value. Integer values become int extras and every other value is cast to String, so any
        // other type throws ClassCastException.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return host.start(intent);
    }

    /** The dashboard of a meeting as the list opens it. */
    protected Activity dashboard(String meetId) {
        JSONObject m = standIn.server().store.find("meetMeetings", "meetingId", meetId);
        // needConfirm and status go as ints read from the meeting's stored row, so each test sees
        // the meeting as seeded.
        return start(com.belnera.meet.ui.control.activity.MeetDetailInfoActivity.class, "meetId", meetId, "meetName", m.getString("meetingName"),
                "needConfirm", m.getIntValue("needConfirm"), "status", m.getIntValue("status"));
    }

    protected JSONObject apply(String applyId) {
        return standIn.server().store.find("meetApplies", "applyId", applyId);
    }

    protected static String text(Activity activity, String idName) {
        return ((TextView) AppHost.view(activity, idName)).getText().toString();
    }

    /** Rows of a list without its header/footer views. */
    protected static int rows(ListView list) {
        // For example, 6 items with one header and one footer give 4 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static void clickRow(ListView list, int index) {
        // Lets 250 ms of the paused main looper pass first. The row index is then shifted past any
        // header views, since performItemClick counts them.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        int position = index + list.getHeaderViewsCount();
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        StandInRule.idle();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object target, String name) {
        try {
            // Walks from the runtime class up through its superclasses, so private fields declared
            // in a base screen are found too; a name found nowhere throws
            // IllegalArgumentException. The cast to T is unchecked, so a wrong type fails at the
            // caller's use.
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(target);
                } catch (NoSuchFieldException next) {
                    // look in the superclass
                }
            }
            throw new IllegalArgumentException(name);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
