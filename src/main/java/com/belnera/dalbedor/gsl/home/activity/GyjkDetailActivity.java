/*
 * Shows one donation record fetched by its id, which arrives as an int intent extra. After the
 * views are bound, initData requests the detail once. A non-null reply fills the text fields, the
 * remark web view and a formatted amount; a null reply or an error leaves the layout untouched.
 * The remark web view is destroyed together with the activity.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.DonationDetailBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.text.DecimalFormat;

public class GyjkDetailActivity extends BaseCommonActivity {

    /**
     * The id is read back in initView with a default of 0.
     */
    public static void startGyjjDetailActivity(Context context, int donationId){
        context.startActivity(new Intent(context,GyjkDetailActivity.class)
        .putExtra("donationId",donationId));
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_zzgr;
        public CustomTextView tv_jzdx;
        public CustomTextView tv_dw;
        public CustomTextView tv_jzje;
        public RichTxtWebview tv_bz;
        public CustomTextView tv_tjdw;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_zzgr = (CustomTextView) rootView.findViewById(R.id.tv_zzgr);
            this.tv_jzdx = (CustomTextView) rootView.findViewById(R.id.tv_jzdx);
            this.tv_dw = (CustomTextView) rootView.findViewById(R.id.tv_dw);
            this.tv_jzje = (CustomTextView) rootView.findViewById(R.id.tv_jzje);
            this.tv_bz = (RichTxtWebview) rootView.findViewById(R.id.tv_bz);
            this.tv_tjdw = (CustomTextView) rootView.findViewById(R.id.tv_tjdw);
        }
    }

    ViewHolder viewHolder;
    private int donationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_gyjk_detail);
    }

    @Override
    protected void initView() {
        donationId = getIntent().getIntExtra("donationId",0);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder =getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("公益捐款详情");
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * A reply is shown only when it is non-null, and an error changes nothing on screen.
     */
    private void getData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getDonationDetail(donationId, new HttpOnNextListener<DonationDetailBean>() {
            @Override
            public void onNext(DonationDetailBean donationDetailBean, String method) {
                if (donationDetailBean!=null){
                    setData(donationDetailBean);
                }
            }

            @Override
            public void onError(String code, Throwable throwable, String method) {

            }
        }));
    }

    private void setData(DonationDetailBean donationDetailBean){
        // Any exception while filling the views is printed, and the fields set before it keep
        // their new text.
        try {
            viewHolder.tv_zzgr.setText(donationDetailBean.orgName);
            viewHolder.tv_jzdx.setText(donationDetailBean.accepter);
            viewHolder.tv_bz.setText(donationDetailBean.remark);
            viewHolder.tv_dw.setText(donationDetailBean.iacName);

            // The format uses no grouping, up to nine fraction digits and a ¥ prefix on positive
            // values, so 12345.5 shows as ¥12345.5 and 100 as ¥100. new DecimalFormat() takes the
            // default locale's symbols, so the decimal separator follows the device locale.
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(9);
            df.setPositivePrefix("¥");
            df.setGroupingUsed(false);

            viewHolder.tv_jzje.setText(df.format(donationDetailBean.money));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is released and its reference cleared before super.onDestroy; any later
        // check sees null and skips it.
        if (viewHolder.tv_bz!=null){
            viewHolder.tv_bz.destroy();
            viewHolder.tv_bz = null;
        }
        super.onDestroy();
    }
}
