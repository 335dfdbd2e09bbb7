/*
 * Lists activity records for one organisation id and level, taken from the launch Intent or from
 * the app config. The user can switch organisation through SelectTitleNgoUtil. initView wires the
 * views, the adapter, the selector and the row click, then initData makes the first request. Each
 * selector choice calls getNetData again with the chosen id and level. Every response replaces
 * dataList, which MyAdapter shares by reference, and rewrites the title with the returned count;
 * tapping a row opens EconomicActivitiesInfoActivity with that row's eataId.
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
import com.belnera.dalbedor.gsl.home.bean.EconomicActivitiesListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 经贸活动列表
 */

public class EconomicActivitiesActivity extends BaseCommonActivity {

    private TextView tv_title_bar_title;
    private ListView lv_list;
    private DefaultPageView dpv_empty;

    /**
     * The same list object is handed to MyAdapter through setData, so onNext clears and refills it
     * in place.
     */
    private List<EconomicActivitiesListBean.EataListBean> dataList = new ArrayList<>();
    private MyAdapter myAdapter;
    private long firmId;
    private int level;
    /**
     * Base title. onNext appends the count in brackets when showing the app's own organisation at
     * level 0.
     */
    private String titleString = "经贸活动";

    /**
     * initView reads both extras back under the same keys.
     */
    public static void activityLauncher(Context mContext, long firmId, int level) {
        mContext.startActivity(new Intent(mContext, EconomicActivitiesActivity.class)
                .putExtra("firmId", firmId)
                .putExtra("level", level)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_economic_activities);

    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        this.tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);
        this.lv_list = (ListView) findViewById(R.id.lv_list);
        this.dpv_empty = (DefaultPageView) findViewById(R.id.dpv_empty);

        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        Intent intent = getIntent();
        // If no firmId extra is present, the config firmId string is parsed to an int and widened
        // to long. level defaults to 0, and onNext treats 0 together with the config id as the
        // app's own organisation.
        firmId = intent.getLongExtra("firmId", Integer.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()));
        level = intent.getIntExtra("level", 0);

        //标题筛选
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        // A null selection is ignored. A choice re-requests with its associationId and level but
        // leaves the firmId and level fields unchanged.
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean currentNgoData) {

                if (currentNgoData != null) {
                    getNetData(currentNgoData.associationId, currentNgoData.level);

                }
            }
        }).setSelectIacId(firmId, level);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tap goes on to the detail page only when isNotDoubleClick() returns true.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                //跳转至详情
                EconomicActivitiesListBean.EataListBean eataListBean = dataList.get(i);

                if (eataListBean != null) {
                    EconomicActivitiesInfoActivity.activityLauncher(mContext, eataListBean.eataId);
                }
            }
        });

        // For level above 0, the title becomes the organisation name that NativeDataManager finds
        // for firmId as a string. An empty result keeps the base title.
        if (level > 0) {
            String orgName = NativeDataManager.getInstance(mContext).getOrgName(firmId + "");
            if (!TextUtils.isEmpty(orgName)) {
                titleBarViewHolder.setTitleText(orgName);
            }
        }
    }

    @Override
    protected void initData() {

        getNetData(firmId, level);
    }

    private void getNetData(long iacId, int level) {

        // Page 1 with a page size of Integer.MAX_VALUE asks for every record in a single page.
        executNetworkRequests(new HomeApi(this).getEconomicActivitiesList(iacId, level, 1, Integer.MAX_VALUE, new HttpOnNextListener<EconomicActivitiesListBean>() {
            @Override
            public void onNext(EconomicActivitiesListBean result, String method) {
                // Cleared first, so switching organisation replaces the rows instead of appending
                // to them.
                dataList.clear();
                int count = 0;
                if (result != null && result.eataList != null && result.eataList.size() > 0) {
                    dataList.addAll(result.eataList);
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                    // The title uses the server's count field, not the list size, and count stays
                    // 0 when nothing came back.
                    count = result.count;
                } else {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
                // The Integer from valueOf is unboxed and widened, so this is a numeric comparison
                // with iacId. With config id "12", iacId 12, level 0 and count 3, the title reads
                // 经贸活动(3). Any other organisation or level goes to TitleStringUtil instead.
                if (Integer.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && level == 0) {
                    tv_title_bar_title.setText(titleString + "(" + count + ")");
                } else {
                    TitleStringUtil.setTitleTextCount(iacId, tv_title_bar_title, count);
                }

                myAdapter.setData(dataList);
            }

            // On failure the earlier rows and title stay as they were.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Reads from whatever list setData last passed in, which here is always the activity's
     * dataList.
     */
    private class MyAdapter extends BaseAdapter {

        List<EconomicActivitiesListBean.EataListBean> dataList;

        public void setData(List<EconomicActivitiesListBean.EataListBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 before the first setData, while the list is still null.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; row clicks read dataList by index, not by this id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                // New rows store their holder in the view tag, so recycled rows skip findViewById.
                view = View.inflate(mContext, R.layout.ngo_item_economic_activities_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_des = (TextView) view.findViewById(R.id.tv_des);
                viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            EconomicActivitiesListBean.EataListBean eataListBean = dataList.get(i);
            if (eataListBean != null) {
                viewHolder.tv_title.setText(eataListBean.eataName);
                // Prefixes the labels 次数 (count of times) and 人数 (number of people) to the
                // numbers.
                viewHolder.tv_des.setText("次数: " + eataListBean.eataNumber);
                viewHolder.tv_count.setText("人数: " + eataListBean.participants);
            }
            return view;
        }
    }

    /**
     * Caches one row's three text views. getView stores it as the row's tag.
     */
    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_des;
        public TextView tv_count;

    }
}
