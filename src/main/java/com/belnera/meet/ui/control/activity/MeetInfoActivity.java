/*
 * Shows the details of one meeting. initData takes the meeting id from the launch intent and
 * requests it through MeetApiImp.meetInfo. The response goes to setData, which writes each field
 * into the text views found by ViewHolder. initView must run first, because setData writes through
 * the viewHolder it creates.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.component.BaseApplication;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.MeetInfoBean;

/***
 * 描述：会议信息
 */
public class MeetInfoActivity extends BaseCommonActivity {

    ViewHolder viewHolder;//视图类

    /**
     * Passes the meeting id as the "meetId" extra that initData reads.
     */
    public static void startMeetInfoActivity(Context context, String meetId) {
        Intent intent = new Intent(context, MeetInfoActivity.class);
        intent.putExtra("meetId", meetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetinfo);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        //titlebar
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("会议信息");

    }

    @Override
    protected void initData() {
        String meetId = getIntent().getStringExtra("meetId");
        getData(meetId);
    }

    /**
     * A null bean leaves every view as the layout defines it. Otherwise fields are formatted for
     * display: beginTime and endTime are joined by 至, the fee gets a ¥ prefix and the head count a
     * 人 suffix. For example, fee 200 shows as ¥200 and peopleNumber 30 shows as 30人.
     */
    private void setData(MeetInfoBean bean) {
        if (bean != null) {
            viewHolder.tv_meetname.setText(bean.meetingName);
            viewHolder.tv_meettime.setText(bean.beginTime + "至" + bean.endTime);
            viewHolder.tv_meetaddress.setText(bean.address);
            viewHolder.tv_meetmoney.setText("¥" + bean.fee);
            viewHolder.tv_meetmembers.setText(bean.peopleNumber + "人");
            // The numeric status becomes a stage label through getStatusData; an unknown status
            // passes null to setText.
            viewHolder.tv_meetstatus.setText(getStatusData(bean.status));
            viewHolder.tv_meetschedule.setText(bean.schedule);
        }
    }

    private void getData(String meetId) {
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetInfo(meetId, "", new HttpOnNextListener<MeetInfoBean>() {
            @Override
            public void onNext(MeetInfoBean result, String method) {
                setData(result);
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Maps codes 1 to 4, in order, to sign-up confirmation, on-site check-in, meeting in progress
     * and meeting ended. Any other value, including 0 or a negative number, falls out of the
     * switch and returns null.
     */
    private String getStatusData(int status) {
        switch (status) {
            case 1:
                return "报名确认";
            case 2:
                return "现场签到";
            case 3:
                return "会议现场";
            case 4:
                return "会议结束";
        }
        return null;
    }

    /**
     * Holds every view the screen touches, looked up once from the root view. The title bar fields
     * are found here, but the title is set through TitleBarViewHolder instead.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public CustomTextView tv_meetname;//会议名称
        public CustomTextView tv_meettime;//会议时间
        public CustomTextView tv_meetaddress;//会议地点
        public CustomTextView tv_meetmoney;//会议费用
        public CustomTextView tv_meetmembers;//与会者
        public CustomTextView tv_meetstatus;//会议进行状态
        public CustomTextView tv_meetschedule;//会议日程

        /**
         * Each cast assumes the layout declares that id with the matching widget type; a mismatch
         * fails here with ClassCastException.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);

            this.tv_meetname = (CustomTextView) rootView.findViewById(R.id.tv_meetname);
            this.tv_meettime = (CustomTextView) rootView.findViewById(R.id.tv_meettime);
            this.tv_meetaddress = (CustomTextView) rootView.findViewById(R.id.tv_meetaddress);
            this.tv_meetmoney = (CustomTextView) rootView.findViewById(R.id.tv_meetmoney);
            this.tv_meetmembers = (CustomTextView) rootView.findViewById(R.id.tv_meetmembers);
            this.tv_meetstatus = (CustomTextView) rootView.findViewById(R.id.tv_meetstatus);
            this.tv_meetschedule = (CustomTextView) rootView.findViewById(R.id.tv_meetschedule);
        }
    }

}
