/*
 * Shows one party member's name, duty and remarks. The member arrives as a sticky EventBus event
 * rather than as intent extras. The launcher starts the activity with an empty intent, so the
 * sender is expected to post the LiBean as a sticky event. The subscriber stores the event, and
 * initData binds it, showing nothing if no event has been stored by then.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.PartyMemberIfoList;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyMemberInfoLDetailsActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;
    /**
     * Set only by StickyEvent. It stays null if no sticky LiBean has been delivered.
     */
    private PartyMemberIfoList.LiBean event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_party_member_info_details);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("详细资料");
    }

    @Override
    protected void initData() {
        if(event != null) {
            // Duty is shown with a "职务:" prefix. An empty or null duty leaves tv_duty with its
            // layout text.
            if (!TextUtils.isEmpty(event.getDuty())) {
                viewHolder.tv_duty.setText("职务:" + event.getDuty());
            }
            if (!TextUtils.isEmpty(event.getName())) {
                viewHolder.tv_name.setText(event.getName());
            }
            // Unlike name and duty, the remark always gets text, falling back to "暂无信息" when the
            // detail is empty.
            if (!TextUtils.isEmpty(event.getDetail())) {
                viewHolder.tv_remark.setText(event.getDetail());
            } else {
                viewHolder.tv_remark.setText("暂无信息");
            }
        }
    }

    /**
     * 添加粘性事件，解决发事件大于注册事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(PartyMemberIfoList.LiBean event) {
        // Keeps the delivered member and removes the sticky event from EventBus. Otherwise the
        // same member would be replayed to any later subscriber of this type.
        if (event != null) {
            this.event = event;
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
    /**
     * The intent carries no extras, so what the screen shows depends on a sticky LiBean being
     * posted for it.
     */
    public static void activityLauncher(Context context) {
        context.startActivity(new Intent(context, PartyMemberInfoLDetailsActivity.class));
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public TextView tv_name;
        public TextView tv_duty;
        public TextView tv_remark;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_duty = (TextView) rootView.findViewById(R.id.tv_duty);
            this.tv_remark = (TextView) rootView.findViewById(R.id.tv_remark);
        }
    }
}
