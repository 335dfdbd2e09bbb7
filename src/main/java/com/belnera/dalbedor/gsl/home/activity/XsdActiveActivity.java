/*
 * Shows a paged list of items for one organisation or association and lets the user switch which
 * one is shown. initView reads the firm id and level from the Intent, wires the title-bar selector
 * to setType, and sets up refresh, scroll paging and item taps. getData requests one page and
 * appends it to data, which the adapter shows; setType resets the paging state and bumps
 * requestSeq so replies from earlier requests are dropped. A tapped row is posted as a sticky
 * DetailEvent before XghdXsdDetailActivity starts, so the detail screen can read it.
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
import com.belnera.dalbedor.gsl.home.adapter.XsdAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.XghdXsdBean;
import com.belnera.dalbedor.gsl.home.bean.XghdXsdListBean;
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

public class XsdActiveActivity extends BaseCommonActivity implements CustomListView.IXListViewListener{
    XsdAdapter adapter;
    ViewHolder viewHolder;
    /**
     * The 1-based page to request next; the scroll listener raises it, and setType resets it.
     */
    private int pageNo = 1;
    /**
     * Rows asked for per request.
     */
    private int pageSize = 15;
    /**
     * Level of the selected organisation, passed to the server and to the title logic.
     */
    private int type;
    /**
     * -1 means no organisation is known, and getData then sends nothing.
     */
    private long iacId = -1;
    FirmBean firmBean;
    private ArrayList<XghdXsdBean> data = new ArrayList<>();
    /**
     * Totals from the latest reply; totalPage starts at 0, so scroll paging cannot begin before
     * the first page has arrived.
     */
    private int totalPage;
    private int totalSize;
    /**
     * Raised by setType so responses to requests sent before a reload are ignored.
     */
    private int requestSeq;
    /**
     * Base title used when the list belongs to the app's own firm at level 0; the count is added
     * in brackets.
     */
    private String titleString = "新生代企业家教育引领";

    /**
     * Both extras are read back in initView under the keys "firmId" and "level".
     */
    public static void startJyzfActivity(Context context, long iacId, int type) {
        Intent intent = new Intent(context, XsdActiveActivity.class);
        intent.putExtra("firmId", iacId);
        intent.putExtra("level", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_hd_xsd);
    }

    @Override
    protected void initView() {
        // Without the extra, iacId stays -1 and initData loads nothing until a selection calls
        // setType.
        iacId = getIntent().getLongExtra("firmId",-1);
        type = getIntent().getIntExtra("level",0);
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("新生代企业家教育引领");
        viewHolder.list_hdxg.setVisibility(View.VISIBLE);
        viewHolder.dpv_empty.setVisibility(View.GONE);
        SelectTitleNgoUtil util = new SelectTitleNgoUtil(this);
        util.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // Level 0 means the app's own firm, whose id comes from the stored firmBean; with
                // no firmBean the tap is ignored.
                if(ngoDataListBean.level == 0){
                    if (firmBean == null) return;
                    // Long.valueOf turns orgId into the long id that setType needs.
                    setType(ngoDataListBean.level, Long.valueOf(firmBean.orgId));
                }else{
                    setType(ngoDataListBean.level, ngoDataListBean.associationId);
                }
            }
        }).setSelectIacId(iacId,type);
        adapter = new XsdAdapter(mContext);
        viewHolder.list_hdxg.setAdapter(adapter);
        // A pull calls onRefresh, which reloads page 1 through setType.
        viewHolder.list_hdxg.setPullRefreshEnable(true);
        viewHolder.list_hdxg.setXListViewListener(this);
        viewHolder.list_hdxg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the last row visible and pages
                // remain; with totalPage 3 this fetches page 2, then page 3, and then stops.
                if(scrollState == SCROLL_STATE_IDLE &&
                        viewHolder.list_hdxg.getLastVisiblePosition()
                                == viewHolder.list_hdxg.getCount() - 1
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
                // Opens the detail only when NoDoubleClickUtil.isNotDoubleClick() returns true.
                if (NoDoubleClickUtil.isNotDoubleClick()){
                    // position - 1 skips the pull-to-refresh header row
                    DetailEvent event = new DetailEvent(data.get(position-1).autoId,
                            data.get(position-1).name,
                            data.get(position-1).detail,
                            null,
                            data.get(position-1).iacName);
                    // The sticky post keeps the event available until the detail screen's
                    // subscriber removes it.
                    EventBus.getDefault().postSticky(event);
                    XghdXsdDetailActivity.startXghdXsdDetailActivity(mContext);
                }
            }
        });

    }
    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        // No organisation selected yet, so there is nothing to request.
        if (iacId == -1){
            return;
        }
        // Captured values let the callbacks tell whether setType has run since this request was
        // sent, and which page it asked for.
        final int seq = requestSeq;
        final int page = pageNo;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext)
                .getJyylList(iacId,pageNo,pageSize,type,
                        new HttpOnNextListener<XghdXsdListBean>() {
                            @Override
                            public void onNext(XghdXsdListBean result, String method) {
                                // A reply to a request sent before the latest setType would add
                                // rows from the old selection, so it is dropped.
                                if (seq != requestSeq) {
                                    return;
                                }
                                if (null != result) {
                                    // Totals are taken from every reply, so a later page can
                                    // change totalPage and the scroll limit.
                                    totalPage = result.totalPage;
                                    totalSize = result.totalSize;
                                    if (null != result.li && result.li.size() > 0) {
                                        data.addAll(result.li);
                                        adapter.setData(data);
                                        viewHolder.list_hdxg.setVisibility(View.VISIBLE);
                                        viewHolder.dpv_empty.setVisibility(View.GONE);
                                    } else {
                                        // An empty later page keeps the rows already shown; only
                                        // an empty first page shows the empty view.
                                        if (pageNo == 1) {
                                            viewHolder.list_hdxg.setVisibility(View.GONE);
                                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                // The app's own firm at level 0 uses titleString with the count,
                                // for example a total of 42 gives the base title followed by
                                // "(42)"; any other selection leaves the title to TitleStringUtil.
                                if(Long.valueOf(BaseInfoApplication.getInstance()
                                        .getApplicationConfigInfo().getFirmId()) == iacId&&
                                        type == 0){
                                    viewHolder.tv_title_bar_title.setText(titleString +
                                            "(" + totalSize + ")");
                                }else{
                                    TitleStringUtil.setTitleTextCount(iacId,
                                            viewHolder.tv_title_bar_title,
                                            totalSize);
                                }
                                // Ends the pull-to-refresh state on every current reply, including
                                // an empty or null result.
                                viewHolder.list_hdxg.stopRefresh();
                            }

                            @Override
                            public void onError(String code, Throwable e, String method) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                // Undoes the page bump of a failed load so the next scroll retries
                                // it: if page 3 fails while pageNo is still 3, pageNo returns to
                                // 2.
                                if (page > 1 && pageNo == page) {
                                    pageNo = page - 1;
                                }
                                viewHolder.list_hdxg.stopRefresh();
                            }
                        }));
    }

    /**
     * Switches the selection and reloads from page 1, and is also the refresh path.
     */
    public void setType(int type,long iacId){
        this.type = type;
        // Bumped before the list is cleared, so no earlier reply can write into the new list.
        requestSeq++;
        data.clear();
        pageNo=1;
        totalPage=0;
        totalSize=0;
        // Gives the adapter the empty list at once, so old rows disappear before the new page
        // arrives.
        adapter.setData(data);
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // Reloads the current selection by passing the same type and id back into setType.
        setType(type,iacId);
    }

    /**
     * Paging is driven by the scroll listener set up in initView, so this callback does nothing.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Finds the title bar, empty page and list views once from the root view; title updates in
     * getData write straight to tv_title_bar_title.
     */
    public static class ViewHolder {
        public  View rootView;
        public  LinearLayout ll_title_bar_left;
        public  CustomDefaultTextView tv_title_bar_title;
        public  LinearLayout ll_title_bar_right;
        public  RelativeLayout rl_activity_titlebar;
        public  DefaultPageView dpv_empty;
        public  CustomListView list_hdxg;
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
