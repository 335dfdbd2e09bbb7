/*
 * Runs the main screen: five fragments sit in a pager that can't be swiped, and five tab labels
 * switch between them. A tab click sets the pager page, and the page-change callback stores the
 * index in cur and calls setSelectAndShowStatus. On page 0, when the show flag is set, that method
 * swaps the first tab label for the iv_down image, whose click forwards to the overview fragment.
 * Start-up runs a version check, registers a receiver for wake, sleep and connectivity broadcasts,
 * and logs into chat; onDestroy unregisters the receiver. Back sends the task to the background
 * instead of finishing.
 */
package com.belnera.dalbedor.gsl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.conmon.VersionCheck;
import com.belnera.dalbedor.gsl.msg.ui.fragment.MsgFragment;
import com.belnera.dalbedor.gsl.msg.utils.ChatManager;
import com.belnera.dalbedor.gsl.overview.ui.fragment.OverviewFragment;
import com.belnera.dalbedor.gsl.search.ui.fragment.SearchFragment;
import com.belnera.dalbedor.gsl.wode.ui.fragment.WodeFragment;
import com.belnera.dalbedor.gsl.work.ui.fragment.WorkFragment;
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

public class MainActivity extends BaseCommonActivity {
    private ViewHolder viewHolder;
    private Fragment[] fragments;
    private TextView[] tabTextViews;
    /**
     * Index of the page last reported by the pager; setSelectAndShowStatus uses it to pick which
     * tab to highlight.
     */
    private int cur;
    OverviewFragment overviewFragment;
    private AppRouseReceive wakeOrSleepReceive;

    /**
     * Tab to open at start, read from the "cur" extra; it indexes the five-entry tab array, so it
     * must be 0 to 4.
     */
    private int curPoi = 0;

    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Same as the one-argument launcher, but it also passes the starting tab index as the "cur"
     * extra.
     */
    public static void launcherActivity(Context context, int curPoi) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("cur", curPoi));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppSDKManager.getInstance().onActivityCreated(mContext, AppSDKManager.CreateLevel.MAIN_ACTIVITY);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    @Override
    protected void initView() {
        // A missing extra gives 0, which opens the first tab.
        curPoi = getIntent().getIntExtra("cur", 0);
        PermissionsUtils.permissionsCheck(this, null, PermissionGroups.STORAGE, PermissionGroups.CAMERA, PermissionGroups.PHONE, PermissionGroups.MICROPHONE);

        viewHolder = new ViewHolder(mRootView);
        initViewPager(viewHolder);
    }

    @Override
    protected void initData() {
        LogUtils.myLogByPrint("首页== 启动 getVersion");
        new VersionCheck(mContext, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), true, null).goToCheck();
        initAppWakeOrSleepReceive();
        //登录聊天服务器
        ChatManager.handlerIM(mContext, BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId(), null, true, true, ChatManager.LOGIN_IM);
    }


    /**
     * Builds one receiver for three actions; the two custom action names start with the package
     * name, and onReceive matches against the same prefixed strings.
     */
    private void initAppWakeOrSleepReceive() {
        wakeOrSleepReceive = new AppRouseReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseApplication.getInstance().getPackageName() + ".wakeup");//这个命名方式为了避免冲突
        filter.addAction(BaseApplication.getInstance().getPackageName() + ".sleep");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络接口
        // Registered on mContext, so onDestroy must unregister it from the same context.
        mContext.registerReceiver(wakeOrSleepReceive, filter);
    }

    private void initViewPager(final ViewHolder viewHolder) {
        overviewFragment = new OverviewFragment();
        fragments = new Fragment[]{
                overviewFragment,
                new SearchFragment(),
                new WorkFragment(),
                new MsgFragment(),
                new WodeFragment()
        };
        // Tab views are in the same order as the fragments, so tab i always selects page i.
        tabTextViews = new TextView[]{viewHolder.tv_tab_0, viewHolder.tv_tab_1, viewHolder.tv_tab_2, viewHolder.tv_tab_3, viewHolder.tv_tab_4};
        viewHolder.viewPager.setCanScroll(false); //禁止Viewpager滑动
        // A limit of 5 with five pages keeps every page's fragment alive, so switching tabs never
        // destroys a page's state.
        viewHolder.viewPager.setOffscreenPageLimit(5);
        viewHolder.viewPager.setCurrentItem(0);
        // Tab 0 is highlighted at once, before any page-change callback arrives.
        tabTextViews[0].setSelected(true);
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The FragmentManager may return a fragment it restored itself instead of
                // fragments[0], so overviewFragment is pointed at the instance actually attached,
                // and the iv_down click reaches the visible page.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    overviewFragment = (OverviewFragment) item;
                }
                return item;
            }
        });
        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                cur = i;
                // Passes the last stored flag, so the swap between tab 0 and iv_down persists
                // across page changes, for example returning to page 0 after the flag was set to
                // true shows iv_down again.
                setSelectAndShowStatus(isShow);
            }
        });
        for (int i = 0; i < tabTextViews.length; i++) {
            final int finalI = i;
            tabTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.viewPager.setCurrentItem(finalI);
                }
            });
        }
        // Clicking the start tab runs its listener, which moves the pager to curPoi.
        tabTextViews[curPoi].performClick();
        viewHolder.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overviewFragment.onNextPage();
            }
        });
    }

    /**
     * Last value given to setSelectAndShowStatus; it starts false, so the tab 0 label shows until
     * a caller sets it.
     */
    private boolean isShow;

    /**
     * Clears every tab's selected state, then selects only tab cur. Example: cur=0 with
     * isShow=true hides the tab 0 label and shows iv_down; cur=3 shows the label and hides iv_down
     * whatever the flag.
     */
    public void setSelectAndShowStatus(boolean isShow) {
        this.isShow = isShow;
        for (TextView tabTextView : tabTextViews) {
            tabTextView.setSelected(false);
        }
        tabTextViews[cur].setSelected(true);
        if (cur == 0 && isShow) {
            viewHolder.tv_tab_0.setVisibility(View.GONE);
            viewHolder.iv_down.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_tab_0.setVisibility(View.VISIBLE);
            viewHolder.iv_down.setVisibility(View.GONE);
        }
    }

    /**
     * Holds views looked up once from the root view by id.
     */
    public static class ViewHolder {
        public View rootView;
        public View view_1;
        public TextView tv_tab_0;
        public ImageView iv_down;
        public CustomTextView tv_tab_1;
        public CustomTextView tv_tab_2;
        public View v_places_status;
        public CustomTextView tv_tab_3;
        public View v_places;
        public CustomTextView tv_unreadcount;
        public CustomTextView tv_tab_4;
        public LinearLayout ll_tab;
        public FragmentViewPager viewPager;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_tab_0 = (TextView) rootView.findViewById(R.id.tv_tab_0);
            this.iv_down = (ImageView) rootView.findViewById(R.id.iv_down);
            this.tv_tab_1 = (CustomTextView) rootView.findViewById(R.id.tv_tab_1);
            this.tv_tab_2 = (CustomTextView) rootView.findViewById(R.id.tv_tab_2);
            this.v_places_status = rootView.findViewById(R.id.v_places_status);
            this.tv_tab_3 = (CustomTextView) rootView.findViewById(R.id.tv_tab_3);
            this.v_places = rootView.findViewById(R.id.v_places);
            this.tv_unreadcount = (CustomTextView) rootView.findViewById(R.id.tv_unreadcount);
            this.tv_tab_4 = (CustomTextView) rootView.findViewById(R.id.tv_tab_4);
            this.ll_tab = (LinearLayout) rootView.findViewById(R.id.ll_tab);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }

    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background, so the activity and its registered receiver stay
        // alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        //注销广播
        if (wakeOrSleepReceive != null) {
            mContext.unregisterReceiver(wakeOrSleepReceive);
        }
        super.onDestroy();
    }

    /**
     * Extends the network receiver and calls its handling first; it then reruns the version check
     * for the stored firm on wake-up or on a connectivity change, and only while the network is
     * connected.
     */
    public class AppRouseReceive extends NetworkChangeReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // Takes the firm id from stored firm info, unlike start-up, which reads it from the
            // application config.
            String firmId = AppSpUtils.getFirmInfo().orgId;
            LogUtils.myLogByPrint("intent.getAction()===" + intent.getAction());
            if (intent.getAction().equals(BaseApplication.getInstance().getPackageName() + ".wakeup")) {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    LogUtils.myLogByPrint("后台切换前台== 启动 getVersion");
                    new VersionCheck(null, firmId, false, null).goToCheck();
                }
            } else if (!intent.getAction().equals(BaseApplication.getInstance().getPackageName() + ".sleep")
                    && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetWorkUtils.isNetworkConnected(mContext)) {
                    LogUtils.myLogByPrint("网络切换== 启动 getVersion");
                    new VersionCheck(null, firmId, false, null).goToCheck();
                }
            }
        }
    }
}
