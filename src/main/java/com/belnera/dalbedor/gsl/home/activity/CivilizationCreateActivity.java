/*
 * Shows a paged list of civilization-creation entries for the selected organisation, with
 * pull-to-refresh, a next page loaded when scrolling stops at the bottom, and tapping a row to
 * open its details. setType starts a new query: it clears the rows, resets the paging counters and
 * bumps requestSeq. getData then appends one page to the shared data list and updates the title
 * with the server's total. Each callback compares the sequence it captured with requestSeq, so a
 * response from an older query is dropped. The selector, the refresh gesture and initData all lead
 * to getData, and all but initData go through setType.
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

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.CivilizationCreateAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.CivilizationCreateBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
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
 * 文明创建
 */
public class CivilizationCreateActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;
    /**
     * 1-based. Scrolling raises it by one, and a failed load lowers it again so the same page is
     * retried.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * totalSize is the server's total, while currSize grows by pageSize for each non-empty page,
     * not by the number of rows received. With a total of 45, the counter reaches 20, 40 and then
     * 60, and loading stops after the third page.
     */
    private int totalSize;
    private int currSize;
    FirmBean firmBean;
    private CivilizationCreateAdapter adapter;
    /**
     * Accumulates the rows of every loaded page; the adapter is given this same list, and item
     * clicks index into it.
     */
    private ArrayList<CivilizationCreateBean.LiBean> data = new ArrayList<>();
    /**
     * Starts at -1, but getData only checks firmBean, so the request is guarded by the firm config
     * rather than by this value.
     */
    private long iacId=-1;
    private int level = 0;
    /**
     * The base title; getData appends the total count in brackets.
     */
    private String titileName = "文明创建";
    /**
     * Bumped by each setType call; a callback whose captured value differs belongs to an earlier
     * query and returns at once.
     */
    private int requestSeq;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_civilization_create);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("文明创建");

        // With no firm config, iacId stays -1 and getData never sends a request.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean!=null){
            iacId=Integer.valueOf(firmBean.orgId);
        }

        // A null item is ignored. Level 0 goes back to the firm's orgId; any other level uses the
        // item's associationId. The "全部" item restores the default title, and any other name
        // becomes the title. setType then reloads from page 1.
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean != null) {
                    if (ngoDataListBean.level == 0) {
                        level = ngoDataListBean.level;
                        if (firmBean!=null){
                            iacId=Integer.valueOf(firmBean.orgId);
                        }
                    } else {
                        level = ngoDataListBean.level;
                        iacId = ngoDataListBean.associationId;
                    }
                    if ("全部".equals(ngoDataListBean.associationName)) {

                        titileName = "文明创建";

                    } else {

                        titileName = ngoDataListBean.associationName;
                    }
                    setType(level, iacId, titileName);

                }
            }
        });


        // Pull-to-refresh is enabled with this activity as the listener, so the pull gesture calls
        // onRefresh.
        adapter = new CivilizationCreateAdapter(mContext);
        viewHolder.lv_list.setAdapter(adapter);
        viewHolder.lv_list.setPullRefreshEnable(true);
        viewHolder.lv_list.setXListViewListener(this);

        viewHolder.lv_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The next page is requested only when scrolling stops on the last position while
                // currSize is below totalSize. Each such stop at the bottom sends a request.
                if(scrollState == SCROLL_STATE_IDLE){
                    if(viewHolder.lv_list.getLastVisiblePosition() == (viewHolder.lv_list.getCount() - 1) && currSize < totalSize){
                        pageNo++;
                        getData(level,iacId,titileName);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        viewHolder.lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // Positions are offset by one against the data list. The row is posted as a sticky
                // event so the detail screen can still receive it after it has started.
                EventBus.getDefault().postSticky(data.get(position-1));
                CivilizationCreateDetailsActivity.activityLauncher(mContext);

            }
        });

    }


    /**
     * Parameters shadow the fields of the same names; titileName is final so the callback can use
     * it for the title.
     */
    private void getData(int level, long iacId, final String titileName) {
        if (firmBean == null) {
            return;
        }
        final int seq = requestSeq;
        // iacId is narrowed to int for this API, and pageNo is read when the request is built.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getCivilizationCreateList((int)(iacId), pageNo, pageSize,level, new HttpOnNextListener<CivilizationCreateBean>() {
            @Override
            public void onNext(CivilizationCreateBean model, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // A null model still falls through to the delayed stopRefresh below.
                if (model != null) {
                    totalSize = model.getTotalSize();
                    if (model.getLi() != null && model.getLi().size() > 0) {
                        data.addAll(model.getLi());
                        adapter.setData(data);
                        viewHolder.lv_list.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        // Only non-empty pages advance currSize, so an empty page ends paging only
                        // through the check against totalSize.
                        currSize = currSize + pageSize;
                    } else {
                        // An empty first page swaps the list for the empty view; an empty later
                        // page leaves the rows already shown.
                        if(pageNo == 1){
                            viewHolder.lv_list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }

                    }
                    // With the default title and a total of 45, this shows "文明创建(45)".
                    titleBarViewHolder.setTitleText(titileName + "(" + totalSize + ")");

                }

                // The refresh indicator is stopped 160 ms later, and not at all if the activity is
                // finishing by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try{
                            if (!mContext.isFinishing()){
                                viewHolder.lv_list.stopRefresh();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 160);

            }

            @Override
            public void onError(String e, Throwable throwable, String s) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed first page keeps pageNo at 1; a failed later page steps back so the
                // next scroll retries it.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.lv_list.stopRefresh();
            }
        }));
    }


    @Override
    protected void initData() {
        // Loads the first page with the values set in initView, without going through setType.
        getData(level, iacId, titileName);
    }

    /**
     * 文明创建
     *
     * @param context  上下文
     */
    public static void activityLauncher(Context context) {
        Intent intent = new Intent(context, CivilizationCreateActivity.class);
        context.startActivity(intent);
    }


    /**
     * Resets paging, clears the rows shown by the adapter at once, then requests page 1. Bumping
     * requestSeq first makes any response still in flight from the old query be ignored.
     */
    public void setType(int level, long iacId, String titileName) {
        requestSeq++;
        data.clear();
        pageNo = 1;
        currSize = 0;
        totalSize = 0;
        adapter.setData(data);
        this.level = level;
        this.iacId = iacId;
        getData(level, iacId, titileName);
    }

    @Override
    public void onRefresh() {
        // Reloads the current organisation from page 1, keeping the current title.
        setType(level, iacId, titileName);
    }

    /**
     * Paging is driven by the scroll listener in initView, not by this callback.
     */
    @Override
    public void onLoadMore() {

    }
}
