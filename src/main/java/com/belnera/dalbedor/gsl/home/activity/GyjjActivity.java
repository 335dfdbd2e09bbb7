/*
 * Shows a paged, pull-to-refresh list of FoundationBean entries for one organisation, chosen by
 * iacId and type. initView reads the Intent and wires the list: adapter, refresh listener,
 * load-on-scroll-to-bottom and item clicks that open GyjjDetailActivity. It also wires the
 * organisation picker from SelectTitleNgoUtil. Every full reload goes through setType, which bumps
 * requestSeq, clears data and resets paging before calling getData. getData captures requestSeq so
 * that late replies from an earlier load are dropped. pageNo, totalPage and totalSize are shared
 * by the scroll listener, the request callbacks and setType.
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
import com.belnera.dalbedor.gsl.home.adapter.GyjjAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.FoundationBean;
import com.belnera.dalbedor.gsl.home.bean.FoundationListBean;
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

public class GyjjActivity extends BaseCommonActivity implements CustomListView.IXListViewListener{
    TitleBarViewHolder titleBarViewHolder;
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Despite the name, this holds the total item count from result.count, not a page count; the
     * scroll listener compares it against pageNo * pageSize.
     */
    private int totalPage;
    private int totalSize;

    private long iacId = -1;
    private int type;
    FirmBean firmBean;
    ViewHolder viewHolder;
    GyjjAdapter adapter;
    private ArrayList<FoundationBean> data = new ArrayList<>();
    private String titleString = "公益基金";
    /**
     * Generation counter for loads; each setType increments it so callbacks captured under an
     * older value ignore their results.
     */
    private int requestSeq;

    public static void startGyjjActivity(Context context, long iacId, int type) {
        context.startActivity(new Intent(context, GyjjActivity.class)
                .putExtra("iacId", iacId)
                .putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_gyjj);
    }

    /**
     * 绑定资源id
     */
    @Override
    public void initView() {
        iacId = getIntent().getLongExtra("iacId", -1);
        type = getIntent().getIntExtra("type", 0);
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();

        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);
        adapter = new GyjjAdapter(this);
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑到底部且还有未加载的数据时加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount() - 1) {
                    // With pageSize 15 and a count of 40: on page 1, 15 < 40 loads page 2; on page
                    // 2, 30 < 40 loads page 3; on page 3, 45 < 40 fails and paging stops.
                    if ((pageNo * pageSize) < totalPage) {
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when isNotDoubleClick() returns true.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The list position is shifted down by one before indexing data, so position 1
                // maps to data.get(0).
                GyjjDetailActivity.startGyjjDetailActivity(mContext,data.get(position-1).foundationId);
            }
        });
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // Level 0 means the firm itself, so iacId falls back to the firm's orgId and type
                // becomes 0. Other levels use the association id, with the level as type. The
                // picked values then drive a full reload through setType.
                if (ngoDataListBean.level == 0) {
                    if (firmBean == null) return;
                    iacId = Long.valueOf(firmBean.orgId);
                    type = 0;
                } else {
                    iacId = ngoDataListBean.associationId;
                    type = ngoDataListBean.level;
                }
                setType(type,iacId);
            }
        }).setSelectIacId(iacId, type);
        // For a non-zero type the title starts as the organisation name from local data, kept only
        // when the lookup returns a non-empty name.
        if (type > 0) {
            String iacName = NativeDataManager.getInstance(mContext).getOrgName(iacId + "");
            if (!TextUtils.isEmpty(iacName)) {
                viewHolder.tv_title_bar_title.setText(iacName);
            }
        }
    }

    /**
     * 绑定数据
     */
    @Override
    public void initData() {
        // The first load is started through the list's refresh. This activity is the list's
        // listener, and its onRefresh reloads from page 1 via setType.
        viewHolder.list_typical.activeRefresh();
    }

    private void getData() {
        // An iacId of -1 means no organisation came from the Intent or the picker, so no request
        // is made.
        if (iacId == -1) {
            return;
        }
        // The value captured here is compared against requestSeq in both callbacks. A setType call
        // in between makes this reply stale.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getFoundationList(iacId, type, pageNo, pageSize, new HttpOnNextListener<FoundationListBean>() {
            @Override
            public void onNext(FoundationListBean result, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (null != result) {
                    // Both fields take the same total count; totalSize is shown in the title and
                    // totalPage drives paging.
                    totalPage = result.count;
                    totalSize = result.count;
                    if (null != result.foundationList && result.foundationList.size() > 0) {
                        // Rows are appended because pages after the first add to what is already
                        // loaded; setType is what empties data for a fresh load.
                        data.addAll(result.foundationList);
                        adapter.setData(data);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    } else if (pageNo == 1) {
                        viewHolder.list_typical.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                    // For the firm's own list (the firm id matches iacId and type is 0) the fixed
                    // title gets the count in brackets, for example "公益基金(40)". Other
                    // organisations go through TitleStringUtil.
                    if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && type == 0){
                        viewHolder.tv_title_bar_title.setText(titleString+"("+totalSize+")");
                    }else {
                        TitleStringUtil.setTitleTextCount(iacId, viewHolder.tv_title_bar_title, totalSize);
                    }
                }
                // stopRefresh runs 160 ms later, and only while the activity is not finishing.
                // This runs even when result is null.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing())
                                viewHolder.list_typical.stopRefresh();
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
                // pageNo is stepped back so that the next scroll to the bottom asks for the same
                // page again; page 1 is never reduced below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    /**
     * The order matters. requestSeq is bumped before getData so replies already in flight are
     * discarded. data is cleared and handed to the adapter so old rows vanish at once. Paging
     * counters reset so the next request is page 1.
     */
    public void setType(int type,long iacId){
        this.type = type;
        requestSeq++;
        this.data.clear();
        this.pageNo = 1;
        this.totalPage = 0;
        this.totalSize = 0;
        this.adapter.setData(data);
        this.iacId = iacId;
        getData();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh is a full reload of the current organisation, with the same reset as
        // picking one.
        setType(this.type,iacId);
    }

    /**
     * Paging is handled by the scroll listener set in initView, so this callback does nothing.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Binds the layout's views by id; list_typical is looked up under R.id.list_gyjj.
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
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_gyjj);
        }
    }

}
