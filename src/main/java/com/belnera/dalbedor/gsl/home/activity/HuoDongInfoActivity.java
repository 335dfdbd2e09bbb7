/*
 * Shows a paged list of activities for one organization id and level, and opens a detail screen
 * when a row is tapped. initData loads page 1 through getNetData. Each response is appended to
 * dataList, which the adapter shares. Scrolling to the last row while idle loads the next page,
 * and pull-to-refresh starts over from page 1. A choice in the SelectTitleNgoUtil selector goes
 * through setType, which clears the list and paging state and refetches. requestSeq ties each
 * response to the reset it was issued under, so replies that arrive after a reset are dropped.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.HuoDongBean;
import com.belnera.dalbedor.gsl.home.bean.HuoDongListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuoDongInfoActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {

    /**
     * Organization id sent to getHuoDongList; starts from the intent or the configured firm id and
     * is replaced by each setType call.
     */
    private long firmId;
    /**
     * Sent to the request as a string (type+""); when it is 0 and firmId equals the configured
     * firm id, the title uses titleString plus the count.
     */
    private int type;//level
    /**
     * When it is 1 the organization selector is not created, so the list stays on the launch
     * firmId and level.
     */
    private int fromType;
    /**
     * The adapter holds this same list object after setData, so clear() and addAll() here change
     * what the list shows once notifyDataSetChanged runs.
     */
    private List<HuoDongBean> dataList = new ArrayList<>();
    private MyAdapter adapter;
    private int pageSize=15;
    /**
     * 1-based page index; it moves ahead before a load-more request and is rolled back if that
     * request fails.
     */
    private int pageNo=1;
    /**
     * Stays 0 until a response with rows arrives, so scrolling cannot request page 2 before page 1
     * has loaded.
     */
    private int totalPage;
    private CustomListView lv_list;
    private int totalSize=0;
    private DefaultPageView dpv_empty;
    private TextView tv_title_bar_title;
    private String titleString="执委分组活动";
    /**
     * Bumped by setType; a response whose captured value no longer matches is ignored.
     */
    private int requestSeq;

    /**
     * Without fromType the extra is missing and initView reads 0, so the selector is shown.
     */
    public static void activityLauncher(Context context, long firmId,int level) {
        context.startActivity(new Intent(context, HuoDongInfoActivity.class)
                .putExtra("firmId",firmId)
                .putExtra("level",level)
        );
    }

    public static void activityLauncher(Context context, long firmId,int level,int fromType) {
        context.startActivity(new Intent(context, HuoDongInfoActivity.class)
                .putExtra("firmId",firmId)
                .putExtra("level",level)
                .putExtra("fromType",fromType)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_huo_dong_info);
    }

    @Override
    protected void initView() {
        // Without a firmId extra, falls back to the firm id from the application config.
        firmId=getIntent().getLongExtra("firmId",Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()));
        type=getIntent().getIntExtra("level",0);
        fromType=getIntent().getIntExtra("fromType",0);

        {
            TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
            titleBarViewHolder.addTitleBarBackBtn(this);
            tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
            tv_title_bar_title.setText(titleString);


        }
        dpv_empty = findViewById(R.id.dpv_empty);

        lv_list=findViewById(R.id.lv_list);
        adapter = new MyAdapter();
        lv_list.setAdapter(adapter);
        lv_list.setPullRefreshEnable(true);
        lv_list.setXListViewListener(this);

        lv_list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                switch (scrollState)
                {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Fires only when the last adapter row is on screen as scrolling stops.
                        if (lv_list.getLastVisiblePosition() == (lv_list.getCount() - 1)) {
                            // Example: pageNo 2 and totalPage 3 gives pageNo 3 and a request; at
                            // pageNo 3 nothing more is loaded.
                            if (pageNo<totalPage){
                                pageNo++;
                                getNetData();
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;

                    default:
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is handled only when NoDoubleClickUtil.isNotDoubleClick() returns true.
                // Otherwise it is dropped.
                if (!NoDoubleClickUtil.isNotDoubleClick()){

                    //防止重复点击事件
                    return;
                }
                // The click position is reduced by one before indexing dataList. The chosen bean
                // is posted sticky so the detail activity can receive it after it starts.
                EventBus.getDefault().postSticky(dataList.get(position-1));
                HuoDongDetailActivity.startHuoDongDetailActivity(mContext);
            }
        });


        if(fromType!=1) {
            new SelectTitleNgoUtil(HuoDongInfoActivity.this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
                @Override
                public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                    // A null selection is ignored; otherwise the new association id and level
                    // reset the list through setType.
                    if(ngoDataListBean!=null){
    //                透传
                        setType(ngoDataListBean.associationId,ngoDataListBean.level);
                    }
                }
            }).setSelectIacId(firmId,type);
        }
    }

    @Override
    protected void initData() {
        //数据填充
        getNetData();
    }

    private void getNetData() {
        // Captured per request, so a reply issued before a later setType sees a changed requestSeq
        // and returns early.
        final int seq = requestSeq;
        executNetworkRequests(new HomeApi(mContext).getHuoDongList(firmId,pageNo,pageSize,type+"", new HttpOnNextListener<HuoDongListBean>() {
            @Override
            public void onNext(HuoDongListBean result, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Totals are updated only from a non-empty reply; an empty reply for page 1 shows
                // the empty page, and for a later page changes nothing.
                if (result!=null&&result.activities!=null&&result.activities.size()>0) {
                    totalPage = result.totalPage;
                    totalSize=result.totalSize;


                    dataList.addAll(result.activities);
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else if(pageNo==1){
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }else {
                    //加载更多没有更多了无需加载
                }
                // Runs on every accepted reply, so the list redraws and the refresh header stops
                // even when nothing was added.
                adapter.setData(dataList);

                lv_list.stopRefresh();


                // Example: configured firm id 5, firmId 5 and type 0 gives the title "执委分组活动(15)"
                // for totalSize 15; other cases let TitleStringUtil build the title.
                if((Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId())==firmId&&type==0)){
                    tv_title_bar_title.setText(titleString+"("+totalSize+")");
                }else {

                    TitleStringUtil.setTitleTextCount(firmId,tv_title_bar_title,totalSize);



                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Undoes the pageNo++ from the scroll listener, so the same page is requested
                // again on the next scroll to the end.
                if (pageNo>1){
                    pageNo--;
                }
                lv_list.stopRefresh();
            }
        }));
    }
    /**
     * Resets in this order: bump requestSeq so older replies are ignored, empty the shared list,
     * restart paging at 1 with no known pages, redraw, then fetch with the new id and level.
     */
    public void setType(long iacId,int type){
        this.type=type;
        requestSeq++;
        dataList.clear();
        pageNo=1;
        totalPage=0;
        totalSize=0;
        adapter.setData(dataList);
        firmId=iacId;
        getNetData();
    }

    @Override
    public void onRefresh() {

        // Refresh keeps the current id and level and goes through the same reset as a new
        // selection.
        setType(firmId,type);

    }

    @Override
    public void onLoadMore() {

    }

    class MyAdapter extends BaseAdapter {
        List<HuoDongBean> dataList;

        /**
         * Keeps the caller's list reference rather than a copy, then redraws.
         */
        public void setData(List<HuoDongBean> dataList){
            this.dataList=dataList;
            MyAdapter.this.notifyDataSetChanged();
            //刷新数据
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dataList==null?0:dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag; only new rows are inflated
            // and looked up.
            if (convertView == null) {

                convertView = View.inflate(mContext, R.layout.ngo_item_activity_name_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);


            }else{
                viewHolder=(ViewHolder) convertView.getTag();
            }
            HuoDongBean huoDongBean = dataList.get(position);
            if(huoDongBean!=null){
                try {
                    viewHolder.tv_name.setText(huoDongBean.name);
                    // The second line shows the organization name looked up from local data by the
                    // activity's iacId.
                    viewHolder.tv_dec.setText(NativeDataManager.getInstance(mContext).getOrgName(huoDongBean.iacId+""));
                }catch (Exception e){}
            }
            return convertView;
        }

    }


    /**
     * Caches the two text views of a row so getView does not call findViewById on every bind.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_name;
        public TextView tv_dec;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_name=rootView.findViewById(R.id.tv_name);
            this.tv_dec=rootView.findViewById(R.id.tv_dec);
        }

    }
}
