/*
 * Shows a paged list of members for the current firm, filtered by the member type picked in a
 * radio group, in a list with pull-to-refresh. getData() is the only loader: a type change or a
 * refresh resets pageNo and the collected list first, and scrolling to the last row asks for the
 * next page while total says more rows exist. pageNo, total and mMemberBeans are shared by the
 * scroll, refresh and radio listeners and by the network callbacks. loadGeneration tags each load
 * so that callbacks from an earlier load change nothing.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.api.MemberImp;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;
import com.belnera.dalbedor.sh.member.net.entity.MemberListBean;
import com.belnera.dalbedor.sh.member.ui.adapter.TypeAdapter;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;
import java.util.List;

public class ShTypeQueryFragment extends BaseCommonFragment {

    /**
     * Counts the pages requested so far. getData() increments it before sending, so the first
     * request asks for page 1, and 0 means the next call starts a fresh load.
     */
    private int pageNo = 0;
    private int pageSize = 30;
    /**
     * Sent with every request and changed only by the radio group listener.
     */
    private int memberType = ShConstantInfo.MEMBER_TYPE_ALL;
    ViewHolder mViewHolder;
    private TypeAdapter mGroupQueryAdapter;
    private ArrayList<MemberBean> mMemberBeans = new ArrayList<>();
    /**
     * Taken from the latest response's totalMemberCount and compared with pageSize * pageNo to
     * decide whether another page exists.
     */
    private int total = 0;
    /**
     * Raised on each reset so responses from an earlier type or refresh are dropped.
     */
    private int loadGeneration = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_fragment_member_type_query, null);
        return view;
    }

    @Override
    public void initView() {
        mViewHolder = new ViewHolder(mRootView);
        mGroupQueryAdapter = new TypeAdapter(mContext);
        mViewHolder.rv.setAdapter(mGroupQueryAdapter);
        mViewHolder.rv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Only fires when scrolling settles with the last loaded row visible.
                    if (mViewHolder.rv.getLastVisiblePosition() == (mMemberBeans.size() - 1)) {
                        // For example, with pageSize 30, pageNo 2 and total 75, 75 > 60 requests
                        // page 3, while a total of 60 stops loading.
                        if (total > (pageSize * pageNo)) {
                            // getData() advances pageNo to the next page
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstView is only used when firstVisibleItem is 0, where this index is the first
                // visible child.
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only when the list is at its very top, so a pull-down
                // on a scrolled list scrolls it instead of refreshing.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    mViewHolder.srf.setEnabled(true);
                } else {
                    mViewHolder.srf.setEnabled(false);
                }
            }
        });
        //为swipeRefreshLayout设置监听事件
        mViewHolder.srf.setColorSchemeColors(0xFF2F72BF);
        mViewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, so it does not track the reload.
                mViewHolder.srf.setRefreshing(false);
                RefreshData();
            }
        });

        mViewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed leaves memberType as it was but still reloads.
                switch (checkedId) {
                    case R.id.rb_all:
                        memberType = ShConstantInfo.MEMBER_TYPE_ALL;
                        break;
                    case R.id.rb_persion:
                        memberType = ShConstantInfo.MEMBER_TYPE_PERSIOSN;
                        break;
                    case R.id.rb_group:
                        memberType = ShConstantInfo.MEMBER_TYPE_ORGANIZATION;
                        break;
                    case R.id.rb_enterprise:
                        memberType = ShConstantInfo.MEMBER_TYPE_ENTERPRISE;
                        break;
                }
                // Resets paging so getData() starts a new generation and zeroes total before
                // requesting page 1 of the new type.
                pageNo = 0;
                mMemberBeans.clear();
                getData();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 刷新
     */

    public void RefreshData() {
        // Same reset as a type change, with the same memberType.
        pageNo = 0;
        mMemberBeans.clear();
        total = 0;
        getData();
    }

    /**
     * 网络请求
     */
    private void getData() {
        // A load starting from page 0 raises the generation, so responses still in flight from
        // before are ignored.
        if (pageNo == 0) {
            total = 0;
            loadGeneration++;
        }
        pageNo++;
        // Captured per request and compared in both callbacks with the field's value at response
        // time.
        final int generation = loadGeneration;

        MyApplication.getHttpManager().executNetworkRequests(new MemberImp(mContext).getFindMemberListByParam("" + MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId, "" + memberType, pageNo, pageSize, new HttpOnNextListener<MemberListBean>() {
            @Override
            public void onNext(MemberListBean result, String method) {
                if (generation != loadGeneration) {
                    return;
                }
                if (result != null) {
                    // Updated on every accepted response, so later pages can change the page
                    // limit.
                    total = result.totalMemberCount;
                    List<MemberBean> memberList = result.memberList;
                    if (memberList == null || memberList.isEmpty()) {
                        // The empty view appears only when the first page has no rows; an empty
                        // later page keeps the rows already shown.
                        if (pageNo == 1) {
                            mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                            mViewHolder.rv.setVisibility(View.GONE);
                        }
                    } else {
                        mMemberBeans.addAll(result.memberList);
                        // The adapter always receives the whole accumulated list, not just the new
                        // page.
                        mGroupQueryAdapter.setData(mMemberBeans);
                        if (pageNo == 1) {
                            mViewHolder.ll_empty.setVisibility(View.GONE);
                            mViewHolder.rv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (pageNo == 1) {
                        mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                        mViewHolder.rv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (generation != loadGeneration) {
                    return;
                }
                // Step back so the failed page is requested again on the next load.
                pageNo--;
                // Back at 0 means page 1 itself failed, so nothing is listed and the empty view is
                // shown.
                if (pageNo == 0) {
                    mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                    mViewHolder.rv.setVisibility(View.GONE);
                }
            }
        }));

    }

    /**
     * Finds each view once from the fragment's root view for the listeners and callbacks.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_empty;
        ListView rv;
        SwipeRefreshLayout srf;
        RadioButton rb_all;
        RadioButton rb_persion;
        RadioButton rb_enterprise;
        RadioButton rb_group;
        RadioGroup rg;

        ViewHolder(View view) {
            this.view = view;
            this.ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            this.rv = (ListView) view.findViewById(R.id.rv);
            this.srf = (SwipeRefreshLayout) view.findViewById(R.id.srf);
            this.rb_all = (RadioButton) view.findViewById(R.id.rb_all);
            this.rb_enterprise = (RadioButton) view.findViewById(R.id.rb_enterprise);
            this.rb_group = (RadioButton) view.findViewById(R.id.rb_group);
            this.rb_persion = (RadioButton) view.findViewById(R.id.rb_persion);
            this.rg = (RadioGroup) view.findViewById(R.id.rg);
        }


    }
}
