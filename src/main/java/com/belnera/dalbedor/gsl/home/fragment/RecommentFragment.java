/*
 * Shows a paged list of RecommentBean items fetched for one organisation id and a type, and
 * reports the server's total count to the host AffairsActivity through setTJnum. initView wires
 * the list, adapter, scroll paging and pull-to-refresh, and initData issues the first request.
 * setType, which onRefresh also calls, clears the list and restarts from page 1. getData appends
 * each page to the shared data list and checks every reply against requestSeq, so a reply sent
 * before the latest reset is dropped.
 */
package com.belnera.dalbedor.gsl.home.fragment;

import android.os.Bundle;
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
import com.belnera.dalbedor.gsl.home.activity.AffairsActivity;
import com.belnera.dalbedor.gsl.home.adapter.CommentAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.RecommentBean;
import com.belnera.dalbedor.gsl.home.bean.RecommentListBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;

import java.util.ArrayList;

public class RecommentFragment extends BaseCommonFragment implements CustomListView.IXListViewListener {
    /**
     * The 1-based page requested next; the scroll listener advances it and onError steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    FirmBean firmBean;
    /**
     * -1 means no organisation id is known yet, and while it holds getData sends nothing.
     */
    private long iacId = -1;
    ViewHolder viewHolder;
    private CommentAdapter adapter;
    private ArrayList<RecommentBean> data = new ArrayList<RecommentBean>();
    private int type;
    private int totalSize;
    private int totalPage;
    /**
     * Generation counter raised by setType. Each request captures its value so that replies
     * started before a reset are ignored: a request captures 0, setType raises the counter to 1,
     * and that request's onNext then returns early.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ngo_fragment_proposal, null);
    }

    @Override
    public void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            // Runs only when a FirmBean is configured; otherwise iacId stays -1 until setType
            // supplies an id.
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        adapter = new CommentAdapter(getActivity());

        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The next page loads only after scrolling stops with the last row visible and
                    // more pages remain, so with totalPage 3 and pageNo 1 it requests page 2.
                    // After a reset totalPage is 0, so no paging happens until a reply arrives.
                    if (viewHolder.list_partybuild.getLastVisiblePosition() == (viewHolder.list_partybuild.getCount() - 1)) {
                        if (pageNo < totalPage) {
                            pageNo = pageNo + 1;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_partybuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        if (iacId == -1) {
            // Stops the pull-to-refresh indicator so it does not stay on screen when no request is
            // made.
            viewHolder.list_partybuild.stopRefresh();
            return;
        }
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getRecommendList(iacId, pageNo, pageSize, type, new HttpOnNextListener<RecommentListBean>() {
            @Override
            public void onNext(RecommentListBean result, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (result != null) {
                    totalPage = result.totalPage;
                    totalSize = result.totalSize;
                    ((AffairsActivity) getActivity()).setTJnum(totalSize);
                    if (result.li != null && result.li.size() > 0) {
                        // Pages are appended, not replaced, so data holds every page loaded since
                        // the last reset.
                        data.addAll(result.li);
                        adapter.setData(data);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                    } else if (pageNo == 1) {
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        viewHolder.list_partybuild.setVisibility(View.GONE);
                    }
                }
                viewHolder.list_partybuild.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Undoes the advance made by the scroll listener, so the next scroll to the bottom
                // asks for the same page again. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
                viewHolder.list_partybuild.stopRefresh();
            }
        }));
    }

    public static class ViewHolder {
        public View rootView;
        public DefaultPageView dpv_empty;
        public CustomListView list_partybuild;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_partybuild = (CustomListView) rootView.findViewById(R.id.list_partybuild);
        }

    }

    public void setType(int type, long iacId) {
        this.type = type;
        // Raised before clearing, so a reply still in flight is ignored and not appended to the
        // fresh list.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        ((AffairsActivity) getActivity()).setTJnum(totalSize);
        adapter.setData(data);
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 with the current type and organisation id.
        setType(type, iacId);
    }

    /**
     * Left empty because paging is driven by the scroll listener instead.
     */
    @Override
    public void onLoadMore() {

    }
}
