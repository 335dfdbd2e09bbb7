/*
 * Shows the groups and members under one department in the same mixed, paged list the group query
 * tab uses. initView reads deptId from the fragment arguments and wires the list, the scroll
 * paging and pull-to-refresh. initData then loads page 1 right away. Each response turns groups
 * into type 1 rows and members into type 2 rows appended to mMemberBeans, and pageNo, total and
 * that list are shared by the scroll listener, refresh and the callbacks.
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

public class GroupsFragment extends BaseCommonFragment {

    /**
     * Current 1-based page. It is raised before a next-page request and lowered again if that
     * request fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Last totalMemberCount received. A value of 0 blocks next-page loads until a response
     * arrives.
     */
    private int total = 0;
    /**
     * Department whose contents are listed. It is set in initView and sent unchanged with every
     * page request.
     */
    String deptId;


    ViewHolder mViewHolder;
    private GroupAdapter mGroupQueryAdapter;
    /**
     * All rows loaded so far, across pages. The adapter receives this same list, and the
     * end-of-list check uses its size.
     */
    private ArrayList<MemberBean> mMemberBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_group_query_sh, null);
        return view;
    }

    @Override
    public void initView() {
        // Requires arguments containing a "deptId" entry. The value is cast to String, so any
        // other type there throws a ClassCastException.
        deptId = (String) getArguments().get("deptId");
        mViewHolder = new ViewHolder(mRootView);
        mGroupQueryAdapter = new GroupAdapter(mContext);
        mViewHolder.rv.setAdapter(mGroupQueryAdapter);
        mViewHolder.rv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mViewHolder.rv.getLastVisiblePosition()
                            == mMemberBeans.size() - 1) {
                        // Only fetches when the last row is visible after scrolling stops and more
                        // rows remain. For example, with total 30 and pageSize 20, 30 > 20 loads
                        // page 2, and then 30 > 40 fails, so paging stops.
                        if (total > pageSize * pageNo) {
                            pageNo++;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only when the first visible position is 0 and the found
                // child, if any, sits at top 0. In every other position the swipe layout is
                // disabled.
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
                // Hides the spinner immediately; RefreshData then reloads from page 1 without an
                // indicator.
                mViewHolder.srf.setRefreshing(false);
                RefreshData();
            }
        });

    }

    /**
     * Only the pull-to-refresh gesture calls this. It zeroes total and clears the rows so page 1
     * replaces the old list.
     */
    private void RefreshData() {
        pageNo = 1;
        mMemberBeans.clear();
        total = 0;
        getData();
    }

    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests
                (new MemberImp(mContext).getFindGroupAndMemberList
                                (MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId + "",
                                        deptId, pageNo, pageSize,
                                        new HttpOnNextListener<MembersListBean>() {
                                            @Override
                                            public void onNext(MembersListBean result, String method) {
                                                if (result != null) {
                    // Replaced on every response, including an empty one.
                    total = result.totalMemberCount;
                                                    boolean hasRows = false;
                                                    ArrayList<GroupsListBean> groupList = result.groupList;
                                                    if (groupList != null && !groupList.isEmpty()) {
                                                        for (GroupsListBean groupListBean : groupList) {
                                                            // Groups are wrapped as type 1 rows with name,
                                                            // memberCount and groupId copied into memberId. They
                                                            // are added ahead of the page's members.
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
                                                            // Members are tagged type 2 and added as the
                                                            // returned objects themselves.
                                                            memberBean.type = 2;
                                                            mMemberBeans.add(memberBean);
                                                        }
                                                        hasRows = true;
                                                    }
                                                    if (hasRows) {
                                                        // Only page 1 toggles between list and empty view.
                                                        // Later pages just pass the grown list to the
                                                        // adapter.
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
                                                    // A null body shows the empty state on page 1 and is
                                                    // ignored on later pages.
                                                    if (pageNo == 1) {
                                                        mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                                                        mViewHolder.rv.setVisibility(View.GONE);

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(String code, Throwable e, String method) {
                                                // A failed later page rolls pageNo back so the next
                                                // scroll retries it. A failed first page shows the
                                                // empty state instead.
                                                if (pageNo > 1) {
                                                    pageNo--;
                                                } else {
                                                    mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                                                    mViewHolder.rv.setVisibility(View.GONE);
                                                }
                                            }
                                        }));
    }


    @Override
    public void initData() {
        // Loads page 1 as soon as data setup runs. It relies on initView having already set deptId
        // and built the views the callback uses.
        getData();
    }

    /**
     * Caches the ListView, the empty-state layout and the SwipeRefreshLayout found by id.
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
