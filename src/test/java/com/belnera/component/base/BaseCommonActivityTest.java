/*
 * Checks the base screen class through a minimal subclass run by Robolectric. PlainScreen records
 * the order of its init hooks and the root view it saw, and it carries an EventBus subscriber
 * method. The first test drives one screen through its whole life and reads the wrapped root, the
 * title bar, event delivery and unregistering on destroy. The second test builds two screens and
 * reads the shared activity stack as each one is destroyed.
 */
package com.belnera.component.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.component.BaseApplication;
import com.belnera.component.R;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.base.activity.BaseCommonActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * What every screen rests on: setContentView keeps the root and runs initView then initData, the title bar is found
 * or added, subscribers get EventBus, and the activity stack keeps the newest screen at index 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseCommonActivityTest {

    /** A screen whose layout has no title bar, like most of the app's. */
    public static class PlainScreen extends BaseCommonActivity {
        /**
         * Hook names in call order; the test expects exactly two entries, with initView first.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The root as initView saw it, before any title bar wrapping; the test only checks that it
         * holds the layout's text1.
         */
        View rootSeenByInitView;
        String event;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This framework layout has a text1 view and no title bar, so the base class has to
            // add one. The call is also what runs initView and initData.
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void initView() {
            calls.add("initView");
            rootSeenByInitView = mRootView;
            // The back button goes in as the first child of ll_title_bar_left; the test clicks
            // that child and expects the screen to be finishing.
            getTitleBarViewHolder().addTitleBarBackBtn(mContext);
            getTitleBarViewHolder().setTitleText("标题");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        /**
         * An annotated subscriber method gives the screen something for the base class to register
         * on EventBus.
         */
        @Subscribe
        public void onEvent(String event) {
            this.event = event;
        }
    }

    @Test
    public void setContentViewInitsTheScreenAddsTheTitleBarAndRegistersSubscribers() {
        // setup() runs create, start and resume, so setContentView and both hooks have run by the
        // next line.
        ActivityController<PlainScreen> controller = Robolectric.buildActivity(PlainScreen.class).setup();
        PlainScreen screen = controller.get();

        assertEquals(2, screen.calls.size());
        assertEquals("initView", screen.calls.get(0));
        assertTrue(screen.rootSeenByInitView.findViewById(android.R.id.text1) != null);
        // The bar was added above the layout; mRootView now holds both, and the title and back button work.
        assertTrue(screen.mRootView instanceof LinearLayout);
        assertNotNull(screen.mRootView.findViewById(android.R.id.text1));
        TextView title = screen.mRootView.findViewById(R.id.tv_title_bar_title);
        assertEquals("标题", title.getText().toString());

        // EventBus's default posting mode delivers on the posting thread, so the field is already
        // set when the next line reads it.
        EventBus.getDefault().post("hello");
        assertEquals("hello", screen.event);

        LinearLayout left = screen.mRootView.findViewById(R.id.ll_title_bar_left);
        left.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());

        // Destroy must unregister; otherwise the bus keeps a reference to the dead screen.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void theActivityStackKeepsTheNewestScreenFirst() {
        ActivityController<PlainScreen> first = Robolectric.buildActivity(PlainScreen.class).setup();
        ActivityController<PlainScreen> second = Robolectric.buildActivity(PlainScreen.class).setup();
        // The list is fetched once and read again after each destroy, so the test relies on
        // getting the manager's live list, not a copy.
        List<Activity> stack = AppActivityManager.getInstance().getActivityManager();
        assertSame(second.get(), stack.get(0));
        assertSame(first.get(), stack.get(1));

        // Destroying the newest screen removes it, and the older one moves up to index 0.
        second.pause().stop().destroy();
        assertSame(first.get(), stack.get(0));
        first.pause().stop().destroy();
        assertFalse(stack.contains(first.get()));
    }
}
