/*
 * Shows a paged list of sub-organizations under the current firm and loads more pages as the user
 * scrolls. getData appends each page to the shared data list, and the scroll listener asks for the
 * next page only while the server's total count exceeds the rows requested so far. The pageNo,
 * count and loading fields tie the request, scroll and refresh paths together. Pull-to-refresh is
 * enabled only while the list sits at its top.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.wode.net.api.WodeImp;
import com.belnera.dalbedor.gsl.wode.net.entity.SubOrgBean;
import com.belnera.dalbedor.gsl.wode.net.entity.SubOrgListBean;
import com.belnera.dalbedor.gsl.wode.ui.adapter.AfterOrgsAdapter;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;

/**
 * 下级通讯录
 */
public class AfterOrgActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    /**
     * Receives the whole accumulated list on every successful page.
     */
    AfterOrgsAdapter adapter;
    /**
     * Accumulates every loaded page in order, so list positions index straight into it on item
     * click.
     */
    ArrayList<SubOrgBean> data = new ArrayList<>();
    /**
     * One-based page number of the last page requested. onError steps it back when a later page
     * fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Set before a next-page request and cleared in both callbacks, so repeated idle scroll events
     * cannot start overlapping page loads.
     */
    private boolean loading;
    /**
     * Total number of sub-organizations reported by the server, updated from each non-empty page.
     */
    int count = 0;

    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, AfterOrgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afterorg);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        //修改标题栏
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("下级通讯录");
        adapter = new AfterOrgsAdapter(mContext);
        viewHolder.list_orgs.setAdapter(adapter);
        viewHolder.list_orgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubOrgBean bean = data.get(position);
                // Opens the organization detail screen for the tapped row, passing mode 2 and that
                // row's org id.
                OrgInfoActivity.launcherActivity(mContext, 2, bean.orgId);
            }
        });
        viewHolder.list_orgs.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (viewHolder.list_orgs.getLastVisiblePosition() == (data.size() - 1)) {
                            // Requests another page only while the total exceeds pages times page
                            // size. With count 40 and pageSize 15, page 2 loads after 15 rows (40
                            // > 15) and page 3 after 30 rows (40 > 30). After page 3, 40 > 45
                            // fails, so loading stops.
                            if (count > pageNo * pageSize && !loading) {
                                loading = true;
                                pageNo++;
                                getData();
                            }
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is allowed only when the first row is showing and sits flush
                // with the top. Otherwise a downward swipe inside the list would trigger a refresh
                // instead of scrolling.
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    viewHolder.srf.setEnabled(true);
                } else {
                    viewHolder.srf.setEnabled(false);
                }
            }
        });

        //手势下拉刷新
        viewHolder.srf.setColorSchemeColors(0xff2f72bf);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the spinner at once and clears the rows before refetching page 1. The
                // empty or list view state is then decided by the first-page branches in getData.
                viewHolder.srf.setRefreshing(false);
                data.clear();
                pageNo = 1;
                getData();
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // Requests sub-organizations whose parent is the current firm id, converted to a string,
        // for the current pageNo and pageSize.
        MyApplication.getHttpManager().executNetworkRequests(new WodeImp(mContext).getSubOrgList(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", pageNo, pageSize, new HttpOnNextListener<SubOrgListBean>() {
            @Override
            public void onNext(SubOrgListBean result, String method) {
                loading = false;
                if (result != null && result.orgList != null && result.orgList.size() > 0) {
                    count = result.count;
                    data.addAll(result.orgList);
                    adapter.setData(data);
                    // Only the first page toggles between the list and the empty view. Later pages
                    // just extend the rows already shown.
                    if (pageNo == 1) {
                        viewHolder.list_orgs.setVisibility(View.VISIBLE);
                        viewHolder.ll_empty.setVisibility(View.GONE);
                    }
                } else {
                    // An empty later page leaves the current rows and views untouched. An empty
                    // first page shows the empty view.
                    if (pageNo == 1) {
                        viewHolder.list_orgs.setVisibility(View.GONE);
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                loading = false;
                // A failed later page rolls pageNo back, so the next scroll to the bottom retries
                // the same page. A failed first page shows the empty view.
                if (pageNo > 1) {
                    pageNo--;
                } else {
                    viewHolder.list_orgs.setVisibility(View.GONE);
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Holds the layout's views, found once by id. srf and list_orgs are used throughout, and
     * ll_empty is swapped with the list when there are no rows.
     */
    static class ViewHolder {
        View view;
        /** 我的 标题栏左侧按钮布局 */
        LinearLayout ll_title_bar_left;
        /** 我的 标题栏中间标题布局 */
        CustomDefaultTextView tv_title_bar_title;
        /** 我的 标题栏右侧按钮布局 */
        LinearLayout ll_title_bar_right;
        /** 我的 标题栏布局对象 */
        RelativeLayout rl_activity_titlebar;
        LinearLayout ll_empty;
        SwipeRefreshLayout srf;
        ListView list_orgs;


        ViewHolder(View view) {
            this.view = view;
            this.ll_title_bar_left = (LinearLayout) view.findViewById(R.id.ll_title_bar_left);this.tv_title_bar_title = (CustomDefaultTextView) view.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) view.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) view.findViewById(R.id.rl_activity_titlebar);
            this.list_orgs = (ListView) view.findViewById(R.id.list_orgs);
            this.ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            this.srf = view.findViewById(R.id.srf);
        }
    }
}
