/*
 * Static helpers for TextView compound drawables and the soft keyboard, plus three abstract click
 * listeners that filter taps by elapsed time. Each listener keeps its own lastClickTime, starting
 * at 0, and compares System.currentTimeMillis() against it on every callback, while subclasses
 * supply the real handler. The double-click listener forwards only fast repeats, and the two
 * single-click listeners forward only taps spaced at least their delay apart.
 */
package com.belnera.component.viewutils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 设置TextView四周图片
     *
     * @param tv           目标TextView
     * @param drawableId   图片资源id
     * @param topBotLtRtid 1:左边放图片  2:顶部 3:右边 4:底部
     */

    public static void addDrawable2TvById(TextView tv, int drawableId, int topBotLtRtid) {
        // Code 1 fills the left slot, 2 the top, 3 the right and 4 the bottom; any other code
        // passes 0 to all four, which clears every compound drawable.
        tv.setCompoundDrawablesWithIntrinsicBounds(topBotLtRtid == 1 ? drawableId : 0, topBotLtRtid == 2 ? drawableId : 0, topBotLtRtid == 3 ? drawableId : 0, topBotLtRtid == 4 ? drawableId : 0);
    }


    public static void toggleSoftInputByEditText(TextView editTextTv) {
        if (editTextTv == null) return;
        // Focus is requested first so the keyboard attaches to this view; toggleSoftInput shows
        // the keyboard when it is hidden and hides it when it is shown.
        editTextTv.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) editTextTv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftInput(Activity activity) {
        if (activity == null) return;
        // Works through the window's soft input mode rather than InputMethodManager, so it needs
        // no focused view.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static abstract class OnDoubleClickListener implements View.OnClickListener {
        private final int MIN_CLICK_DELAY_TIME = 300;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            // lastClickTime is updated only on the slow path, so after a recorded tap every tap
            // within 300 ms of it fires onDoubleClick: taps at 0, 150 and 280 ms give two double
            // clicks.
            if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {// 两次点击间隔小于MIN_CLICK_DELAY_TIME视为双击
                onDoubleClick(v);
            } else {
                lastClickTime = curClickTime;
            }
        }

        public abstract void onDoubleClick(View v);
    }


    public static abstract class OnItemSingleClickListener implements AdapterView.OnItemClickListener{
        private long lastClickTime;
        private int minClickDelayTime = 500;

        public OnItemSingleClickListener() {
        }

        public OnItemSingleClickListener(int minClickDelayTime) {
            this.minClickDelayTime = minClickDelayTime;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            long curClickTime = System.currentTimeMillis();
            // The first tap always passes because lastClickTime starts at 0; with the default 500
            // ms, taps at 0, 300 and 600 ms forward the first and third.
            if((curClickTime-lastClickTime) >= minClickDelayTime) {
                lastClickTime = curClickTime;
                onItemSingleClick(parent, view, position, id);
            }
        }

        public abstract void onItemSingleClick(AdapterView<?> parent, View view, int position, long id);
    }



    public static abstract class OnSingleClickListener implements View.OnClickListener {
        //两次点击按钮之间的点击间隔不能少于minClickDelayTime毫秒
        private long lastClickTime;
        private int minClickDelayTime = 200;

        //200ms默认间隔时间
        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int minClickDelayTime) {
            this.minClickDelayTime = minClickDelayTime;
        }

        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            // Ignored taps leave lastClickTime unchanged, so the window runs from the last
            // forwarded tap: with 200 ms, taps at 0, 150 and 250 ms forward 0 and 250.
            if ((curClickTime - lastClickTime) >= minClickDelayTime) {
                //超过点击间隔后再将lastClickTime重置为当前点击时间
                lastClickTime = curClickTime;
                onSingleClick(v);
            }
        }

        public abstract void onSingleClick(View v);
    }


}
