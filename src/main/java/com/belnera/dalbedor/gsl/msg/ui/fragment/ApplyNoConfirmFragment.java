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

/**
 * Unconfirmed applications, paged 10 at a time, with an unread dot per row and reloads driven by
 * ApplyEvent.
 */
public class ApplyNoConfirmFragment extends BaseCommonFragment {

    int pageNo = 1;
    int pageSize = 10;
    int total;
    String firmId;
    ArrayList<ApplyBean> data=new ArrayList<>();

    ViewHolder viewHolder;
    ApplyAdapter applyAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_apply_noconfirm,null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // Guarded because EventBus throws if this subscriber registers a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Type 0 pairs with the 0 passed to getApplyList, so rows show an unread dot and no status
        // badge.
        applyAdapter=new ApplyAdapter(getActivity(),0);
        viewHolder.list_noconfirm.setAdapter(applyAdapter);
        viewHolder.list_noconfirm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row read only in the local list and redraws, so the dot disappears
                // before the detail screen opens. The next refresh takes its read state from the
                // response again.
                data.get(position).read=true;
                applyAdapter.notifyDataSetChanged();
                ApplyDetailActivity.launcherActivity(getActivity(),data.get(position).autoId,0);
            }
        });

        viewHolder.list_noconfirm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads more only when the last row is visible and total exceeds pageNo *
                    // pageSize. With total 12: after page 1, 12 > 10 loads page 2; then 12 > 20
                    // fails.
                    if (viewHolder.list_noconfirm.getLastVisiblePosition() == data.size() - 1 && total > pageNo * pageSize) {
                        pageNo++;
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh works only when the first row's top edge is at the list's top,
                // so it never competes with scrolling back up.
                View topChildView = view.getChildAt(firstVisibleItem);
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
                // The spinner hides immediately, and the list is reloaded in the background.
                viewHolder.srf.setRefreshing(false);
                refreshData();

            }
        });
    }

    @Override
    public void initData() {
        firmId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();

    }

    private void getData(){
        // firmId comes from initData, and the 0 selects the unconfirmed set.
        MyApplication.getHttpManager().executNetworkRequests(new MsgImp(mContext).getApplyList(firmId, pageNo, pageSize, 0, new HttpOnNextListener<ApplyListBean>() {
            @Override
            public void onNext(ApplyListBean data, String serviceType) {
                // An empty or null response changes nothing past page 1, so the rows already
                // loaded stay on screen.
                if(data!=null&&data.rows!=null&&data.rows.size()>0){
                    total=data.total;
                    // Appends to the list the adapter already holds. Only refreshData empties it.
                    ApplyNoConfirmFragment.this.data.addAll(data.rows);
                    applyAdapter.setData(ApplyNoConfirmFragment.this.data);

                    if(pageNo==1){
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list_noconfirm.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The empty view replaces the list only for an empty first page.
                    if(pageNo==1){
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list_noconfirm.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable throwable, String serviceType) {
                if(pageNo>1){
                    pageNo--;
                }else{
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    viewHolder.list_noconfirm.setVisibility(View.GONE);
                }
            }
        }));
    }

    public void refreshData(){
        // Clears rows and rewinds to page 1 before requesting, so the response rebuilds the list
        // from scratch.
        data.clear();
        if(applyAdapter!=null){
            applyAdapter.setData(data);
        }
        pageNo=1;
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match initView, so events after destruction do not reach this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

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
