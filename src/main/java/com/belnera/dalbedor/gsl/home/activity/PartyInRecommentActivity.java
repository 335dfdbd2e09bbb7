/*
 * Shows recommendations page by page for an organization id and a type level, with the total count
 * in the title. The id starts as the configured firm's orgId, and picking an entry in the title
 * selector calls setType. setType clears the rows, resets paging and increments requestSeq, so
 * replies to older requests are ignored. Reaching the last row while idle loads the next page, and
 * pull-to-refresh reloads page one. Tapping a row posts a sticky DetailEvent and opens
 * RecommentDetailActivity.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.CommentAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.RecommentBean;
import com.belnera.dalbedor.gsl.home.bean.RecommentListBean;
import com.belnera.dalbedor.gsl.home.event.DetailEvent;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PartyInRecommentActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    ViewHolder viewHolder;
    private CommentAdapter adapter;
    /**
     * One-based page index; it is advanced by the scroll listener and rolled back when a request
     * fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    private int totalPage, totalSize;
    /**
     * The selector's level: 0 means the user's own firm, any other value means an association id.
     */
    private int type;
    /**
     * -1 means no organization is known yet, and getData sends nothing while it holds.
     */
    private long iacId = -1L;
    /**
     * Generation counter: each request captures it, and setType bumps it so replies to superseded
     * requests are discarded.
     */
    private int requestSeq;

    public static void startPartyInRecommentActivity(Context context) {
        Intent intent = new Intent(context, PartyInRecommentActivity.class);
        context.startActivity(intent);
    }

    private ArrayList<RecommentBean> data = new ArrayList<>();
    private String titleString = "推荐";
    FirmBean firmBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_proposal);
    }

    @Override
    protected void initView() {
        // Long.valueOf throws NumberFormatException if orgId is not numeric. With no firmBean,
        // iacId stays -1 until a non-zero level is picked.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("推荐");
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean.level == 0) {
                    // Level 0 needs the firm's orgId, so the pick is ignored when no firm is
                    // configured.
                    if (firmBean == null) return;
                    setType(ngoDataListBean.level, Long.valueOf(firmBean.orgId));
                } else {
                    setType(ngoDataListBean.level, ngoDataListBean.associationId);
                }
            }
        });
        adapter = new CommentAdapter(mContext);
        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when idle, with the last row visible, and with pages left. For
                // example, with pageNo 1 and totalPage 3 it requests page 2; at page 3 it stops.
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.list_partybuild.getLastVisiblePosition() == viewHolder.list_partybuild.getCount() - 1 && pageNo < totalPage) {
                    pageNo++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_partybuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler proceeds only when NoDoubleClickUtil.isNotDoubleClick() returns true;
                // otherwise the tap is ignored.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The click position is shifted down by one to index data, so row 1 maps to
                // data[0].
                DetailEvent detailEvent = new DetailEvent(data.get(position - 1).autoId, data.get(position - 1).name,
                        data.get(position - 1).detail, null, data.get(position - 1).iacName);
                // The event is posted before the detail screen starts so that its sticky
                // subscriber finds it on arrival.
                EventBus.getDefault().postSticky(detailEvent);
                RecommentDetailActivity.startRecommentDetailActivity(mContext);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        if (iacId == -1) return;
        // The generation is captured now and compared in both callbacks.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getRecommendList(iacId, pageNo, pageSize, type, new HttpOnNextListener<RecommentListBean>() {
            @Override
            public void onNext(RecommentListBean result, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (result != null) {
                    totalPage = result.totalPage;
                    totalSize = result.totalSize;
                    // New rows are appended. An empty page after the first leaves the existing
                    // rows and the empty view as they are.
                    if (result.li != null && result.li.size() > 0) {
                        data.addAll(result.li);
                        adapter.setData(data);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                    } else {
                        if (pageNo == 1) {
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                            viewHolder.list_partybuild.setVisibility(View.GONE);
                        }
                    }
                }
                // For the user's own firm with type 0 the title becomes, for example, "推荐(12)";
                // otherwise TitleStringUtil sets it. This runs even when the result is null, using
                // the last stored totalSize.
                if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && type == 0) {
                    viewHolder.tv_title_bar_title.setText(titleString + "(" + totalSize + ")");
                } else {
                    TitleStringUtil.setTitleTextCount(iacId, viewHolder.tv_title_bar_title, totalSize);
                }
                viewHolder.list_partybuild.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Rolls back the page so the next idle scroll at the bottom retries it; a failure
                // on page 3 returns pageNo to 2, and the retry moves it back to 3.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_partybuild.stopRefresh();
            }
        }));
    }

    /**
     * 选择类型并重新加载第一页
     */
    public void setType(int type, long iacId) {
        this.type = type;
        // The bump comes before the new request, so any reply still pending for the old type or id
        // is dropped.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        // The adapter is emptied immediately so old rows don't stay visible while page one loads.
        adapter.setData(data);
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // A refresh reuses the current type and id, which restarts from page one with a new
        // generation.
        setType(type, iacId);
    }

    /**
     * Paging is driven by the scroll listener, not by this callback.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Binds the title bar, the empty page and the pull-to-refresh list by id from the root view.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public DefaultPageView dpv_empty;
        public CustomListView list_partybuild;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_partybuild = (CustomListView) rootView.findViewById(R.id.list_partybuild);
        }
    }
}
