/*
 * Shows one investigation record in a details screen. The record arrives as a sticky EventBus
 * event of type SurveyResearchListBean.KcdyListBean. StickyEvent stores it in the event field, and
 * initData copies it into the views found by ViewHolder. activityLauncher puts no extras on the
 * Intent, so the record must be posted before this screen's subscriber gets it. If event is still
 * null when initData runs, every view keeps its layout default.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.SurveyResearchListBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SurveyResearchDetailsActivity extends BaseCommonActivity {
    private String autoId;
    ViewHolder viewHolder;
    /**
     * Set only by StickyEvent and read only by initData, so it must be delivered before initData
     * runs to appear on screen.
     */
    private SurveyResearchListBean.KcdyListBean event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_surveyresearch_details);
    }

    @Override
    protected void initView() {
        autoId = getIntent().getStringExtra("autoId");

        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder tbvh = getTitleBarViewHolder();
        tbvh.addTitleBarBackBtn(mContext);
        tbvh.setTitleText("考察调研详情");
    }

    @Override
    protected void initData() {
        // With no received record nothing is written, so the labels and times stay as the layout
        // defines them.
        if (event != null) {
            viewHolder.tv_name.setText(event.kcdyName);
            viewHolder.tv_dec.setText("提交单位：" + event.iacName);
            viewHolder.tv_detail.setText(event.detail);
            viewHolder.tv_kcsj.setText("考察时间：" + event.investigationTime);
            // A null or empty name still writes the bare label, so the reporter line never keeps
            // its layout text once a record is shown.
            if(!TextUtils.isEmpty(event.name)){
                viewHolder.tv_tbr.setText("填报人：" + event.name);
            }else{
                viewHolder.tv_tbr.setText("填报人：");
            }
        }
    }

    /**
     * Starts the screen without data; the record to display has to be posted as a sticky event
     * separately.
     */
    public static void activityLauncher(Context activity) {
        Intent intent = new Intent(activity, SurveyResearchDetailsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sticky delivery hands over the last posted KcdyListBean even when it was posted before this
     * activity subscribed; the MAIN thread mode keeps the field write on the UI thread that
     * initData uses.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(SurveyResearchListBean.KcdyListBean event) {
        if (event != null) {
            this.event = event;
            // Removing the stored event means a later subscription for this type does not receive
            // the same record again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a layout without tv_detail. Clearing the field after destroy keeps
        // the destroyed view from being reached through the holder.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }

    /**
     * Looks up each view once from the root view. The title-bar fields are found but never written
     * here; only the five content views are filled by initData.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;
        public CustomTextView tv_tbr;
        public CustomTextView tv_kcsj;
        public RichTxtWebview tv_detail;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_tbr = (CustomTextView) rootView.findViewById(R.id.tv_tbr);
            this.tv_kcsj = (CustomTextView) rootView.findViewById(R.id.tv_kcsj);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);

        }
    }
}
