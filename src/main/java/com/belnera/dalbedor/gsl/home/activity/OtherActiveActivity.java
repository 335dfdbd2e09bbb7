/*
 * Shows a paged list of activities for one organisation or association, chosen by an id and a
 * level taken from the launching intent or from the title-bar selector. initView reads the extras
 * and wires the selector, adapter, pull-to-refresh and scroll listeners, and initData then fetches
 * page one. Every fetch goes through getData, which appends the results to data and updates the
 * counted title. setType resets paging and bumps requestSeq so that replies to earlier requests
 * are dropped. Scrolling to the bottom loads the next page, and a tapped row is handed to the
 * detail screen as a sticky event.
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
import com.belnera.dalbedor.gsl.home.adapter.HdxgAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdBean;
import com.belnera.dalbedor.gsl.home.bean.XghdListBean;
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

/**
 * 其他活动列表
 */
public class OtherActiveActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    /**
     * 1-based index of the last page requested; the scroll listener raises it and onError lowers
     * it again if that page fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Page and item counts from the last accepted reply; while totalPage is 0 the scroll listener
     * never asks for another page.
     */
    private int totalPage = 0;
    private int totalSize = 0;
    private int type;//协会等级
    /**
     * Id of the organisation or association to list; while it is -1, getData returns without
     * sending a request.
     */
    private long iacId = -1;
    /**
     * Generation counter: each request captures the current value, and its reply is ignored if
     * setType has incremented it since.
     */
    private int requestSeq = 0;
    FirmBean firmBean;
    /**
     * Rows of every loaded page, in page order; item clicks index into this list.
     */
    private ArrayList<XghdBean> data = new ArrayList<>();
    HdxgAdapter adapter;
    ViewHolder viewHolder;
    private String titleString = "其他活动";

    /**
     * Puts the id under "firmId" and the level under "level", the same keys initView reads back.
     */
    public static void startJyzfActivity(Context context, long iacId, int hdType) {
        context.startActivity(new Intent(context, OtherActiveActivity.class).putExtra("firmId", iacId).putExtra("level", hdType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_hd);
    }

    @Override
    protected void initView() {
        // Extras written by startJyzfActivity; each defaults to 0 when absent.
        iacId = getIntent().getLongExtra("firmId", 0);
        type = getIntent().getIntExtra("level", 0);
        firmBean = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("其他活动");

        viewHolder.list_hdxg.setVisibility(View.VISIBLE);
        viewHolder.dpv_empty.setVisibility(View.GONE);
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // Level 0 means the user's own firm, listed by its orgId, and the selection is
                // ignored when no firm is loaded; other levels use the chosen association's id.
                if (ngoDataListBean.level == 0) {
                    if (firmBean == null) return;
                    setType(ngoDataListBean.level, Long.valueOf(firmBean.orgId));
                } else {
                    setType(ngoDataListBean.level, ngoDataListBean.associationId);
                }
            }
        });
        // Passes the starting id and level to the selector.
        selectTitleNgoUtil.setSelectIacId(iacId, type);

        adapter = new HdxgAdapter(mContext);

        viewHolder.list_hdxg.setAdapter(adapter);
        viewHolder.list_hdxg.setPullRefreshEnable(true);
        viewHolder.list_hdxg.setXListViewListener(this);
        viewHolder.list_hdxg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops with the last row visible and
                // pages remain; for example, pageNo 1 of totalPage 3 becomes 2, while pageNo 3 of
                // 3 does nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && viewHolder.list_hdxg.getLastVisiblePosition() == viewHolder.list_hdxg.getCount() - 1
                        && pageNo < totalPage) {
                    pageNo++;
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_hdxg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps that the helper reports as too quick a repeat.
                if (!NoDoubleClickUtil.isNotDoubleClick())
                    return;
                // List positions are one ahead of data indices, so position 1 reads data[0].
                DetailEvent event = new DetailEvent(data.get(position - 1).autoId,
                        data.get(position - 1).name,
                        data.get(position - 1).detail, null,
                        data.get(position - 1).iacName
                );
                // Sticky, so the event stays available to subscribers that register later, such as
                // the detail screen started next.
                EventBus.getDefault().postSticky(event);
                XghdDetailActivity.startXghdDetailActivity(mContext);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        if (iacId == -1) {
            return;
        }
        // Captured so the callbacks can tell whether setType has started a newer request in the
        // meantime.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPiactivityList(iacId, pageNo, pageSize, type, new HttpOnNextListener<XghdListBean>() {
            @Override
            public void onNext(XghdListBean result, String mothed) {
                if (seq != requestSeq) {
                    return;
                }
                if (null != result) {
                    totalPage = result.totalPage;
                    totalSize = result.totalSize;
                    if (result.li != null && result.li.size() > 0) {
                        // Rows are appended, so pages accumulate until setType clears them.
                        data.addAll(result.li);
                        adapter.setData(data);
                        viewHolder.list_hdxg.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    } else {
                        // An empty page replaces the list with the empty view only on page 1; an
                        // empty later page leaves the loaded rows on screen.
                        if (pageNo == 1) {
                            viewHolder.list_hdxg.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // For the configured firm at level 0, the fixed title gets the total count, such
                // as 其他活动(12); every other case is labelled by TitleStringUtil.
                if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && type == 0) {
                    viewHolder.tv_title_bar_title.setText(titleString + "(" + totalSize + ")");
                } else {
                    TitleStringUtil.setTitleTextCount(iacId, viewHolder.tv_title_bar_title, totalSize);
                }


                viewHolder.list_hdxg.stopRefresh();
            }

            @Override
            public void onError(String e, Throwable error, String mothed) {
                if (seq != requestSeq) {
                    return;
                }
                // Undoes the scroll listener's increment so the same page is requested again on
                // the next scroll to the bottom.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_hdxg.stopRefresh();
            }
        }));
    }

    /**
     * Switches to another id and level, or reloads the current ones: it invalidates in-flight
     * replies, empties data and the adapter, restarts at page 1, then fetches.
     */
    public void setType(int type, long iacId) {
        this.type = type;
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        adapter.setData(data);
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 with the current id and level.
        setType(type, iacId);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Looks up the screen's views once from the root view; getData writes the counted title into
     * tv_title_bar_title.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public DefaultPageView dpv_empty;
        public CustomListView list_hdxg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_hdxg = (CustomListView) rootView.findViewById(R.id.list_hdxg);
        }
    }
}
