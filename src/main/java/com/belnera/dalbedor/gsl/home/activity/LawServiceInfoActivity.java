/*
 * Shows one legal service's detail: a header with its name, submitting unit and service count,
 * followed by one row per service record with date, participants and a rich-text remark. legalId
 * arrives as an intent extra and is used in a single request from initData. The result fills the
 * header and replaces dataList, which the adapter reads directly. Each row's RichTxtWebview is
 * collected in mWebViewList so onDestroy can destroy it.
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
import com.belnera.dalbedor.gsl.home.bean.LawServiceInfoBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

/*
    法律维权服务详情
 */
public class LawServiceInfoActivity extends BaseCommonActivity {
    private ListView lv_list;
    private TextView tv_title, tv_commit_company, tv_count;
    /**
     * Holds every RichTxtWebview inflated by getView. Recycled rows are not added again, so each
     * view appears once.
     */
    private List<WebView> mWebViewList=new ArrayList<>();
    private long legalId;
    private MyAdapter myAdapter;
    private List<LawServiceInfoBean.RecordsBean> dataList = new ArrayList<>();

    public static void activityLauncher(Context mContext, long legalId) {

        mContext.startActivity(new Intent(mContext, LawServiceInfoActivity.class)
                .putExtra("legalId", legalId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_law_service_info);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("法律(维权)服务详情");

        lv_list = (ListView) findViewById(R.id.lv_list);

        // Defaults to -1 when the extra is missing, and that value is still sent in the request.
        legalId = getIntent().getLongExtra("legalId", -1);

        View lv_head = View.inflate(mContext, R.layout.ngo_include_economic_activities_info_head, null);
        tv_title = (TextView) lv_head.findViewById(R.id.tv_title);
        tv_commit_company = (TextView) lv_head.findViewById(R.id.tv_commit_company);
        tv_count = (TextView) lv_head.findViewById(R.id.tv_count);

        // Added before setAdapter, which older ListView versions require for header views.
        lv_list.addHeaderView(lv_head);

        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);
    }

    @Override
    protected void initData() {
        getNetData();
    }

    private void getNetData() {
        executNetworkRequests(new HomeApi(mContext).getLawServiceInfo(legalId, new HttpOnNextListener<LawServiceInfoBean>() {
            @Override
            public void onNext(LawServiceInfoBean result, String method) {
                // Cleared first. On a null result the list empties but the header keeps its
                // previous text.
                dataList.clear();
                if (result != null) {
                    tv_title.setText(result.legalName);
                    tv_commit_company.setText("提交单位：" + result.iacName);

                    // The count shown is the number of returned records, 0 when records is null.
                    int count = 0;
                    if (result.records != null) {
                        count = result.records.size();
                    }
                    tv_count.setText("服务次数：" + count);
                    if (count > 0) {
                        dataList.addAll(result.records);
                    }
                }

                // The adapter reads dataList directly, so a notify is enough to redraw.
                myAdapter.notifyDataSetChanged();
            }

            // On error the header and list are left as they were.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }
    @Override
    protected void onDestroy() {
        // Destroys each collected WebView before super.onDestroy.
        if (!mWebViewList.isEmpty()) {
            for (WebView webView : mWebViewList) {
                if (webView!=null){
                    webView.destroy();
                }

            }
        }
        super.onDestroy();
    }
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(LawServiceInfoActivity.this.mContext, R.layout.ngo_item_law_service_info, null);
                vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                vh.tv_people_count = (TextView) convertView.findViewById(R.id.tv_people_count);
                vh.tv_remark = (RichTxtWebview) convertView.findViewById(R.id.tv_remark);

                convertView.setTag(vh);
                // Tracked only when a row is inflated, matching the cleanup in onDestroy.
                mWebViewList.add(vh.tv_remark);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // ListView wraps this adapter for the header, so the position here already excludes
            // the header row.
            LawServiceInfoBean.RecordsBean recordsBean = dataList.get(position);
            if (recordsBean != null) {
                vh.tv_date.setText(recordsBean.updateTime);
                // Appending "" turns the number into a String, so setText(CharSequence) is called
                // rather than the int overload that expects a resource id.
                vh.tv_people_count.setText(recordsBean.participants + "");
                vh.tv_remark.setText(recordsBean.remark);
            } else {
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
}
