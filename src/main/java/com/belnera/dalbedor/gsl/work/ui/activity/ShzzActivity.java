/*
 * Shows a paged list of records from WorkImp.getShInfo, filtered by a chosen organization
 * (resultId), an on/off flag (bhxj) and a multi-valued filter map (result), with pull-to-refresh
 * at the top and next-page loading at the bottom. initView wires the listeners and adapter, and
 * initData takes the starting organization from the application config and sends the first
 * request. Each filter change or refresh clears data, sets pageNo back to 1 and requests again.
 * The request callback appends each page to the shared data list, which the adapter, the scroll
 * listener and the item click handler all read, while loading and count decide whether another
 * page may be fetched.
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
import com.belnera.dalbedor.gsl.work.ui.adapter.ShzzAdapter;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShzzActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    /**
     * Replaced in initData by the firm id from the application config; only the organization
     * picker reads it afterwards, while requests use resultId.
     */
    private String orgId = "-1";
    /**
     * Keeps "1" when the config has no FirmBean; otherwise initData takes the firm's level.
     */
    private String orgLevel = "1";
    private String provinceId;
    private String cityId;
    private String areaId;
    private String xzId;
    /**
     * Organization id actually sent with each request; it starts equal to orgId and is replaced
     * whenever the picker reports a selection.
     */
    private String resultId;
    /**
     * Flipped between 0 and 1 by the ll_select row and sent with every request; 0 on start.
     */
    int bhxj;

    /**
     * Filter map sent with every request and handed to each new SelectUtil; its contents are
     * replaced in place when a filter choice comes back.
     */
    HashMap<String, ArrayList<String>> result = new HashMap<>();
    SelectOrgUtil selectOrgUtil;
    ShzzAdapter adapter;
    /**
     * One-based page index: raised by the scroll listener, reset to 1 by refresh and filter
     * changes, and lowered again when a later page fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * True while a request is in flight, so the scroll listener cannot ask for the next page
     * twice.
     */
    private boolean loading;
    /**
     * Server total from the last non-empty response. With total 45 and pageSize 20, two pages give
     * 40 rows, 45 > 40 allows a third, and after it 45 > 45 is false, so loading stops.
     */
    int count;

    ArrayList<GslzzInfoBean> data = new ArrayList<>();

    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, ShzzActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shzz);
    }


    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.ll_search.setOnClickListener(this);
        viewHolder.ll_org.setOnClickListener(this);
        viewHolder.tv_select.setOnClickListener(this);
        viewHolder.ll_select.setOnClickListener(this);
        //上拉加载
        viewHolder.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动停止、已显示到最后一条且还有更多数据时，加载下一页
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Holds only when the last loaded row is on screen; with 20 rows loaded that
                    // is position 19.
                    if (viewHolder.list.getLastVisiblePosition() == (data.size() - 1)) {
                        if (count > (data.size()) && !loading) {
                            pageNo++;
                            getShInfo();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt takes an index among the visible children, so it is the first row
                // only when firstVisibleItem is 0, the only case in which the condition reads its
                // top; a missing child counts as being at the top.
                View firstview = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstview == null || firstview.getTop() == 0)) {
                    //列表在顶部时才允许下拉刷新
                    viewHolder.srf.setEnabled(true);
                } else {
                    //禁用刷新
                    viewHolder.srf.setEnabled(false);
                }
            }
        });

        adapter = new ShzzAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly because the adapter was given that same list.
                ShInfoActivity.launcherActivity(mContext, data.get(position).orgName,data.get(position).orgId,data.get(position).shid);
            }
        });

        viewHolder.srf.setColorSchemeColors(0xFF2F72BF);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, so no refresh indicator stays up while the
                // request runs.
                viewHolder.srf.setRefreshing(false);
                // Clearing first makes the callback's addAll start from an empty list instead of
                // appending page 1 after old rows.
                data.clear();
                pageNo = 1;
                getShInfo();
            }
        });
    }

    @Override
    protected void initData() {
        // String concatenation turns the firm id into text; resultId then starts from the same
        // value.
        orgId = "" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        resultId = orgId;
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (null != firmBean) {
            orgLevel = firmBean.orgLevel;
            // The suffix is appended only when the name does not already contain it, so it never
            // appears twice.
            viewHolder.tv_org.setText(firmBean.orgName.contains("工商联") ? firmBean.orgName : firmBean.orgName + "工商联");
        }
        // First request, made with bhxj 0, an empty filter map and page 1.
        getShInfo();
    }

    private void getShInfo() {
        // Set before the request goes out and cleared in both callbacks, so exactly one page
        // request runs at a time.
        loading = true;
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getShInfo(resultId, bhxj, pageNo, pageSize, result,new HttpOnNextListener<GslzzListBean>() {
            @Override
            public void onNext(GslzzListBean result, String method) {
                loading = false;
                // A null response, null records or an empty page count as no data; on a later page
                // this leaves the list, count and tv_num unchanged.
                if (result != null && null != result.records && result.records.size() > 0) {
                    count = result.total;
                    viewHolder.tv_num.setText("" + count);

                    // Pages are appended, so data holds every page loaded so far; only page 1
                    // swaps the empty view for the list.
                    data.addAll(result.records);
                    adapter.setData(data);
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty first page shows the empty view and resets the displayed total to
                    // 0.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list.setVisibility(View.GONE);
                        adapter.setData(data);
                        viewHolder.tv_num.setText("0");
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                loading = false;
                // A failed first page shows whatever data holds (empty after a reset) with a total
                // of 0; a failed later page rolls pageNo back, so the next scroll to the end asks
                // for the same page again.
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
     * Common reset used by the filter handlers: drop loaded rows, go back to page 1, request
     * again.
     */
    private void reGetData() {
        data.clear();
        pageNo = 1;
        getShInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_org:
                // The arrow turns up on open, and rote1 turns it back down from the picker's
                // onDismiss callback.
                rote();

                // The picker is built once and reused, so later opens only show it again and keep
                // the ids and orgLevel passed on the first open.
                if (null != selectOrgUtil) {
                    if (!selectOrgUtil.isShowing()) {
                        selectOrgUtil.showAsBottom();
                    }
                    return;
                }
                selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org
                        , mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel
                        , new SelectOrgUtil.OnOrgItemClick() {
                    @Override
                    public void onItemClick(String provinceId, String cityId, String areaId, String xzId, String resultId, String orgName) {
                        // The chosen ids are kept on the activity; resultId is what the next
                        // request sends.
                        ShzzActivity.this.provinceId = provinceId;
                        ShzzActivity.this.cityId = cityId;
                        ShzzActivity.this.areaId = areaId;
                        ShzzActivity.this.xzId = xzId;
                        ShzzActivity.this.resultId = resultId;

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
                break;
            case R.id.ll_search:
                WorkSearchActivity.launcherActivity(mContext);
                break;
            case R.id.ll_select:
                // Each tap flips the flag and its icon, then reloads from page 1 with the new
                // value.
                if (bhxj == 0) {
                    viewHolder.iv_select.setImageResource(R.mipmap.icon_baohan_select);
                    bhxj = 1;
                } else {
                    viewHolder.iv_select.setImageResource(R.mipmap.icon_bhxj_unselect);
                    bhxj = 0;
                }
                reGetData();
                break;
            case R.id.tv_select:
                // The organization picker is closed first so the two popups are not open together.
                if (null != selectOrgUtil && selectOrgUtil.isShowing()) {
                    selectOrgUtil.dismiss();
                }
                // A new SelectUtil is built on every tap and given the current map, so it starts
                // from the filters already chosen.
                new SelectUtil(viewHolder.tv_select, mContext, "7", result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> map) {
                        // The chosen entries are copied into the existing map rather than
                        // replacing the field, so the object handed to earlier calls keeps the
                        // current filters.
                        result.clear();
                        result.putAll(map);
                        data.clear();
                        pageNo = 1;
                        reGetData();
                        // The filter label turns black and bold while any filter is set, and goes
                        // back to grey and normal when the map is empty.
                        if (!map.isEmpty()) {
                            viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                });
                break;
        }
    }

    private void rote() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        viewHolder.iv_arrow.startAnimation(anim);
    }

    private void rote1() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        viewHolder.iv_arrow.startAnimation(anim);
    }

    /**
     * Looks up each view once from the root view so the handlers can reach them through fields.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_back;
        LinearLayout ll_search;

        LinearLayout ll_org;
        CustomTextView tv_org;
        ImageView iv_arrow;

        CustomTextView tv_select;
        CustomTextView tv_num;
        ImageView iv_select;
        LinearLayout ll_select;

        ListView list;
        LinearLayout ll_empty;
        SwipeRefreshLayout srf;

        ViewHolder(View view) {
            this.view = view;
            ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
            ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
            tv_org = (CustomTextView) view.findViewById(R.id.tv_org);
            iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);
            tv_select = (CustomTextView) view.findViewById(R.id.tv_select);
            tv_num = (CustomTextView) view.findViewById(R.id.tv_num);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
            list = (ListView) view.findViewById(R.id.list);
            ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            srf = (SwipeRefreshLayout) view.findViewById(R.id.srf);
            ll_org=(LinearLayout)view.findViewById(R.id.ll_org);
        }
    }
}
