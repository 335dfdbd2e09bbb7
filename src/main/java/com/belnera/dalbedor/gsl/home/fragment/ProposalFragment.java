/*
 * Shows a paged list of proposals for one organization id and proposal type, both set through
 * setType. initView reads the configured organization id, and a pull refresh calls setType with
 * the current values, which clears the rows and starts again at page 1. getData appends each page
 * and passes the server's total count to the host AffairsActivity through setTAnum. A request
 * counter makes replies from an earlier setType be ignored.
 */
package com.belnera.dalbedor.gsl.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.activity.AffairsActivity;
import com.belnera.dalbedor.gsl.home.adapter.PropasalAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.ProposalBean;
import com.belnera.dalbedor.gsl.home.bean.ProposalListBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;

import java.util.ArrayList;

public class ProposalFragment extends BaseCommonFragment implements CustomListView.IXListViewListener {


    ViewHolder viewHolder;
    FirmBean firmBean;
    private int pageNo = 1;
    private int totalPage;
    private int pageSize = 15;
    private int type;
    /**
     * Server item count from the last reply; the scroll listener stops paging once pageNo *
     * pageSize reaches it.
     */
    private int totalSize;
    /**
     * -1 means no organization id: getData sends nothing while it holds this value.
     */
    private long iacId = -1;
    /**
     * Incremented by setType; a reply is applied only if it carries the current value.
     */
    private int requestSeq;
    private ArrayList<ProposalBean> data = new ArrayList<ProposalBean>();
    private PropasalAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ngo_fragment_proposal, null);
        return view;
    }

    @Override
    public void initView() {
        // Read here in initView, not initData, so iacId is known before the first refresh.
        // Long.valueOf throws if orgId is not numeric.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        adapter = new PropasalAdapter(getActivity());
        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {//滚动事件
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.list_partybuild.getLastVisiblePosition() == viewHolder.list_partybuild.getCount() - 1) {
                    // With a count of 20 and pageSize 15: 15 < 20 loads page 2, then 30 < 20 fails
                    // and paging stops.
                    if (pageNo * pageSize < totalSize) {
                        pageNo++;
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    @Override
    public void initData() {
        viewHolder.list_partybuild.activeRefresh();
    }

    private void getData() {
        // No request is made while no organization id is known.
        if (iacId == -1) {
            return;
        }
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext)
                .getProposalList(
                        iacId,
                        type, pageNo, pageSize,
                        new HttpOnNextListener<ProposalListBean>() {
                            @Override
                            public void onNext(ProposalListBean result, String method) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                if (result != null) {

                                    // The count reaches the activity even when the page has no
                                    // rows.
                                    totalSize = result.count;
                                    ((AffairsActivity) (getActivity())).setTAnum(totalSize);
                                    if (result.proposalList != null && result.proposalList.size() > 0) {
                                        data.addAll(result.proposalList);

                                        adapter.setData(data);
                                        viewHolder.dpv_empty.setVisibility(View.GONE);
                                        viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty reply switches to the empty view only on the
                                        // first page, so running out of rows later leaves the list
                                        // as it is.
                                        if (pageNo == 1) {
                                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                                            viewHolder.list_partybuild.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // The refresh indicator stops after 160 ms, and only while the
                                // activity is not finishing. The catch covers a detached fragment
                                // whose getActivity() returns null.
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
                                if (seq != requestSeq) {
                                    return;
                                }
                                // A failed later page is stepped back so the same page is
                                // requested on the next scroll; page 1 stays at 1.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                viewHolder.list_partybuild.stopRefresh();
                            }
                        }

                )
        );
    }


    public void setType(int type, long iacId) {
        this.type = type;
        // The counter goes up before the list is cleared, so a reply still in flight for the old
        // type or id cannot append to the new list.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        ((AffairsActivity) (getActivity())).setTAnum(totalSize);
        adapter.setData(data);
        // The new id is stored before getData, so the request uses it. Passing -1 leaves the list
        // cleared and sends no request.
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // A refresh resets and reloads with the current type and organization id.
        setType(type, iacId);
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
