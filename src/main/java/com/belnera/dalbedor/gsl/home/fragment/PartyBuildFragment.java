/*
 * Shows a paged list of party-building entries for the organization in the app's configured
 * FirmBean, filtered by a type the host activity sets. setType is the single reset path: onRefresh
 * calls it too, and it clears the rows, returns to page 1 and bumps requestSeq before fetching.
 * getData appends each page to data, and the scroll listener fetches the next page when the last
 * row settles into view. Each response sends its item count to the host PrivatePartyActivity
 * through setDJnum.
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
import com.belnera.dalbedor.gsl.home.activity.PartyInfoDetailActivity;
import com.belnera.dalbedor.gsl.home.activity.PrivatePartyActivity;
import com.belnera.dalbedor.gsl.home.adapter.PartInfoAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PartyInfoBean;
import com.belnera.dalbedor.gsl.home.bean.PartyInfoListBean;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;

import java.util.ArrayList;

public class PartyBuildFragment extends BaseCommonFragment implements CustomListView.IXListViewListener {

    ViewHolder viewHolder;
    FirmBean firmBean;
    /**
     * Page to request next, 1-based; the scroll listener moves it forward and onError moves it
     * back.
     */
    private int pageNo = 1;
    /**
     * Holds result.count from the last reply and is the limit the scroll listener checks when
     * paging.
     */
    private int totalPage;
    private int pageSize = 15;
    private int type;
    /**
     * Only reset to 0 in setType, where it is sent to the activity so the count shows 0 until the
     * first reply.
     */
    private int totalSize;
    /**
     * Generation counter: setType increments it, and each request records the value it started
     * with so replies from an older generation are dropped.
     */
    private int requestSeq;
    /**
     * Accumulates every page loaded since the last setType; the adapter is always given this same
     * list.
     */
    private ArrayList<PartyInfoBean> data = new ArrayList<>();
    private PartInfoAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ngo_fragment_partybuild, null);
        return view;
    }

    @Override
    public void initView() {
        // Must run before initData and setType, which both use viewHolder and adapter.
        viewHolder = new ViewHolder(mRootView);
        adapter = new PartInfoAdapter(getActivity());
        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {//滚动事件
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging fires only once scrolling stops with the final row visible, so each fling
                // loads at most one page.
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.list_partybuild.getLastVisiblePosition() == viewHolder.list_partybuild.getCount() - 1) {
                    // With pageSize 15 and a count of 40: 1*15 < 40 loads page 2, 2*15 < 40 loads
                    // page 3, then 3*15 = 45 stops.
                    if (pageNo * pageSize < totalPage) {
                        pageNo++;
                        getData();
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
                // The row position is shifted by one before indexing data, so row 1 reads data[0];
                // only entries whose status is 1 open the detail screen.
                if (data.get(position - 1).status == 1) {
                    PartyInfoDetailActivity.startPartyBuildDetailActivity(getActivity(),
                            data.get(position - 1).name, data.get(position - 1).leadingGroupType, data.get(position - 1).partyMembersCount,
                            data.get(position - 1).type,data.get(position - 1).instructorCount);
                } else {
                    ToastUtils.showToast("该工商联暂未上线");
                }

            }
        });
    }

    @Override
    public void initData() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        // Only starts the list's own refresh; no request is sent from here directly.
        viewHolder.list_partybuild.activeRefresh();
    }

    private void getData() {
        // With no FirmBean nothing is requested. Integer.valueOf throws NumberFormatException if
        // orgId is not numeric.
        if (firmBean == null) {
            return;
        }
        // Captured so a reply that arrives after another setType can be recognized as stale.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyInfoList( Integer.valueOf(firmBean.orgId), pageNo, pageSize, type, new HttpOnNextListener<PartyInfoListBean>() {
            @Override
            public void onNext(PartyInfoListBean result, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (result != null) {
                    totalPage = result.count;

                    ((PrivatePartyActivity) (getActivity())).setDJnum(totalPage);
                    // Non-empty pages are appended. An empty reply hides the list only on page 1,
                    // so a later empty page keeps the rows already shown.
                    if (result.constructions != null && result.constructions.size() > 0) {
                        data.addAll(result.constructions);
                        adapter.setData(data);
                        viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    } else {
                        if (pageNo == 1) {
                            viewHolder.list_partybuild.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }

                }
                // The refresh indicator stops 160 ms later. The isFinishing check and the catch
                // keep a detached fragment, where getActivity() may be null, from crashing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!getActivity().isFinishing()) {
                                viewHolder.list_partybuild.stopRefresh();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 160);

            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // On error the indicator stops and a later page is stepped back so the next scroll
                // requests it again; rows stay as they are.
                if (seq != requestSeq) {
                    return;
                }
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_partybuild.stopRefresh();

            }
        }));
    }


    public void setType(int type) {
        this.type = type;
        // Bumping the counter before clearing means any reply still in flight is discarded instead
        // of being appended to the new list.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        ((PrivatePartyActivity) (getActivity())).setDJnum(totalSize);
        adapter.setData(data);
        // Always requests page 1 of the new type.
        getData();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh is a full reset with the current type, not a reload of the current
        // page.
        setType(type);
    }

    @Override
    public void onLoadMore() {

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

}
