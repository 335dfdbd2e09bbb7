/*
 * Shows a dashboard of five counts, one per kind of activity or record, each fetched by its own
 * request. firmId and level are shared by every request and every screen opened from here. They
 * start from the configured firm and change when an organization is picked in the title selector,
 * which refetches all five counts. Tapping a tile opens the matching list screen with the current
 * firmId and level. Clicks are filtered through NoDoubleClickUtil.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.DxxsListBean;
import com.belnera.dalbedor.gsl.home.bean.ExperienceListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdXsdListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdZtjyListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

public class ThoughtLeadActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    /**
     * The organization id used by all five count requests and passed to every opened screen. It is
     * set from the configured firm's orgId in initView and replaced when an organization is
     * picked.
     */
    long firmId;
    /**
     * Level paired with firmId. It stays at the int default of 0 until an organization with a
     * non-zero level is picked.
     */
    int level;
    public static void startThoughtLeadActivity(Context context){
        Intent intent = new Intent(context, ThoughtLeadActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_thoughtlead);
    }

    @Override
    protected void initView() {
        // The firm bean is held final so the selector callback below can reset firmId to it later.
        final FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        firmId=Long.valueOf(firmBean.orgId);

        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder tbvh = getTitleBarViewHolder();
        tbvh.addTitleBarBackBtn(mContext);
        tbvh.setTitleText("思想引领");

        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean bean) {
                // Level 0 means the configured firm, so its orgId is used rather than the bean's
                // associationId. Any other level takes the bean's association id and level. Both
                // fields change before getData, so all five counts reload for the same pair.
                if(bean.level == 0){
                    firmId=Long.valueOf(firmBean.orgId);
                    level=0;
                }else{
                    firmId=bean.associationId;
                    level=bean.level;
                }
                getData();
            }
        });

        viewHolder.ll_active1.setOnClickListener(this);
        viewHolder.ll_active2.setOnClickListener(this);
        viewHolder.ll_active3.setOnClickListener(this);
        viewHolder.rel_dxxs.setOnClickListener(this);
        viewHolder.rel_jyzf.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }
    /**
     * Fires five independent requests. Responses may arrive in any order, but each one writes only
     * its own text view, so the call order does not matter.
     */
    private void getData(){
        gethdZtjyData();
        gethdXsdData();
        gethdData();
        getdxData();
        getjyData();
    }

    @Override
    public void onClick(View v) {
        // The click goes ahead only when isNotDoubleClick returns true.
        if(!NoDoubleClickUtil.isNotDoubleClick()){
            return;
        }
        // Each tile opens the list whose count it shows. The current firmId and level are passed
        // along, so the opened list is filtered the same way as the number on the tile.
        switch (v.getId()) {
            case R.id.ll_active1:
                ZtjyActiveActivity.startJyzfActivity(mContext,firmId,level);
                break;
            case R.id.ll_active2:
                XsdActiveActivity.startJyzfActivity(mContext,firmId,level);
                break;
            case R.id.ll_active3://其他活动
                OtherActiveActivity.startJyzfActivity(mContext,firmId,level);
                break;
            case R.id.rel_dxxs:
                DxxsActivity.startDxxsActivity(mContext,firmId,level);
                break;
            case R.id.rel_jyzf:
                JyzfActivity.startJyzfActivity(mContext,firmId,level);
                break;
        }
    }

    /**
     * Looks up each view once from the root view. Only the five count views and the five clickable
     * containers are used by this class.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_active1;
        public LinearLayout ll_active1;
        public CustomTextView tv_active2;
        public LinearLayout ll_active2;
        public CustomTextView tv_active3;
        public LinearLayout ll_active3;
        public CustomTextView tv_dxxs_num;
        public RelativeLayout rel_dxxs;
        public CustomTextView tv_jyzf;
        public RelativeLayout rel_jyzf;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_active1 = (CustomTextView) rootView.findViewById(R.id.tv_active1);
            this.ll_active1 = (LinearLayout) rootView.findViewById(R.id.ll_active1);
            this.tv_active2 = (CustomTextView) rootView.findViewById(R.id.tv_active2);
            this.ll_active2 = (LinearLayout) rootView.findViewById(R.id.ll_active2);
            this.tv_active3 = (CustomTextView) rootView.findViewById(R.id.tv_active3);
            this.ll_active3 = (LinearLayout) rootView.findViewById(R.id.ll_active3);
            this.tv_dxxs_num = (CustomTextView) rootView.findViewById(R.id.tv_dxxs_num);
            this.rel_dxxs = (RelativeLayout) rootView.findViewById(R.id.rel_dxxs);
            this.tv_jyzf = (CustomTextView) rootView.findViewById(R.id.tv_jyzf);
            this.rel_jyzf = (RelativeLayout) rootView.findViewById(R.id.rel_jyzf);

        }
    }
    /**
     * All five fetches go through MyApplication.getHttpManager() rather than the activity's own
     * request method. Each passes 1 and 1 before level, and only totalSize is read from the
     * response. This one fills tv_active1, the count behind ll_active1 and ZtjyActiveActivity.
     */
    private void gethdZtjyData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getZtjyList(firmId, 1, 1, level, new HttpOnNextListener<XghdZtjyListBean>() {
           @Override
           public void onNext(XghdZtjyListBean xghdActiveRecommendList, String method) {
               // A null response leaves the previous count in place. Errors are ignored too, so a
               // failed request keeps the old number or the layout default.
               if(xghdActiveRecommendList!=null)
               viewHolder.tv_active1.setText(xghdActiveRecommendList.totalSize+"");
           }

           @Override
           public void onError(String error, Throwable e, String method) {

           }
       }));
    }

    /**
     * Fills tv_active2 from getJyylList; ll_active2 opens XsdActiveActivity.
     */
    private void gethdXsdData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getJyylList(firmId, 1, 1, level, new HttpOnNextListener<XghdXsdListBean>() {
            @Override
            public void onNext(XghdXsdListBean xghdActiveRecommendList, String method) {
                if(xghdActiveRecommendList!=null)
                viewHolder.tv_active2.setText(xghdActiveRecommendList.totalSize+"");
            }

            @Override
            public void onError(String error, Throwable e, String method) {

            }
        }));
    }

    /**
     * Fills tv_active3 from getPiactivityList; ll_active3 opens OtherActiveActivity.
     */
    private void gethdData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPiactivityList(firmId, 1, 1, level, new HttpOnNextListener<XghdListBean>() {
            @Override
            public void onNext(XghdListBean xghdActiveRecommendList, String method) {
                if(xghdActiveRecommendList!=null)
                viewHolder.tv_active3.setText(xghdActiveRecommendList.totalSize+"");
            }

            @Override
            public void onError(String error, Throwable e, String method) {

            }
        }));
    }

    /**
     * Fills tv_dxxs_num from getDxxsList; rel_dxxs opens DxxsActivity.
     */
    private void getdxData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getDxxsList(firmId, 1, 1, level, new HttpOnNextListener<DxxsListBean>() {
            @Override
            public void onNext(DxxsListBean xghdActiveRecommendList, String method) {
                if(xghdActiveRecommendList!=null)
                viewHolder.tv_dxxs_num.setText(xghdActiveRecommendList.totalSize+"");
            }

            @Override
            public void onError(String error, Throwable e, String method) {

            }
        }));
    }

    /**
     * Fills tv_jyzf from getJyzfList; rel_jyzf opens JyzfActivity. Appending "" turns totalSize
     * into its text form before it reaches setText.
     */
    private void getjyData(){
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getJyzfList(firmId, 1, 1, level, new HttpOnNextListener<ExperienceListBean>() {
            @Override
            public void onNext(ExperienceListBean xghdActiveRecommendList, String method) {
                if(xghdActiveRecommendList!=null)
                viewHolder.tv_jyzf.setText(xghdActiveRecommendList.totalSize+"");
            }

            @Override
            public void onError(String error, Throwable e, String method) {

            }
        }));
    }
}
