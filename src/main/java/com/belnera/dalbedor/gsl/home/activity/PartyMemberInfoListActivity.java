/*
 * Shows a paged, pull-to-refresh list of party member records for the organisation record passed
 * in by the launching screen, fetched from HomeApi 30 at a time. initView reads that record from
 * the intent, sets the title and wires the list, and initData then requests page 1. Scrolling to
 * the last row asks for the next page while currSize is below totalSize, and pulling down restarts
 * paging through setType. Each reply is appended to the shared data list, which also backs item
 * clicks that hand the chosen record to the details screen.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.PartyMemberInfoListAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PartyMemberIfoList;
import com.belnera.dalbedor.gsl.home.bean.PartyMemberInfoBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PartyMemberInfoListActivity extends BaseCommonActivity implements CustomListView.IXListViewListener{

    TitleBarViewHolder titleBarViewHolder;
    ViewHolder viewHolder;
    /**
     * Organisation record read from the intent in initView; when it is null the title is left
     * unset and getData sends no request.
     */
    private PartyMemberInfoBean.LiBean liBean;
    private PartyMemberInfoListAdapter adapter;
    /**
     * 1-based page requested next: raised by the scroll listener and reset to 1 by setType.
     */
    private int pageNo=1;
    private int pageSize =30;
    /**
     * totalSize comes from the server, while currSize grows by pageSize for each non-empty page,
     * so loading stops once currSize reaches totalSize. For 45 records, page 1 leaves currSize at
     * 30 < 45, so page 2 loads, and 60 then stops further loads.
     */
    private int totalSize;
    private int currSize;
    /**
     * Generation counter that setType increments, so replies to requests started before a refresh
     * are ignored in onNext.
     */
    private int requestSeq;

    private ArrayList<PartyMemberIfoList.LiBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_party_member_info_list);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder=getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);

        liBean = (PartyMemberInfoBean.LiBean)getIntent().getSerializableExtra("liBean");
        if(liBean!=null){
            if(!TextUtils.isEmpty(liBean.getIacName())){
                // The title reads name(count), or just (count) when the name is empty.
                titleBarViewHolder.setTitleText(liBean.getIacName()+"("+liBean.getCount()+")");
            }else {
                titleBarViewHolder.setTitleText("("+liBean.getCount()+")");
            }
        }


        adapter = new PartyMemberInfoListAdapter(mContext);
        viewHolder.lv_list.setAdapter(adapter);
        viewHolder.lv_list.setPullRefreshEnable(true);
        viewHolder.lv_list.setXListViewListener(this);
        viewHolder.lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped with the final row of the list
                // visible.
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.lv_list.getLastVisiblePosition() ==viewHolder.lv_list.getCount() - 1) { // 如果滚动到最后一行
                    if (currSize < totalSize) {
                        pageNo++;
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        viewHolder.lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position N maps to data.get(N - 1), so position 0 is not a data row. The
                // record is posted as a sticky event, which EventBus keeps after posting so the
                // details screen can still read it once it starts.
                EventBus.getDefault().postSticky(data.get(position-1));
                PartyMemberInfoLDetailsActivity.activityLauncher(mContext);
            }
        });

    }

    @Override
    protected void initData() {
        getData();
    }


    private void getData(){
        if(liBean==null){
            return;
        }
        // Snapshots the current generation; onNext compares it with requestSeq to drop results
        // that arrive after a refresh.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyMemberInfoList(liBean.getIacId(), pageNo, pageSize, 1, new HttpOnNextListener<PartyMemberIfoList>(){

            @Override
            public void onNext(PartyMemberIfoList bean, String s) {
                if (seq != requestSeq) {
                    return;
                }
                if(bean!=null){
                    totalSize = bean.getTotalSize();
                    // An empty page switches to the empty view only on page 1; on later pages the
                    // rows already shown stay.
                    if (bean.getLi() != null && bean.getLi().size() > 0) {
                        data.addAll(bean.getLi());
                        // The adapter is given the whole accumulated list, not only this page.
                        adapter.setData(data);
                        viewHolder.lv_list.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);

                        currSize = currSize + pageSize;
                    } else {
                        if (pageNo == 1) {
                            viewHolder.lv_list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The refresh header is stopped 160 ms later, skipped if the activity is
                // finishing; any exception raised there is only printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!mContext.isFinishing()) {
                                viewHolder.lv_list.stopRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 160);
            }

            @Override
            public void onError(String s, Throwable throwable, String s1) {
                // On failure the list is hidden and the empty page is shown, whatever page was
                // being loaded.
                viewHolder.lv_list.stopRefresh();
                viewHolder.lv_list.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Starts over from a fresh first page: bump the generation, clear rows and counters, show the
     * emptied adapter, then fetch. Pull-to-refresh reaches this through onRefresh.
     */
    public void setType(){
        requestSeq++;
        data.clear();
        pageNo=1;
        currSize =0;
        totalSize=0;
        adapter.setData(data);
        getData();
    }

    @Override
    public void onRefresh() {
        setType();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * The record travels as a Serializable extra under the liBean key that initView reads back.
     */
    public static void activityLauncher(Context context, PartyMemberInfoBean.LiBean
            liBean){
        Intent intent=new Intent(context,PartyMemberInfoListActivity.class).putExtra("liBean",liBean);
        context.startActivity(intent);
    }

    /**
     * Caches the activity layout's views by id, built once in initView from the root view.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public CustomListView lv_list;
        public DefaultPageView dpv_empty;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);

            this.lv_list = (CustomListView) rootView.findViewById(R.id.lv_list);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
        }

    }
}
