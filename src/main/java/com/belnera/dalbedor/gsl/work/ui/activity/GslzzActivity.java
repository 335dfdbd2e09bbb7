/*
 * Shows a paged list of records from WorkImp.getGslInfo, starting from the firm in the
 * BaseInfoApplication config, and lets the user change the queried org, apply filters or pull to
 * refresh. initView wires the clicks, bottom-of-list paging and pull-to-refresh, and initData sets
 * the starting org and fetches page 1. Every fetch shares data, pageNo, count, loading and
 * requestGen. Each reset bumps requestGen, clears data and restarts at page 1, so replies to older
 * requests are dropped. The org picker is created once and reused, while a new filter picker is
 * built on each tap and writes into the result map that each request sends.
 */
package com.belnera.dalbedor.gsl.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.net.bean.GslzzInfoBean;
import com.belnera.dalbedor.gsl.work.net.bean.GslzzListBean;
import com.belnera.dalbedor.gsl.work.ui.adapter.GslzzAdapter;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class GslzzActivity extends BaseCommonActivity implements View.OnClickListener {
    GslzzAdapter adapter;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String xzId;
    private String resultId;

    /**
     * Replaced by the firm id in initData. It is only the picker's starting org; requests use
     * resultId.
     */
    private String orgId = "-1";
    private String orgLevel = "1";
    /**
     * Current filter selections, keyed by filter. The same instance goes to every getGslInfo call
     * and to each new SelectUtil, so it is updated in place rather than reassigned.
     */
    HashMap<String, ArrayList<String>> result = new HashMap<>();
    SelectOrgUtil selectOrgUtil;
    ViewHolder viewHolder;
    /**
     * Total from the last non-empty reply. Paging goes on only while count exceeds the rows loaded
     * so far.
     */
    int count;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Generation of the current list. Each request keeps the value it started with, and its
     * callbacks return early once a reset has raised it.
     */
    private int requestGen;
    /**
     * Set when a next page is requested and cleared by either callback, so a second idle scroll
     * before the reply can't request another page.
     */
    private boolean loading;
    /**
     * Rows of all loaded pages in page order. Item clicks index it by list position, so it must
     * match what the adapter shows.
     */
    ArrayList<GslzzInfoBean> data = new ArrayList<>();

    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, GslzzActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gslzz);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.ll_search.setOnClickListener(this);
        viewHolder.ll_org.setOnClickListener(this);
        viewHolder.tv_select.setOnClickListener(this);
        viewHolder.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last loaded row visible.
                // Example: count 45 and 20 rows loaded, last visible index 19 gives pageNo 2; at
                // 40 rows page 3 follows; at 45 rows count no longer exceeds the size and paging
                // stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (viewHolder.list.getLastVisiblePosition() == (data.size()
                            - 1)) {
                        if (count > data.size() && !loading) {
                            loading = true;
                            pageNo++;
                            getGslInfo();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only at the very top of the list (row 0 flush with
                // the top, or no child laid out), so a downward drag mid-list scrolls instead of
                // refreshing.
                if ((firstVisibleItem == 0) && ((firstView == null) || (firstView.getTop() == 0))) {
                    viewHolder.srf.setEnabled(true);
                } else {
                    viewHolder.srf.setEnabled(false);
                }
            }
        });
        adapter = new GslzzAdapter(mContext);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped row with its orgName and id, an empty
                // third value and mode 1.
                GslInfoActivity.launcherActivity(mContext, data.get(position).orgName, data.get(position).id, "", 1);
            }
        });
        viewHolder.srf.setColorSchemeColors(0xff2f72bf);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is hidden at once, so it does not stay on while the request runs.
                viewHolder.srf.setRefreshing(false);
                // Same reset as reGetData. Raising the generation before clearing data makes any
                // reply still pending for the old list be ignored.
                requestGen++;
                data.clear();
                pageNo = 1;
                getGslInfo();
            }
        });
    }

    @Override
    protected void initData() {
        // The firm id becomes a String by concatenation. It serves both as the picker's starting
        // org and as the first resultId queried.
        orgId = "" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        resultId = orgId;
        FirmBean bean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (bean != null) {
            orgLevel = bean.orgLevel;
            // The suffix is appended only when the name does not already contain it.
            viewHolder.tv_org.setText(bean.orgName.contains("工商联") ? bean.orgName : (bean.orgName + "工商联"));
        }
        getGslInfo();
    }

    private void getGslInfo() {
        // Captures the generation this request belongs to, for the stale-reply checks in both
        // callbacks.
        final int gen = requestGen;
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getGslInfo(resultId, pageNo, pageSize, result, new HttpOnNextListener<GslzzListBean>() {
            @Override
            public void onNext(GslzzListBean bean, String method) {
                if (gen != requestGen) {
                    return;
                }
                loading = false;
                // A non-empty reply updates the total and appends the rows. An empty or null reply
                // on a later page changes nothing but the loading flag.
                if (bean != null && bean.records != null && bean.records.size() > 0) {
                    count = bean.total;
                    viewHolder.tv_num.setText("" + count);
                    data.addAll(bean.records);
                    adapter.setData(data);

                    // The empty view and list visibility are switched only for page 1. Later pages
                    // keep whatever page 1 set.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list.setVisibility(View.VISIBLE);
                    }
                }else {
                    // An empty first page shows the empty view and a 0 count, and hands the
                    // adapter the already cleared list.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list.setVisibility(View.GONE);
                        adapter.setData(data);
                        viewHolder.tv_num.setText("0");
                    }
                }
            }

            @Override
            public void onError(String e, Throwable errorInfo, String method) {
                if (gen != requestGen) {
                    return;
                }
                loading = false;
                // On a failed first page the adapter gets the already cleared list and the counter
                // shows 0. A failed later page leaves the list as it is and steps pageNo back so
                // that page is requested again.
                if (pageNo == 1) {
                    adapter.setData(data);
                    viewHolder.tv_num.setText("0");
                } else {
                    pageNo--;
                }
            }
        }));
    }

    /**
     * Starts a fresh query with the current resultId and filters. It bumps the generation, clears
     * the rows and fetches page 1.
     */
    private void reGetData() {
        requestGen++;
        data.clear();
        pageNo = 1;
        getGslInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_org:
                // Turns the arrow up. onDismiss turns it back down.
                rote();
                // The picker is built once with the ids known at that moment. Later choices come
                // back through onItemClick and are stored in the fields.
                if (selectOrgUtil != null) {
                    if (!selectOrgUtil.isShowing()) {
                        selectOrgUtil.showAsBottom();
                    }
                } else {
                    selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org, mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel, new SelectOrgUtil.OnOrgItemClick() {
                        @Override
                        public void onItemClick(String provinceId, String cityId, String areaId, String xzId, String resultId, String orgName) {
                            GslzzActivity.this.provinceId = provinceId;
                            GslzzActivity.this.cityId = cityId;
                            GslzzActivity.this.areaId = areaId;
                            GslzzActivity.this.xzId = xzId;
                            // The chosen org becomes the one queried. orgId is left as the firm
                            // id.
                            GslzzActivity.this.resultId = resultId;
                            viewHolder.tv_org.setText(orgName);
                            viewHolder.tv_org.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_org.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            data.clear();
                            pageNo = 1;
                            reGetData();
                        }

                        @Override
                        public void onDismiss() {
                            rote1();
                        }
                    });
                    selectOrgUtil.showAsBottom();
                }
                break;
            case R.id.tv_select:
                // Closes the org picker so the two pickers are never open together.
                if (selectOrgUtil != null && selectOrgUtil.isShowing()) {
                    selectOrgUtil.dismiss();
                }
                // A new filter picker each tap, with type "6" and the current selections.
                new SelectUtil(viewHolder.tv_select, mContext, "6", result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> results) {
                        // Copies into the existing map, not a new one, because getGslInfo reads
                        // this instance when reGetData sends the request next.
                        result.clear();
                        result.putAll(results);
                        data.clear();
                        pageNo = 1;
                        reGetData();
                        // The label is bold when at least one filter is active and grey when none
                        // is.
                        if (!results.isEmpty()) {
                            viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                });
                break;
            case R.id.ll_search:
                WorkSearchActivity.launcherActivity(mContext);
                break;
        }
    }

    private void rote() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        viewHolder.iv_arrow.startAnimation(animation);
    }

    private void rote1() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        viewHolder.iv_arrow.startAnimation(animation);
    }

    /**
     * Looks up the layout's views once from the activity root. initView and the callbacks then use
     * these fields.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_back, ll_search, ll_org, ll_empty;
        CustomTextView tv_org, tv_select, tv_num;
        ImageView iv_arrow;
        ListView list;
        SwipeRefreshLayout srf;

        ViewHolder(View view) {
            this.view = view;
            ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
            ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
            tv_org = (CustomTextView) view.findViewById(R.id.tv_org);
            iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            tv_select = (CustomTextView) view.findViewById(R.id.tv_select);
            tv_num = (CustomTextView) view.findViewById(R.id.tv_num);
            list = (ListView) view.findViewById(R.id.list);
            ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            srf = (SwipeRefreshLayout) view.findViewById(R.id.srf);
            ll_org = (LinearLayout) view.findViewById(R.id.ll_org);
        }

    }
}
