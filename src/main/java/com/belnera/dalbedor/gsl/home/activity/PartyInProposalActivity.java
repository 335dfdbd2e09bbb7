/*
 * Shows a paged list of proposals for one organization, fetched through HomeApi 15 at a time and
 * appended to the shared data list that backs the adapter. initView resolves the starting
 * organization id from the stored firm info and wires the title-bar organization picker, the
 * pull-to-refresh list and a scroll listener that fetches further pages. initData then loads page
 * 1. Picking an organization or pulling to refresh goes through setType, which resets paging and
 * increments requestSeq so that replies to older requests are ignored. Tapping a row posts a
 * sticky DetailEvent and opens ProposalDetailActivity.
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
import com.belnera.dalbedor.gsl.home.adapter.PropasalAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.ProposalBean;
import com.belnera.dalbedor.gsl.home.bean.ProposalListBean;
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

public class PartyInProposalActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {

    /**
     * Read once in initView; when null, iacId stays -1 and nothing loads until a non-zero-level
     * organization is picked.
     */
    FirmBean firmBean;

    private PropasalAdapter adapter;

    private int pageNo = 1;
    private int pageSize = 15;
    private int type;
    private int totalPage;
    /**
     * Organization whose proposals are listed; -1 means none is resolved yet, and getData then
     * returns without a request.
     */
    private long iacId = -1;
    private int totalSize;
    /**
     * Generation counter: each request captures the current value, and its callbacks drop the
     * reply if setType has incremented the counter since.
     */
    private int requestSeq;

    private ArrayList<ProposalBean> data = new ArrayList<>();

    private String titleString = "提案";

    public static void startPartyInProposalActivity(Context context) {
        Intent intent = new Intent(context, PartyInProposalActivity.class);
        context.startActivity(intent);


    }

    /**
     * 当前页面 UI 相关控件 ViewHolder
     */
    ViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_proposal);
    }

    @Override
    protected void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);

        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean bean) {
                // For level 0 the firm's own orgId is listed, and nothing happens without firm
                // info. Any other level lists the picked bean's associationId.
                if (bean.level == 0) {
                    if (firmBean == null) return;
                    setType(bean.level, Long.valueOf(firmBean.orgId));
                } else {
                    setType(bean.level, bean.associationId);
                }
            }
        });

        adapter = new PropasalAdapter(mContext);
        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetches the next page only when scrolling stops on the last row and fewer than
                // totalSize items are covered so far. For example, with totalSize 40 and pageSize
                // 15, page 2 loads (15 < 40), page 3 loads (30 < 40), and then 45 < 40 fails, so
                // paging stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_partybuild.getLastVisiblePosition() == (viewHolder
                        .list_partybuild.getCount() - 1) && pageNo * pageSize < totalSize) {
                    //加载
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
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The tap goes through only when isNotDoubleClick() returns true. Otherwise it is
                // dropped.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // Row positions are one ahead of the indices in data, so pos - 1 picks the tapped
                // proposal; the event's id is always 0 here.
                DetailEvent detailEvent = new DetailEvent(0, data.get(pos - 1).proposalName, data.get(pos - 1).detail, null, data.get(pos - 1).iacName);
                // Posted sticky and before the start call, so the event is already stored when
                // ProposalDetailActivity subscribes.
                EventBus.getDefault().postSticky(detailEvent);
                ProposalDetailActivity.startProposalDetailActivity(mContext);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // No organization resolved yet (no firm info and nothing picked), so no request is sent.
        if (iacId == -1) return;
        // Captured per request and compared with requestSeq in both callbacks, so stale replies
        // neither append rows nor change pageNo.
        final int seq = requestSeq;
        HomeApi api = new HomeApi(mContext);
        HttpOnNextListener<ProposalListBean> listener = new HttpOnNextListener<ProposalListBean>() {
            @Override
            public void onNext(ProposalListBean bean, String methodName) {
                if (seq != requestSeq) {
                    return;
                }
                if (bean != null) {
                    // Server total, used by the scroll listener's more-pages check and by the
                    // title count.
                    totalSize = bean.count;
                    if (bean.proposalList != null && bean.proposalList.size() > 0) {
                        data.addAll(bean.proposalList);
                        adapter.setData(data);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                    } else {
                        // An empty later page keeps the rows already shown; only an empty first
                        // page switches to the empty view.
                        if (pageNo == 1) {
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                            viewHolder.list_partybuild.setVisibility(View.GONE);
                        }

                    }
                }
                // Only the firm's own organization with type 0 gets the local title, titleString
                // plus the count in brackets, such as 提案(40). Every other case is formatted by
                // TitleStringUtil from iacId and the count.
                if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId())== iacId && type == 0){
                        viewHolder.tv_title_bar_title.setText(titleString + "(" + totalSize + ")");
                }else {
                    TitleStringUtil.setTitleTextCount(iacId, viewHolder.tv_title_bar_title, totalSize);
                }

                // Ends the pull-to-refresh animation; this also runs when the reply is null.
                viewHolder.list_partybuild.stopRefresh();

            }

            @Override
            public void onError(String error, Throwable e, String methodName) {
                if (seq != requestSeq) {
                    return;
                }
                // Undoes the scroll listener's increment so the next idle scroll on the last row
                // retries the same page.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_partybuild.stopRefresh();
            }
        };

        // pageNo and pageSize are read when getData runs, so the request is for the page current
        // at that moment.
        MyApplication.getHttpManager().executNetworkRequests(api.getProposalList(iacId, type, pageNo, pageSize, listener));
    }


    /**
     * Switches the query and reloads from page 1. requestSeq is incremented before clearing, so
     * late replies to the old query cannot append to the new list.
     */
    public void setType(int type, long iacId) {
        this.type = type;
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        // Pushes the cleared list so the old rows vanish before the new reply arrives.
        adapter.setData(data);
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current query from page 1 instead of fetching only newer
        // items.
        setType(type, iacId);
    }

    /**
     * Left empty: further pages are requested from the scroll listener instead.
     */
    @Override
    public void onLoadMore() {

    }


    /**
     * Looks up the title bar, empty-page view and list once from the activity's root view.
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
