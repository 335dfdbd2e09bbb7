/*
 * Shows a paged list of support records for one organisation and opens MqbcDetailActivity when a
 * row is tapped. Records come from HomeApi.getSupportList, which takes the current iacId, type,
 * page number and page size. Pages collect in the shared data list, and scrolling to the last row
 * while the list is idle requests the next page. Pull-to-refresh and the title selector both go
 * through setType, which clears the list and starts again at page one. Each response compares
 * requestSeq with the value it captured when sent, so answers to an older query are dropped.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.NativeDataManager;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.MqbcAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.SupportBean;
import com.belnera.dalbedor.gsl.home.bean.SupportListBean;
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

public class MqbcActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {

    ViewHolder viewHolder;
    /**
     * One-based page index sent with each request; the scroll listener advances it and setType
     * resets it to 1.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    MqbcAdapter adapter;
    /**
     * Holds the server's count field, which is a number of records rather than pages, because it
     * is compared with pageNo * pageSize.
     */
    private int totalPage;
    /**
     * -1 means no organisation is known, and getData does nothing while it holds this value.
     */
    private long iacId = -1L;
    private int type;
    FirmBean firmBean;
    private ArrayList<SupportBean> data = new ArrayList<>();
    private int totalSize;
    private String titleString="民企帮村";
    /**
     * Generation counter for requests; setType increments it so responses sent under an earlier
     * value are ignored.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_mqbc);
    }

    /**
     * Starts the list for organisation iacId. Type 0 means the firm's own organisation and a
     * positive type is an association level, as handled in initView.
     */
    public static void startMqbcActivity(Context context,long iacId,int type){
        Intent intent=new Intent(context,MqbcActivity.class).
                putExtra("iacId",iacId).
                putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Without this extra, iacId stays -1 and nothing loads until an organisation is picked in
        // the selector.
        iacId = getIntent().getLongExtra("iacId", -1L);
        type=getIntent().getIntExtra("type",0);
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);
        adapter = new MqbcAdapter(this);
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount() - 1) {
                        // Another page is loaded only while fewer records than the total have been
                        // requested. Example: with a count of 40 and a pageSize of 15, page 2
                        // loads (15 < 40), then page 3 (30 < 40), then it stops because 45 is not
                        // below 40.
                        if (pageNo * pageSize < totalPage) {
                            pageNo++;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        viewHolder.list_typical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The tap is dropped whenever isNotDoubleClick returns false.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The position is reduced by one before indexing data, so the list's first
                // position does not match a record.
                MqbcDetailActivity.startGyjjDetailActivity(mContext,data.get(position-1).supportId);
            }
        });

        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // Level 0 means the firm itself: its orgId replaces iacId and type becomes 0, and
                // the choice is ignored when no firm is configured. Other levels use the
                // association's id and its level.
                if (ngoDataListBean.level == 0) {
                    if (firmBean == null) return;
                    iacId= Long.valueOf(firmBean.orgId);
                    type=0;
                } else {
                    iacId= ngoDataListBean.associationId;
                    type=ngoDataListBean.level;
                }
                setType(type,iacId);
            }
        });
        // Marks the organisation passed in the intent as the current selection in the title
        // selector.
        selectTitleNgoUtil.setSelectIacId(iacId,type);

        // For an association, the title is replaced with its name from the local database when one
        // is stored; otherwise the default title stays.
        if(type>0){
            NativeDataManager dataManager=NativeDataManager.getInstance(mContext);
            String name= dataManager.getOrgName(iacId+"");
            if(!TextUtils.isEmpty(name)){
                viewHolder.tv_title_bar_title.setText(name);
            }
        }

    }

    @Override
    public void initData() {
        // The first load is started by the list's own refresh rather than by calling getData
        // directly.
        viewHolder.list_typical.activeRefresh();
    }


    private void getData() {
        if(iacId==-1L)
            return;
        HomeApi api = new HomeApi(mContext);
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(api.getSupportList(iacId,type,pageNo, pageSize, new HttpOnNextListener<SupportListBean>() {
            @Override
            public void onNext(SupportListBean result, String method) {
                // A response for a query that setType has since replaced is discarded.
                if (seq != requestSeq) {
                    return;
                }
                if (result != null){
                    totalPage=result.count;
                    totalSize=result.count;
                    // A non-empty page is appended and the whole list is passed back to the
                    // adapter. An empty first page swaps the list for the empty view, while an
                    // empty later page changes nothing.
                    if(result.supportList!=null&&result.supportList.size()>0){
                        data.addAll(result.supportList);
                        adapter.setData(data);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    }
                    else if (pageNo==1){
                        viewHolder.list_typical.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                    // For the firm's own organisation at type 0, the title becomes the fixed text
                    // with the count, for example 民企帮村(40). Any other organisation gets its count
                    // through TitleStringUtil. getFirmId is parsed with Long.valueOf here.
                    if(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId())==iacId&&type==0){
                        viewHolder.tv_title_bar_title.setText(titleString + "(" + totalSize + ")");
                    }
                    else {
                        TitleStringUtil.setTitleTextCount(iacId,viewHolder.tv_title_bar_title,totalSize);
                    }
                }
                // The refresh indicator stops 160 ms later, and only if the activity is not
                // finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing()) {
                                viewHolder.list_typical.stopRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 160);

            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // On failure the refresh indicator stops and a later page is stepped back so the
                // next scroll requests it again. Rows and the empty view stay as they were.
                if (seq != requestSeq) {
                    return;
                }
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    /**
     * Order matters here. requestSeq is bumped first so in-flight responses for the old query are
     * ignored. Then rows and counters are cleared and the adapter is emptied before the new first
     * page is requested.
     */
    public void setType(int type,long iacId) {
        this.type = type;
        requestSeq++;
        data.clear();
        pageNo=1;
        totalPage=0;
        totalSize=0;
        adapter.setData(data);
        this.iacId = iacId;
        getData();
    }


    /**
     * Pull-to-refresh repeats the current query from page one.
     */
    @Override
    public void onRefresh() {
        setType(type,iacId);
    }

    /**
     * Left empty; further pages are loaded by the scroll listener instead.
     */
    @Override
    public void onLoadMore() {

    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public DefaultPageView dpv_empty;
        public CustomListView list_typical;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            // list_typical is bound to the list_mqbc view id.
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_mqbc);
        }
    }

}
