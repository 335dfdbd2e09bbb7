/*
 * Shows a caller-supplied view as a floating overlay window near the top of the screen, added
 * directly to the WindowManager. The constructor builds one shared set of layout params, and the
 * window type in them depends on the SDK level. showFloatView removes any earlier view and checks
 * overlay permission on API 23 and later. It then adds the new view and, when auto-dismiss is on,
 * schedules removeView after showTime. removeView cancels that timer and detaches the view, while
 * the pause and resume hooks only toggle its visibility.
 */
package com.belnera.component.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.widget.textview.base.CustomTextView;

public class AppDownToast {


    /**
     * 上下文环境
     */
    private Activity context;
    //居顶部偏移
    private int locationY = 0;
    private int locationX = 0;
    /***
     * 悬浮框视图
     */
    private View contentView;

    //******************* WindowManager属性
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;

    //*********************** 自动消失悬浮框所用属性
    private Handler handler;
    private Runnable runnable;
    /**
     * Delay in milliseconds before an auto-dismissed overlay is removed.
     */
    private long showTime = 2000l;
    private boolean isAutoDismiss = true;

    public AppDownToast(Activity context) {

        this.context = context;
        //默认距顶部50dp
        locationY = DensityUtil.dp2px(50);
        initWindowManager();
    }

    public void showFloatView(final View contentView) {
        // Clears the overlay and pending timer from an earlier call, so a second call replaces the
        // first overlay instead of stacking it.
        removeView();
        this.contentView = contentView;

        // Without overlay permission the view is not shown; the user is offered a dialog that
        // opens the system overlay-permission settings, and the method returns.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            DialogUtils.createAlertDialog(context, "需要取得权限以使用悬浮窗", "", new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                    new CustomWidthAlertDialog.OnBtnClickListener("去设置") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            context.startActivity(intent);
                        }
                    }).show();
            return;
        }
        if (contentView != null) {
            try {
                mWindowManager.removeView(contentView);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        //<editor-fold desc="弹出悬浮框">
        try {
            if (context != null && contentView != null) {
                // Uses the shared wmParams, so a position set by setLocation before this call is
                // applied here.
                mWindowManager.addView(contentView, wmParams);
                if (isAutoDismiss) {
                    // A fresh handler and runnable are made for each show; removeView cancels this
                    // runnable before detaching, so a timer from an earlier show cannot remove a
                    // later view.
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            removeView();
                        }
                    };
                    handler.postDelayed(runnable, showTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //</editor-fold>
    }

    // 初始化windowManager
    private void initWindowManager() {
        //******************** 初始化悬浮框参数
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // API 26 and above use the application-overlay type, API 25 gets TYPE_PHONE, and API 24 or
        // lower gets TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= 26) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > 24) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        //设置非模态下可以点击事件传递到后面或容器
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        // With TOP|LEFT gravity these are pixel offsets from the top-left corner of the screen.
        wmParams.x = locationX;
        wmParams.y = locationY;
        wmParams.windowAnimations = R.style.AnimationActivity2;
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 从屏幕中删除悬浮窗
     */
    public void removeView() {
        try {
            if (contentView != null) {
                // Cancels the pending auto-dismiss so it does not fire after a manual removal.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                mWindowManager.removeView(contentView);
                // Cleared so that later removeView calls and the pause and resume hooks do nothing
                // until the next show.
                contentView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs with onPauseHideContentView: the window stays attached while the host is paused, and
     * the view is only hidden and then shown again.
     */
    public void onResumeShowContentView(){
        if (contentView != null){
            contentView.setVisibility(View.VISIBLE);
        }
    }
    public void onPauseHideContentView(){
        if (contentView != null){
            contentView.setVisibility(View.GONE);
        }
    }
    /**
     * 设置显示存在位置
     * @param x
     * @param y
     */
    public void setLocation(int x, int y) {
        // Writes straight into wmParams, so the new position is used the next time showFloatView
        // adds a view.
        this.locationX = x;
        this.locationY = y;
        wmParams.x = x;
        wmParams.y = y;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Read only when a view is added, so it affects the next showFloatView and not a view already
     * shown.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }

    public boolean isAutoDismiss() {
        return isAutoDismiss;
    }
    /**
     * 快速创建悬浮框内容视图
     * @param activity
     * @param text 内容文字
     * @return
     */
    public static TextView createContentView(Context activity, String text) {
        TextView textView = new CustomTextView(activity);
        textView.setText(text);
        // Converts 10dp to pixels for the padding on each side; for example, at density 3.0 this
        // gives 30px.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics());
        textView.setPadding(padding,padding,padding,padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFffffff);
        textView.setBackgroundColor(Color.parseColor("#A8BAE3"));
        return textView;
    }

}
