/*
 * Shows a paged list that mixes groups and members. getData requests one page for the firm's
 * orgId. It turns each returned group into a MemberBean of type 1 and marks each returned member
 * as type 2, appends both to mMemberBeans, and gives the whole list to GroupAdapter. pageNo, total
 * and mMemberBeans are shared by the scroll listener, the refresh paths and the response callback.
 * initData starts no load, so the first page arrives only when RefreshData is called; initView
 * must run before that, since the callback uses mViewHolder and mGroupQueryAdapter.
 */
package com.belnera.dalbedor.sh.member.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.sh.member.net.api.MemberImp;
import com.belnera.dalbedor.sh.member.net.entity.GroupsListBean;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;
import com.belnera.dalbedor.sh.member.net.entity.MembersListBean;
import com.belnera.dalbedor.sh.member.ui.adapter.GroupAdapter;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

public class GroupQueryFragment extends BaseCommonFragment {

    /**
     * 1-based page index sent with each request. The scroll listener advances it before a
     * next-page fetch, and onError steps it back when that fetch fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Copied from each response's totalMemberCount. While it is 0, before any response, the
     * next-page check can never pass.
     */
    private int total = 0;


    ViewHolder mViewHolder;
    private GroupAdapter mGroupQueryAdapter;
    /**
     * Rows accumulated across all loaded pages. The adapter is given this same list after each
     * successful page, and the scroll listener compares the last visible position against its
     * size.
     */
    private ArrayList<MemberBean> mMemberBeans = new ArrayList<>();

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ViewHolder is not built here; initView builds it from mRootView.
        View view = inflater.inflate(R.layout.fragment_member_group_query_sh, null);
        return view;
    }


    @Override
    public void initView() {
        mViewHolder = new ViewHolder(mRootView);

        mGroupQueryAdapter = new GroupAdapter(mContext);
        mViewHolder.rv.setAdapter(mGroupQueryAdapter);
        mViewHolder.rv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops with the last row of mMemberBeans
                // visible, and total exceeds what the loaded pages can hold. With total 45 and
                // pageSize 20: page 1 gives 45 > 20, so page 2 loads; 45 > 40 loads page 3; 45 >
                // 60 stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mViewHolder.rv.getLastVisiblePosition()
                            == mMemberBeans.size() - 1) {
                        if (total > pageSize * pageNo) {
                            pageNo++;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when the first visible position is 0 and either
                // no child is found or that child's top is at 0. Otherwise the swipe gesture is
                // turned off, so an upward drag scrolls the list instead of triggering a reload.
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0))
                    mViewHolder.srf.setEnabled(true);
                else
                    mViewHolder.srf.setEnabled(false);
            }
        });
        mViewHolder.srf.setColorSchemeColors(0xFF2F72BF);
        mViewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, so the reload runs without a refresh indicator.
                mViewHolder.srf.setRefreshing(false);
                RefreshData();
            }
        });
    }


    /**
     * Public because MemberFragment calls it whenever this tab becomes current. It resets paging
     * and clears the rows before asking for page 1, so a refresh replaces the list instead of
     * appending to it. The adapter keeps showing the previous rows until the response calls
     * setData.
     */
    public void RefreshData() {
        pageNo = 1;
        mMemberBeans.clear();
        total = 0;
        getData();
    }

    private void getData() {
        // Sends the firm's orgId as text, the fixed value "0" where GroupsFragment sends its
        // deptId, and the current pageNo and pageSize.
        MyApplication.getHttpManager().executNetworkRequests
                (new MemberImp(mContext).getFindGroupAndMemberList
                                (MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId + "",
                                        "0", pageNo, pageSize,
                                        new HttpOnNextListener<MembersListBean>() {
                                            @Override
                                            public void onNext(MembersListBean result, String method) {
                                                if (result != null) {
                                                    // Every response overwrites total, even one that
                                                    // carries no rows.
                                                    total = result.totalMemberCount;
                                                    boolean hasRows = false;
                                                    ArrayList<GroupsListBean> groupList = result.groupList;
                                                    if (groupList != null && !groupList.isEmpty()) {
                                                        for (GroupsListBean groupListBean : groupList) {
                                                            // Each group becomes a type 1 row holding its name,
                                                            // its memberCount, and its groupId stored in
                                                            // memberId, so groups and members share one adapter
                                                            // list. Within a page, groups are added before
                                                            // members.
                                                            MemberBean memberBean = new MemberBean();
                                                            memberBean.name = groupListBean.groupName;
                                                            memberBean.type = 1;
                                                            memberBean.memberCount = groupListBean.memberCount;
                                                            memberBean.memberId = groupListBean.groupId;
                                                            mMemberBeans.add(memberBean);
                                                        }
                                                        hasRows = true;
                                                    }
                                                    List<MemberBean> memberList = result.memberList;
                                                    if (memberList != null && !memberList.isEmpty()) {
                                                        for (MemberBean memberBean : memberList) {
                                                            // Returned members are tagged type 2 and appended as
                                                            // the same objects, not copies.
                                                            memberBean.type = 2;
                                                            mMemberBeans.add(memberBean);
                                                        }
                                                        hasRows = true;
                                                    }
                                                    if (hasRows) {
                                                        // Visibility is switched only for page 1. Later
                                                        // pages only refresh the adapter, so an empty later
                                                        // page leaves the current list on screen.
                                                        if (pageNo == 1) {
                                                            mViewHolder.rv.setVisibility(View.VISIBLE);
                                                            mViewHolder.ll_empty.setVisibility(View.GONE);

                                                        }
                                                        mGroupQueryAdapter.setData(mMemberBeans);

                                                    } else {
                                                        if (pageNo == 1) {
                                                            mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                                                            mViewHolder.rv.setVisibility(View.GONE);

                                                        }
                                                    }
                                                } else {
                                                    // A null response on the first page shows the empty
                                                    // state; on later pages it changes nothing.
                                                    if (pageNo == 1) {
                                                        mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                                                        mViewHolder.rv.setVisibility(View.GONE);

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(String code, Throwable e, String method) {
                                                // A failed next-page load undoes the scroll
                                                // listener's increment, so the same page is
                                                // requested again on the next scroll to the end. A
                                                // failed first page leaves pageNo at 1 and changes
                                                // no view.
                                                if (pageNo > 1) {
                                                    pageNo--;
                                                }
                                            }
                                        })
                );
    }


    /**
     * Caches the ListView, the empty-state layout and the SwipeRefreshLayout from
     * fragment_member_group_query_sh.
     */
    static class ViewHolder {
        View view;
        ListView rv;
        LinearLayout ll_empty;
        SwipeRefreshLayout srf;

        ViewHolder(View view) {
            this.view = view;
            rv = view.findViewById(R.id.rv);
            ll_empty = view.findViewById(R.id.ll_empty);
            srf = view.findViewById(R.id.srf);
        }
    }
}
