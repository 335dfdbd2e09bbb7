/*
 * Shows a paged list of experience entries for one organization, as the class comment names them.
 * initView reads the organization id and type from the intent and wires the title picker, the
 * adapter, pull-to-refresh, a scroll listener and row clicks. getData requests page pageNo,
 * appends the rows to data and updates the page total and title count. Reaching the bottom while
 * idle loads the next page. setType, called from the picker and from onRefresh, clears everything
 * and starts again at page 1. requestSeq makes responses from before a reset be discarded. Tapping
 * a row posts a sticky DetailEvent and then opens JyzfDetailActivity.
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
import com.belnera.dalbedor.gsl.home.adapter.JyzfAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.ExperienceBean;
import com.belnera.dalbedor.gsl.home.bean.ExperienceListBean;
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
 * 经验做法
 */

public class JyzfActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    /**
     * The page number is 1-based. totalPage and totalSize come from the latest response; totalSize
     * is the count shown in the title.
     */
    private int pageNo = 1; // 当前页数
    private int pageSize = 15; // 每页显示的数量
    private int totalPage;
    private int totalSize;
    /**
     * The level sent with the list request, taken from the "level" extra or the picker.
     */
    private int type;

    /**
     * getData does nothing while iacId is -1. A missing "firmId" extra gives 0, not -1.
     */
    private long iacId = -1;
    /**
     * Counts resets. Each request captures the value current when it is sent, and its listener
     * drops any response whose captured value no longer matches. For example, if page 2 is sent
     * with seq 0 and the user then picks another organization, requestSeq becomes 1 and the late
     * page 2 reply is ignored.
     */
    private int requestSeq;

    /**
     * Holds rows from all loaded pages in order and is given to the adapter after each append.
     */
    private ArrayList<ExperienceBean> data = new ArrayList<ExperienceBean>();

    ViewHolder viewHolder;
    private String titleString="经验、做法";
    FirmBean firmBean;

    JyzfAdapter adapter;

    /**
     * Stores iacId and type under the keys "firmId" and "level", which initView reads back.
     */
    public static void startJyzfActivity(Context context,long iacId,int type) {
        Intent moreIntent = new Intent(context,JyzfActivity.class);
        moreIntent.putExtra("firmId",iacId);
        moreIntent.putExtra("level",type);
        context.startActivity(moreIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_jyzf);
    }

    @Override
    protected void initView() {
        // Read once here and used when the picker selects level 0.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        iacId=getIntent().getLongExtra("firmId",0);
        type=getIntent().getIntExtra("level",0);

        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);
        new SelectTitleNgoUtil(this)
                .setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
                    @Override
                    public void onNgoItemClick(NgoDataListBean bean) {
                        // At level 0 the id comes from firmBean.orgId instead of the entry's
                        // associationId. If firmBean is null, the choice is ignored.
                        if(bean.level==0){
                            if (firmBean == null) return;
                            setType(bean.level,Long.valueOf(firmBean.orgId));
                        }else{
                            setType(bean.level, bean.associationId);
                        }
                    }
                })
                .setSelectIacId(iacId,type);
        adapter = new JyzfAdapter(mContext);
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        //listview的滚动事件
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when scrolling stops, the last row is visible and pages
                // remain. For example, with totalPage 3 and pageNo 1, pageNo becomes 2 and page 2
                // is requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //滑动到底部了
                    if (viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount() - 1) {
                        if (pageNo < totalPage) {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) return;
                // The list has one row before the data, so a click at position 1 refers to
                // data.get(0). The event is posted as sticky so that JyzfDetailActivity can still
                // receive it after it starts.
                EventBus.getDefault().postSticky(new DetailEvent(data.get(position - 1).autoId, data.get(position - 1).name, data.get(position - 1).detail, null, data.get(position - 1).iacName));
                JyzfDetailActivity.startJyzfDetailActivity(mContext);
            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Requests the current pageNo with pageSize 15.
     */
    private void getData() {
        if(iacId==-1)return;
        HomeApi homeApi = new HomeApi(mContext);
        final int seq = requestSeq;
        HttpOnNextListener<ExperienceListBean> listener = new HttpOnNextListener<ExperienceListBean>() {
            @Override
            public void onNext(ExperienceListBean result, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // On a non-null result the totals are always refreshed and new rows are appended.
                // An empty page shows the empty view only on page 1, so an empty later page keeps
                // the rows already shown.
                if (result != null ) {
                    totalPage=result.totalPage;
                    totalSize=result.totalSize;
                    if (result.li != null && result.li.size() > 0) {
                        data.addAll(result.li);
                        adapter.setData(data);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                    } else {
                        if (pageNo == 1) {
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                            viewHolder.list_typical.setVisibility(View.GONE);
                        }
                    }
                }
                //设置标题
                if(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId())==iacId&&type==0){
                    viewHolder.tv_title_bar_title.setText(titleString+"("+totalSize+")");
                }else{
                    TitleStringUtil.setTitleTextCount(iacId,viewHolder.tv_title_bar_title,totalSize);
                }
                // Ends the pull-to-refresh indicator, both after success and in onError.
                viewHolder.list_typical.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed load moves pageNo back one page, so the next scroll to the bottom asks
                // for the same page again. Page 1 is never moved below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();

            }
        };
        MyApplication.getHttpManager().executNetworkRequests(homeApi.getJyzfList(iacId,pageNo,pageSize,type,listener));
    }
    /**
     * requestSeq is raised before the list is cleared, so any reply still in flight for the old
     * selection cannot append to the fresh list. The counters are reset before page 1 is fetched.
     */
    public void setType(int type, long iacId){
        this.type=type;
        requestSeq++;
        data.clear();
        pageNo=1;
        totalPage=0;
        totalSize=0;
        adapter.setData(data);
        this.iacId=iacId;
        getData();
    }

    /**
     * Pull-to-refresh reuses setType with the current type and iacId. The list reloads from page 1
     * and pending replies are discarded.
     */
    @Override
    public void onRefresh() {
        setType(type,iacId);
    }

    /**
     * Left empty. Paging is driven by the scroll listener instead.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Looks up the views in mRootView. list_typical is bound to R.id.list_hdxg.
     */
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
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_hdxg);
        }

    }
}
