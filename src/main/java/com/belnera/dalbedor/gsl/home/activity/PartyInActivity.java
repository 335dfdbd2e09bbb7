/*
 * Shows the entry menu for the proposal, activity, public opinion and recommendation screens.
 * initView sets this activity as the click listener on all four rows. onClick drops rapid repeat
 * taps and then opens the screen that matches the tapped row's id.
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
 * @Description 参政履职
 */
public class PartyInActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Opens the menu with a plain intent; it needs no extras.
     */
    public static void startPartyInActivity(Context context) {
        Intent intent = new Intent(context, PartyInActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ngo_activity_partyin);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("参政议政");

        // All four rows share this listener, and onClick tells them apart by view id.
        viewHolder.ll_proposal.setOnClickListener(this);
        viewHolder.ll_active.setOnClickListener(this);
        viewHolder.ll_publicopinion.setOnClickListener(this);
        viewHolder.ll_recommend.setOnClickListener(this);
    }

    /**
     * Left empty; the menu is static and loads no data.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Navigation happens only when isNotDoubleClick() returns true. Any other result drops the
        // tap.
        if (!NoDoubleClickUtil.isNotDoubleClick()) {
            return;
        }
        // Each row id opens its own screen through that screen's static starter; other ids do
        // nothing.
        switch (v.getId()) {

            case R.id.ll_proposal:
                PartyInProposalActivity.startPartyInProposalActivity(mContext);
                break;
            case R.id.ll_active:
                // The activity list screen's starter is named startPartyBuildActivity.
                PartyInActiveActivity.startPartyBuildActivity(mContext);
                break;
            case R.id.ll_publicopinion:
                PartyInPublicopinionActivity.startPartyBuildActivity(mContext);
                break;
            case R.id.ll_recommend:
                PartyInRecommentActivity.startPartyInRecommentActivity(mContext);
                break;
            default:
                break;
        }
    }

    ViewHolder viewHolder;

    /**
     * Looks up the title bar and the four menu rows once from the root view.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public LinearLayout ll_proposal;
        public LinearLayout ll_active;
        public LinearLayout ll_publicopinion;
        public LinearLayout ll_recommend;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.ll_proposal = (LinearLayout) rootView.findViewById(R.id.ll_proposal);
            this.ll_active = (LinearLayout) rootView.findViewById(R.id.ll_active);
            this.ll_publicopinion = (LinearLayout) rootView.findViewById(R.id.ll_publicopinion);
            this.ll_recommend = (LinearLayout) rootView.findViewById(R.id.ll_recommend);
        }
    }

}
