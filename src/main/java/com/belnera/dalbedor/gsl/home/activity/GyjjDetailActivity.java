/*
 * Shows the detail of one foundation, identified by the foundationId passed in the Intent by
 * startGyjjDetailActivity. initView reads the id and sets up the title bar. initData fetches the
 * detail through HomeApi, and a non-null reply is copied into four views by setData. onDestroy
 * releases the RichTxtWebview holding the remark before the base class tears down.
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
import com.belnera.dalbedor.gsl.home.bean.FoundationDetailBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class GyjjDetailActivity extends BaseCommonActivity {
    ViewHolder viewHolder;

    private int foundationId;

    /**
     * The id is stored under the key "foundationId", which initView reads back.
     */
    public static void startGyjjDetailActivity(Context context, int foundationId) {
        context.startActivity(new Intent(context, GyjjDetailActivity.class).putExtra("foundationId", foundationId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_gyjj_detail);
    }

    @Override
    protected void initView() {
        // Falls back to 0 when the Intent has no id; the request is then sent with 0.
        foundationId = getIntent().getIntExtra("foundationId",0);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("公益基金详情");
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getFoundationDetail(foundationId, new HttpOnNextListener<FoundationDetailBean>() {
            @Override
            public void onNext(FoundationDetailBean result, String method) {
                // A null reply leaves every field as it was in the layout; errors are likewise
                // left unhandled in onError.
                if (null!=result){
                    setData(result);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Maps name, owning organisation, submitting unit and remark to their views; the remark goes
     * into the RichTxtWebview tv_bz.
     */
    private void setData(FoundationDetailBean result){
        viewHolder.tv_name.setText(result.foundationName);
        viewHolder.tv_slqy.setText(result.orgName);
        viewHolder.tv_tjdw.setText(result.iacName);
        viewHolder.tv_bz.setText(result.remark);
    }

    @Override
    protected void onDestroy() {
        // tv_bz is destroyed and cleared before super.onDestroy. The null check means a later call
        // skips it, and also covers a layout without that view.
        if (viewHolder.tv_bz != null) {
            viewHolder.tv_bz.destroy();
            viewHolder.tv_bz = null;
        }
        super.onDestroy();
    }

    /**
     * Binds the layout's views by id once. tv_bz is a RichTxtWebview rather than a text view,
     * which is why onDestroy treats it separately.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_slqy;
        public RichTxtWebview tv_bz;
        public CustomTextView tv_tjdw;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_slqy = (CustomTextView) rootView.findViewById(R.id.tv_slqy);
            this.tv_bz = (RichTxtWebview) rootView.findViewById(R.id.tv_bz);
            this.tv_tjdw = (CustomTextView) rootView.findViewById(R.id.tv_tjdw);
        }
    }
}
