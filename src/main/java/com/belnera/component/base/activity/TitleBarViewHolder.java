/*
 * Looks up the title bar views once from a given root, then sets the title and adds buttons to the
 * left or right containers. The root must contain the views from layout_title_bar;
 * BaseCommonActivity ensures this by adding the bar when it is missing. Back buttons from
 * CustomButtons finish the given activity when clicked.
 */
package com.belnera.component.base.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.widget.CustomButtons;

/**
 * 通用标题栏（layout_title_bar）：标题、左侧/右侧按钮容器
 */
public class TitleBarViewHolder {

    private final RelativeLayout rl_activity_titlebar;
    private final LinearLayout ll_title_bar_left;
    private final LinearLayout ll_title_bar_right;
    private final TextView tv_title_bar_title;

    public TitleBarViewHolder(View rootView) {
        // The ids are resolved once; if the root lacks them, the fields stay null and later calls
        // throw NullPointerException.
        rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
        ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
        ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
        tv_title_bar_title = (TextView) rootView.findViewById(R.id.tv_title_bar_title);
    }

    public void setTitleText(String title) {
        tv_title_bar_title.setText(title);
    }

    /**
     * 左侧加返回按钮，点击关闭界面
     */
    public void addTitleBarBackBtn(Activity activity) {
        addBackBtn(activity, CustomButtons.getTitleBarBackBtn(activity));
    }

    public void addTitleBarBackBtn(Activity activity, String text) {
        addBackBtn(activity, CustomButtons.getTitleBarBackBtn(activity, text));
    }

    private void addBackBtn(final Activity activity, View backBtn) {
        // Any click listener already set on the button is replaced by this one.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // Back buttons always go to the left container, after any buttons already there.
        addBtnToTitleBar(backBtn, true);
    }

    /**
     * @param isLeft true加到左侧，false加到右侧
     */
    public void addBtnToTitleBar(View btn, boolean isLeft) {
        if (isLeft) {
            // addView appends, so buttons appear in the order they were added.
            ll_title_bar_left.addView(btn);
        } else {
            ll_title_bar_right.addView(btn);
        }
    }

    public TextView getTv_title_bar_title() {
        return tv_title_bar_title;
    }

    public RelativeLayout getRl_activity_titlebar() {
        return rl_activity_titlebar;
    }
}
