/*
 * Shows one support record. The id passed in the intent is sent to HomeApi.getSupportDetail, and a
 * non-null result is written into the detail views, with the amount formatted as currency. If the
 * request fails, the views keep their layout contents.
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
import com.belnera.dalbedor.gsl.home.bean.SupportDetailBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.text.DecimalFormat;

public class MqbcDetailActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    /**
     * Record id from the intent; it is 0 when the extra is absent, and that value is still sent in
     * the request.
     */
    private int supportId;

    /**
     * Opens the detail screen for the record with this supportId.
     */
    public static void startGyjjDetailActivity(Context context, int supportId) {
        Intent intent = new Intent(context, MqbcDetailActivity.class)
                .putExtra("supportId", supportId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_mqbc_detail);
    }

    @Override
    protected void initView() {
        supportId = getIntent().getIntExtra("supportId", 0);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("民企帮村详情");
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        HomeApi homeApi = new HomeApi(mContext);
        MyApplication.getHttpManager().executNetworkRequests(homeApi.getSupportDetail(supportId, new HttpOnNextListener<SupportDetailBean>() {
            @Override
            public void onNext(SupportDetailBean result, String method) {
                // A null result leaves every field as laid out.
                if (result != null)
                    setData(result);
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * The fields are set in order inside one try block, so an exception partway through leaves the
     * later fields unset.
     */
    private void setData(SupportDetailBean result) {
        try {
            viewHolder.tv_bfcm.setText(result.supportName);
            viewHolder.tv_qymc.setText(result.orgName);
            viewHolder.tv_bz.setText(result.remark);
            viewHolder.tv_tjdw.setText(result.iacName);
            // Money is printed with up to nine fraction digits, no trailing zeros and no thousands
            // separators, and positive values get a ¥ prefix. For example, 12345.5 becomes
            // ¥12345.5 and 1000 becomes ¥1000.
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(9);
            format.setPositivePrefix("¥");
            format.setGroupingUsed(false);
            viewHolder.tv_trje.setText(format.format(result.money));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The rich-text web view is destroyed and its reference cleared before the activity's own
        // teardown; the null check skips this once the reference is gone.
        if (viewHolder.tv_bz != null) {
            viewHolder.tv_bz.destroy();
            viewHolder.tv_bz = null;
        }
        super.onDestroy();
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_bfcm;
        public CustomTextView tv_qymc;
        public CustomTextView tv_dw;
        public CustomTextView tv_trje;
        /**
         * Shows the remark as rich text; onDestroy releases it.
         */
        public RichTxtWebview tv_bz;
        public CustomTextView tv_tjdw;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_bfcm = (CustomTextView) rootView.findViewById(R.id.tv_bfcm);
            this.tv_qymc = (CustomTextView) rootView.findViewById(R.id.tv_qymc);
            this.tv_dw = (CustomTextView) rootView.findViewById(R.id.tv_dw);
            this.tv_trje = (CustomTextView) rootView.findViewById(R.id.tv_trje);
            this.tv_bz = (RichTxtWebview) rootView.findViewById(R.id.tv_bz);
            this.tv_tjdw = (CustomTextView) rootView.findViewById(R.id.tv_tjdw);
        }
    }
}
