/*
 * Shows a paged list of membership applications requested with flag 1 and drawn by ApplyAdapter in
 * type 1 mode. initData reads the firm id, and initView wires the adapter, row clicks to
 * ApplyDetailActivity, load-more on scroll and pull-to-refresh. Loading starts through
 * refreshData, which is called by the pull gesture or an ApplyEvent from EventBus, or through
 * scroll paging. getData appends each page to the data list, which the adapter shares by
 * reference. The EventBus subscription is added in initView and removed in onDestroy.
 */
package com.belnera.dalbedor.gsl.msg.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.msg.net.api.MsgImp;
import com.belnera.dalbedor.gsl.msg.net.entity.ApplyBean;
import com.belnera.dalbedor.gsl.msg.net.entity.ApplyListBean;
import com.belnera.dalbedor.gsl.msg.ui.activity.ApplyDetailActivity;
import com.belnera.dalbedor.gsl.msg.ui.adapter.ApplyAdapter;
import com.belnera.dalbedor.gsl.msg.utils.ApplyEvent;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyConfirmFragment extends BaseCommonFragment {
    /**
     * One-based page index: paging increments it, onError rolls it back, and refreshData resets it
     * to 1.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Paging continues while total > pageNo * pageSize; with total 25 and pageSize 10, pages 2 and
     * 3 load (25>10, 25>20), then 25>30 fails and paging stops.
     */
    int total;
    String firmId;
    /**
     * The same instance is handed to the adapter, so clearing or appending here changes what the
     * list draws.
     */
    ArrayList<ApplyBean> data = new ArrayList<>();

    ViewHolder viewHolder;
    ApplyAdapter applyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        applyAdapter = new ApplyAdapter(getActivity(), 1);
        viewHolder.list_noconfirm.setAdapter(applyAdapter);
        viewHolder.list_noconfirm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly, which is valid because the adapter draws
                // this same list.
                ApplyDetailActivity.launcherActivity(getActivity(), data.get(position).autoId,1);
            }
        });

        viewHolder.list_noconfirm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The next page is requested only after scrolling stops with the last row
                    // visible and the server's total exceeds the pages already requested.
                    if (viewHolder.list_noconfirm.getLastVisiblePosition() == data.size() - 1 && total > pageNo * pageSize) {
                        pageNo++;
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View topChildView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only at the very top of the list, so a downward swipe
                // mid-list scrolls instead of reloading.
                if (firstVisibleItem == 0 && (topChildView == null || topChildView.getTop() == 0)) {
                    viewHolder.srf.setEnabled(true);
                } else {
                    viewHolder.srf.setEnabled(false);
                }
            }
        });
        viewHolder.srf.setColorSchemeColors(0xFF2F72BF);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, so the reload runs without a visible indicator.
                viewHolder.srf.setRefreshing(false);
                refreshData();

            }
        });
    }

    @Override
    public void initData() {
        // getData sends firmId with every request, so this must run before the first load.
        firmId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();

    }

    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(new MsgImp(mContext).getApplyList(firmId, pageNo, pageSize, 1, new HttpOnNextListener<ApplyListBean>() {
            @Override
            public void onNext(ApplyListBean data, String serviceType) {
                // A null or empty page leaves total and the list unchanged, and only page 1
                // switches to the empty view.
                if (data != null && data.rows != null && data.rows.size() > 0) {
                    total = data.total;
                    // Pages accumulate, which is why refreshData clears the list before requesting
                    // page 1 again.
                    ApplyConfirmFragment.this.data.addAll(data.rows);
                    applyAdapter.setData(ApplyConfirmFragment.this.data);

                    // Visibility is switched only for the first page; later pages keep the list
                    // shown.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list_noconfirm.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list_noconfirm.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable throwable, String serviceType) {
                // A failed later page rolls pageNo back, so the next scroll to the bottom retries
                // that same page.
                if (pageNo > 1) {
                    pageNo--;
                } else {
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    viewHolder.list_noconfirm.setVisibility(View.GONE);
                }
            }
        }));
    }

    public void refreshData() {
        // Clearing and pushing the empty list first removes stale rows at once; the null check
        // covers calls made before initView creates the adapter.
        data.clear();
        if (applyAdapter != null) {
            applyAdapter.setData(data);
        }
        pageNo = 1;
        getData();
    }


    /**
     * Delivered on the main thread because refreshData touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed fragment stops receiving
        // ApplyEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Holds the list, the empty placeholder and the refresh layout from fragment_apply.
     */
    public static class ViewHolder {
        public View rootView;
        public ListView list_noconfirm;
        public LinearLayout ll_empty;
        public SwipeRefreshLayout srf;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.list_noconfirm = (ListView) rootView.findViewById(R.id.list_noconfirm);
            this.ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
            this.srf = (SwipeRefreshLayout) rootView.findViewById(R.id.srf);
        }
    }
}
