/*
 * Shows a paged, pull-to-refresh member list for one orgId, sending type, bhxj and an optional
 * filter map with each request, and opens MemberInfoActivity for a tapped row. initData reads
 * orgId, type and from from the arguments and loads page 1. setBhxj, setOrgId and setSelect each
 * replace one filter, clear the loaded rows, reset to page 1 and reload. Each non-empty page is
 * appended to data and handed to the MemberAdapter, and the server's total goes to the host
 * OrgMemberActivity. Scrolling to the end fetches the next page while that total exceeds the rows
 * loaded.
 */
package com.belnera.dalbedor.gsl.work.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.search.ui.activity.MemberInfoActivity;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.net.bean.MemberBean;
import com.belnera.dalbedor.gsl.work.net.bean.MemberListBean;
import com.belnera.dalbedor.gsl.work.ui.activity.OrgMemberActivity;
import com.belnera.dalbedor.gsl.work.ui.adapter.MemberAdapter;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged member list. from == 1 loads the member list from getDalbedorMemberList; any other value
 * loads it from getFirmMemberList. type is sent with each request and also keys the count reported
 * to the host.
 */
public class MemberFragment extends BaseCommonFragment {

    /**
     * One-based page number. It rises by one per scroll-to-end load and returns to 1 on refresh or
     * on any filter change.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    MemberAdapter adapter;
    int type;
    String orgId;
    ViewHolder viewHolder;
    /**
     * Accumulated rows from every page loaded since the last reset. Item clicks read from it by
     * list position.
     */
    ArrayList<MemberBean> data = new ArrayList<>();
    /**
     * Server total from the latest non-empty page. With count 30, page 1 gives 20 rows, so page 2
     * is fetched, and at 30 rows paging stops.
     */
    int count;
    HashMap<String, ArrayList<String>> result = null;
    /**
     * Zero until setBhxj is called. It is sent unchanged with every request.
     */
    int bhxj;
    int from;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, null);
        viewHolder = new ViewHolder(view);
        adapter = new MemberAdapter(getActivity());
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fragment's type is passed to the detail screen together with the tapped
                // row's orgId, id and name.
                MemberInfoActivity.laucherActivity(mContext, data.get(position).orgId, data.get(position).id, type, data.get(position).name);
            }
        });
        return view;
    }

    @Override
    public void initView() {
        viewHolder.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggered only at rest. The load-more condition compares the last visible
                // position with the last index of data, so it needs the adapter to show exactly
                // the rows in data.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (viewHolder.list.getLastVisiblePosition() == data.size() - 1 && count > data.size()) {
                        // 加载更多功能代码
                        pageNo++;
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While firstVisibleItem is 0, child 0 is the top row, and refresh is allowed only
                // if that row sits flush with the top edge or no child is laid out yet.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    viewHolder.srf.setEnabled(true);
                } else {
                    viewHolder.srf.setEnabled(false);
                }
            }
        });
        viewHolder.srf.setColorSchemeColors(0xff2f72bf);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden right away, and the reload below runs without it.
                viewHolder.srf.setRefreshing(false);
                // Emptied so the reload starts a fresh page 1 and does not append to old rows.
                data.clear();
                pageNo = 1;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // type and from are unboxed from Integer, so the arguments must contain both keys or
        // initData throws a NullPointerException.
        orgId = (String) getArguments().get("orgId");
        type = (Integer) getArguments().get("type");
        from = (Integer) getArguments().get("from");
        getData();
    }

    /**
     * Resets paging and reloads so the list reflects the new bhxj from page 1.
     */
    public void setBhxj(int bhxj) {
        this.bhxj = bhxj;
        data.clear();
        pageNo = 1;
        getData();
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
        data.clear();
        pageNo = 1;
        getData();
    }

    /**
     * The map is stored by reference, so later edits by the caller take effect on the next
     * request.
     */
    public void setSelect(HashMap<String, ArrayList<String>> result) {
        this.result = result;
        data.clear();
        pageNo = 1;
        getData();
    }

    private void getData() {
        if (from == 1)
            getGslData();
        else
            getShData();
    }

    private void getGslData() {
        // Passes orgId, type, bhxj, pageNo, pageSize and the filter map. The response is appended
        // to data only when its memberList is non-empty.
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getDalbedorMemberList(orgId, type, bhxj, pageNo, pageSize, result, new HttpOnNextListener<MemberListBean>() {
            @Override
            public void onNext(MemberListBean result, String method) {
                if (result != null && result.memberList != null && result.memberList.size() > 0) {
                    count = result.count;
                    ((OrgMemberActivity) getActivity()).setCount(type, count);
                    data.addAll(result.memberList);
                    adapter.setData(data);
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Only a first page may show the empty view. Reporting 0 keeps the host's
                    // count in step with the empty list.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list.setVisibility(View.GONE);
                        ((OrgMemberActivity) getActivity()).setCount(type, 0);
                        adapter.setData(data);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // A failed first page reports 0 and redraws the already cleared list. A failed
                // later page changes nothing on screen.
                if (pageNo == 1) {
                    ((OrgMemberActivity) getActivity()).setCount(type, 0);
                    adapter.setData(data);
                }
            }
        }));
    }

    private void getShData() {
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getFirmMemberList(orgId, type, bhxj, pageNo, pageSize, result, new HttpOnNextListener<MemberListBean>() {
            @Override
            public void onNext(MemberListBean result, String method) {
                // Same handling as getGslData: a non-empty page updates count and appends, and an
                // empty page matters only when it is page 1.
                if (result != null && result.memberList != null && result.memberList.size() > 0) {
                    count = result.count;
                    ((OrgMemberActivity) getActivity()).setCount(type, count);
                    data.addAll(result.memberList);
                    adapter.setData(data);
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list.setVisibility(View.GONE);
                        ((OrgMemberActivity) getActivity()).setCount(type, 0);
                        adapter.setData(data);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (pageNo == 1) {
                    ((OrgMemberActivity) getActivity()).setCount(type, 0);
                    adapter.setData(data);
                }
            }
        }));
    }

    /**
     * Holds the list, refresh layout and empty view from fragment_member so they are found once
     * per created view.
     */
    static class ViewHolder {
        ListView list;
        SwipeRefreshLayout srf;
        LinearLayout ll_empty;
        View view;

        ViewHolder(View view) {
            this.view = view;
            list = (ListView) view.findViewById(R.id.list);
            ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            srf = (SwipeRefreshLayout) view.findViewById(R.id.srf);
        }
    }
}
