/*
 * A full-screen FrameLayout that show() attaches to the Activity's decor view and dismiss()
 * detaches. The created flag makes inflation and onCreate happen only on the first show, while
 * onShow and onDismiss fire on each attach and detach. Subclasses supply the layout id, and
 * through addInnerContent they decide where the inflated content sits.
 */
package com.belnera.dalbedor.gsl.overview.ui.views.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 弹窗的基类：show() 把自己盖在当前 Activity 的内容上（半透明背景，点背景关闭），
 * 第一次显示时加载 getImplLayoutId() 的布局并调用 onCreate()，之后每次显示调用 onShow()，
 * dismiss() 移除并调用 onDismiss()。
 */
public abstract class BasePopupView extends FrameLayout {

    /**
     * Set before inflation, so onCreate runs at most once per instance, even across repeated show
     * and dismiss.
     */
    private boolean created;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
        // Clicks on the background, meaning anywhere outside the content, dismiss the popup.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 弹窗内容的布局 */
    protected int getImplLayoutId() {
        // 0 means no content is inflated; onCreate still runs.
        return 0;
    }

    /** 把内容布局加到弹窗里，子类决定位置 */
    protected abstract void addInnerContent(View content);

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        // Already attached, so a second show does nothing and onShow is not repeated.
        if (getParent() != null) {
            return this;
        }
        Activity activity = findActivity(getContext());
        // No Activity was found in the context chain, for example with an application context.
        // There is then no window to attach to, and nothing happens.
        if (activity == null) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                // Inflating against this with attachToRoot false gives the content FrameLayout
                // layout params from its XML, while leaving placement to addInnerContent.
                View content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                // A clickable content view consumes its own taps, so touches inside it don't reach
                // the background listener that dismisses.
                content.setClickable(true);
                addInnerContent(content);
            }
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onShow();
        return this;
    }

    public void dismiss() {
        // Only an attached popup is removed, so onDismiss fires once per show and a repeated
        // dismiss does nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
        }
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until an Activity is found; a context that isn't a ContextWrapper
        // ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
