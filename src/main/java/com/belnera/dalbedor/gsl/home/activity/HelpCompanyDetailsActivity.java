/*
 * Shows the details of one assisted company. The launcher passes no extras; the record arrives
 * instead as a sticky AdapterBean event, delivered on the main thread to StickyEvent, which keeps
 * it and removes it from the bus. initData then writes the company's name, reporting unit,
 * reporter, amount and detail text into the views. If no event has arrived, it leaves the views as
 * laid out. The detail web view is destroyed in onDestroy.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class HelpCompanyDetailsActivity extends BaseCommonActivity {
    /**
     * Record to display; it stays null until StickyEvent receives one.
     */
    private AssistEnterpriseFragment.AdapterBean event;

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public DefaultPageView dpv_empty;
        public NoScrollListView list;
        public CustomTextView tv_dec;
        public RichTxtWebview tv_detail;
        public CustomTextView tv_persion;
        public CustomTextView tv_money;
        public CustomTextView tv_company_name;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list = (NoScrollListView) rootView.findViewById(R.id.list);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.tv_persion = (CustomTextView) rootView.findViewById(R.id.tv_persion);
            this.tv_money = (CustomTextView) rootView.findViewById(R.id.tv_money);
            this.tv_company_name = (CustomTextView) rootView.findViewById(R.id.tv_company_name);
        }
    }

    ViewHolder viewHolder;
    private ArrayList<FileBean> data = new ArrayList<>();
    TypicalFileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_helpcompany_details);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder =getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("受助企业详情");
    }



    @Override
    protected void initData() {
        if (event!=null){

            // Each value is prefixed with its label; the amount gets ¥ before and 万元 after, so a
            // money value of 12.5 shows as ¥12.5万元.
            viewHolder.tv_company_name.setText("受助企业名称:"+event.getName());
            viewHolder.tv_dec.setText("填报单位: "+event.getIacName());
            viewHolder.tv_persion.setText("填报人员: "+event.getPersion());
            viewHolder.tv_money.setText("¥"+event.getMoney()+"万元");
            viewHolder.tv_detail.setText(event.getDetail());
        }
    }

    /**
     * Starts the screen without data; a sticky AdapterBean must be posted to the bus for anything
     * to be shown.
     */
    public static void activityLauncher(Context context){
        context.startActivity(new Intent(context,HelpCompanyDetailsActivity.class));
    }

    /**
     * Removing the sticky event after storing it keeps a later instance of this screen from
     * receiving the same record again.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void StickyEvent (AssistEnterpriseFragment.AdapterBean event){
        if (event!=null){
            this.event = event;
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the web view is destroyed and the field cleared so it is not
        // used again.
        if (viewHolder.tv_detail!=null){
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }
}
