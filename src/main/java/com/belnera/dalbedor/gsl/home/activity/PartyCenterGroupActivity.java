/*
 * Shows a paged, pull-to-refresh list of entries for an organisation chosen from a title-bar
 * selector, and opens a detail screen for a tapped entry. initData takes the firm's orgId as the
 * starting id and loads page one. Choosing an organisation or pulling to refresh goes through
 * setType, which resets paging and the list before reloading. Scrolling to the bottom requests the
 * next page while currSize is below totalSize. requestSeq is shared between setType and the
 * response callback so that results for an earlier selection are dropped.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.PartyCenterGroupAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyCenterGroupBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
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
 * 党组中心组
 */
public class PartyCenterGroupActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {

    FirmBean firmBean;
    ViewHolder viewHolder;
    /**
     * One-based page index: setType puts it back to 1 and the scroll listener advances it.
     */
    private int pageNo = 1;
    private int pageSize = 30;
    private PartyCenterGroupAdapter adapter;
    private ArrayList<PartyCenterGroupBean.LiBean> data = new ArrayList<>();
    /**
     * Stays -1 until initData or a selection supplies the organisation id.
     */
    private long iacId = -1;
    private int level = 0;
    private String titleName="党组中心组";
    /**
     * Grows by pageSize for each non-empty page received, not by the real item count, so after the
     * last page it can exceed totalSize; it is only used to stop further loads.
     */
    private int currSize;
    private int totalSize;
    /**
     * Generation counter: each setType bumps it, getData captures it, and onNext compares against
     * it so a late response for a previous selection is ignored.
     */
    private int requestSeq;
    TitleBarViewHolder titleBarViewHolder;

    /**
     * 页面跳转
     *
     * @param mContext
     */
    public static void activityLauncher(Context mContext) {
        mContext.startActivity(new Intent(mContext, PartyCenterGroupActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_party_center_group);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleName);

        SelectTitleNgoUtil titleNgoUtil = new SelectTitleNgoUtil(this);
        titleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // For level 0 the id comes from firmBean.orgId rather than the item's
                // associationId; if firmBean is null, iacId keeps its current value.
                if (ngoDataListBean != null) {
                    if (ngoDataListBean.level == 0) {
                        level = ngoDataListBean.level;
                        if (firmBean!=null) {
                            iacId=Long.valueOf(firmBean.orgId);
                        }
                    } else {
                        level = ngoDataListBean.level;
                        iacId = ngoDataListBean.associationId;
                    }
                    // The "全部" entry restores the default title instead of showing its own name.
                    if ("全部".equals(ngoDataListBean.associationName)) {
                        titleName =  "党组中心组";
                    }else {
                        titleName =  ngoDataListBean.associationName;
                    }
                    // setType also stores level and iacId in fields, which the scroll listener and
                    // onRefresh reuse.
                    setType(level,iacId,titleName);
                }
            }
        });

        adapter = new PartyCenterGroupAdapter(mContext);
        viewHolder.lv_list.setAdapter(adapter);
        viewHolder.lv_list.setPullRefreshEnable(true);//设置可以下拉刷新
        viewHolder.lv_list.setXListViewListener(this);

        viewHolder.lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only once scrolling stops with the last row visible.
                // Example: totalSize 45, pageSize 30. After page 1, currSize is 30 < 45, so page 2
                // is requested. After page 2, currSize is 60 and no more requests follow.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (viewHolder.lv_list.getLastVisiblePosition() ==
                            (viewHolder.lv_list.getCount() - 1)) {
                        if (currSize<totalSize){
                            pageNo++;
                            getData(level,iacId,titleName);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        viewHolder.lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps that arrive too soon after the previous one are ignored.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The click position is reduced by one before indexing data. The entry is posted
                // as a sticky event so the detail screen can pick it up after it starts.
                EventBus.getDefault().postSticky(data.get(i-1));
                PartyCenterGroupDetailsActivity.activityLauncher(mContext);

            }

        });
    }

    private void getData(int level,final long iacId, final String titleName) {
        // Without a firm nothing is requested, so the list stays as it is.
        if (firmBean==null){
            return;
        }
        // Captures the generation at send time so onNext can tell whether a newer setType has
        // happened since.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(
                new HomeApi(mContext).getPartyCenterGroup(iacId, pageNo, pageSize,level, new HttpOnNextListener<PartyCenterGroupBean>() {
                    @Override
                    public void onNext(PartyCenterGroupBean result, String method) {
                        if (seq != requestSeq) {
                            return;
                        }

                        if (result != null) {
                            // totalSize is updated even when the page is empty, so the title count
                            // follows the server.
                            totalSize = result.getTotalSize();
                            if (result.getLi() != null && result.getLi().size() > 0) {
                                // Pages accumulate in data, and the whole accumulated list is
                                // handed to the adapter each time.
                                data.addAll(result.getLi());
                                adapter.setData(data);
                                viewHolder.lv_list.setVisibility(View.VISIBLE);
                                viewHolder.dpv_empty.setVisibility(View.GONE);
                                currSize = currSize + pageSize;
                            } else {
                                // An empty later page leaves the rows already shown; only an empty
                                // first page switches to the empty view.
                                if (pageNo == 1) {
                                    viewHolder.lv_list.setVisibility(View.GONE);
                                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                                }
                            }
                            // The title shows the name with the server total, e.g. "党组中心组(45)".
                            titleBarViewHolder.setTitleText(titleName+"("+totalSize+")");
                        }
                        // stopRefresh is delayed 160 ms and skipped when the activity is
                        // finishing, since by then the view may be torn down.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!mContext.isFinishing()) {
                                        viewHolder.lv_list.stopRefresh();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 160);
                    }

                    @Override
                    public void onError(String code, Throwable throwable, String method) {
                        // Any failure hides the list, including rows from earlier pages, and shows
                        // the empty view.
                        viewHolder.lv_list.stopRefresh();
                        viewHolder.lv_list.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                }));

    }


    @Override
    protected void initData() {
        // Firm info comes from the application config; its orgId string is parsed to a long and
        // becomes the starting iacId.
        firmBean = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean!=null) {
            iacId=Long.valueOf(firmBean.orgId);
        }
        getData(level,iacId,titleName);
    }

    public void setType(int level, long iacId,String titleName) {
        // Order matters: bumping requestSeq first discards in-flight responses for the old
        // selection; data and counters are then cleared and the adapter emptied before page 1 is
        // reloaded.
        requestSeq++;
        data.clear();
        pageNo = 1;
        currSize=0;
        totalSize=0;
        adapter.setData(data);
        this.level = level;
        this.iacId = iacId;
        getData(level,iacId,titleName);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current selection from page 1.
        setType(level,iacId,titleName);
    }

    /**
     * Paging is driven by the scroll listener instead, so this callback does nothing.
     */
    @Override
    public void onLoadMore() {

    }


    /**
     * Looks up the title-bar, list and empty-page views from the root layout once, by id.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomListView lv_list;
        public DefaultPageView dpv_empty;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.lv_list = (CustomListView) rootView.findViewById(R.id.lv_list);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
        }

    }
}
