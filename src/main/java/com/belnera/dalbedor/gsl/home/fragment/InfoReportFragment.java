/*
 * Shows a paged list of report items fetched with HomeApi.getInfoReportList for an organization
 * node and a level, and pushes the total count into the hosting PublicityInvestigateListActivity's
 * title. initView reads the node id from the stored FirmBean and sets up the list with a scroll
 * listener that loads the next page while fewer rows than totalSize have been counted; initData
 * loads page one. setType, also called on pull-to-refresh, clears rows and counters, increments
 * requestSeq and reloads. Callbacks whose captured sequence no longer matches are ignored. Tapping
 * a row posts that item as a sticky EventBus event and then opens InfoReportDetailsActivity.
 */
package com.belnera.dalbedor.gsl.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.activity.InfoReportDetailsActivity;
import com.belnera.dalbedor.gsl.home.activity.PublicityInvestigateListActivity;
import com.belnera.dalbedor.gsl.home.adapter.InfoReportAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.InfoReportListBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InfoReportFragment extends BaseCommonFragment implements CustomListView.IXListViewListener {

    private int pageNo = 1;
    /**
     * Rows per page, and also the amount currSize grows by after each non-empty page.
     */
    private int pageSize = 30;
    /**
     * Counts pageSize per non-empty page, not the rows actually returned; paging continues while
     * it is below totalSize.
     */
    private int currSize;
    private int totalSize;
    /**
     * Filter sent with each request; set by setType.
     */
    private int level;
    private long iacId = -1;// 隶属社会组织（节点id）
    /**
     * Incremented by setType; each request keeps its value to spot replies to an older query.
     */
    private int requestSeq;

    FirmBean firmBean;
    ViewHolder viewHolder;
    InfoReportAdapter adapter;
    private ArrayList<InfoReportListBean.LiBean> data = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ngo_fragment_info_report, null);
    }

    @Override
    public void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        adapter = new InfoReportAdapter(getActivity());
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.list_typical.getLastVisiblePosition() == (viewHolder.list_typical.getCount() - 1)) {
                    //加载更多功能的代码
                    if (currSize < totalSize) {
                        pageNo++;
                        getData(level,iacId);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        viewHolder.list_typical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns without acting when isNotDoubleClick() reports false.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // Subtracts one from the list position, so position 1 maps to data index 0.
                InfoReportListBean.LiBean data1 = data.get(position - 1);
                // Posted sticky before the activity starts, so EventBus keeps the item and
                // delivers it to a subscriber that registers later.
                EventBus.getDefault().postSticky(data1);
                InfoReportDetailsActivity.activityLauncher(mContext);

            }
        });
    }

    @Override
    public void initData() {
        getData(level,iacId);
    }

    /**
     * Parameters shadow the fields of the same names, and every caller passes those fields. The
     * node id is narrowed to int for the API call.
     */
    private void getData(int level,long iacId) {
        if (iacId == -1) {
            return;
        }
        final int seq = requestSeq;
        executNetworkRequests(new HomeApi(mContext).getInfoReportList((int) iacId, pageNo, pageSize, level, new HttpOnNextListener<InfoReportListBean>() {
            @Override
            public void onNext(InfoReportListBean infoReportListBean, String method) {
                // A newer setType call cleared the list, so this reply is ignored.
                if (seq != requestSeq) {
                    return;
                }
                if (infoReportListBean != null) {
                    if (infoReportListBean.getLi() != null && infoReportListBean.getLi().size() > 0) {
                        data.addAll(infoReportListBean.getLi());
                        adapter.setData(data);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        // Adds the full page size even when the page holds fewer rows.
                        currSize += pageSize;
                    } else {
                        if (pageNo == 1) {
                            viewHolder.list_typical.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    // The total is taken from every non-null reply, including an empty one.
                    totalSize = infoReportListBean.getTotalSize();
                    // Casts the hosting context, so this fragment must sit inside a
                    // PublicityInvestigateListActivity, otherwise a ClassCastException is thrown.
                    PublicityInvestigateListActivity publicityInvestigateListActivity = (PublicityInvestigateListActivity) mContext;
                    publicityInvestigateListActivity.setInfoReportTitle("内部信息简报(" + totalSize + ")");

                } else {
                    // A null reply for page one also shows the empty view.
                    if (pageNo == 1) {
                        viewHolder.list_typical.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                }

                // The indicator is stopped 160 ms later on a Handler tied to the calling thread's
                // Looper; a detached fragment makes getActivity() null, and that exception is
                // caught.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if(!getActivity().isFinishing()) {
                                viewHolder.list_typical.stopRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 160);
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Any failure past page one steps pageNo back so the next scroll retries that
                // page; currSize was not raised for it, so the load-more check still passes.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    public void setType(int level,long iacId) {
        this.level = level;
        // Incremented before the reload so callbacks still pending for the old level or node are
        // dropped.
        requestSeq++;
        data.clear();
        pageNo = 1;
        // Resetting currSize and totalSize to 0 makes the scroll check 0 < 0 false, so no paging
        // happens until the new first page replies.
        currSize = 0;
        totalSize = 0;
        // Clears the shown rows at once; requires initView to have run, since adapter is used.
        adapter.setData(data);
        this.iacId = iacId;
        getData(level,iacId);

    }


    public static class ViewHolder {
        public View rootView;
        public DefaultPageView dpv_empty;
        public CustomListView list_typical;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_hdxg);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one with the current level and node id.
        setType(level,iacId);
    }

    @Override
    public void onLoadMore() {

    }
}
