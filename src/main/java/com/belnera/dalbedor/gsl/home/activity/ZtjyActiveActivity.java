/*
 * Shows a paged list of activity records for one organisation id and level, fetched through
 * HomeApi 15 rows at a time and appended to a list that backs ZtjyyAdapter. The id and level
 * arrive as intent extras. The title-bar selector, pull-to-refresh and reloads all go through
 * setType, which resets paging and bumps a generation counter before fetching page 1. Scrolling to
 * rest on the last row fetches the next page while pages remain. Replies from an older generation
 * are dropped, and tapping a row posts a sticky DetailEvent before opening the detail screen.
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
import com.belnera.dalbedor.gsl.home.adapter.ZtjyyAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdZtjyBean;
import com.belnera.dalbedor.gsl.home.bean.XghdZtjyListBean;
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

public class ZtjyActiveActivity extends BaseCommonActivity implements CustomListView.IXListViewListener  {
    ViewHolder viewHolder;
    /**
     * One-based page of the next request: raised by scroll loading, reset to 1 by setType and
     * lowered again when a later page fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Taken from the latest successful reply; it stays 0 until then, so the scroll listener cannot
     * request a second page before the first one loads.
     */
    private int totalPage;
    private int totalSize;
    /**
     * Generation counter. setType raises it, and each request's callbacks compare it with the
     * value they captured so that replies to an abandoned query are ignored.
     */
    private int queryGen;
    /**
     * While -1, getData sends nothing; initView replaces it with the "firmId" extra, which falls
     * back to 0 rather than -1 when absent.
     */
    private long iacId = -1;
    private int type ;
    /**
     * Every loaded page is appended here, and the same instance is handed to the adapter; only
     * setType empties it.
     */
    private ArrayList<XghdZtjyBean> data;
    ZtjyyAdapter adapter;
    FirmBean firmBean;
    private String titleString = "主题教育实践活动";

    /**
     * The firm id becomes iacId and the level becomes type when initView reads the extras back.
     */
    public static void startJyzfActivity(Context context, long firmId, int level) {
        context.startActivity(new Intent(context, ZtjyActiveActivity.class)
                .putExtra("firmId", firmId)
                .putExtra("level", level));
    }
    /**
     * Created in the constructor so it exists before initView or any network callback touches it.
     */
    public ZtjyActiveActivity() {
        data = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_hd_ztjy);
    }

    @Override
    protected void initView() {

        iacId = getIntent().getLongExtra("firmId", 0);
        type = getIntent().getIntExtra("level", 0);
        // May be null; it is only consulted when the user picks a level-0 entry in the selector.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder=getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);
        viewHolder.list_hdxg.setVisibility(View.VISIBLE);
        viewHolder.dpv_empty.setVisibility(View.GONE);
        // The selector is preselected with the current id and level, and each pick restarts the
        // query through setType.
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // A level-0 pick queries by the firm's orgId, which must parse as an int; the pick
                // is ignored when no firm is configured. Other levels use the entry's own
                // associationId.
                if (ngoDataListBean.level == 0) {
                    if (firmBean == null) return;
                    setType(ngoDataListBean.level,Integer.valueOf(firmBean.orgId));
                } else {
                    setType(ngoDataListBean.level, ngoDataListBean.associationId);
                }
            }
        }).setSelectIacId(iacId, type);


        adapter = new ZtjyyAdapter(mContext);
        viewHolder.list_hdxg.setAdapter(adapter);
        // Pull-to-refresh calls back into onRefresh on this activity.
        viewHolder.list_hdxg.setPullRefreshEnable(true);
        viewHolder.list_hdxg.setXListViewListener(this);
        viewHolder.list_hdxg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the list comes to rest at its last item
                if (scrollState == SCROLL_STATE_IDLE
                        && viewHolder.list_hdxg.getLastVisiblePosition() == viewHolder.list_hdxg.getCount() - 1
                        && pageNo < totalPage) {
                    // The page number is raised before getData reads it; for example, with
                    // totalPage 3 and pageNo 2 it becomes 3 and page 3 is fetched, after which the
                    // condition stays false.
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
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Drops rapid repeated taps so the detail screen opens only once.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // position 0 is the list's refresh header
                DetailEvent detailEvent = new DetailEvent(data.get(position - 1).autoId,
                        data.get(position - 1).name, data.get(position - 1).detail, null,data.get(position - 1).iacName);
                // Posted sticky so the detail activity can still receive it after it starts and
                // registers, since EventBus keeps the last sticky event of each type.
                EventBus.getDefault().postSticky(detailEvent);
                XghdZtjyDetailActivity.startXghdDetailActivity(mContext);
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
        // The generation and page are captured now because either field may change before the
        // reply arrives.
        final int gen = queryGen;
        final int requestPage = pageNo;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getZtjyList(iacId, pageNo, pageSize, type,new HttpOnNextListener<XghdZtjyListBean>() {
            @Override
            public void onNext(XghdZtjyListBean XghdZtjyListBean, String apimethod) {
                if (gen != queryGen) {
                    return;
                }
                if (XghdZtjyListBean != null) {
                    // Totals are overwritten by every reply and feed both the scroll limit and the
                    // title count.
                    totalPage = XghdZtjyListBean.totalPage;
                    totalSize = XghdZtjyListBean.totalSize;
                    if (XghdZtjyListBean.li != null && XghdZtjyListBean.li.size() > 0) {
                        data.addAll(XghdZtjyListBean.li);
                        adapter.setData(data);
                        viewHolder.list_hdxg.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    } else {
                        // The empty placeholder replaces the list only when page 1 is empty; an
                        // empty later page leaves the loaded rows on screen.
                        if (pageNo == 1) {
                            viewHolder.list_hdxg.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // For the user's own firm at level 0 the title is the base text plus the count,
                // for example 23 rows gives base text followed by "(23)"; any other selection lets
                // TitleStringUtil format it.
                if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && type == 0) {
                    viewHolder.tv_title_bar_title.setText(titleString + "(" + totalSize + ")");
                } else {
                    TitleStringUtil.setTitleTextCount(iacId, viewHolder.tv_title_bar_title, totalSize);
                }
                // Runs even when the reply bean is null, so the refresh header always closes.
                viewHolder.list_hdxg.stopRefresh();
            }


            @Override
            public void onError(String code, Throwable e, String apimethod) {
                if (gen != queryGen) {
                    return;
                }
                // Undoes the increment made for a failed later page so the next scroll retries it.
                // For example, if page 3 fails while pageNo is still 3, pageNo returns to 2. A
                // failed first page never drops pageNo to 0.
                if (requestPage > 1 && pageNo == requestPage) {
                    pageNo--;
                }
                viewHolder.list_hdxg.stopRefresh();
            }
        }));
    }

    /**
     * Starts a fresh query for the given level and id, discarding everything loaded so far.
     */
    public void setType(int type,long iacId) {
        this.type = type;
        // Raised before anything else so that replies still in flight for the old query are
        // discarded.
        queryGen++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        // The adapter is refreshed at once so the old rows vanish before the new reply arrives.
        adapter.setData(data);
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {

        // Refreshing reruns the current selection from page 1 through the same reset path.
        setType(type,iacId);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Looks up the title bar and list views once from the root view; tv_title_bar_title is the
     * view whose text gets the row count.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomListView list_hdxg;
        public DefaultPageView dpv_empty;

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
