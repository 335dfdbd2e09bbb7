/*
 * Base for the app's screens. onCreate records the context and screen width and pushes the
 * activity onto AppActivityManager. setContentView then saves the inflated root, calls initView,
 * registers with EventBus and calls initData, so subclasses get both hooks only through
 * setContentView(int). onResume and onPause report to AppEventCallbackManager; onDestroy removes
 * the activity from the stack, releases the keyboard listener and unregisters from EventBus. A
 * title bar is added lazily when the layout lacks one.
 */
package com.belnera.component.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnera.component.BaseApplication;
import com.belnera.component.R;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.appmanager.AppEventCallbackManager;
import com.belnera.component.listener.KeyboardChangeListener;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * 所有界面的基类：setContentView 后保存根布局并依次调用 initView、initData；
 * 维护Activity栈、分发可见性事件、注册EventBus（收到 "recreate" 时重建界面）
 */
public abstract class BaseCommonActivity extends RxAppCompatActivity {

    /**
     * The same object as this, set in onCreate.
     */
    protected AppCompatActivity mContext;
    //setContentView 加载的根布局
    public View mRootView;
    //屏幕宽度（px）
    protected int mWidth;

    private TitleBarViewHolder titleBarViewHolder;
    private KeyboardChangeListener keyboardChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Read once here; the value stays fixed for the life of this instance.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        // Added before any subclass setup, so the activity is already at index 0 while its screen
        // is built.
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // The first child of the content frame is the inflated layout. Only this overload is
        // overridden, so mRootView stays null, and the hooks never run, if another setContentView
        // is used.
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // initView runs before registration and initData, so the views exist by the time events
        // arrive.
        initView();
        // 在initData之前注册，粘性事件（如单位列表）先送达，initData即可使用
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    /** 字体大小修改后（ScaleFontActivity 发送 "recreate"）重建界面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Every String posted to EventBus reaches this method; only "recreate" has an effect.
        if ("recreate".equals(event)) {
            // recreate destroys this instance, whose onDestroy unregisters it, and builds a new
            // one that registers again through setContentView.
            recreate();
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 通用标题栏。布局里没有 include layout_title_bar 时，第一次调用会把标题栏加在布局上方
     */
    public TitleBarViewHolder getTitleBarViewHolder() {
        // Built once; later calls return the same holder and its cached views.
        if (titleBarViewHolder == null) {
            // Requires setContentView(int) to have run first, because mRootView must be set.
            if (mRootView.findViewById(R.id.rl_activity_titlebar) == null) {
                addTitleBar();
            }
            titleBarViewHolder = new TitleBarViewHolder(mRootView);
        }
        return titleBarViewHolder;
    }

    private void addTitleBar() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Detached first because a view cannot have two parents.
        content.removeView(mRootView);
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.layout_title_bar, wrapper, true);
        // Height 0 with weight 1 makes the original layout fill all the space below the title bar.
        wrapper.addView(mRootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mRootView now points at the wrapper, so the holder and later lookups see both the title
        // bar and the original layout.
        mRootView = wrapper;
    }

    /**
     * 发起网络请求，请求的生命周期绑定到本界面
     */
    public <T, E> void executNetworkRequests(BaseApi<T, E> baseApi) {
        // Delegates to the application-wide HttpManager with the given api object.
        BaseApplication.getHttpManager().executNetworkRequests(baseApi);
    }

    /**
     * 监听软键盘的弹出与收起
     */
    public void setKeyboardLisener(KeyboardChangeListener.KeyboardListener keyboardListener) {
        // One listener per activity, created on first use; later calls only replace its callback.
        if (keyboardChangeListener == null) {
            keyboardChangeListener = new KeyboardChangeListener(this);
        }
        keyboardChangeListener.setKeyboardLisener(keyboardListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventCallbackManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventCallbackManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivityManager.getInstance().removeActivity(this);
        if (keyboardChangeListener != null) {
            // Released only if setKeyboardLisener was ever called.
            keyboardChangeListener.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
