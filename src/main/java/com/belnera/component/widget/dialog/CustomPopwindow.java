/*
 * Bottom action-sheet popup built from one inflated layout that holds a title, a column of option
 * buttons and a cancel button, with slide-up and slide-down animations. Callers chain setTitle,
 * setCancel and one of the button setters, then open the popup with showAtBottom or
 * showAsDropDown. Both of these start the slide-up on the root view. Tapping cancel, the backdrop
 * or, with auto-dismiss on, an option calls dismissPop. dismissPop plays the slide-down and only
 * then calls dismiss, and dismiss in turn notifies the optional cancel listener.
 */
package com.belnera.component.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.widget.CustomButtons;

import java.lang.reflect.Field;

public class CustomPopwindow extends PopupWindow {

    /**
     * Holds the views looked up once from the inflated layout; every setter reaches the layout
     * through it.
     */
    private ViewHolder viewHolder;
    /**
     * When true, tapping an option starts the animated dismissal before the option's callback
     * runs.
     */
    private boolean isAutoDismiss = true;
    private Context context;
    /**
     * Called from each call to dismiss, including the one that ends dismissPop's slide-down
     * animation.
     */
    private OnCancelListener cancelListener;
    //动画
    private final Animation animationUp;
    /**
     * Loaded once per popup and reused; dismissPop attaches a new end listener to this animation
     * on each call.
     */
    private final Animation animationDown;

    public CustomPopwindow(Context context) {
        super(context);
        this.context = context;
        viewHolder = new ViewHolder(View.inflate(context, R.layout.layout_pop_base_content, null));
        // The gray backdrop covers the whole window because the content is sized to match the
        // parent in both directions.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.component_pop_bg_gray)));
        setContentView(viewHolder.rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets touches outside the popup window close it.
        setOutsideTouchable(true);
        // 通过反射让弹窗布局覆盖整个屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Sets PopupWindow's private mLayoutInScreen flag by reflection so the full-screen
                // popup lays out over the whole screen; if this fails, the exception is printed
                // and the popup is shown without the flag.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // Focusable so the popup receives key events such as back.
        this.setFocusable(true);
        animationUp = AnimationUtils.loadAnimation(context, R.anim.translate_up);
        animationDown = AnimationUtils.loadAnimation(context, R.anim.translate_down);
        // Shared by the cancel button and the backdrop: starts the slide-down; dismiss() at its end
        // notifies cancelListener.
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        };
        viewHolder.tv_cancel.setOnClickListener(cancelClickListener);
        viewHolder.rootView.setOnClickListener(cancelClickListener);
        update();
    }


    /**
     * Variant with a fixed height instead of full screen, with no outside-touch setting and no
     * reflection flag; cancel and backdrop taps still close it with the slide-down.
     */
    public CustomPopwindow(Context context,String str) {
        super(context);
        this.context = context;
        viewHolder = new ViewHolder(View.inflate(context, R.layout.layout_pop_base_content, null));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.component_pop_bg_gray)));
        setContentView(viewHolder.rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager windowManager = (WindowManager)context.getSystemService(Activity.WINDOW_SERVICE);
        int scrWidth = windowManager.getDefaultDisplay().getWidth();
        int scrHeight = windowManager.getDefaultDisplay().getHeight();
        // The value is in pixels, so the physical height changes with screen density.
        setHeight(300);
        this.setFocusable(true);
        animationUp = AnimationUtils.loadAnimation(context, R.anim.translate_up);
        animationDown = AnimationUtils.loadAnimation(context, R.anim.translate_down);
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        };
        viewHolder.tv_cancel.setOnClickListener(cancelClickListener);
        viewHolder.rootView.setOnClickListener(cancelClickListener);
        update();
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
    }

    /**
     * Appends a custom view after any option buttons already added, and returns this for chaining.
     */
    public CustomPopwindow addContentView(View contentView) {
        viewHolder.ll_btn_content.addView(contentView);
        return this;
    }

    /**
     * A null or empty title hides the title row instead of leaving blank space.
     */
    public CustomPopwindow setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            viewHolder.tv_title.setText(title);
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_title.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * A null or empty text hides the cancel button, but backdrop taps still call dismissPop.
     */
    public CustomPopwindow setCancel(String cancel) {
        if (!TextUtils.isEmpty(cancel)) {
            viewHolder.tv_cancel.setText(cancel);
            viewHolder.tv_cancel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_cancel.setVisibility(View.GONE);
        }
        return this;
    }

    public void showAtBottom(View parent) {
        // The slide-up starts on the root view just before the window appears, so the content
        // animates in from below.
        viewHolder.rootView.startAnimation(animationUp);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Above API 24, the height becomes the space between the anchor's visible bottom and the
        // screen bottom, so the popup fills only the area under the anchor; for example, a
        // 1920px-tall display with the anchor ending at 300px gives 1620px.
        if (Build.VERSION.SDK_INT > 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        viewHolder.rootView.startAnimation(animationUp);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void setTvBtnClickListener(final OnBtnClickListener[] tvBtnClickListener) {
        try {
            // The divider above the options is hidden when there are none; a null array throws
            // here and is caught below, so nothing is added.
            viewHolder.divier.setVisibility(tvBtnClickListener.length == 0? View.GONE: View.VISIBLE);
            // Full width and 1px tall, because these dividers separate vertically stacked options.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1); // 设置分割线参数
            for (int i = 0; i < tvBtnClickListener.length; i++) {
                // Dividers go only between options, so n options get n-1 dividers.
                if (i > 0) {
                    View view = View.inflate(context, R.layout.layout_divider, null);
                    view.setLayoutParams(layoutParams);
                    viewHolder.ll_btn_content.addView(view);
                }
                final OnBtnClickListener clickListener = tvBtnClickListener[i];
                // Each option takes its label and color from its own listener object; the
                // one-argument listener constructor passes -1 as the color.
                final TextView dialogTvBtn = CustomButtons.getPopTvItem(context, clickListener.getTvBtnText(), clickListener.textColor);
                dialogTvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dismissPop only starts the slide-down, so the callback below runs while
                        // the popup is still showing and before the cancel listener fires.
                        if (isAutoDismiss && isShowing()) {
                            dismissPop();
                        }
                        clickListener.onClick(CustomPopwindow.this, dialogTvBtn);
                    }
                });
                viewHolder.ll_btn_content.addView(dialogTvBtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one option per string, all sharing a single listener. Each option's index is stored
     * as its view tag so the listener can tell them apart. Calling this or setTvBtnClickListener
     * again appends more options instead of replacing them.
     */
    public void setBtnsClickListener(String[] items,  final int colors[], final OnBtnClickListener onBtnClickListener) {
        try {
            viewHolder.divier.setVisibility(items.length == 0? View.GONE: View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1); // 设置分割线参数
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    View view = View.inflate(context, R.layout.layout_divider, null);
                    view.setLayoutParams(layoutParams);
                    viewHolder.ll_btn_content.addView(view);
                }
                // A missing color array, or one shorter than items, gives -1 for the remaining
                // options; for example, three items with two colors use colors[0], colors[1] and
                // -1.
                final TextView dialogTvBtn = CustomButtons.getPopTvItem(context, items[i], colors == null || colors.length <= i? -1: colors[i]);
                dialogTvBtn.setTag(i);
                dialogTvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAutoDismiss && isShowing()) {
                            dismissPop();
                        }
                        onBtnClickListener.onClick(CustomPopwindow.this, dialogTvBtn);
                    }
                });
                viewHolder.ll_btn_content.addView(dialogTvBtn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public CustomPopwindow setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public boolean isAutoDismiss() {
        return isAutoDismiss;
    }

    public CustomPopwindow setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
        return this;
    }

    public CustomPopwindow.ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (cancelListener != null){
            cancelListener.onCancel();
        }
    }

    public void dismissPop() {
        // The real dismiss waits for the slide-down to finish; setting the listener on each call
        // replaces the previous one on the shared animation.
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewHolder.rootView.startAnimation(animationDown);
    }

    /**
     * Each field is looked up by id in layout_pop_base_content and is null if that id is missing.
     */
    public class ViewHolder {
        public View rootView;
        public TextView tv_title;
        public TextView tv_cancel;
        public View divier;
        public LinearLayout ll_btn_content;

        public ViewHolder(View view) {
            this.rootView = view;
            this.tv_title = (TextView) view.findViewById(R.id.tv_title);
            this.tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            this.divier = view.findViewById(R.id.divider);
            this.ll_btn_content = (LinearLayout) view.findViewById(R.id.ll_btn_content);
        }
    }

    public interface OnCancelListener{
        void onCancel();
    }
    /**
     * Base class for option callbacks that carry their own label and text color; the no-argument
     * constructor leaves the label null and the color 0.
     */
    public static abstract class OnBtnClickListener {
        private String tvBtnText;
        private int textColor;
        public OnBtnClickListener() {
        }

        public OnBtnClickListener(String tvBtnText) {
            this(tvBtnText, -1);
        }

        public OnBtnClickListener(String tvBtnText, int textColor) {
            this.tvBtnText = tvBtnText;
            this.textColor = textColor;
        }

        public String getTvBtnText() {
            return tvBtnText;
        }

        /**
         * Receives the popup and the tapped option view, after any auto-dismiss has already
         * started.
         */
        public abstract void onClick(CustomPopwindow popwindow, View view);
    }
}
