/*
 * Lists friendly organizations, either for the configured firm or for an organization picked in
 * the title selector. getNetData fetches the whole list in one request, refills dataList, switches
 * between the list and an empty page, and writes a count into the title. MyAdapter renders
 * dataList directly. A row click posts the clicked item as a sticky EventBus event before opening
 * WlhzDetailActivity, which is how the detail screen receives it.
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
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.TeamworkListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TeamworkActivity extends BaseCommonActivity {

    /**
     * Backs the adapter directly. It is cleared and refilled on each successful response, and
     * ListView positions index straight into it.
     */
    private List<TeamworkListBean.WlhzListBean> dataList = new ArrayList<>();
    private MyAdapter myAdapter;
    private DefaultPageView dpv_empty;
    private ListView lv_list;
    private TextView tv_title_bar_title;
    /**
     * Base title; once data loads, the count is appended in parentheses.
     */
    private String titleString = "友好组织";

    public static void activityLauncher(Context activity) {
        Intent intent = new Intent(activity, TeamworkActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_teamwork);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder tbvh = getTitleBarViewHolder();
        tbvh.addTitleBarBackBtn(this);
        tv_title_bar_title = tbvh.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);

        lv_list = (ListView)findViewById(R.id.lv_list);
        dpv_empty = (DefaultPageView)findViewById(R.id.dpv_empty);

        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        // Picking an organization reloads the list for its association id and level. A null
        // selection is ignored and leaves the current list.
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean bean) {
                if(bean != null){
                    getNetData(bean.associationId, bean.level);
                }
            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation goes ahead only when isNotDoubleClick returns true. Any other click is
                // dropped.
                if(!NoDoubleClickUtil.isNotDoubleClick()){
                    return;
                }
                // The clicked item is posted sticky before the detail screen starts, because
                // nothing is put in the Intent.
                EventBus.getDefault().postSticky(dataList.get(position));
                WlhzDetailActivity.startPartyActiveDetailActivity(mContext);
            }
        });

    }

    @Override
    protected void initData() {
        // The first load uses the configured firm id with level 0. onNext checks for the same pair
        // to choose the plain title format.
        getNetData(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()), 0);
    }

    private void getNetData(final long orgId, final int miacLevel){
        HomeApi xghdListBeanHomeApi=new HomeApi(this);
        // Page 1 with Integer.MAX_VALUE as the page size asks for the whole list in one response,
        // so this screen never pages.
        executNetworkRequests(xghdListBeanHomeApi.getTeamworkList(orgId,miacLevel,1,Integer.MAX_VALUE, new HttpOnNextListener<TeamworkListBean>() {
            @Override
            public void onNext(TeamworkListBean dataBean, String tag) {
                // count stays 0 when the response is null or its list is null or empty, so the
                // title then ends in (0).
                int count = 0;
                dataList.clear();
                if(dataBean != null && dataBean.wlhzList != null && dataBean.wlhzList.size() > 0){
                    dataList.addAll(dataBean.wlhzList);
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                    // The title shows the server's count field, not dataList.size(); the two can
                    // differ.
                    count = dataBean.count;
                }else {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }

                // For the configured firm at level 0, a count of 3 gives the title 友好组织(3). Any
                // other organization and level pair is handed to TitleStringUtil along with the
                // same count.
                if(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == orgId && 0 == miacLevel){
                    tv_title_bar_title.setText(titleString+ "("+count+")");
                }else{
                    TitleStringUtil.setTitleTextCount(orgId, tv_title_bar_title, count);
                }
                myAdapter.notifyDataSetChanged();
            }
            // Failures are ignored, so the list, empty page and title keep their previous state.
            @Override
            public void onError(String error, Throwable e, String tag) {
            }
        }));
    }

    private class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once and its two TextViews are cached in the tag, so
            // recycled rows skip findViewById.
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.ngo_item_teamwork_list, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tv_unit = (TextView)convertView.findViewById(R.id.tv_unit);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            TeamworkListBean.WlhzListBean dataBean = dataList.get(position);
            // A null element writes nothing, so a recycled row would keep the texts of the item it
            // showed before.
            if(dataBean != null){
                holder.tv_title.setText(dataBean.friendlyOrgName);
                holder.tv_unit.setText(dataBean.iacName);
            }

            return convertView;
        }
    }

    private class ViewHolder{
        public TextView tv_title;
        public TextView tv_unit;
    }
}
