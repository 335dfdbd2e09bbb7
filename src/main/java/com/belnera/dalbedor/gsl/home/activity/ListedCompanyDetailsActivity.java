/*
 * Shows the details of one listed-company entry that arrives as a sticky EventBus event rather
 * than through intent extras. StickyEvent stores the AdapterBean and removes it from the bus.
 * initView builds the view holder and title bar, and initData copies the stored bean's fields into
 * the text views. The event must therefore have been delivered before initData runs, or the fields
 * stay unfilled. onDestroy releases the rich-text web view.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.adapter.TypicalFileListAdapter;
import com.belnera.dalbedor.gsl.home.bean.FileBean;
import com.belnera.dalbedor.gsl.home.fragment.AssistEnterpriseFragment;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.dalbedor.gsl.wode.ui.views.view.NoScrollListView;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListedCompanyDetailsActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    private ArrayList<FileBean> data = new ArrayList<>();
    /**
     * Set only by StickyEvent. If it is still null when initData runs, no view is filled.
     */
    private AssistEnterpriseFragment.AdapterBean event;
    private TitleBarViewHolder mTitleBarViewHolder;
    TypicalFileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_listedcompany_details);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText("上市挂牌企业详情");


    }

    @Override
    protected void initData() {
        if (event != null) {
            viewHolder.tv_name.setText(event.getCompany());
            viewHolder.tv_company_name.setText(event.getMyName());
            // The unit name gets a fixed label prefix, and the duty is wrapped in parentheses: a
            // duty of "X" is shown as "(X)".
            viewHolder.tv_dec.setText("填报单位："+event.getIacName());
            viewHolder.tv_duty.setText("("+event.getDuty()+")");
            viewHolder.tv_persion.setText(event.getPersion());
            viewHolder.tv_detail.setText(event.getDetail());
        }
    }

    /**
     * Receives the sticky AdapterBean on the main thread and keeps it for initData. It then
     * removes that event from the bus so a later launch does not receive the same entry again. A
     * null argument is ignored, so any earlier event is kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(AssistEnterpriseFragment.AdapterBean type) {
        if (type != null) {
            this.event = type;
            EventBus.getDefault().removeStickyEvent(type);
        }
    }


    /**
     * Starts the screen with no extras. The caller must post the AdapterBean as a sticky event,
     * because that is the only path by which this activity gets its data.
     */
    public static void activityLauncher(Context context) {
        Intent intent = new Intent(context, ListedCompanyDetailsActivity.class);
        context.startActivity(intent);
    }


    /**
     * Looks up views once from the root view. tv_detail is a RichTxtWebview, which onDestroy later
     * destroys and sets to null.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;
        public RichTxtWebview tv_detail;
        public DefaultPageView dpv_empty;
        public NoScrollListView list;
        public CustomTextView tv_persion;
        public TextView tv_duty;
        public TextView tv_company_name;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list = (NoScrollListView) rootView.findViewById(R.id.list);
            this.tv_persion = (CustomTextView) rootView.findViewById(R.id.tv_persion);
            this.tv_duty = (TextView) rootView.findViewById(R.id.tv_duty);
            this.tv_company_name = (TextView) rootView.findViewById(R.id.tv_company_name);

        }
    }

    /**
     * Destroys the web view after super.onDestroy, then drops the reference so the view is not
     * used after it has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }


}
