/*
 * Lists the office staff of the selected organisation and opens OfficePeopleListActivity when a
 * row is tapped. The staff come from one request to HomeApi.getOfficePeople, which takes an iacId
 * and a level. initData reads the configured firm and starts with the firm's own organisation at
 * level 0. The title selector and pull-to-refresh both go through setType, which bumps requestSeq,
 * clears the rows and sends a new request; responses carrying an older value are dropped. Once
 * rows arrive, the title shows the chosen organisation's name with the total.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.OfficePeopleAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.OfficePeople;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

public class OfficePeopleActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {

    private OfficePeopleAdapter adapter;
    /**
     * Grows by pageSize for each non-empty response, and setType clears it.
     */
    private int currSize;
    private int pageNo = 1;
    /**
     * Only used to advance currSize; the request itself sends no page size.
     */
    private int pageSize = 30;
    private ArrayList<OfficePeople.LiBean> data = new ArrayList<>();
    FirmBean firmBean;
    /**
     * Starts at -1 and becomes the firm's orgId in initData when a firm is configured.
     */
    private long iacId = -1L;
    private int level = 0;
    /**
     * Title prefix for the current selection; the selector's 全部 entry maps back to this default.
     */
    private String associationName = "机关人员";
    private int totalSize;
    private int requestSeq;
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_office_people);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("机关人员");
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean == null)
                    return;
                // Level 0 selects the firm itself, and without a configured firm iacId keeps its
                // previous value. Other levels take the association's id and level.
                if (ngoDataListBean.level == 0) {
                    level = ngoDataListBean.level;
                    if(firmBean!=null)
                        iacId = Long.valueOf(firmBean.orgId);
                } else {
                    iacId = ngoDataListBean.associationId;
                    level = ngoDataListBean.level;
                }
                if ("全部".equals(ngoDataListBean.associationName)) {
                    associationName = "机关人员";
                } else {
                    associationName = ngoDataListBean.associationName;
                }
                // The fields are updated before this call, so onRefresh later repeats this same
                // selection.
                setType(ngoDataListBean.level, iacId, associationName);
            }
        });


        adapter = new OfficePeopleAdapter(mContext);
        viewHolder.lv_list.setAdapter(adapter);
        viewHolder.lv_list.setPullRefreshEnable(true);
        viewHolder.lv_list.setXListViewListener(this);
        viewHolder.lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The position is reduced by one before indexing data, so the list's first
                // position does not match a person.
                OfficePeopleListActivity.activityLauncher(mContext,data.get(position-1));
            }
        });

    }

    /**
     * The parameters shadow the fields of the same names, and the title uses the associationName
     * passed in. No request is made while firmBean is null; initData is where it gets assigned.
     */
    private void getData(int level, long iacId, String associationName) {
        if (firmBean == null)
            return;
        HomeApi homeApi = new HomeApi(mContext);
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(homeApi.getOfficePeople(iacId, level, new HttpOnNextListener<OfficePeople>() {
            @Override
            public void onNext(OfficePeople result, String method) {
                // Drops a response for a selection that setType has since replaced.
                if (seq != requestSeq) {
                    return;
                }
                if (result != null) {
                    totalSize = result.getTotal();
                    // Rows are appended and the title becomes, for example, 机关人员(12) when the
                    // total is 12. An empty result on the first page shows the empty view instead,
                    // and the title keeps its previous text.
                    if (result.getLi() != null && result.getLi().size() > 0) {
                        data.addAll(result.getLi());
                        adapter.setData(data);
                        viewHolder.lv_list.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        currSize += pageSize;
                        titleBarViewHolder.setTitleText(associationName + "(" + totalSize + ")");
                    } else if (pageNo == 1) {
                        viewHolder.lv_list.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                }
                // The refresh indicator stops 160 ms later unless the activity is finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!mContext.isFinishing()) {
                                viewHolder.lv_list.stopRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 160);
            }

            // Unlike a success, a failure is not checked against requestSeq. It replaces the list
            // with the empty view even when rows were already shown.
            @Override
            public void onError(String code, Throwable e, String method) {
                viewHolder.lv_list.stopRefresh();
                viewHolder.lv_list.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
            }
        }));
    }

    @Override
    protected void initData() {
        // The firm is read here, and getData and the level 0 selection both depend on it.
        firmBean = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null)
            iacId = Long.valueOf(firmBean.orgId);
        getData(level, iacId, associationName);
    }

    /**
     * requestSeq is bumped first so in-flight responses for the old selection are ignored. Rows
     * and counters are then cleared and the adapter emptied before the new request goes out. iacId
     * and level are only passed on here, not stored.
     */
    public void setType(int level, long iacId, String associationName) {
        requestSeq++;
        data.clear();
        pageNo = 1;
        currSize = 0;
        totalSize = 0;
        adapter.setData(data);
        getData(level, iacId, associationName);
    }

    public static void activityLauncher(Context context) {
        context.startActivity(new Intent(context, OfficePeopleActivity.class));
    }


    @Override
    public void onRefresh() {
        setType(level, iacId, associationName);
    }

    /**
     * Left empty; no further request is made for more rows.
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
        public CustomListView lv_list;
        public DefaultPageView dpv_empty;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.lv_list = (CustomListView) rootView.findViewById(R.id.lv_list);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
        }
    }

}
