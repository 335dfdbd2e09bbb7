/*
 * Shows a paged list of party-building records for a firm or a selected association, with
 * pull-to-refresh, scroll-to-bottom paging and a tap-through to a detail screen. getData fetches
 * page pageNo of size pageSize for the current firmId and type. It appends the rows to data and
 * hands data to the adapter. setType is reached from the association selector and from
 * pull-to-refresh; it resets the paging state and bumps requestSeq so that responses to earlier
 * requests are dropped. The title bar shows the chosen name with the server's total count.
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
import com.belnera.dalbedor.gsl.home.adapter.PartyBuildAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyBuildBean;
import com.belnera.dalbedor.gsl.home.bean.PartybuildListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

/**
 * 党建情况页面
 */
public class PartyBuildActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;

    /**
     * pageNo starts at 1; it is raised before a load-more request and lowered again if that
     * request fails. totalPage comes from the last response and is 0 until one arrives, which
     * blocks paging.
     */
    private int pageNo = 1;
    private int totalPage;
    private int pageSize = 15;
    FirmBean firmBean;
    /**
     * Id sent with the list request; it starts as the firm's org id and setType replaces it with
     * the selected id.
     */
    private int firmId;
    private ArrayList<PartyBuildBean> data = new ArrayList<>();
    private PartyBuildAdapter adapter;
    private String titleName="党建情况";
    private int type,totalSize;
    /**
     * Generation counter for requests; each response compares it with the value captured when its
     * request was sent.
     */
    private int requestSeq;

    /**
     * 启动活动
     *
     * @param mContext
     */
    public static void startPartyBuildActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, PartyBuildActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_partybuild);
    }

    @Override
    protected void initView() {
        // While firmBean is null, getData returns at once and level-0 selections are ignored.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            firmId = Integer.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleName);
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // The entry named 全部 restores the default title; any other entry's name becomes
                // the title.
                if("全部".equals(ngoDataListBean.associationName)){
                    titleName="党建情况";
                }else {
                    titleName=ngoDataListBean.associationName;
                }
                // Level 0 queries by the firm's org id and other levels by the entry's association
                // id, each passing the entry's level as the type.
                if(ngoDataListBean.level==0){
                    if (firmBean == null) return;
                    setType(ngoDataListBean.level,Integer.valueOf(firmBean.orgId),titleName);
                }else{
                    setType(ngoDataListBean.level, (int) ngoDataListBean.associationId,titleName);
                }

            }
        });
        adapter = new PartyBuildAdapter(mContext);
        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);

        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops with the last row visible and more
                // pages remain. For example, with totalPage 3 and pageNo 1 this asks for page 2,
                // and at pageNo 3 it does nothing.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (viewHolder.list_partybuild.getLastVisiblePosition()
                            == viewHolder.list_partybuild.getCount() - 1) {
                        if (pageNo < totalPage) {
                            pageNo++;
                            getData(titleName);
                        }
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
                // Ignores a tap that NoDoubleClickUtil treats as a repeat.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // Positions are offset by one, so the row at position 1 opens data element 0.
                PartybuildDetailActivity.startPartybuildDetailActivity(mContext,data.get(position-1).autoId);

            }
        });
    }


    @Override
    protected void initData() {
        getData(titleName);

    }

    private void getData(String titleName){
        if (firmBean == null) {
            return;
        }
        // Captured so the callbacks can tell whether setType has started a newer request since
        // this one was sent. For example, a page-2 response that arrives after the user picks
        // another association carries an old seq and is ignored.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyBuildList(firmId, pageNo, pageSize, type,
                new HttpOnNextListener<PartybuildListBean>() {
                    @Override
                    public void onNext(PartybuildListBean result, String method) {
                        if (seq != requestSeq) {
                            return;
                        }
                        viewHolder.list_partybuild.stopRefresh();
                        if(result!=null){
                            totalPage=result.totalPage;
                            // New rows are appended to the shared data list. An empty result
                            // switches to the empty view only on page 1, so an empty later page
                            // leaves the list as it is.
                            if (result.li != null && result.li.size() > 0) {
                                data.addAll(result.li);
                                adapter.setData(data);
                                viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                                viewHolder.dpv_empty.setVisibility(View.GONE);
                            } else {
                                if(pageNo == 1){
                                    viewHolder.list_partybuild.setVisibility(View.GONE);
                                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                                }
                            }
                            // The title uses the name passed into getData plus the server's total
                            // count, for example 党建情况(12).
                            titleBarViewHolder.setTitleText(titleName+"("+result.totalSize+")");
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                        if (seq != requestSeq) {
                            return;
                        }
                        viewHolder.list_partybuild.stopRefresh();
                        // Undoes the increment made before a load-more, so the same page is
                        // requested on the next scroll to the bottom. Page 1 is never lowered.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                }));
    }

    /**
     * Switches the query and starts over. requestSeq is bumped before the list is cleared so
     * pending responses are ignored, the emptied list goes to the adapter at once, and page 1 is
     * fetched under the given title.
     */
    public void setType(int t, int id,String titleName) {
        this.firmId = id;
        this.type = t;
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
        // Pull-to-refresh reloads page 1 through setType with the current type, id and title.
        setType(type,firmId,titleName);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Views looked up once by id from the layout root; dpv_empty is shown in place of the list
     * when page 1 is empty.
     */
    public static class ViewHolder { public View rootView;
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
