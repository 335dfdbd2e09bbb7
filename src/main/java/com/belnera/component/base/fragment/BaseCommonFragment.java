/*
 * Base Fragment that records the host Activity and the screen width on attach, keeps the created
 * view, then runs the subclass hooks initView and initData in that order. It registers with
 * EventBus only when some class in the subclass chain declares an @Subscribe method, and it
 * removes that registration in onDestroy. Resume and pause are reported to
 * AppEventCallbackManager, and network calls are passed to BaseApplication's HTTP manager.
 */
package com.belnera.component.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppEventCallbackManager;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * 所有Fragment的基类：onCreateView 返回的布局创建后保存为 mRootView，并依次调用 initView、initData；
 * 为声明了 @Subscribe 方法的子类注册EventBus
 */
public abstract class BaseCommonFragment extends RxFragment {

    protected AppCompatActivity mContext;
    //onCreateView 返回的根布局
    protected View mRootView;
    //屏幕宽度（px）
    protected int mWidth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        mContext = (AppCompatActivity) getActivity();
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initView so subclasses can look up child views from it.
        mRootView = view;
        initView();
        initData();
        // EventBus.register throws when the class has no @Subscribe methods, hence the reflective
        // check; isRegistered prevents a second registration when the view is created again,
        // because unregistering waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this) && hasSubscriberMethod()) {
            EventBus.getDefault().register(this);
        }
    }

    public abstract void initView();

    public abstract void initData();

    public <T, E> void executNetworkRequests(BaseApi<T, E> baseApi) {
        BaseApplication.getHttpManager().executNetworkRequests(baseApi);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventCallbackManager.getInstance().onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventCallbackManager.getInstance().onFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasSubscriberMethod() {
        // Walks from the runtime class up to, but not including, this class; getDeclaredMethods
        // returns a class's own methods (private ones too) but not inherited ones, so each level
        // is checked separately.
        for (Class<?> clazz = getClass(); clazz != null && clazz != BaseCommonFragment.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
