package com.belnera.component.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较窗口可见区域与根布局高度
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private KeyboardListener mKeyboardListener;
    private boolean mShowFlag = false;
    private int mPreKeyboardHeight = -1;

    public interface KeyboardListener {
        /**
         * @param isShow         键盘是否显示
         * @param keyboardHeight 键盘高度（px），收起时为0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        this(activity.findViewById(android.R.id.content));
    }

    public KeyboardChangeListener(View contentView) {
        mContentView = contentView;
        if (mContentView != null) {
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyboardLisener(KeyboardListener keyboardListener) {
        this.mKeyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = mContentView.getRootView();
        int screenHeight = rootView.getHeight();
        if (screenHeight == 0) {
            return;
        }
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = screenHeight - rect.bottom;
        // 超过屏幕高度的1/4才认为是软键盘（排除导航栏）
        boolean isShow = keyboardHeight > screenHeight / 4;
        if (!isShow) {
            keyboardHeight = 0;
        }
        if (isShow == mShowFlag && keyboardHeight == mPreKeyboardHeight) {
            return;
        }
        mShowFlag = isShow;
        mPreKeyboardHeight = keyboardHeight;
        if (mKeyboardListener != null) {
            mKeyboardListener.onKeyboardChange(isShow, keyboardHeight);
        }
    }

    public void destroy() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
