/*
 * Shows a menu whose rows open other screens, plus one row that expands or collapses a nested
 * group (ll_other) and turns an arrow to match. The launch Intent may carry a "select" int. When
 * it is 1, initView simulates a tap on the expanding row after all listeners are wired, so the
 * screen opens with the group shown. All setup happens in initView, and initData does nothing.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

public class OrgBuildActivity extends BaseCommonActivity {
    /**
     * Only the value 1 changes behaviour. Any other value, including the default 0, leaves the
     * group as the layout defines it.
     */
    int select;
    ViewHolder viewHolder;

    /**
     * Opens the screen with select 0, so the group is not expanded automatically.
     */
    public static void startOrgBuildActivity(Context context) {
        activityLauncher(context, 0);
    }

    /**
     * Writes select under the same "select" key that initView reads.
     */
    public static void activityLauncher(Context context, int select) {
        Intent intent = new Intent(context, OrgBuildActivity.class);
        intent.putExtra("select", select);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_orgbuild);
    }

    @Override
    protected void initView() {
        // A missing extra yields 0, which means no auto-expand.
        select = getIntent().getIntExtra("select", 0);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("机关建设");

        viewHolder.ll_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row handler goes on only when NoDoubleClickUtil.isNotDoubleClick() returns
                // true. Otherwise the tap does nothing.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                OfficePeopleActivity.activityLauncher(mContext);
            }
        });

        viewHolder.ll_office.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // A visible group is hidden and the arrow rotation reset to 0°. Any other state,
                // GONE or INVISIBLE, shows the group and rotates the arrow 90° clockwise.
                if (viewHolder.ll_other.getVisibility() == View.VISIBLE) {
                    viewHolder.ll_other.setVisibility(View.GONE);
                    // Both branches set the same drawable, so only the rotation tells the
                    // collapsed and expanded states apart.
                    viewHolder.iv_arrows.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_right));
                    viewHolder.iv_arrows.setRotation(0f);
                } else {
                    viewHolder.ll_other.setVisibility(View.VISIBLE);
                    viewHolder.iv_arrows.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_right));
                    viewHolder.iv_arrows.setRotation(90f);
                }
            }
        });

        viewHolder.ll_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                CivilizationCreateActivity.activityLauncher(mContext);
            }
        });

        viewHolder.ll_party_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                PartyCenterGroupActivity.activityLauncher(mContext);
            }
        });

        viewHolder.ll_party_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                PartyBranchActivity.activityLauncher(mContext);
            }
        });

        // Runs after the listeners are attached so performClick reaches the toggle. The GONE check
        // means this can only expand, never collapse. The click passes through the same
        // isNotDoubleClick gate, so if that returns false the section stays collapsed.
        if(select == 1 && viewHolder.ll_other.getVisibility() == View.GONE){
            viewHolder.ll_office.performClick();
        }


    }

    @Override
    protected void initData() {

    }


    /**
     * Holds each menu row, the nested group container and the arrow image. It is built at the
     * start of initView, because every listener and the select check read its fields.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public LinearLayout ll_people;
        public LinearLayout ll_office;
        public LinearLayout ll_create;
        public LinearLayout ll_other;
        public LinearLayout ll_party_group;
        public LinearLayout ll_party_branch;
        public ImageView iv_arrows;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);
            this.ll_people = (LinearLayout) rootView.findViewById(R.id.ll_people);
            this.ll_office = (LinearLayout) rootView.findViewById(R.id.ll_office);
            this.ll_create = (LinearLayout) rootView.findViewById(R.id.ll_create);
            this.ll_other = (LinearLayout) rootView.findViewById(R.id.ll_other);
            this.ll_party_group = (LinearLayout) rootView.findViewById(R.id.ll_party_group);
            this.ll_party_branch = (LinearLayout) rootView.findViewById(R.id.ll_party_branch);
            this.iv_arrows = (ImageView) rootView.findViewById(R.id.iv_arrows);
        }
    }
}
