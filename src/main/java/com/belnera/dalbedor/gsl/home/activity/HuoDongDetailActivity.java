/*
 * Shows the details of one activity record taken from a sticky HuoDongBean event. StickyEvent
 * stores the record and removes it from the bus. initData then fills the name, submitting
 * organisation, period, location, headcount, fee and rich content, and does nothing if no record
 * is held. Organisation and area names are resolved from codes through the local NativeDataManager
 * store. The content web view is destroyed in onDestroy.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.HuoDongBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuoDongDetailActivity extends BaseCommonActivity {

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;
        public CustomTextView tv_zzgr;
        public CustomTextView tv_hddd;
        public CustomTextView tv_dw1;
        public CustomTextView tv_num;
        public CustomTextView tv_dw_;
        public CustomTextView tv_fy;
        public RichTxtWebview tv_detail;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_zzgr = (CustomTextView) rootView.findViewById(R.id.tv_zzgr);
            this.tv_hddd = (CustomTextView) rootView.findViewById(R.id.tv_hddd);
            this.tv_dw1 = (CustomTextView) rootView.findViewById(R.id.tv_dw1);
            this.tv_num = (CustomTextView) rootView.findViewById(R.id.tv_num);
            this.tv_dw_ = (CustomTextView) rootView.findViewById(R.id.tv_dw_);
            this.tv_fy = (CustomTextView) rootView.findViewById(R.id.tv_fy);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);

        }
    }

    /**
     * Null until StickyEvent runs; initData shows nothing while it is null.
     */
    private HuoDongBean event;
    ViewHolder viewHolder;

    /**
     * Passes no extras; the record must be posted to the bus as a sticky HuoDongBean.
     */
    public static void startHuoDongDetailActivity(Context context) {
        context.startActivity(new Intent(context,HuoDongDetailActivity.class));
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void StickyEvent (HuoDongBean event){
        if (event!=null){
            this.event = event;
            // Cleared from the bus so the same record is not delivered again to the next instance.
            EventBus.getDefault().removeStickyEvent(event);
       }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_huodong_info);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder =getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("执委分组活动详情");
    }

    @Override
    protected void initData() {
        if (event!=null){
            viewHolder.tv_name.setText(event.name);
            // The organisation id is turned into a string key for the name lookup in the local
            // store.
            viewHolder.tv_dec.setText("提交单位："+ NativeDataManager.getInstance(mContext).getOrgName(""+event.iacId));
            viewHolder.tv_zzgr.setText(event.period);

            // The location is the resolved area name followed directly by the street address, with
            // no separator. Either part is skipped when empty, and if both are empty the result is
            // an empty string.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(event.area)){
                stringBuilder.append(NativeDataManager.getInstance(mContext).getAreaString(event.area));
            }
            if (!TextUtils.isEmpty(event.address)){
                stringBuilder.append(event.address);
            }
            viewHolder.tv_hddd.setText(stringBuilder.toString());
            viewHolder.tv_num.setText(event.person);
            // The fee shows at most two decimals with no trailing zeros; RoundingMode.DOWN
            // truncates, so 12.349 shows as ¥ 12.34 and 5.0 as ¥ 5.
            DecimalFormat df = new DecimalFormat();
            df.setGroupingSize(0);
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(0);
            df.setRoundingMode(RoundingMode.DOWN);
            viewHolder.tv_fy.setText("¥ "+ df.format(event.fee));
            viewHolder.tv_detail.setText(event.content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the content web view after super.onDestroy and clears the field.
        if (viewHolder.tv_detail!=null){
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }

}
