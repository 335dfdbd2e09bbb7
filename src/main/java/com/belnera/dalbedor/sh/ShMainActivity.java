/*
 * Hosts the main screen: a ViewPager with overview, member, message and personal fragments,
 * switched by a row of tab text views that stay in step with the selected page. On startup
 * initData runs a version check, registers a broadcast receiver and logs into the chat server. The
 * receiver runs another version check, while a network is connected, when a wakeup broadcast or a
 * connectivity change arrives. The receiver registered in initData is unregistered in onDestroy,
 * and Back only sends the task to the background.
 */
package com.belnera.dalbedor.sh;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.member.ui.fragment.MemberFragment;
import com.belnera.dalbedor.sh.member.utils.VersionCheck;
import com.belnera.dalbedor.sh.msg.ui.fragment.MsgFragment;
import com.belnera.dalbedor.sh.msg.utils.ChatManager;
import com.belnera.dalbedor.sh.overview.ui.fragment.OverviewFragment;
import com.belnera.dalbedor.sh.wode.ui.fragment.WodeFragment;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;
import com.belnera.im.control.activity.NetworkChangeReceiver;
import com.belnera.sdk.AppSDKManager;

public class ShMainActivity extends BaseCommonActivity {
    private ViewHolder viewHolder;
    /**
     * Four fragments built once in initViewPager; the adapter returns these same instances by
     * position, so index i here matches tab i in tabTextViews.
     */
    private Fragment[] fragments;
    /**
     * Tab views in page order; tv_tab_3 and tv_tab_4 sit at indices 2 and 3, so the view ids do
     * not equal page indices.
     */
    private TextView[] tabTextViews;
    /**
     * Set in initAppWakeOrSleepReceive; stays null if initData never ran, which onDestroy checks
     * before unregistering.
     */
    private AppRouseReceive wakeOrSleepReceive;
    /**
     * Starts this activity with a plain intent from the given context; no extras are passed.
     */
    public static void launcherActivity(Context mContext) {
        Intent intent = new Intent(mContext, ShMainActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sh);
        // Reports the MAIN_ACTIVITY level to the SDK manager once the layout is set.
        AppSDKManager.getInstance().onActivityCreated(mContext, AppSDKManager.CreateLevel.MAIN_ACTIVITY);
        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens,
        // so the tab row does not move.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    protected void initView() {
        // Asks for storage, camera, phone and microphone permissions before the pager is built,
        // with null as the second argument.
        PermissionsUtils.permissionsCheck(this, null, PermissionGroups.STORAGE, PermissionGroups.CAMERA, PermissionGroups.PHONE, PermissionGroups.MICROPHONE);
        // mRootView comes from the base activity; the holder looks up the views once, and
        // initViewPager reads the pager and tabs from it.
        viewHolder = new ViewHolder(mRootView);
        initViewPager(viewHolder);
    }

    @Override
    protected void initData() {
        LogUtils.myLogByPrint("首页== 启动 getVersion");
        // Passes the activity context and true, whereas the checks in AppRouseReceive pass null
        // and false.
        VersionCheck versionCheck = new VersionCheck(mContext, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), true, null);
        versionCheck.goToCheck();
        initAppWakeOrSleepReceive();
        //登录聊天服务器
        ChatManager.handlerIM(mContext, BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId(), null, true, true, ChatManager.LOGIN_IM);
    }

    /**
     * Listens for two app actions formed from the package name plus ".wakeup" or ".sleep", and for
     * the system connectivity action; the strings must match those tested in
     * AppRouseReceive.onReceive exactly.
     */
    private void initAppWakeOrSleepReceive() {
        wakeOrSleepReceive = new AppRouseReceive();
        IntentFilter wakeOrSleepfilter = new IntentFilter();
        wakeOrSleepfilter.addAction(BaseApplication.getInstance().getPackageName() + ".wakeup");//app唤醒
        wakeOrSleepfilter.addAction(BaseApplication.getInstance().getPackageName() + ".sleep");//app睡觉
        wakeOrSleepfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on mContext; onDestroy unregisters on the same context, otherwise the inner
        // receiver would keep the activity reachable.
        mContext.registerReceiver(wakeOrSleepReceive, wakeOrSleepfilter);
    }


    /**
     * Holds the layout views found by id, each cast to its field type; a view of another type
     * under that id would throw ClassCastException here.
     */
    public static class ViewHolder {

        public View rootView;
        public CustomTextView tv_tab_0, tv_tab_1,tv_tab_3, tv_tab_4;
        public LinearLayout ll_tab;
        public FragmentViewPager viewPager;
        public View v_places_status;
        public View v_places;
        public CustomTextView tv_unreadcount;

        public ViewHolder(View rootView) {

            this.rootView = rootView;
            this.tv_tab_0 = (CustomTextView) rootView.findViewById(R.id.tv_tab_0);
            this.tv_tab_1 = (CustomTextView) rootView.findViewById(R.id.tv_tab_1);
            this.v_places_status = rootView.findViewById(R.id.v_places_status);
            this.tv_tab_3 = (CustomTextView) rootView.findViewById(R.id.tv_tab_3);
            this.v_places = rootView.findViewById(R.id.v_places);
            this.tv_unreadcount = (CustomTextView) rootView.findViewById(R.id.tv_unreadcount);
            this.tv_tab_4 = (CustomTextView) rootView.findViewById(R.id.tv_tab_4);
            this.ll_tab = (LinearLayout) rootView.findViewById(R.id.ll_tab);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }
    }
    /**
     * Wires both directions: a tab click sets the current page, and a page change updates which
     * tab is selected.
     */
    private void initViewPager(ViewHolder viewHolder) {

        this.fragments = new Fragment[]{new OverviewFragment(),
                new MemberFragment(),
        new MsgFragment(),new WodeFragment()
        };
        // Must match fragments in length, because onPageSelected indexes this array with the page
        // position.
        tabTextViews = new TextView[]{
                viewHolder.tv_tab_0,
                viewHolder.tv_tab_1,
                viewHolder.tv_tab_3,
                viewHolder.tv_tab_4,
        };
        // Pages are changed by tab clicks calling setCurrentItem.
        viewHolder. viewPager.setCanScroll(false);
        // With four pages, a limit of 3 keeps every other page alive on each side, so all
        // fragments stay attached once created.
        viewHolder. viewPager.setOffscreenPageLimit(3);
        viewHolder. viewPager.setCurrentItem(0);
        // The first tab is marked by hand because the page listener is added further down and does
        // not fire for the starting page.
        tabTextViews[0].setSelected(true);
        // FragmentPagerAdapter keeps created fragments in the fragment manager; getItem just hands
        // back the array entry.
        viewHolder. viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //设置位置
                for (TextView tabTextView : tabTextViews) {
                    tabTextView.setSelected(false);
                }
                tabTextViews[position].setSelected(true);
            }
        });
        for (int i = 0; i < tabTextViews.length; i++) {
            // Copy of i captured by the listener, so the tab at index 2 always moves the pager to
            // page 2.
            final int finalI = i;
            tabTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.viewPager.setCurrentItem(finalI);
                }
            });

        }
    }
    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, so the activity, its fragments
        // and the registered receiver stay alive.
        moveTaskToBack(true);
    }
    /**
     * Inner class so it can use the activity's mContext; the parent NetworkChangeReceiver handles
     * each broadcast first through super.onReceive.
     */
    public class AppRouseReceive extends NetworkChangeReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            LogUtils.myLogByPrint("intent.getAction()===" + intent.getAction());
            // Wakeup runs a version check with null context and false, and only while a network is
            // connected.
            if (intent.getAction().equals(BaseApplication.getInstance().getPackageName() + ".wakeup")) {//wakeup
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    LogUtils.myLogByPrint("后台切换前台== 启动 getVersion");
                    VersionCheck versionCheck = new VersionCheck(null, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), false, null);
                    versionCheck.goToCheck();
                }
            } else if (intent.getAction().equals(BaseApplication.getInstance().getPackageName() + ".sleep")) {//sleep
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Connectivity change runs the same check as wakeup, only when connected; the
                // sleep action does nothing beyond the parent handling and the log.
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    LogUtils.myLogByPrint("网络切换== 启动 getVersion");
                    VersionCheck versionCheck = new VersionCheck(null, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), false, null);
                    versionCheck.goToCheck();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Null when initData did not run; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        if (wakeOrSleepReceive != null)
            mContext.unregisterReceiver(wakeOrSleepReceive);
        super.onDestroy();
    }

}
