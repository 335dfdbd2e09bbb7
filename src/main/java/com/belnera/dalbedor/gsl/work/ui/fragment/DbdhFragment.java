/*
 * Shows a paged, pull-to-refresh member list for one orgId and period, loading 20 rows per page
 * from getExecutiveList when from is 1 and from getRepresentList otherwise, and opening
 * ZcwInfoActivity or ChdbInfoActivity on a tap, chosen the same way. initData reads orgId, period
 * and from from the arguments and loads page 1. Each setter replaces one filter, clears the loaded
 * rows, resets to page 1 and reloads. Pages accumulate in data, and the server's total is reported
 * to the host DbdhActivity. viewHolder and adapter are created in onCreateView, and initView and
 * the request callbacks rely on them already existing.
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
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.search.ui.activity.ChdbInfoActivity;
import com.belnera.dalbedor.gsl.search.ui.activity.ZcwInfoActivity;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.net.bean.MemberBean;
import com.belnera.dalbedor.gsl.work.net.bean.MemberListBean;
import com.belnera.dalbedor.gsl.work.ui.activity.DbdhActivity;
import com.belnera.dalbedor.gsl.work.ui.adapter.DbdhAdapter;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DbdhFragment extends BaseCommonFragment {

    /**
     * One-based page to request next. It is raised by scroll-to-end, reset to 1 by refresh and by
     * every setter, and checked in the callbacks to tell a first page from a later one.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    DbdhAdapter adapter;
    int period;
    String orgId;
    ViewHolder viewHolder;
    /**
     * Every row loaded so far, in page order. The same list is passed to the adapter after each
     * page, and item clicks index into it by position.
     */
    ArrayList<MemberBean> data = new ArrayList<>();
    /**
     * Total rows the server reports. More pages are fetched only while it exceeds data.size(). For
     * example, with count 45 and pages of 20, page 3 is requested at 40 rows, and no further page
     * is requested at 45.
     */
    int count;
    /**
     * Optional filter map sent with each request. It is null until setSelect is called and is
     * stored by reference.
     */
    HashMap<String, ArrayList<String>> result = null;
    /**
     * Read from the arguments in initData. It picks both the request and the detail screen, so a
     * value other than 1 takes the getRepresentList and ChdbInfoActivity path.
     */
    int from;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, null);
        viewHolder = new ViewHolder(view);
        adapter = new DbdhAdapter(getActivity());
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The two detail screens get the same row fields but a different type argument:
                // the MEMBER_TYPE_PERSIOSN constant for one and the literal 1 for the other. The
                // period is passed as a string.
                if (from == 1)
                    ZcwInfoActivity.laucherActivity(mContext, data.get(position).orgId, data.get(position).id, GslConstantInfo.MEMBER_TYPE_PERSIOSN, data.get(position).name, period + "");
                else
                    ChdbInfoActivity.laucherActivity(mContext, data.get(position).orgId, data.get(position).id, 1, data.get(position).name, period + "");
            }
        });
        return view;
    }

    @Override
    public void initView() {
        viewHolder.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling stops. The next page is requested when the last
                // visible row is the last loaded one and count says more rows exist.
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
                // Pull-to-refresh is enabled only while the first row is at the very top, so a
                // downward drag in the middle of the list scrolls instead of refreshing.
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
                // The spinner is stopped at once, so it does not track the request.
                viewHolder.srf.setRefreshing(false);
                // Clearing before reloading makes page 1 replace the rows instead of being
                // appended to them.
                data.clear();
                pageNo = 1;
                getData();
            }
        });
    }

    @Override
    public void initData() {
        // All three keys must be in the arguments. period and from are unboxed from Integer, so a
        // missing key throws a NullPointerException.
        orgId = (String) getArguments().get("orgId");
        period = (Integer) getArguments().get("period");
        from = (Integer) getArguments().get("from");
        getData();
    }


    /**
     * Like the other setters below, it clears data and resets pageNo before getData, because the
     * callbacks only append, and stale rows would otherwise stay ahead of the new results.
     */
    public void setOrgIdAndPeriod(String orgId, int period) {
        this.orgId = orgId;
        this.period = period;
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

    public void setPeriod(int period) {
        this.period = period;
        data.clear();
        pageNo = 1;
        getData();
    }

    public void setSelect(HashMap<String, ArrayList<String>> result) {
        this.result = result;
        data.clear();
        pageNo = 1;
        getData();
    }

    /**
     * Sends the request for the current pageNo to the endpoint selected by from.
     */
    private void getData() {
        if (from == 1)
            getZcwData();
        else
            getChdbData();
    }

    private void getZcwData() {
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getExecutiveList(orgId, period, pageNo, pageSize, result, new HttpOnNextListener<MemberListBean>() {
            @Override
            public void onNext(MemberListBean result, String method) {
                // A non-empty page updates count, appends to data and redraws. An empty or null
                // result matters only on page 1, where it shows the empty view and reports 0. An
                // empty later page leaves the list as it is.
                if (result != null && result.memberList != null && result.memberList.size() > 0) {
                    count = result.count;
                    ((DbdhActivity) getActivity()).setCount(from, count);
                    data.addAll(result.memberList);
                    adapter.setData(data);
                    // Visibility is switched only on page 1, because a later page only adds to a
                    // list that is already visible.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list.setVisibility(View.GONE);
                        // Passing the cleared list drops any rows still shown from before the
                        // reset.
                        adapter.setData(data);
                        ((DbdhActivity) getActivity()).setCount(from, 0);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // On page 1 the cleared list is pushed to the adapter and 0 is reported. An error
                // on a later page leaves the rows and count unchanged.
                if (pageNo == 1) {
                    adapter.setData(data);
                    ((DbdhActivity) getActivity()).setCount(from, 0);
                }
            }
        }));
    }

    private void getChdbData() {
        // Handles its response the same way as getZcwData and differs only in the endpoint called.
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getRepresentList(orgId, period, pageNo, pageSize, result, new HttpOnNextListener<MemberListBean>() {
            @Override
            public void onNext(MemberListBean result, String method) {
                if (result != null && result.memberList != null && result.memberList.size() > 0) {
                    count = result.count;
                    ((DbdhActivity) getActivity()).setCount(from, count);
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
                        adapter.setData(data);
                        ((DbdhActivity) getActivity()).setCount(from, 0);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (pageNo == 1) {
                    adapter.setData(data);
                    ((DbdhActivity) getActivity()).setCount(from, 0);
                }
            }
        }));

    }


    /**
     * Holds the list, refresh layout and empty view of fragment_member so they are looked up once
     * in onCreateView.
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
