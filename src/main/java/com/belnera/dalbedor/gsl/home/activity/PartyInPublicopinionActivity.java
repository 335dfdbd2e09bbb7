/*
 * Shows a paged list of public-opinion entries for one organization id and type, fetched through
 * HomeApi 15 per page and appended to data, which backs the adapter. initView takes the firm's
 * orgId as the starting id and wires the organization picker, pull-to-refresh and scroll paging.
 * initData then loads page 1. setType resets paging and increments requestSeq so that replies to
 * superseded requests are dropped. Paging stops at the reply's totalPage, the title shows the
 * picked name with the reply's totalSize, and the refresh spinner stops after a short delay.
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
import com.belnera.dalbedor.gsl.home.adapter.PartyInPublicopinonAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyInPublicopinonListBean;
import com.belnera.dalbedor.gsl.home.bean.PartyinPublicopinonBean;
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

public class PartyInPublicopinionActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {

    /**
     * Also guards every fetch: getData returns while this is null, even after an association has
     * been picked.
     */
    FirmBean firmBean;
    private TitleBarViewHolder mTitleBarViewHolder;

    private PartyInPublicopinonAdapter adapter;

    private int pageNo = 1;
    private int pageSize = 15;
    private int type;
    private int totalPage;
    /**
     * Id sent to the API. It starts as the firm's orgId but can also hold a picked association id.
     */
    private int firmId;

    private int totalSize;
    /**
     * Generation counter compared in both callbacks; setType increments it, so replies to older
     * requests are ignored.
     */
    private int requestSeq;

    private ArrayList<PartyinPublicopinonBean> data = new ArrayList<>();

    /**
     * Base title text. Picking an association replaces it with that association's name, and each
     * reply appends its totalSize in brackets.
     */
    private String titleName = "社情民意";

    public static void startPartyBuildActivity(Context context) {
        Intent intent = new Intent(context, PartyInPublicopinionActivity.class);
        context.startActivity(intent);
    }

    /**
     * 当前页面 UI 相关控件 ViewHolder
     */
    ViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_partyinpublicopinon);
    }

    @Override
    protected void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            firmId = Integer.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText(titleName);

        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean bean) {
                // The "全部" entry restores the default title; any other entry's name becomes the
                // title.
                if ("全部".equals(bean.associationName)) {
                    titleName = "社情民意";
                } else {
                    titleName = bean.associationName;
                }
                if (bean.level == 0) {
                    if (firmBean == null) return;
                    setType(bean.level, Integer.valueOf(firmBean.orgId), titleName);
                } else {
                    // The picked association id is cast to int to fit firmId.
                    setType(bean.level, (int) bean.associationId, titleName);
                }
            }
        });

        adapter = new PartyInPublicopinonAdapter(mContext);
        viewHolder.list_partybuild.setAdapter(adapter);
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);
        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Paging ends by page count: with totalPage 3, idle scrolls on the last row load
                // pages 2 and 3, and then pageNo < totalPage fails.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_partybuild.getLastVisiblePosition() == (viewHolder
                        .list_partybuild.getCount() - 1)) {
                    //加载
                    if (pageNo < totalPage) {
                        pageNo++;
                        // Passes the current field value so the reply keeps the title that is
                        // shown now.
                        getData(titleName);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_partybuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The same one-position offset maps the row to data. The entry's autoId, name,
                // detail and iacName go into the event.
                DetailEvent detailEvent = new DetailEvent(data.get(pos - 1).autoId, data.get(pos - 1).name, data.get(pos - 1).detail, null, data.get
                        (pos - 1).iacName);
                // Posted sticky before the start call, so PartyInPublicopinonDetailActivity can
                // still receive it after it opens.
                EventBus.getDefault().postSticky(detailEvent);
                PartyInPublicopinonDetailActivity.startPartyInPublicopinonDetailActivity(mContext);

            }
        });
    }

    @Override
    protected void initData() {
        getData(titleName);
    }


    private void getData(final String titleName) {
        // Guarded by firmBean rather than by firmId, so without firm info nothing loads for any
        // selection.
        if (firmBean == null) return;
        final int seq = requestSeq;
        HomeApi api = new HomeApi(mContext);
        HttpOnNextListener<PartyInPublicopinonListBean> listener = new HttpOnNextListener<PartyInPublicopinonListBean>() {
            @Override
            public void onNext(PartyInPublicopinonListBean bean, String methodName) {
                if (seq != requestSeq) {
                    return;
                }
                if (bean != null) {
                    // The reply's totalPage sets the scroll listener's paging limit.
                    totalPage = bean.totalPage;
                    if (bean.li != null && bean.li.size() > 0) {
                        data.addAll(bean.li);
                        adapter.setData(data);
                        viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    } else {
                        // An empty later page keeps the rows already shown; only an empty first
                        // page shows the empty view.
                        if (pageNo == 1) {
                            viewHolder.list_partybuild.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }

                    }
                    // Uses the titleName captured when the request was made, with the reply's
                    // totalSize. The title is left unchanged when the reply is null.
                    mTitleBarViewHolder.setTitleText(titleName +"("+bean.totalSize+")");

                }
                // stopRefresh runs 160 ms later through a Handler bound to the thread running
                // onNext. The isFinishing check skips it once the activity is closing, and any
                // exception is only printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing())
                            {
                                viewHolder.list_partybuild.stopRefresh();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 160);
            }

            @Override
            public void onError(String error, Throwable e, String methodName) {
                if (seq != requestSeq) {
                    return;
                }
                // Undoes the scroll listener's increment so the same page is retried on the next
                // idle scroll.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The error path stops the spinner at once, without the delay used in onNext.
                viewHolder.list_partybuild.stopRefresh();
            }
        };

        MyApplication.getHttpManager().executNetworkRequests(api.getPartyInPublicopinonList(firmId, pageNo, pageSize, type, listener));
    }


    /**
     * Sets the query and reloads from page 1 with the given title. requestSeq is incremented
     * before the list is cleared, so late replies cannot mix into the new list.
     */
    public void setType(int type, int id, String titleName) {
        this.type = type;
        this.firmId = id;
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
        // Pull-to-refresh restarts the current query, with its current title, from page 1.
        setType(type, firmId, titleName);
    }

    /**
     * Left empty: more pages are requested from the scroll listener.
     */
    @Override
    public void onLoadMore() {

    }


    /**
     * Finds the title bar, empty-page view and list once; list_partybuild is looked up by the id
     * list_partyactive.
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
