/*
 * Shows a paged list fetched with HomeApi.getPiactivityList for one organization node, with a
 * header row that displays the server's total count. initView reads the node id from the stored
 * FirmBean, adds the header and hooks a scroll listener that requests the next page when scrolling
 * stops at the last row. initData asks the list widget to start a refresh instead of loading
 * directly. setType, also used by pull-to-refresh, clears rows and counters, increments requestSeq
 * and reloads, and each callback drops its reply if requestSeq changed after the request was sent.
 * After a successful reply, the refresh indicator is stopped 160 ms later through a Handler.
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
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.HdxgAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.XghdBean;
import com.belnera.dalbedor.gsl.home.bean.XghdListBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

/**
 * 活动宣告
 *
 *
 */
public class HdxgFragment extends BaseCommonFragment implements CustomListView.IXListViewListener {
    ViewHolder viewHolder;
    LayoutInflater inflater;
    HdxgAdapter adapter;

    /**
     * 1-based next page; moved up by the scroll listener and moved down in onError when a later
     * page fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * From the latest reply; 0 before the first reply, so the scroll listener requests no page
     * until then.
     */
    private int totalPage;
    private int totalSize;
    private int type;
    /**
     * Left at -1 when no FirmBean is stored; getData then only stops the refresh indicator.
     */
    private long iacId = -1;// 隶属社会组织（节点id）
    /**
     * Incremented by setType; a request keeps the value it saw so its callbacks can detect a newer
     * query.
     */
    private int requestSeq;

    CustomTextView tv_num;
    CustomTextView tv_dec;
    FirmBean firmBean;

    private ArrayList<XghdBean> data = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ngo_fragment_hdxg, null);
    }

    @Override
    public void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.ngo_item_lead_top, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_num = view.findViewById(R.id.tv_num);
        tv_dec = view.findViewById(R.id.tv_dec);
        tv_dec.setText("政治思想活动工作数(个)");
        // Added as position 0, so the list's getCount includes this header.
        viewHolder.list_typical.addHeaderView(view);
        adapter = new HdxgAdapter(getActivity());
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // True only when scrolling stops with the last position visible, e.g. position 15
                // when getCount is 16.
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.list_typical.getLastVisiblePosition() == (viewHolder.list_typical.getCount() - 1)) {
                    //加载更多功能的代码
                    if(pageNo < totalPage){
                        pageNo++;
                        getData();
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

            }
        });
    }

    @Override
    public void initData() {
        // Starts a refresh through the list widget instead of calling getData directly.
        viewHolder.list_typical.activeRefresh();
    }

    private void getData(){
        if(iacId == -1){
            // Without a node id no request is sent, but the indicator is still stopped so a
            // refresh started from initData ends.
            viewHolder.list_typical.stopRefresh();
            return;
        }
        // Snapshot of the query sequence, compared in both callbacks below.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPiactivityList(iacId, pageNo, pageSize, type, new HttpOnNextListener<XghdListBean>() {
            @Override
            public void onNext(XghdListBean result, String method) {
                // A newer setType call cleared the list, so this reply belongs to an old query and
                // is ignored.
                if (seq != requestSeq) {
                    return;
                }
                if(result != null){
                    totalPage = result.totalPage;
                    totalSize = result.totalSize;
                    tv_num.setText(totalSize + "");
                    if(result.li != null && result.li.size() > 0){
                        // Appends to the list the adapter already holds and hands it back so the
                        // rows are redrawn.
                        data.addAll(result.li);
                        adapter.setData(data);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    }else{
                        // Only an empty first page shows the empty view; an empty later page
                        // leaves the rows in place.
                        if(pageNo == 1) {
                            viewHolder.list_typical.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // If the fragment has been detached, getActivity() returns null and
                            // the resulting NullPointerException is caught below.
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
                // Any failure past page one steps pageNo back: failing on page 3 returns it to 2,
                // so the next stop at the bottom asks for page 3 again; a failed first page keeps
                // 1.
                if(pageNo > 1){
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    public void setType(int type,long iacId){
        this.type = type;
        // Incremented before the reload so callbacks still pending for the old query are ignored.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        // Empties the displayed rows at once, before the new reply arrives. Needs initView to have
        // run, since adapter and tv_num are used.
        adapter.setData(data);
        this.iacId = iacId;
        tv_num.setText("0");
        getData();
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
        // Reloads from page one with the current type and node id.
        setType(type,iacId);
    }

    @Override
    public void onLoadMore() {

    }
}
