/*
 * Shows one department's entries as a list that loads page by page from the network and feeds an
 * adapter from one growing list. initData reads the orgId, deptId and title arguments and requests
 * page 1. The scroll listener requests the next page when the last row is visible at rest and the
 * server total exceeds the rows loaded so far, and pull-to-refresh starts again at page 1. Tapping
 * a row with TYPE 2 opens a detail screen, while any other row asks the hosting OrgMembersActivity
 * to open a nested list for that entry.
 */
package com.belnera.dalbedor.gsl.wode.ui.fragment;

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

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.wode.net.api.WodeImp;
import com.belnera.dalbedor.gsl.wode.net.entity.AccounDepttBean1;
import com.belnera.dalbedor.gsl.wode.net.entity.AccounDepttListBean1;
import com.belnera.dalbedor.gsl.wode.ui.activity.OrgMembersActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.UserDetailInfoActivity;
import com.belnera.dalbedor.gsl.wode.ui.adapter.OrgMembersAdapter;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrgMembersFragment extends BaseCommonFragment {

    View view;

    ViewHolder viewHolder;

    private OrgMembersAdapter orgMembersAdapter;

    /**
     * Rows from every loaded page accumulate here, and the adapter is handed this same list; row
     * taps index into it, so it has to match what the list shows.
     */
    private ArrayList<AccounDepttBean1> data = new ArrayList<>();

    private String deptId,innerFirmId,title;

    /**
     * Pages are 1-based: the scroll listener increments this before a load, and refresh resets it
     * to 1.
     */
    private int pageNo = 1;

    private int pageSize = 20;

    /**
     * Total from the last non-empty response; it stays 0 until then, so no second page is
     * requested before the first result arrives.
     */
    private int count;

    private long clickTime = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached to or sized against container
        // here.
        view = inflater.inflate(R.layout.fragment_orgmembers, null);
        viewHolder=new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

        viewHolder.list_members.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Example with count 45 and pageSize 20: after page 1, 45 > 20 loads page 2; after
                // page 2, 45 > 40 loads page 3; after page 3, 45 > 60 is false and paging stops.
                if ((i == SCROLL_STATE_IDLE) && viewHolder.list_members.getLastVisiblePosition() == data.size() - 1
                        && count > pageSize*pageNo) {
                    //滚动到最后一行
                    pageNo++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = absListView.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only while the list sits at its very top, so a
                // downward drag elsewhere scrolls the list instead of refreshing.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    viewHolder.srf.setEnabled(true);
                } else {
                    viewHolder.srf.setEnabled(false);
                }
            }
        });

        viewHolder.list_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //解决重复点击
                long currentTime = System.currentTimeMillis();
                // A tap within 1000 ms of the last accepted tap is dropped; clickTime moves only
                // on accepted taps.
                if (currentTime - clickTime < 1000) {
                    return;
                }
                clickTime = currentTime;
                AccounDepttBean1 obj = data.get(i);
                if(obj.TYPE == 2){
                    UserDetailInfoActivity.startMyInfoActivity(getActivity(),title,obj.ORG_ID,obj.ID);
                }else{
                    ((OrgMembersActivity)getActivity()).enterFragment(obj.ID,innerFirmId,obj.NAME);
                }
            }
        });

        orgMembersAdapter = new OrgMembersAdapter(getActivity());
        viewHolder.list_members.setAdapter(orgMembersAdapter);

        viewHolder.srf.setColorSchemeColors(0xff2f72bf);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, so the reload runs without a visible refresh
                // indicator.
                viewHolder.srf.setRefreshing(false);
                data.clear();
                pageNo = 1;
                getData();
            }
        });

    }

    @Override
    public void initData() {
        innerFirmId = (String) getArguments().get("orgId");
        deptId = (String) getArguments().get("deptId");
        title = (String) getArguments().get("title");
        getData();
    }

    public String getTitle(){
        return title;
    }

    public String getDeptId() {
        return deptId;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void getData() {
        // setData appends to this same list; it is emptied only when page 1 is requested.
        if (pageNo == 1) {
            data.clear();
        }
        MyApplication.getHttpManager().executNetworkRequests(
                new WodeImp(mContext).getBooksListByOrgId(""+deptId,""+innerFirmId,pageNo,pageSize,new HttpOnNextListener<AccounDepttListBean1>() {
                    @Override
                    public void onNext(AccounDepttListBean1 result, String method) {
                        setData(result);
                    }

                    @Override
                    public void onError(String str, Throwable e, String method) {

                    }
                })
        );
    }

    private void setData(AccounDepttListBean1 result) {
        // A null or empty response hides the list and shows ll_empty, leaving data and count as
        // they were.
        if(result == null || result.records == null || result.records.size()<=0){
            viewHolder.list_members.setVisibility(View.GONE);
            viewHolder.ll_empty.setVisibility(View.VISIBLE);
        }else{
            viewHolder.list_members.setVisibility(View.VISIBLE);
            viewHolder.ll_empty.setVisibility(View.GONE);
            count = result.total;
            data.addAll(result.records);
            // The adapter receives the whole accumulated list each time, not just the new page.
            orgMembersAdapter.setData(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so unregister is called only when this fragment is registered with the default
        // EventBus.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Caches the views looked up once from the inflated layout.
     */
    static class ViewHolder{
        View view;
        SwipeRefreshLayout srf;
        ListView list_members;
        LinearLayout ll_empty;

        ViewHolder(View view){
            this.view = view;
            list_members=view.findViewById(R.id.list_members);
            ll_empty=view.findViewById(R.id.ll_empty);
            srf=view.findViewById(R.id.srf);
        }
    }
}
