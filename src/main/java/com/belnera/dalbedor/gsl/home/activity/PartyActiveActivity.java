/*
 * Shows a paged list of party activities for the user's firm or for an association picked in the
 * title-bar selector, with the total count in the title. initView takes the firm from the shared
 * config and wires the selector, adapter, pull-to-refresh and scroll listeners, and initData then
 * loads page one. getData appends each page to data and sets the title from the title string it
 * was called with. setType resets paging and increments requestSeq so that replies to superseded
 * requests are dropped. Reaching the bottom loads the next page, and tapping a row posts a sticky
 * DetailEvent before opening the detail screen.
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
import com.belnera.dalbedor.gsl.home.adapter.PartyActiveAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyActiveBean;
import com.belnera.dalbedor.gsl.home.bean.PartyActiveListBean;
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
 * 党建活动
 *
 */
public class PartyActiveActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    /**
     * 1-based index of the last page requested; onError steps it back after a later page fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Id sent with every request; it is set from the firm's orgId at start and replaced by
     * setType.
     */
    private int firmId;
    private int type;//协会等级
    private int totalPage = 0;
    private int totalSize = 0;
    /**
     * Generation counter compared in both callbacks; setType increments it so that older replies
     * are discarded.
     */
    private int requestSeq;
    FirmBean firmBean;
    private ArrayList<PartyActiveBean> data = new ArrayList<>();
    private PartyActiveAdapter adapter;
    ViewHolder viewHolder;
    private TitleBarViewHolder mTitleBarViewHolder;
    /**
     * Base of the title; the selector rewrites it and getData appends the count, such as 活动开展(8).
     */
    private String titleName = "活动开展";


    /**
     * Starts the screen without extras, because initView takes the firm from the shared config.
     */
    public static void startPartyBuildActivity(Context context) {
        Intent intent = new Intent(context, PartyActiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_partyactive);
    }


    @Override
    protected void initView() {
        // Without a firm, firmId stays 0 and getData returns before sending any request.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            firmId = Integer.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText(titleName);
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // Choosing the 全部 entry restores the default title; any other entry is titled with
                // its association name.
                if ("全部".equals(ngoDataListBean.associationName)) {
                    titleName = "活动开展";
                } else {
                    titleName = ngoDataListBean.associationName;
                }
                // Level 0 lists the user's firm by its orgId and is ignored when no firm is
                // loaded; other levels use the association id cast to int.
                if (ngoDataListBean.level == 0) {
                    if (firmBean == null) return;
                    setType(ngoDataListBean.level, Integer.valueOf(firmBean.orgId), titleName);
                } else {
                    setType(ngoDataListBean.level, (int) ngoDataListBean.associationId, titleName);
                }
            }
        });
        adapter = new PartyActiveAdapter(mContext);
        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests the next page only when scrolling settles on the last row and totalPage
                // shows more pages exist; a totalPage of 0 before the first reply blocks this.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && viewHolder.list_partybuild.getLastVisiblePosition() == viewHolder.list_partybuild.getCount() - 1
                        && pageNo < totalPage) {
                    pageNo++;
                    getData(titleName);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_partybuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NoDoubleClickUtil.isNotDoubleClick())
                    return;
                // Positions are offset by one from data, so position 1 reads data[0].
                DetailEvent event = new DetailEvent(data.get(position - 1).autoId,
                        data.get(position - 1).name,
                        data.get(position - 1).detail, null,
                        data.get(position - 1).iacName
                );
                // Posted sticky so the detail screen can still receive it after it registers.
                EventBus.getDefault().postSticky(event);
                PartyActiveDetailActivity.startPartyActiveDetailActivity(mContext);
            }
        });
    }

    @Override
    protected void initData() {
        getData(titleName);
    }

    /**
     * Takes the title as a parameter so the reply is labelled with the title that was current when
     * the request was made.
     */
    private void getData(final String tempTitleName) {
        if (firmBean == null) {
            return;
        }
        // Snapshot of requestSeq that both callbacks check before touching any state.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyActiveList(firmId, pageNo, pageSize, type, new HttpOnNextListener<PartyActiveListBean>() {
            @Override
            public void onNext(PartyActiveListBean result, String mothed) {
                if (seq != requestSeq) {
                    return;
                }
                if (null != result) {
                    totalPage = result.totalPage;
                    // Non-empty pages are appended; an empty page 1 swaps the list for the empty
                    // view, while an empty later page changes nothing.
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
                    // The title shows the server's total, not the number of rows loaded so far.
                    mTitleBarViewHolder.setTitleText(tempTitleName + "(" + result.totalSize + ")");
                }
                // Stopping the refresh is deferred 160 ms through a Handler on the current thread
                // and skipped once the activity is finishing; any exception is printed instead of
                // thrown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing()) {
                                viewHolder.list_partybuild.stopRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 160);
            }

            @Override
            public void onError(String e, Throwable error, String mothed) {
                if (seq != requestSeq) {
                    return;
                }
                // Reverts the scroll listener's increment so the failed page is retried next time;
                // here stopRefresh runs at once, with no delay.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_partybuild.stopRefresh();
            }
        }));
    }

    /**
     * Resets to page 1 for the given level and id: it bumps requestSeq, clears data and the
     * adapter, then fetches with the given title.
     */
    public void setType(int type, int firmId, String tempTitleName) {
        this.type = type;
        this.firmId = firmId;
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        adapter.setData(data);
        getData(tempTitleName);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current level, id and title from page 1.
        setType(type, firmId, titleName);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Finds the screen's views once from the root view; list_partybuild is bound to the
     * list_partyactive id.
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
