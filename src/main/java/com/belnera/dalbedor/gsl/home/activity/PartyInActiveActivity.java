/*
 * Shows a paged list of activity records for the firm read from the app config or for an
 * association picked in the title selector, and keeps the title showing the server's total count.
 * initView reads the firm's orgId and wires the title selector, pull-to-refresh, scroll-to-end
 * paging and item clicks, and initData then loads page 1. setType resets the paging state and
 * bumps requestSeq, so responses to earlier requests are dropped. getData adds each returned page
 * to the shared data list, which the adapter shows. Tapping a row posts a sticky DetailEvent and
 * opens PartyInActiveDetailActivity, which reads that event.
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
import com.belnera.dalbedor.gsl.home.adapter.PartyInActiveAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyInActiveListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyinActiveBean;
import com.belnera.dalbedor.gsl.home.event.DetailEvent;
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
 * @Description 参政履职-履职活动
 */
public class PartyInActiveActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    /**
     * Uses a plain intent with no extras; the firm and the filter are worked out in initView, not
     * passed in.
     */
    public static void startPartyBuildActivity(Context context) {

        Intent intent = new Intent(context, PartyInActiveActivity.class);
        context.startActivity(intent);
    }

    private TitleBarViewHolder mTitleBarViewHolder;
    /**
     * 1-based page requested next; raised by scroll paging and reset to 1 by setType.
     */
    private int pageNo = 1;
    /**
     * Fixed page size sent with every list request.
     */
    private int pageSize = 15;
    private int totalSize;
    /**
     * Page count from the latest response; scroll paging stops once pageNo reaches it.
     */
    private int totalPage;
    /**
     * The selected entry's level, sent as the request type; it stays 0 until an entry is picked.
     */
    private int type;
    private int firmId;
    /**
     * Generation counter; each getData callback compares its captured copy against it to find out
     * whether the filter has changed since.
     */
    private int requestSeq;
    /**
     * Holds all rows loaded so far; the same list instance is handed to the adapter, so clearing
     * it here also empties the view once setData runs.
     */
    private ArrayList<PartyinActiveBean> data = new ArrayList<>();
    /**
     * Used both as the title text and as the prefix of the title that shows the count.
     */
    private String titleName = "活动";
    private PartyInActiveAdapter adapter;
    FirmBean firmBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_partyinactive);
    }

    @Override
    protected void initView() {
        // Without a firm, firmId stays 0 and getData returns before making any request, so the
        // list never loads.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            // Integer.valueOf throws NumberFormatException if orgId is not a decimal integer.
            firmId = Integer.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText(titleName);

        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // The entry named "全部" brings back the default title; any other entry uses its
                // association name as the title.
                if ("全部".equals(ngoDataListBean.associationName)) {
                    titleName = "活动";
                } else {
                    titleName = ngoDataListBean.associationName;
                }
                // Level 0 queries by the firm's own orgId; every other level queries by the
                // entry's associationId, cast to int.
                if (ngoDataListBean.level == 0) {
                    if (firmBean == null) return;
                    setType(ngoDataListBean.level, Integer.valueOf(firmBean.orgId), titleName);
                } else {
                    setType(ngoDataListBean.level, (int) ngoDataListBean.associationId, titleName);
                }
            }
        });

        adapter = new PartyInActiveAdapter(mContext);
        viewHolder.list_partybuild.setAdapter(adapter);
        //打开或关闭下拉刷新功能
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        //设置下拉刷新、加载更多监听
        viewHolder.list_partybuild.setXListViewListener(this);
        // 列表滚动监听
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped with the last list position visible.
                // For example, with totalPage 3, reaching the end twice loads pages 2 and 3, and
                // then further scrolls do nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_partybuild.getLastVisiblePosition() == viewHolder.list_partybuild.getCount() - 1) {
                    // 判断是否还有下一页
                    if (pageNo < totalPage) {
                        // 加载下一页
                        pageNo++;
                        getData(titleName);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_partybuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click goes on only when isNotDoubleClick() returns true.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // Offsets the position by one, so list position 1 maps to data index 0.
                DetailEvent detailEvent = new DetailEvent(data.get(position - 1).autoId, data.get(position - 1).name, data.get(position - 1).detail, null, data.get(position - 1).iacName);
                // The event is sticky, so a subscriber that registers after the detail screen
                // starts still gets it.
                EventBus.getDefault().postSticky(detailEvent);
                PartyInActiveDetailActivity.startPartyInActiveDetailActivity(mContext);
            }
        });
    }

    @Override
    protected void initData() {
        getData(titleName);
    }

    /**
     * The parameter hides the field, so the count title uses the name passed in at call time, even
     * if the selection changes before the response arrives.
     */
    private void getData(String titleName) {
        if (firmBean == null) {
            return;
        }
        // setType increments requestSeq, so any response from before the latest reset fails this
        // comparison and is ignored.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyInActiveList(firmId, pageNo, pageSize, type,
                new HttpOnNextListener<PartyInActiveListBean>() {
                    @Override
                    public void onNext(PartyInActiveListBean result, String method) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (result != null) {
                            totalPage = result.totalPage;
                            // A non-empty page is added to the rows already loaded; an empty page
                            // hides the list only when it is page 1, so an empty later page leaves
                            // the existing rows in place.
                            if (result.li != null && result.li.size() > 0) {
                                data.addAll(result.li);
                                adapter.setData(data);
                                viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                                viewHolder.dpv_empty.setVisibility(View.GONE);
                            } else {
                                if (pageNo == 1) {
                                    viewHolder.list_partybuild.setVisibility(View.GONE);
                                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                                }
                            }
                            // Shows the server's total, not the number of rows loaded, e.g.
                            // "活动(37)" after one page of 15.
                            mTitleBarViewHolder.setTitleText(titleName + "(" + result.totalSize + ")");
                        }
                        // Stops the refresh animation after 160 ms; the isFinishing check and the
                        // catch keep a late callback from touching a closing screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isFinishing()) {
                                        // 停止刷新
                                        viewHolder.list_partybuild.stopRefresh();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 160);
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Rolls back the page that failed, so the next scroll to the end asks for
                        // the same page again. For example, if page 3 fails, pageNo drops to 2 and
                        // the next scroll raises it back to 3.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // 停止刷新
                        viewHolder.list_partybuild.stopRefresh();
                    }
                }));
    }

    /**
     * Clears all paging state and the rows before fetching page 1 for the new type and id.
     * requestSeq is bumped first, so responses still in flight for the old filter cannot add their
     * rows to the emptied list.
     */
    public void setType(int type, int id, String titleName) {
        this.type = type;
        firmId = id;
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        adapter.setData(data);
        getData(titleName);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the current filter from page 1 and discards the loaded rows.
        setType(type, firmId, titleName);
    }


    /**
     * Left empty; the next page is loaded by the scroll listener.
     */
    @Override
    public void onLoadMore() {

    }

    ViewHolder viewHolder;

    /**
     * Looks up the screen's views once from the root view; list_partybuild is bound to
     * R.id.list_partyactive.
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
            this.list_partybuild = (CustomListView) rootView.findViewById(R.id.list_partyactive);
        }
    }
}
