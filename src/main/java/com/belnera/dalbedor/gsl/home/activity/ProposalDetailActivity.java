/*
 * Shows a proposal's name, submitting unit and rich-text body, all taken from a DetailEvent that
 * EventBus delivers as a sticky event. onMeetingMemberList copies the event's values into fields
 * and then removes the sticky event. initData later writes those fields into the views bound by
 * ViewHolder, so the event has to arrive before initData runs or the views receive null. onDestroy
 * calls destroy() on the detail view before the activity's own teardown.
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
import com.belnera.dalbedor.gsl.home.event.DetailEvent;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:  提案详情
 */
public class ProposalDetailActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    private String name;
    private String dec;
    private String detail;
    private int sex_type;

    /**
     * 提案详情
     *
     * @param context
     */
    public static void startProposalDetailActivity(Context context) {
        // The intent carries no extras; the page content comes only from the sticky DetailEvent
        // handled further down.
        context.startActivity(new Intent(context, ProposalDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_proposal_info);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText("提案详情");

    }

    @Override
    protected void initData() {
        viewHolder.tv_name.setText(name);
        // String concatenation turns a null dec into the literal text "null" after the prefix,
        // while the name and detail setText calls receive null directly.
        viewHolder.tv_dec.setText("提交单位："+dec);
        viewHolder.tv_detail.setText(detail);
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public ImageView iv_sex;
        public CustomTextView tv_dec;
        public RichTxtWebview tv_detail;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id
                    .ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.iv_sex = rootView.findViewById(R.id.iv_sex);
            this.tv_dec = rootView.findViewById(R.id.tv_dec);
            this.tv_detail = rootView.findViewById(R.id.tv_detail);
        }
    }

    @Override
    public void onDestroy() {
        // destroy() is called on the detail view before super.onDestroy(). Nulling the field
        // afterwards makes a second pass skip this block instead of calling destroy() again.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
        super.onDestroy();
    }

    /**
     * 接收详情内容（粘性事件）
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMeetingMemberList(DetailEvent EntityWrapper) {

        // ThreadMode.MAIN runs this on the main thread, the same thread as initData, so the fields
        // are written and read without locking. The unit text shown with the prefix comes from
        // getIacName and is stored as dec.
        dec = EntityWrapper.getIacName();
        name = EntityWrapper.getName();
        detail = EntityWrapper.getDetail();


        // Removing the sticky event once it has been copied stops EventBus from handing the same
        // content to the next subscriber that registers for DetailEvent.
        EventBus.getDefault().removeStickyEvent(EntityWrapper);
    }

}
