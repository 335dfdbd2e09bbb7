/*
 * Shows a paged, filterable list of members for a chosen organisation and opens a member's detail
 * screen when a row is tapped. initView wires the clicks, the scroll-to-load paging and
 * pull-to-refresh, and initData seeds the organisation from the app config before making the first
 * request. Every load goes through getData, which sends the shared filter state (resultId, bhxj,
 * result) with pageNo and appends the returned page to data. reGetData resets to page 1 first. A
 * generation counter and the loading flag stop stale or overlapping responses from corrupting the
 * list when filters change mid-request.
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
import com.belnera.dalbedor.gsl.search.ui.activity.DbrsInfoActivity;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.net.bean.MemberBean;
import com.belnera.dalbedor.gsl.work.net.bean.MemberListBean;
import com.belnera.dalbedor.gsl.work.ui.adapter.DbrsAdapter;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class DbrsActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Assigned in initView; the click handlers, the scroll listener, the network callbacks and
     * initData all read views through it.
     */
    ViewHolder viewHolder;

    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, DbrsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fgjjdb);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.ll_search.setOnClickListener(this);
        viewHolder.ll_org.setOnClickListener(this);
        viewHolder.tv_select.setOnClickListener(this);
        viewHolder.ll_select.setOnClickListener(this);
        viewHolder.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is fetched only when scrolling stops with the last row visible, the
                // server total exceeds the rows loaded, and no request is in flight. Example:
                // count 45, pageSize 20: reaching row 19 loads page 2, reaching row 39 loads page
                // 3, and then data holds 45 rows and paging stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (viewHolder.list.getLastVisiblePosition() == data.size() - 1) {
                        if (count > data.size() && !loading) {
                            pageNo++;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When firstVisibleItem is 0, child 0 is the first row, so swipe-to-refresh is
                // enabled only while the list sits exactly at its top; elsewhere a downward pull
                // scrolls the list instead.
                View firstVisibleItemView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)) {
                    viewHolder.srf.setEnabled(true);
                } else {
                    viewHolder.srf.setEnabled(false);
                }
            }
        });
        adapter = new DbrsAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly, since no header rows are added to this list;
                // the constant 1 is passed through as is.
                DbrsInfoActivity.laucherActivity(mContext, data.get(position).orgId, data.get(position).id, 1, data.get(position).name);
            }
        });
        viewHolder.srf.setColorSchemeColors(0xFF2F72BF);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, so reload progress is not shown through it.
                // Clearing data and resetting pageNo before getData makes the response replace the
                // list rather than append to it.
                viewHolder.srf.setRefreshing(false);
                data.clear();
                pageNo = 1;
                getData();
            }
        });

    }

    /**
     * These defaults hold until initData overwrites them. orgLevel changes only when a firm bean
     * exists, and both values are handed to the organisation picker.
     */
    private String orgId = "-1";
    private String orgLevel = "1";

    @Override
    protected void initData() {
        orgId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "";
        // Requests always target resultId, which starts as the user's own firm and is replaced
        // later by picker selections.
        resultId = orgId;
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            orgLevel = firmBean.orgLevel;
            // The suffix is appended only when the name lacks it, so the label never shows it
            // twice.
            viewHolder.tv_org.setText(firmBean.orgName.contains("工商联") ? firmBean.orgName : firmBean.orgName + "工商联");
        }
        getData();
    }

    private void getData() {
        // loading blocks scroll-triggered paging until this request answers; gen records this
        // call's generation so that only the newest request may touch the list.
        loading = true;
        final int gen = ++requestGen;
        MyApplication.getHttpManager().executNetworkRequests(
                new WorkImp(mContext).getNonPublicList(resultId,bhxj, pageNo, pageSize,result, new HttpOnNextListener<MemberListBean>() {
                    @Override
                    public void onNext(MemberListBean result, String method) {
                        // If a later reload has bumped requestGen, this response would append an
                        // old page to fresh data, so it is dropped. loading is left set, because
                        // the newer request owns it.
                        if (gen != requestGen) return;
                        loading = false;
                        // A non-empty page takes the total from the server and appends its rows.
                        // The empty view is swapped out only on page 1, since later pages already
                        // show the list.
                        if (result != null && result.memberList != null && result.memberList.size() > 0) {
                            viewHolder.tv_num.setText(result.count + "");
                            count = result.count;
                            data.addAll(result.memberList);
                            adapter.setData(data);
                            if (pageNo == 1) {
                                viewHolder.ll_empty.setVisibility(View.GONE);
                                viewHolder.list.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty later page changes nothing; an empty first page shows the
                            // empty view, a zero total and the cleared list.
                            if (pageNo == 1) {
                                viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                viewHolder.list.setVisibility(View.GONE);
                                viewHolder.tv_num.setText("0");
                                adapter.setData(data);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                        if (gen != requestGen) return;
                        loading = false;
                        // A failed first page shows a zero total. A failed later page rolls pageNo
                        // back, so the next idle scroll retries that page instead of skipping it.
                        if (pageNo == 1) {
                            viewHolder.tv_num.setText("0");
                            adapter.setData(data);
                        } else {
                            pageNo--;
                        }
                    }
                }));
    }

    private void reGetData() {
        // Every filter change comes through here and restarts from page 1 on an empty list.
        data.clear();
        pageNo = 1;
        getData();
    }

    /**
     * Paging state: pageNo counts from 1, count is the server's total, and data holds all loaded
     * pages in order.
     */
    private int pageNo = 1;
    private boolean loading;
    /**
     * Incremented on every getData call; each callback compares against it to discard stale
     * responses.
     */
    private int requestGen;
    private int pageSize = 20;
    DbrsAdapter adapter;
    ArrayList<MemberBean> data = new ArrayList<>();
    int count;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_org:
                rote();
                // The picker is built once and then reused, so the ids passed to its constructor
                // are only the initial ones; later clicks just show it again if it is hidden.
                if (selectOrgUtil != null) {
                    if (!selectOrgUtil.isShowing())
                        selectOrgUtil.showAsBottom();
                    return;
                }
                selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org, mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel, new SelectOrgUtil.OnOrgItemClick() {
                    @Override
                    public void onItemClick(String provinceId, String cityId, String areaId, String xzId, String resultId, String orgName) {
                        // Stores the picked ids. Only resultId is sent by getData, and the reload
                        // starts again from page 1.
                        DbrsActivity.this.provinceId = provinceId;
                        DbrsActivity.this.cityId = cityId;
                        DbrsActivity.this.areaId = areaId;
                        DbrsActivity.this.xzId = xzId;
                        DbrsActivity.this.resultId = resultId;
                        viewHolder.tv_org.setText(orgName);
                        viewHolder.tv_org.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_org.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        reGetData();
                    }

                    @Override
                    public void onDismiss() {
                        // Turns the arrow back when the picker closes, the reverse of rote on
                        // open.
                        rote1();
                    }
                });
                selectOrgUtil.showAsBottom();
                break;
            case R.id.ll_search:
                WorkSearchActivity.launcherActivity(mContext);
                break;
            case R.id.ll_select:
                // Flips the flag between 0 and 1, swaps the matching icon, then reloads page 1
                // with the new value.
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
                // Closes the organisation picker first so the two popups never overlap.
                if (selectOrgUtil != null && selectOrgUtil.isShowing())
                    selectOrgUtil.dismiss();
                new SelectUtil(viewHolder.tv_select, mContext, "5", result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> result) {
                        // The contents are replaced in place because getData and the next
                        // SelectUtil both read this same map. An empty map greys the label, and
                        // any selection makes it bold black.
                        DbrsActivity.this.result.clear();
                        DbrsActivity.this.result.putAll(result);
                        reGetData();
                        if (result.isEmpty()) {
                            viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        } else {
                            viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Plays the upward rotation on the picker arrow; rote1 plays the downward one.
     */
    private void rote() {
        Animation mLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        viewHolder.iv_arrow.startAnimation(mLoadAnimation);
    }

    private void rote1() {
        Animation mLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        viewHolder.iv_arrow.startAnimation(mLoadAnimation);
    }

    private String provinceId;
    private String cityId;
    private String areaId;
    private String xzId;
    private String resultId;
    int bhxj;//是否包含下级，初始为 0（不包含）
    SelectOrgUtil selectOrgUtil;
    HashMap<String, ArrayList<String>> result = new HashMap<>();

    /**
     * Looks up every widget once from the root view; an id missing from the layout leaves its
     * field null.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_back;
        LinearLayout ll_search;
        CustomTextView tv_tuanti;
        CustomTextView tv_org;
        ImageView iv_arrow;
        CustomTextView tv_select;
        CustomTextView tv_num;
        ImageView iv_select;
        LinearLayout ll_select;
        ListView list;
        LinearLayout ll_empty;
        SwipeRefreshLayout srf;
        LinearLayout ll_org;

        ViewHolder(View view) {
            this.view = view;
            ll_back = view.findViewById(R.id.ll_back);
            ll_search = view.findViewById(R.id.ll_search);
            tv_tuanti = view.findViewById(R.id.tv_tuanti);
            tv_org = view.findViewById(R.id.tv_org);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            tv_select = view.findViewById(R.id.tv_select);
            tv_num = view.findViewById(R.id.tv_num);
            iv_select = view.findViewById(R.id.iv_select);
            ll_select = view.findViewById(R.id.ll_select);
            list = view.findViewById(R.id.list);
            ll_empty = view.findViewById(R.id.ll_empty);
            srf = view.findViewById(R.id.srf);
            ll_org = view.findViewById(R.id.ll_org);
        }
    }
}
