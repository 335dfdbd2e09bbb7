/*
 * Shows a paged list of donation records for one organisation, chosen by an id and a type from the
 * launch intent or picked later in the organisation selector. Every reload goes through setType,
 * which bumps a request counter, clears the rows and paging, and calls getData. getData captures
 * that counter, so replies that arrive after a newer reload are dropped. Each accepted reply
 * appends rows, updates the total count and the title, and stops the refresh indicator. Scrolling
 * to the last row while idle asks for the next page until the loaded capacity reaches the server's
 * count.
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
import com.belnera.dalbedor.gsl.home.adapter.GyjkAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.DonationBean;
import com.belnera.dalbedor.gsl.home.bean.DonationListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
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

public class GyjkActivity extends BaseCommonActivity implements CustomListView.IXListViewListener{

    /**
     * 1-based page index sent with each request; setType resets it to 1, and onError steps it back
     * when a later page fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Set from the reply's count, so it holds a number of records, not pages; the scroll check
     * compares pageNo*pageSize against it.
     */
    private int totalPage;
    private int totalSize;
    /**
     * -1 means no organisation is selected yet, and getData then sends nothing.
     */
    private long iacId = -1L;
    /**
     * 0 for the firm's own organisation, otherwise the selected association's level; it is sent
     * with every list request.
     */
    private int type;
    GyjkAdapter adapter;
    FirmBean firmBean;

    /**
     * Callers pass the organisation id and type as intent extras; initView reads them back with
     * defaults of -1 and 0.
     */
    public static void startGyjkActivity(Context context, long iacId,int type){
        context.startActivity(new Intent(context,GyjkActivity.class)
        .putExtra("iacId",iacId)
        .putExtra("type",type));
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
            // The list view is looked up by the id list_gyjk, although the field is named
            // list_typical.
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_gyjk);
        }
    }

    ViewHolder viewHolder;
    private ArrayList<DonationBean> data = new ArrayList<>();

    private String titleString = "公益捐款";
    /**
     * Generation counter for requests; each setType call increments it, and replies captured under
     * an older value are ignored.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_gyjk);
    }

    @Override
    public void initView() {
        iacId = getIntent().getLongExtra("iacId",-1L);
        type = getIntent().getIntExtra("type",0);
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder =getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);

        adapter = new GyjkAdapter(this);
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);

        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row in view. With a count of 40,
                // page 1 gives 15 < 40 so page 2 loads, then 30 < 40 so page 3 loads, then 45 < 40
                // fails and paging stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount()-1){
                    if (pageNo*pageSize<totalPage){
                        pageNo++;
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        viewHolder.list_typical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click goes through only when isNotDoubleClick() returns true; otherwise it is
                // dropped.
                if (!NoDoubleClickUtil.isNotDoubleClick()){
                    return;
                }
                // Subtracts one so that list position 1 maps to the first entry in data.
                GyjkDetailActivity.startGyjjDetailActivity(mContext,data.get(position-1).donationId);
            }
        });

        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // Level 0 switches back to the firm's own organisation id with type 0, and the
                // choice is ignored if no firm info was loaded. Any other level uses the
                // association's id, with its level as the type.
                if (ngoDataListBean.level == 0){
                    if (firmBean == null) return;
                    iacId =Long.valueOf(firmBean.orgId);
                    type = 0;
                }else{
                    iacId = ngoDataListBean.associationId;
                    type = ngoDataListBean.level;
                }

                // Resets paging and discards the old rows before loading page 1 for the new
                // choice.
                setType(type,iacId);
            }
        }).setSelectIacId(iacId,type);

        // For an association (type above 0), the title becomes its name from the local store; an
        // empty name leaves the generic title in place.
        if (type>0){
            NativeDataManager nativeDataManager = NativeDataManager.getInstance(mContext);
            String orName = nativeDataManager.getOrgName(""+iacId);
            if (!TextUtils.isEmpty(orName)){
                viewHolder.tv_title_bar_title.setText(orName);
            }
        }

    }

    @Override
    public void initData() {
        // Starts the list's refresh; onRefresh is this activity's refresh callback and reloads
        // from page 1.
        viewHolder.list_typical.activeRefresh();
    }

    private void getData() {
        if (iacId==-1){
            return;
        }
        // Captures the generation at send time; both callbacks compare it with requestSeq, so a
        // reply superseded by a later setType changes nothing.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getdonationList(iacId, type, pageNo, pageSize, new HttpOnNextListener<DonationListBean>() {
            @Override
            public void onNext(DonationListBean donationListBean, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (donationListBean!=null){
                    try {
                        // Both totals take the reply's count, the number of records across all
                        // pages.
                        GyjkActivity.this.totalPage = donationListBean.count;
                        GyjkActivity.this.totalSize = donationListBean.count;
                        if (donationListBean.donationList!=null && donationListBean.donationList.size()>0){
                            // Rows are appended and the whole list is handed to the adapter again,
                            // so pages accumulate in the order they arrive.
                            GyjkActivity.this.data.addAll(donationListBean.donationList);
                            adapter.setData(data);
                            viewHolder.list_typical.setVisibility(View.VISIBLE);
                            viewHolder.dpv_empty.setVisibility(View.GONE);
                        }else{
                            // An empty reply shows the empty page only on page 1; an empty later
                            // page leaves the loaded rows visible.
                            if (pageNo==1){
                                viewHolder.list_typical.setVisibility(View.GONE);
                                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                            }
                        }

                        // Long.valueOf throws if the firm id is not numeric. The catch below
                        // prints the error, and the refresh indicator still stops because that
                        // step sits outside the try.
                        long currentIacId = Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());

                        // The firm's own list keeps the fixed title with the count appended, so a
                        // count of 40 gives 公益捐款(40); other selections hand the title to
                        // TitleStringUtil.
                        if (currentIacId == iacId && type==0){
                            viewHolder.tv_title_bar_title.setText(titleString+"("+totalSize+")");
                        }else{
                            TitleStringUtil.setTitleTextCount(iacId,viewHolder.tv_title_bar_title,totalSize);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Stops the refresh indicator 160 ms later, and only if the activity is not
                // finishing; this also runs when the reply is null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing()){
                                viewHolder.list_typical.stopRefresh();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 160);

            }

            @Override
            public void onError(String code, Throwable throwable, String method) {
                // On error the refresh indicator stops and a later page is stepped back so the
                // next scroll requests it again; the rows keep their values.
                if (seq != requestSeq) {
                    return;
                }
                if (pageNo > 1){
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    public void setType(int type,long iacId){
        this.type = type;
        // Incremented before anything else, so any reply still in flight for the previous
        // selection is ignored.
        requestSeq++;

        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        // Pushing the emptied list clears the rows on screen at once, before the new page arrives.
        adapter.setData(data);

        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current selection from page 1.
        setType(type,iacId);
    }

    @Override
    public void onLoadMore() {

    }
}
