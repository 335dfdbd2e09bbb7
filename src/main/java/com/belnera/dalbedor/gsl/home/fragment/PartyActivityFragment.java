/*
 * Shows a paged list of party activities for an organization id and level, and reports the
 * server's total to the hosting PartyBranchActivity. initView wires the list, initData reads the
 * firm config and requests the first page, and getData appends each reply to the shared data list.
 * The scroll listener pages forward while the counted rows stay below the total, and setType or
 * pull-to-refresh clears the list and starts from page one. Each request captures requestSeq, so
 * replies from before a reset are dropped. Tapping a row posts that entry as a sticky EventBus
 * event before the detail screen opens.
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
import com.belnera.dalbedor.gsl.home.activity.PartyActivityDetailsActivity;
import com.belnera.dalbedor.gsl.home.activity.PartyBranchActivity;
import com.belnera.dalbedor.gsl.home.adapter.PartyActivityAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PartyActivityBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PartyActivityFragment extends BaseCommonFragment implements CustomListView.IXListViewListener{
    private ArrayList<PartyActivityBean.LiBean> data = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * totalSize is the server's count; currentSize adds pageSize for each non-empty page, so it
     * counts requested rows rather than returned ones.
     */
    private int totalSize,currentSize;
    ViewHolder viewHolder;
    PartyActivityAdapter adapter;
    FirmBean firmBean;
    private long iacId = -1;
    private int level = 0;
    /**
     * Generation counter: setType increments it, so callbacks from earlier requests return early.
     */
    private int requestSeq;

    @Override
    public void onRefresh(){
        // Reloads the current level and id from page one.
        setType(level, iacId);
    }

    @Override
    public void onLoadMore() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.ngo_fragment_party_activity,null);
        return view;
    }

    @Override
    public void initView() {
           viewHolder=new ViewHolder(mRootView);
            adapter=new PartyActivityAdapter(mContext);
        viewHolder.list_typical.setAdapter(adapter);
           viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);

        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount() - 1) {
                    // Example: a total of 20 with pageSize 15 gives currentSize 15 after page 1,
                    // so one more page is requested, and then currentSize 30 stops further loads.
                    if (currentSize< totalSize) {
                        pageNo++;
                        getData(level, iacId);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        viewHolder.list_typical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The event is sticky, so the detail activity can still receive the entry if it
                // registers after launch; row positions are one ahead of data, so row 1 maps to
                // data[0].
                EventBus.getDefault().postSticky(data.get(position - 1));
                PartyActivityDetailsActivity.activityLauncher(mContext);
            }
        });

    }

    @Override
    public void initData() {
        // The firm config is read here rather than in initView, and getData depends on it.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
      getData(level,iacId);

    }
    private void getData(int level,long iacId) {
        // The guard tests firmBean, not iacId, so a missing firm config blocks every request,
        // including those from setType with its own id.
        if (firmBean == null) {
            return;
        }
        final int seq = requestSeq;
        // The id is narrowed to int for this API call.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyActivity((int) iacId, pageNo, pageSize, level, new HttpOnNextListener<PartyActivityBean>() {
            @Override
            public void onNext(PartyActivityBean partyActivityBean, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (partyActivityBean != null) {
                    // The cast requires the host to be a PartyBranchActivity, and the count is
                    // pushed there on every current non-null reply.
                    totalSize=partyActivityBean.getTotalSize();
                    ((PartyBranchActivity) getActivity()).setDXnum(totalSize);
                    if (partyActivityBean.getLi() != null && partyActivityBean.getLi().size() > 0) {
                        data.addAll(partyActivityBean.getLi());
                        adapter.setData(data);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        // Only a non-empty page moves currentSize on.
                        currentSize=currentSize+pageSize;
                        ((PartyBranchActivity) getActivity()).setDXnum(totalSize);
                    }else {
                        // An empty later page keeps the rows already shown.
                        if (pageNo==1){
                            viewHolder.list_typical.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Stops the refresh indicator for any current reply, including a null one.
                viewHolder.list_typical.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Undoing the increment lets the next scroll to the bottom retry the same page,
                // and page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    public void setType(int level, long iacId) {
        // Incremented before the list is cleared, so pending replies are discarded rather than
        // appended to the new list.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalSize = 0;
        currentSize = 0;
        // Empties the visible rows at once, which needs initView to have created the adapter.
        adapter.setData(data);
        this.level = level;
        this.iacId = iacId;
        getData(level, iacId);
    }

    /**
     * Holds the empty-state view and the list, which this layout finds under the list_typical id.
     */
    public static class ViewHolder {
        public View rootView;

        public DefaultPageView dpv_empty;
        public CustomListView list_typical;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_typical);
        }
    }
}
