/*
 * Sets up a member-list screen holding a title bar and a list view, opened through the static
 * launcher. onCreate sets the activity_memberlist layout, and initView binds the views from
 * mRootView and puts a back button and a title on the title bar. initData loads nothing.
 */
package com.belnera.dalbedor.gsl.overview.ui;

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

public class MemberListActivity extends BaseCommonActivity {

    /**
     * Starts the screen from any Context with a plain Intent that carries no extras.
     */
    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, MemberListActivity.class));
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ListView list;

        /**
         * Looks up every view by id in rootView; an id that is not in the layout leaves its field
         * null.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.list = (ListView) rootView.findViewById(R.id.list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist);
    }

    @Override
    protected void initView() {
        new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        // The title is a fixed string, not a resource.
        titleBarViewHolder.setTitleText("会员列表");
    }

    @Override
    protected void initData() {

    }


}
