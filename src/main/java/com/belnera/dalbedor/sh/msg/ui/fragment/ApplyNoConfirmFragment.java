package com.belnera.dalbedor.sh.msg.ui.fragment;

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
import com.belnera.dalbedor.sh.msg.net.api.MsgImp;
import com.belnera.dalbedor.sh.msg.net.entity.ApplyBean;
import com.belnera.dalbedor.sh.msg.net.entity.ApplyListBean;
import com.belnera.dalbedor.sh.msg.ui.activity.ApplyDetailActivity;
import com.belnera.dalbedor.sh.msg.ui.adapter.ApplyAdapter;
import com.belnera.dalbedor.sh.msg.utils.ApplyEvent;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyNoConfirmFragment extends BaseCommonFragment {

    ViewHolder viewHolder;
    int pageNo = 1, pageSize = 10;
    int total;
    String firmId;
    ArrayList<ApplyBean> data = new ArrayList();
    ApplyAdapter applyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_noconfirm, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        applyAdapter = new ApplyAdapter(getActivity(), 0);
        viewHolder.list_noconfirm.setAdapter(applyAdapter);
        viewHolder.list_noconfirm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                data.get(position).read = true;
                applyAdapter.notifyDataSetChanged();
                ApplyDetailActivity.launcherActivity(getActivity(), data.get(position).autoId, 0);
            }
        });
        viewHolder.list_noconfirm.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if ((viewHolder.list_noconfirm.getLastVisiblePosition() == (data.size() - 1))) {
                        if (total > (pageNo * pageSize)) {
                            pageNo++;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstChild = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstChild == null || firstChild.getTop() == 0)) {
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
                viewHolder.srf.setRefreshing(false);
                refreshData();
            }
        });
    }

    @Override
    public void initData() {
        firmId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();

    }

    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(
                new MsgImp(this.mContext).getApplyList(firmId, pageNo, pageSize, 0, new HttpOnNextListener<ApplyListBean>() {

                    @Override
                    public void onNext(ApplyListBean applyListBean, String s) {
                        if (applyListBean != null && applyListBean.rows != null && applyListBean.rows.size() > 0) {
                            total = applyListBean.total;
                            data.addAll(applyListBean.rows);
                            applyAdapter.setData(data);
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
                    public void onError(String s, Throwable throwable, String s1) {
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                }));
    }

    public void refreshData() {
        data.clear();
        applyAdapter.notifyDataSetChanged();
        pageNo = 1;
        getData();
    }

    /*--- 在主线程执行 ---*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static class ViewHolder {
        public View rootView;
        public ListView list_noconfirm;
        public SwipeRefreshLayout srf;
        public LinearLayout ll_empty;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.list_noconfirm = (ListView) rootView.findViewById(R.id.list_noconfirm);
            this.ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
            this.srf = (SwipeRefreshLayout) rootView.findViewById(R.id.srf);
        }
    }
}
