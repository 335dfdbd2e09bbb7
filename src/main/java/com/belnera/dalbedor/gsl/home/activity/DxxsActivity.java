/*
 * Lists typical-example entries for one organization and level in pages of 15, with
 * pull-to-refresh, loading of the next page on scroll, and a selector for switching organization.
 * The starting organization and level come from the Intent extras firmId and level, and
 * SelectTitleNgoUtil calls back into setType when the user picks another one. setType resets
 * paging, bumps requestSeq and loads page 1, while the scroll listener loads further pages until
 * totalPage is reached. Each getData call captures requestSeq, so replies to a request made before
 * a reset are dropped. Tapping an entry posts it as a sticky DetailEvent and opens
 * DxxsDetailActivity.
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
import com.belnera.dalbedor.gsl.home.adapter.DxxsAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.DxxsBean;
import com.belnera.dalbedor.gsl.home.bean.DxxsListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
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
 * 典型宣树
 */

public class DxxsActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    FirmBean firmBean;
    ViewHolder viewHolder;
    DxxsAdapter adapter;
    TitleBarViewHolder titleBarViewHolder;
    /**
     * The 1-based page to request next. The scroll listener advances it, setType resets it, and a
     * failed later page steps it back.
     */
    private int pageNo = 1;
    private int totalPage;
    private int pageSize = 15;
    private int totalSize;
    /**
     * Organization to list; -1 means none was passed, and getData then requests nothing.
     */
    private long iacId = -1;
    private ArrayList<DxxsBean> data = new ArrayList<>();
    private String titleString = "典型宣树";
    private int type;
    /**
     * Generation counter: setType increments it, and a reply whose captured value differs from the
     * current one is ignored.
     */
    private int requestSeq;

    public static void startDxxsActivity(Context context, long iacId, int type) {
        // The firmId extra carries iacId and the level extra carries type; initView reads both
        // back with defaults -1 and 0.
        Intent intent = new Intent(context, DxxsActivity.class)
                .putExtra("firmId", iacId)
                .putExtra("level", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_dxxs);
    }

    @Override
    protected void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        iacId = getIntent().getLongExtra("firmId", -1);
        type = getIntent().getIntExtra("level", 0);
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("典型宣树");
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(DxxsActivity.this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
                    @Override
                    public void onNgoItemClick(NgoDataListBean ngo) {
                        // Level 0 lists the user's own firm, taken from firmBean.orgId, and the
                        // pick is ignored when there is no firmBean. Other levels use the
                        // association id of the chosen entry.
                        if (ngo.level == 0) {
                            if (firmBean == null) return;
                            setType(ngo.level, Integer.valueOf(firmBean.orgId));
                        } else {
                            setType(ngo.level, ngo.associationId);
                        }
                    }
                })
                .setSelectIacId(iacId, type);
        adapter = new DxxsAdapter(mContext);
        viewHolder.list_hdxg.setAdapter(adapter);
        viewHolder.list_hdxg.setPullRefreshEnable(true);    //设置是否可以下拉刷新
        viewHolder.list_hdxg.setXListViewListener(this);    //上下拉监听器
        viewHolder.list_hdxg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Loads the next page only when scrolling stops with the last row visible and
                    // pages remain; with pageNo 1 and totalPage 3, it fetches page 2.
                    if (viewHolder.list_hdxg.getLastVisiblePosition() == (viewHolder.list_hdxg.getCount() - 1)) {
                        if(pageNo < totalPage){
                            pageNo += 1;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_hdxg.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps that NoDoubleClickUtil reports as repeats, so one tap opens the
                // detail screen once.
                if(!NoDoubleClickUtil.isNotDoubleClick()){
                    return;
                }
                // Row positions are one ahead of data indexes here, so row 1 reads data[0]. The
                // event is posted sticky so it is still held when the detail activity starts.
                DetailEvent detailEvent = new DetailEvent(data.get(position - 1).autoId, data.get(position - 1).name, data.get(position - 1).detail, null,data.get(position - 1).iacName);
                EventBus.getDefault().postSticky(detailEvent);
                DxxsDetailActivity.startDxxsDetailActivity(mContext);
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        if (iacId == -1) {
            return;
        }
        // Snapshot of the generation this request belongs to, compared in both callbacks.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getDxxsList(iacId, pageNo, pageSize, type, new HttpOnNextListener<DxxsListBean>() {
            @Override
            public void onNext(DxxsListBean o, String method) {
                if (seq != requestSeq) {
                    return;
                }

                if (o != null) {
                    totalPage = o.totalPage;
                    totalSize  = o.totalSize;
                    if (o.li != null && o.li.size() > 0) {
                        // Pages are appended, so if pages 1 and 2 each return 15 items, data holds
                        // 30 rows.
                        data.addAll(o.li);
                        adapter.setData(data);
                        viewHolder.list_hdxg.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    }else{
                        // An empty later page leaves the rows already shown; only an empty first
                        // page switches to the empty view.
                        if(pageNo == 1){
                            viewHolder.list_hdxg.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // For the user's own firm at level 0, the title is built here, for example
                // 典型宣树(23) for 23 entries. Any other organization or level gets its title from
                // TitleStringUtil.
                if (Integer.valueOf(MyApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && type == 0) {
                    viewHolder.tv_title_bar_title.setText(titleString + "(" + totalSize + ")");
                } else {
                    TitleStringUtil.setTitleTextCount(iacId, viewHolder.tv_title_bar_title, totalSize);
                }

                // Ends the pull-refresh animation after both first-page and later-page loads.
                viewHolder.list_hdxg.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Steps pageNo back after a failed later page, so scrolling to the bottom again
                // retries it: a failure on page 3 leaves pageNo at 2.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_hdxg.stopRefresh();
            }
        }));
    }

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


    /**
     * requestSeq is raised first, so any reply still pending for the previous organization is
     * discarded. Rows and paging state are then cleared, and the adapter gets the empty list so
     * old rows disappear before the new page 1 arrives.
     */
    public void setType(int type, long id) {
        this.type =type;
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage=0;
        totalSize=0;
        adapter.setData(data);
        iacId = id;
        getData();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the current organization and level from page 1 through the same reset
        // path as a new selection.
        setType(type, iacId);
    }

    @Override
    public void onLoadMore() {

    }
}
