/*
 * Shows one activity's detail: a header with its name, submitting unit and record count, then one
 * row per record with date, participant number and a rich-text remark. The id comes from the
 * legalId extra, which initView reads before initData sends the only request. The response fills
 * the header views directly and the rows through dataList, which MyAdapter reads. Every row that
 * getView inflates holds a RichTxtWebview, and each one is tracked so onDestroy can destroy them
 * all.
 */
package com.belnera.dalbedor.gsl.home.activity;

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
import com.belnera.dalbedor.gsl.home.bean.EconomicActivitiesInfoBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 经贸活动详情
 */

public class EconomicActivitiesInfoActivity extends BaseCommonActivity {

    private ListView lv_list;
    private TextView tv_title, tv_commit_company;
    private TextView tv_count;

    private MyAdapter myAdapter;
    /**
     * Gets one entry per row inflated in getView; recycled rows are not added again.
     */
    private List<WebView> mWebViewList = new ArrayList<>();

    /**
     * Stays -1 if the extra is absent, and is sent to the server as is.
     */
    private long legalId = -1;
    private List<EconomicActivitiesInfoBean.RecordsBean> dataList = new ArrayList<>();

    public static void activityLauncher(Context mContext, long legalId) {
        mContext.startActivity(new Intent(mContext, EconomicActivitiesInfoActivity.class)
                .putExtra("legalId", legalId)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_economic_activities_info);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("经贸活动详情");

        lv_list = (ListView) findViewById(R.id.lv_list);

        // EconomicActivitiesActivity passes a row's eataId under this key.
        legalId = getIntent().getLongExtra("legalId", -1);

        View head = View.inflate(mContext, R.layout.ngo_include_economic_activities_info_head, null);
        tv_title = (TextView) head.findViewById(R.id.tv_title);
        tv_commit_company = (TextView) head.findViewById(R.id.tv_commit_company);
        tv_count = (TextView) head.findViewById(R.id.tv_count);
        // The header is added before setAdapter. ListView then wraps the adapter, so the i that
        // getView receives counts data rows only.
        lv_list.addHeaderView(head);

        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {
        getNetData();
    }

    private void getNetData() {

        executNetworkRequests(new HomeApi(mContext).getEconomicActivitiesInfo(legalId, new HttpOnNextListener<EconomicActivitiesInfoBean>() {
            @Override
            public void onNext(EconomicActivitiesInfoBean result, String method) {
                // Cleared first. A null result leaves no rows, while the header keeps whatever
                // text it had before.
                dataList.clear();
                if (result != null) {
                    tv_title.setText(result.eataName);
                    tv_commit_company.setText("提交单位:" + result.iacName);

                    // The count is the size of records, so 4 records show 活动次数: 4, and a null list
                    // shows 0.
                    int count = 0;
                    if (result.records != null) {
                        count = result.records.size();
                    }
                    tv_count.setText("活动次数: " + count);

                    if (count > 0) {
                        dataList.addAll(result.records);
                    }

                }
                // Called on every response, including a null one, so the rows always match
                // dataList.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; nothing on this page reads them, since no
            // row click is set.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(mContext, R.layout.ngo_item_economic_activities_info, null);
                viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
                viewHolder.tv_people_count = (TextView) view.findViewById(R.id.tv_people_count);
                viewHolder.tv_remark = (RichTxtWebview) view.findViewById(R.id.tv_remark);

                view.setTag(viewHolder);

                // Only newly inflated rows add a WebView, so the list grows with rows created, not
                // with rows shown.
                mWebViewList.add(viewHolder.tv_remark);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            EconomicActivitiesInfoBean.RecordsBean recordsBean = dataList.get(i);
            if (recordsBean != null) {
                viewHolder.tv_date.setText(recordsBean.updateTime);
                // Appending "" makes a String; setText with a bare int would be read as a string
                // resource id.
                viewHolder.tv_people_count.setText(recordsBean.participants + "");
                viewHolder.tv_remark.setText(recordsBean.remark);

            } else {

                // A null record clears the row, so a recycled view does not keep the previous
                // record's text.
                viewHolder.tv_date.setText("");
                viewHolder.tv_people_count.setText("");
                viewHolder.tv_remark.setText("");
            }
            return view;
        }
    }

    private class ViewHolder {
        public TextView tv_date;
        public TextView tv_people_count;
        public RichTxtWebview tv_remark;
    }

    @Override
    protected void onDestroy() {
        // Destroys every tracked row WebView before the activity itself is torn down.
        if (!mWebViewList.isEmpty()) {
            for (WebView mWebView : mWebViewList) {
                if (mWebView != null) {
                    mWebView.destroy();
                }
            }
        }
        super.onDestroy();
    }
}
