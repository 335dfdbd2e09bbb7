/*
 * Shows the details of one training-study entry: a header with its name, submitting unit and
 * number of records, followed by one row per record. The entry id comes from the launch intent and
 * is sent to HomeApi.getTrainStudyInfo. The reply fills the header views directly and refills
 * dataList, which MyAdapter reads by position. Each record's remark is shown in a RichTxtWebview,
 * and each one created is kept in mWebViewList so that onDestroy can destroy them.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.TrainStudyInfoBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训学习详情
 */

public class TrainStudyInfoActivity extends BaseCommonActivity {

    private ListView lv_list;

    private MyAdapter myAdapter;

    private TextView tv_title;
    private TextView tv_commit_company;
    private TextView tv_count;

    private long legalId;
    private List<TrainStudyInfoBean.RecordsBean> dataList = new ArrayList<>();
    /**
     * Each RichTxtWebview inflated by MyAdapter is added here once, when its row is created.
     * Reused rows add nothing.
     */
    private List<WebView> mWebViewList = new ArrayList<>();

    /**
     * TrainStudyActivity passes the tapped entry's studyId here as legalId.
     */
    public static void activityLauncher(Context context, long legalId) {
        context.startActivity(new Intent(context, TrainStudyInfoActivity.class)
                .putExtra("legalId", legalId)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_train_study_info);
    }


    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("培训学习详情");

        lv_list = (ListView) findViewById(R.id.lv_list);
        // -1 stands in when the extra is missing, and it is sent to the server unchanged.
        legalId = getIntent().getLongExtra("legalId", -1L);

        // The header holds the summary fields. It is added before setAdapter and scrolls with the
        // records.
        View lv_head = View.inflate(mContext, R.layout.ngo_include_economic_activities_info_head, null);
        tv_title = (TextView) lv_head.findViewById(R.id.tv_title);
        tv_commit_company = (TextView) lv_head.findViewById(R.id.tv_commit_company);
        tv_count = (TextView) lv_head.findViewById(R.id.tv_count);
        lv_list.addHeaderView(lv_head);

        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {
        getNetData();
    }

    private void getNetData(){
        HomeApi mHomeApi = new HomeApi(mContext);
        executNetworkRequests(mHomeApi.getTrainStudyInfo(legalId, new HttpOnNextListener<TrainStudyInfoBean>() {
            @Override
            public void onNext(TrainStudyInfoBean result, String method) {
                // Cleared before the null check, so a null reply empties the list while the header
                // keeps its earlier texts.
                dataList.clear();
                if (null != result) {
                    tv_title.setText(result.studyName);
                    tv_commit_company.setText("提交单位：" + result.iacName);
                    // The count shown is the number of records received: three records give
                    // 学习次数：3, and a null records list gives 0.
                    int count = 0;
                    if(result.records != null)
                        count = result.records.size();
                    tv_count.setText("学习次数：" + count);

                    if (count > 0) {
                        dataList.addAll(result.records);
                    }
                }

                // MyAdapter reads dataList directly, so notifying it is enough and no data is
                // handed over.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count excludes the header, which the ListView adds around the adapter's
            // rows.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.ngo_item_train_study_info, null);
                vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                vh.tv_people_count = (TextView) convertView.findViewById(R.id.tv_people_count);
                vh.tv_remark = (RichTxtWebview) convertView.findViewById(R.id.tv_remark);
                convertView.setTag(vh);

                // Registered only here, when a row is first created, so each WebView is listed
                // once for onDestroy.
                mWebViewList.add(vh.tv_remark);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }


            TrainStudyInfoBean.RecordsBean recordsBean = dataList.get(position);
            if(recordsBean != null){
                vh.tv_date.setText(recordsBean.updateTime);
                // participants is joined with an empty string to turn it into text.
                vh.tv_people_count.setText(recordsBean.participants + "");
                vh.tv_remark.setText(recordsBean.remark);

            }else {
                // A reused row is blanked when its record is null, so it does not keep showing the
                // previous record.
                vh.tv_date.setText("");
                vh.tv_people_count.setText("");
                vh.tv_remark.setText("");
            }

            return convertView;
        }
    }

    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_people_count;
        public RichTxtWebview tv_remark;
    }

    @Override
    protected void onDestroy() {
        // Each WebView is destroyed before super.onDestroy, so its resources are released along
        // with the screen.
        if(!mWebViewList.isEmpty()){
            for (WebView webView : mWebViewList) {
                if(webView != null)
                    webView.destroy();
            }
        }
        super.onDestroy();
    }
}
