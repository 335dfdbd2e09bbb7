/*
 * Loads an apply list for one meeting and branch into a pull-to-refresh list and lets the host
 * activity drive selection. onStart reads meetId and branchId from the arguments and starts the
 * request, and onRefresh repeats it after a pull. Each response is copied into the shared data
 * list for the adapter, and the server list itself goes to the host through setData_nty. While the
 * fragment lives it also listens on EventBus for ManagerMeetEvent and has the adapter remove the
 * entries that event carries.
 */
package com.belnera.meet.ui.control.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belnera.component.BaseApplication;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.net.meet.bean.ApplyListInfoBean;
import com.belnera.meet.ui.control.activity.ManagerApplyInfoActivity;
import com.belnera.meet.ui.control.adapter.ManagerApplyInfontyAdapter;
import com.belnera.meet.ui.event.ManagerMeetEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerApplyInfontyFragment extends BaseCommonFragment implements CustomListView.IXListViewListener
 {
    ViewHolder viewHolder;
    private String meetId;//会议ID
    private String branchId;//分会ID
    private ManagerApplyInfontyAdapter adapter;
    /**
     * One list instance handed to the adapter on every load; it is cleared and refilled rather
     * than replaced, so each setData call receives the same object.
     */
    ArrayList<ApplyInfo> data = new ArrayList<ApplyInfo>();

    /**
     * Last list returned by the server, kept as is and also passed to the host activity.
     */
    ArrayList<ApplyInfo> applyInfos;




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meetsigninfonty, null);
    }


    @Override
    public void initView() {
        // The check keeps a repeated initView call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewHolder = new ViewHolder(mRootView);

        adapter = new ManagerApplyInfontyAdapter(getActivity());
        viewHolder.list_meetdetail.setAdapter(adapter);
        //下拉刷新
        viewHolder.list_meetdetail.setPullRefreshEnable(true);

        viewHolder.list_meetdetail.setXListViewListener(this);
        //点击事件
        viewHolder.list_meetdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the list view, which accounts for its header row and
                // reflects entries already removed from the adapter.
                adapter.addSelect((ApplyInfo) parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    public void initData() {


    }

    @Override
    public void onStart() {
        super.onStart();

        // Arguments are read on every start, so a meetId set earlier through setMeetId is
        // overwritten here once the fragment is added.
        if (isAdded()) { // 先判断Fragment是否已经add到Activity
            meetId = getArguments().getString("meetId");
            branchId = getArguments().getString("branchId");
        }
        getApplyListData();
    }

    private void getApplyListData() {
        // The request is sent in one call with the fixed values 1, 10000000 and 1 after the ids;
        // onLoadMore does nothing, so this call is the only source of rows.
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetApplyList(
                meetId,
                branchId,
                1,
                10000000,
                1,
                new HttpOnNextListener<ApplyListInfoBean>() {
                    @Override
                    public void onNext(ApplyListInfoBean result, String method) {
                        // A null result leaves the current rows untouched; only the refresh
                        // indicator is stopped.
                        if (result != null) {
                            applyInfos =(ArrayList<ApplyInfo>)result.applyInfos;
                            // A null list empties the view, while an empty list still reaches the
                            // host below.
                            if (applyInfos != null) {
                                data.clear();
                                data.addAll(applyInfos);
                                // The host then receives the server list rather than the copy in
                                // data, and the cast there means this fragment only works inside
                                // ManagerApplyInfoActivity.
                                adapter.setData(data);
                                ((ManagerApplyInfoActivity) getActivity()).setData_nty(applyInfos);
                            } else {
                                data.clear();
                                adapter.setData(data);
                            }
                        }
                        // Called in both callbacks so the pull-to-refresh header is dismissed
                        // whether or not data arrived.
                        viewHolder.list_meetdetail.stopRefresh();
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                        viewHolder.list_meetdetail.stopRefresh();
                    }
                }
        ));
    }


     /**
      * Only holds until the next onStart or onRefresh, which read meetId from the arguments again.
      */
     public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    /**
     * The adapter exists only after initView, so calls from the host before the view is built do
     * nothing.
     */
    public void setSelectAll() {
        if (adapter != null) {
            adapter.setSelectAll();
        }
    }

    public void setUnSelectAll() {
        if (adapter != null) {
            adapter.setUnSelectAll();
        }
    }

    public static class ViewHolder{
        public View rootView;
        public CustomListView list_meetdetail;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.list_meetdetail = (CustomListView) rootView.findViewById(R.id.list_meetdetail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus keeps no reference to a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * 订阅某个事件类型的Events
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ManagerMeetEvent event) {
        // This local shadows the data field and holds only the entries named by the event, which
        // the adapter removes from its rows.
        ArrayList<ApplyInfo> data = event.getData();
        adapter.removeApply(data);
    }

    @Override
    public void onRefresh() {
        // Only meetId is reread here; branchId keeps the value read in onStart.
        if (isAdded()) { // 先判断Fragment是否已经add到Activity
            meetId = getArguments().getString("meetId");
        }
        getApplyListData();
    }

    @Override
    public void onLoadMore() {

    }

}
