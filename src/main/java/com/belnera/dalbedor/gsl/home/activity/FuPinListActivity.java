/*
 * Lists FuPinBean entries for the current firm and opens a detail web page for the tapped row.
 * getNetData sends a single request through HomeApi.getFuPinList, passing the firm id with 1 and
 * Integer.MAX_VALUE. Its onNext replaces dataList, which MyAdapter reads directly, switches
 * between the list and the empty page, and puts the count in the title. The row click listener
 * indexes the same dataList, so rows and entries stay in the same order.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.conmon.WebViewJSActivity;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.FuPinBean;
import com.belnera.dalbedor.gsl.home.bean.FuPinListBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.meet.ui.control.activity.WebViewMeetActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 精准扶贫列表页
 */
public class FuPinListActivity extends BaseCommonActivity {
    private TitleBarViewHolder titleBarViewHolder;

    private DefaultPageView dpv_empty;
    private ListView lv_list;
    /**
     * Shared by the request callback, the adapter and the click listener; onNext replaces its
     * contents and then calls notifyDataSetChanged.
     */
    private List<FuPinBean> dataList = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Base title; onNext appends the count, so a response with 12 entries gives titelText followed
     * by "(12)".
     */
    private String titelText = "精准扶贫";

    public static void activityLauncher(Context context) {
        Intent intent = new Intent(context, FuPinListActivity.class);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_fu_pin_list);
    }

    @Override
    protected void initView() {
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        titleBarViewHolder.setTitleText(titelText);
        dpv_empty = (DefaultPageView) findViewById(R.id.dpv_empty);
        adapter = new MyAdapter();
        // Set before any data arrives, so the list first reads an empty dataList.
        lv_list.setAdapter(adapter);
    }


    @Override
    protected void initData() {
        getNetData();
        // position indexes dataList directly, matching the order MyAdapter shows.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LinkedHashMap<String, String> cparameter = new LinkedHashMap<>();
                cparameter.put("povertyId", dataList.get(position).povertyId + "");
                // The detail page is abbreviationUrl plus "/aidThePoorDetail", which getH5Url
                // combines with the povertyId parameter map.
                String url = BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.abbreviationUrl + "/aidThePoorDetail";
                WebViewJSActivity.activityLauncher(mContext, WebViewMeetActivity.getH5Url(url, cparameter));
            }
        });
    }

    private void getNetData() {
        executNetworkRequests(new HomeApi(mContext).getFuPinList(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()), 1, Integer.MAX_VALUE, null, new HttpOnNextListener<FuPinListBean>() {
            @Override
            public void onNext(FuPinListBean bean, String method) {
                // Cleared first so a repeated response replaces earlier entries instead of adding
                // to them. A null response, null povertys or an empty list shows the empty page
                // and a count of 0.
                dataList.clear();
                if (bean == null || bean.povertys == null || bean.povertys.size() <= 0) {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                } else {
                    dataList.addAll(bean.povertys);
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                }
                titleBarViewHolder.setTitleText(titelText + "(" + dataList.size() + ")");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String e, Throwable throwable, String method) {

            }
        }));
    }

    /**
     * Reads dataList by position; getCount follows its size, so notifyDataSetChanged must follow
     * each change to the list.
     */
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
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row carries its ViewHolde in the tag, so findViewById runs only when a
            // new row is inflated.
            ViewHolde viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolde();
                view = View.inflate(mContext, R.layout.ngo_item_fupin_list, null);
                viewHolder.tv_name = view.findViewById(R.id.tv_name);
                viewHolder.tv_duty = view.findViewById(R.id.tv_duty);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolde) view.getTag();
            }
            FuPinBean bean = dataList.get(position);
            if (bean != null) {
                // The first line shows the entry's name and the second its company.
                viewHolder.tv_name.setText(bean.name);
                viewHolder.tv_duty.setText(bean.company);
            }
            return view;
        }
    }

    private class ViewHolde {
        public TextView tv_name;
        public TextView tv_duty;
    }
}
