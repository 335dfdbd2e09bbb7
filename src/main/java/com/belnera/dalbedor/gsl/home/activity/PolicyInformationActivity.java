/*
 * Lists policy-notice push counts per organisation for one firm and level. initView builds the
 * list with an adapter over an empty list, reads the level from the Intent and takes the firm id
 * from the application config. initData then asks HomeApi for one page that holds every record,
 * and the response callback fills the shared list, switches between the list and an empty-page
 * view, and puts the count in the title. The adapter shows each item's name and push count.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PolicyInformationListBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 政策信息推送列表
 */

public class PolicyInformationActivity extends BaseCommonActivity {

    private long firmId;
    /**
     * Stays 0 unless the launching Intent carries a "level" extra; only a value above 0 lets the
     * organisation name replace the title.
     */
    private int level = 0;
    private DefaultPageView dpv_empty;
    private ListView lv_list;
    private TextView tv_title_bar_title;
    private MyAdapter myAdapter;
    /**
     * This list object is handed to the adapter in setData, so the activity and the adapter then
     * share one list, and clearing it here also empties what the adapter shows.
     */
    private List<PolicyInformationListBean.ZcxxtsListBean> dataList = new ArrayList<>();
    private String titleString = "政策信息推送";


    public static void activityLauncher(Context context, long firmId, int level) {
        Intent intent = new Intent(context, PolicyInformationActivity.class);
        intent.putExtra("firmId", firmId);
        intent.putExtra("level", level);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_policy_information);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(PolicyInformationActivity.this);
        tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);
        lv_list = (ListView) findViewById(R.id.lv_list);
        dpv_empty = (DefaultPageView) findViewById(R.id.dpv_empty);
        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        level = getIntent().getIntExtra("level", 0);
        // The firm id is taken from the application config rather than from the "firmId" extra
        // that activityLauncher adds.
        firmId = Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
        // Looks up the organisation's name by the firm id turned into a string, and keeps the
        // default title when the lookup returns null or an empty string.
        if (level > 0) {
            String orgName = NativeDataManager.getInstance(mContext).getOrgName(firmId + "");
            if (!TextUtils.isEmpty(orgName)) {
                titleBarViewHolder.setTitleText(orgName);
            }
        }

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initData() {
        getNetData(firmId, level);
    }

    private void getNetData(long iacId, int level) {
        // Asks for page 1 with Integer.MAX_VALUE as the page size, so one response carries every
        // record and the list has no further paging.
        executNetworkRequests(new HomeApi(this).getPolicyInformationList(iacId, level, 1, Integer.MAX_VALUE, new HttpOnNextListener<PolicyInformationListBean>() {

            @Override
            public void onNext(PolicyInformationListBean listBean, String s) {
                // The list is cleared first so a repeated call does not append to old rows; when
                // the response is empty, the adapter is left with an empty list.
                dataList.clear();
                if (listBean != null && listBean.zcxxtsList != null && listBean.zcxxtsList.size() > 0) {
                    dataList.addAll(listBean.zcxxtsList);
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                    // The number in the title is the response's count field, not the size of the
                    // received list; for example a count of 7 gives the base title followed by
                    // "(7)".
                    tv_title_bar_title.setText(titleString + "(" + listBean.count + ")");
                } else {
                    // A null bean, a null list and an empty list all take this branch, showing the
                    // empty-page view and "(0)".
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                    tv_title_bar_title.setText(titleString + "(0)");
                }
                // Called in both branches so the adapter always redraws after a response, whether
                // it got rows or none.
                myAdapter.setData(dataList);
            }

            @Override
            public void onError(String s, Throwable throwable, String s1) {

            }
        }));
    }


    private class MyAdapter extends BaseAdapter {


        List<PolicyInformationListBean.ZcxxtsListBean> dataList;

        /**
         * Keeps the list by reference and calls notifyDataSetInvalidated, which makes the ListView
         * treat all of its current rows as invalid and rebuild them.
         */
        public void setData(List<PolicyInformationListBean.ZcxxtsListBean> mlist) {
            dataList = mlist;
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            // Reports 0 before the first setData, while the adapter's list is still null.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated only when the ListView has none to recycle; its holder is
            // stored in the tag so a recycled row skips the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(PolicyInformationActivity.this.mContext, R.layout.ngo_item_policy_infomation_list, null);
                vh = new ViewHolder();
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();

            }
            // A null entry in the list skips the binding below and leaves the row's texts as they
            // were.
            PolicyInformationListBean.ZcxxtsListBean xcdyListBean = dataList.get(position);
            if (xcdyListBean != null) {
                vh.tv_title.setText(xcdyListBean.iacName);
                // Appending "" turns the count into a string, so the CharSequence overload of
                // setText is used instead of the int one that looks up a resource id; a count of 5
                // shows as "5".
                vh.tv_des.setText(xcdyListBean.tsNum + "");
            }
            return convertView;
        }
    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_des;

    }

}
