/*
 * Opens a screen that shows the member list layout with a title bar back button and the 会员列表
 * title. initView looks up the layout views through ViewHolder but keeps no reference to them, and
 * initData does no work.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;

/**
 * 会员列表
 */
public class MemberListActivity extends BaseCommonActivity {

    /**
     * Starts the screen with no extras, matching that nothing here reads intent data.
     */
    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, MemberListActivity.class)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist);
    }

    @Override
    protected void initView() {
        // The holder is built and then dropped, so the lookups run but none of its views are used
        // afterward.
        new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("会员列表");
    }

    @Override
    protected void initData() {

    }

    /**
     * Looks up the title bar views and the list from the root once, casting each to the type the
     * layout is expected to provide.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ListView list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.list = (ListView) rootView.findViewById(R.id.list);
        }
    }
}
