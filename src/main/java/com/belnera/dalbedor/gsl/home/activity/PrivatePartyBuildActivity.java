/*
 * Shows a static menu of four tappable rows under a title bar with a back button, and opens a
 * different screen for three of them. initView binds the rows through the nested ViewHolder and
 * registers this activity as their one shared listener. onClick first drops repeated taps through
 * NoDoubleClickUtil, then picks the target screen by view id. The viewHolder field is set in
 * initView, so it exists before any row can be clicked.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

/**
 * Describe:非公党建
 */
public class PrivatePartyBuildActivity extends BaseCommonActivity implements View
        .OnClickListener {

    ViewHolder viewHolder;

    /**
     * 党建详情
     *
     * @param context
     */
    public static void startPartyBuildDetailActivity(Context context) {
        // Uses a bare intent with no extras, and this activity reads none, so callers need to pass
        // nothing but a Context.
        context.startActivity(new Intent(context, PrivatePartyBuildActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_privatepartybuild);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText("非公党建");

        // The four rows share one listener, so onClick has to tell them apart by view id rather
        // than by listener instance.
        viewHolder.ll_partybuild.setOnClickListener(this);
        viewHolder.ll_active.setOnClickListener(this);
        viewHolder.ll_classic.setOnClickListener(this);
        viewHolder.ll_partyinfo.setOnClickListener(this);

    }

    /**
     * Nothing to load: the menu has no data, and all of its wiring is done in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Navigation goes on only when isNotDoubleClick() returns true. A false result drops the
        // click with no action.
        if (!NoDoubleClickUtil.isNotDoubleClick()) {
            return;
        }

        // Only the three ids below lead to another screen; any other id that reaches this switch
        // ends the method with no effect.
        switch (v.getId()) {
            case R.id.ll_partybuild:
                PartyBuildActivity.startPartyBuildActivity(mContext);
                break;

            case R.id.ll_active:
                PartyActiveActivity.startPartyBuildActivity(mContext);
                break;

            case R.id.ll_classic:
                PartyclassicActivity.startPartyclassicActivity(mContext);
                break;
        }

    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public LinearLayout ll_active;
        public LinearLayout ll_partybuild;
        public LinearLayout ll_classic;
        public LinearLayout ll_partyinfo;

        /**
         * Each field is bound once here. An id absent from rootView leaves its field null, and the
         * explicit casts on the title bar fields throw ClassCastException if the layout uses
         * another view type at those ids.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id
                    .ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);
            this.ll_partybuild = rootView.findViewById(R.id.ll_partybuild);
            this.ll_active = rootView.findViewById(R.id.ll_active);
            this.ll_classic = rootView.findViewById(R.id.ll_classic);
            this.ll_partyinfo = rootView.findViewById(R.id.ll_partyinfo);

        }
    }
}
