/*
 * Shows the party-building detail for one record, identified by the autoId extra that
 * startPartybuildDetailActivity sets. initView reads the id and fixes the title and type icon.
 * initData then fetches the record through HomeApi, and the reply fills the organisation name,
 * member name and two text blocks.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PartyBuildDetailBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class PartybuildDetailActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    /**
     * Record id from the intent. It is 0 when the extra is absent, and that 0 is still sent in the
     * request.
     */
    private long autoId;
    /**
     * Starts the screen for one record, with the id passed as a long extra under the autoId key.
     */
    public static void startPartybuildDetailActivity(Context context, long autoId){
        Intent intent = new Intent(context, PartybuildDetailActivity.class).putExtra("autoId", autoId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_partybuilddetail);
    }

    @Override
    protected void initView() {
        // Must be read before initData runs, since getData sends this id.
        autoId = getIntent().getLongExtra("autoId",0);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder=getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("党建情况详情");
        viewHolder.iv_type.setImageResource(R.mipmap.ngo_facegsl);
    }

    @Override
    protected void initData() {
        getData();
    }
    private void getData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyBuildDetail(autoId, new HttpOnNextListener<PartyBuildDetailBean>() {
            @Override
            public void onNext(PartyBuildDetailBean bean, String method) {
                // A null result leaves every field as the layout set it.
                if(bean!=null){
                    viewHolder.tv_firmname.setText(bean.iacName);
                    viewHolder.tv_username.setText(bean.innerMemberName);
                    // Each text block falls back to the placeholder text when the server value is
                    // null or empty, because TextUtils.isEmpty treats both cases alike.
                    if(TextUtils.isEmpty(bean.detail)){
                        viewHolder.wb_zyzz.setText("暂无信息");
                    }else {
                        viewHolder.wb_zyzz.setText(bean.detail);
                    }
                    if(TextUtils.isEmpty(bean.leaderDetail)){
                        viewHolder.wb_bzcy.setText("暂无信息");
                    }else {
                        viewHolder.wb_bzcy.setText(bean.leaderDetail);
                    }
                }
            }

            // Errors change nothing on screen; the views keep whatever they held before the
            // request.
            @Override
            public void onError(String s, Throwable throwable, String method) {

            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the layout's views found by id. getData fills the text views, and initView sets the
     * icon.
     */
    public static class ViewHolder{
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public TextView wb_bzcy;
        public TextView wb_zyzz;
        public CustomTextView tv_firmname;
        public CustomTextView tv_username;

        public ImageView iv_type;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.wb_bzcy = (TextView) rootView.findViewById(R.id.wb_bzcy);
            this.wb_zyzz = (TextView) rootView.findViewById(R.id.wb_zyzz);
            this.tv_firmname = (CustomTextView) rootView.findViewById(R.id.tv_firmname);
            this.tv_username = (CustomTextView) rootView.findViewById(R.id.tv_username);

            this.iv_type = (ImageView) rootView.findViewById(R.id.iv_type);

        }

    }

}
