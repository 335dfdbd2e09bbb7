/*
 * Shows a paged list from WorkImp.getNiceGslInfo for the org chosen by id and name, with an org
 * picker and a filter picker that restart the query. initData sets the starting org from the firm
 * config and loads page 1. Scrolling to the last loaded row fetches the next page. All fetches
 * share data, pageNo, count, loading and requestSeq, and a reset bumps requestSeq so callbacks
 * from earlier requests do nothing. Filter choices are kept in full in result, but the request
 * receives result1, which keeps one value per filter.
 */
package com.belnera.dalbedor.gsl.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.net.bean.NiceGslBean;
import com.belnera.dalbedor.gsl.work.net.bean.NiceGslListBean;
import com.belnera.dalbedor.gsl.work.ui.adapter.NiceGslAdapter;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NiceGslActivity extends BaseCommonActivity implements View.OnClickListener {
    NiceGslAdapter adapter;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String xzId;
    private String resultId;

    private String orgId = "-1";
    /**
     * Sent with resultId on every request. It comes from the firm bean (null if there is none) and
     * is replaced by the picker's choice.
     */
    private String orgName;
    private String orgLevel = "1";
    /**
     * Full multi-value selections, handed back to SelectUtil each time it opens.
     */
    HashMap<String, ArrayList<String>> result = new HashMap<>();
    /**
     * What the request actually sends: at most one value per filter key, rebuilt from result on
     * each filter choice.
     */
    HashMap<String,Object> result1 = new HashMap<>();
    SelectOrgUtil selectOrgUtil;
    ViewHolder viewHolder;
    int count;
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Sequence of the current list. Each request keeps its value and ignores its reply once
     * reGetData has raised it.
     */
    private int requestSeq;
    private boolean loading;
    ArrayList<NiceGslBean> data = new ArrayList<>();

    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, NiceGslActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nicegsl);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.ll_search.setOnClickListener(this);
        viewHolder.tv_org.setOnClickListener(this);
        viewHolder.tv_select.setOnClickListener(this);
        viewHolder.list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (viewHolder.list.getLastVisiblePosition() == (data.size()
                            - 1)) {
                        // Example: count 45 with 20 rows loaded and row 19 last visible gives page
                        // 2. At 45 rows the check fails and no more pages are asked for.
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

            }
        });
        adapter = new NiceGslAdapter(mContext);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped row with its orgName, orgId, nf as a
                // String and mode 2.
                GslInfoActivity.launcherActivity(mContext, data.get(position).orgName, data.get(position).orgId, data.get(position).nf + "", 2);
            }
        });
    }

    @Override
    protected void initData() {
        orgId = "" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        // The firm id starts as the queried org until the picker supplies another resultId.
        resultId = orgId;
        FirmBean bean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (bean != null) {
            orgLevel = bean.orgLevel;
            orgName=bean.orgName;
            viewHolder.tv_org.setText(bean.orgName.contains("工商联") ? bean.orgName : (bean.orgName + "工商联"));
        }
        getGslInfo();
    }

    private void getGslInfo() {
        // Captures the sequence this request belongs to.
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getNiceGslInfo(resultId,orgName, pageNo, pageSize, result1, new HttpOnNextListener<NiceGslListBean>() {
            @Override
            public void onNext(NiceGslListBean bean, String method) {
                if (seq != requestSeq) return;
                loading = false;
                // Rows are appended only when the reply has any. The list is always visible here,
                // since this layout has no empty view.
                if (bean != null && bean.workOrgVoList != null && bean.workOrgVoList.size() > 0) {
                    count = bean.total;
                    viewHolder.tv_num.setText("" + count);
                    data.addAll(bean.workOrgVoList);
                    adapter.setData(data);
                } else {
                    // An empty first page zeroes count as well as the label, so a stale total
                    // cannot start paging on an empty list.
                    if (pageNo == 1) {
                        count = 0;
                        viewHolder.tv_num.setText("0");
                        adapter.setData(data);
                    }
                }
            }

            @Override
            public void onError(String e, Throwable errorInfo, String method) {
                if (seq != requestSeq) return;
                loading = false;
                // A failed later page steps pageNo back so the next idle scroll asks for it again.
                // A failed first page shows 0.
                if (pageNo > 1) {
                    pageNo--;
                } else {
                    count = 0;
                    viewHolder.tv_num.setText("0");
                    adapter.setData(data);
                }
            }
        }));
    }

    /**
     * Pushes the emptied list to the adapter before the request, so the old rows vanish right away
     * instead of when the reply arrives.
     */
    private void reGetData() {
        requestSeq++;
        data.clear();
        adapter.setData(data);
        pageNo = 1;
        getGslInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_org:
                // The picker is built once with the ids known then. Later choices update the
                // fields through onItemClick.
                if (selectOrgUtil != null) {
                    if (!selectOrgUtil.isShowing()) {
                        selectOrgUtil.showAsBottom();
                    }
                } else {
                    selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org, mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel, new SelectOrgUtil.OnOrgItemClick() {
                        @Override
                        public void onItemClick(String provinceId, String cityId, String areaId, String xzId, String resultId, String orgName) {
                            NiceGslActivity.this.provinceId = provinceId;
                            NiceGslActivity.this.cityId = cityId;
                            NiceGslActivity.this.areaId = areaId;
                            NiceGslActivity.this.xzId = xzId;
                            NiceGslActivity.this.resultId = resultId;
                            NiceGslActivity.this.orgName=orgName;
                            viewHolder.tv_org.setText(orgName);
                            viewHolder.tv_org.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_org.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            reGetData();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    selectOrgUtil.showAsBottom();
                }
                break;
            case R.id.tv_select:
                // Closes the org picker before the filter picker opens.
                if (selectOrgUtil != null && selectOrgUtil.isShowing()) {
                    selectOrgUtil.dismiss();
                }
                // A new filter picker each tap, with type "8" and the full current selections.
                new SelectUtil(viewHolder.tv_select, mContext, "8", result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> results) {
                        // Both maps are cleared before rebuilding, so a filter the user removed is
                        // not sent again.
                        result.clear();
                        result1.clear();
                        result.putAll(results);

                        if (!results.isEmpty()) {
                            // only the first selected value of each filter is sent
                            for (String key : results.keySet()) {
                                ArrayList<String> value = results.get(key);
                                if (value != null && value.size() > 0) {
                                    result1.put(key, value.get(0));
                                }
                            }

                            // Called after result1 is rebuilt so the new request carries the new
                            // filters.
                            reGetData();
                            viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            reGetData();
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

    /**
     * Looks up the layout's views once from the activity root, for use by initView and the
     * callbacks.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_back;
        public LinearLayout ll_search;
        public CustomTextView tv_org;
        public CustomTextView tv_select;
        public CustomTextView tv_num;
        public ListView list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
            ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
            tv_org = (CustomTextView) rootView.findViewById(R.id.tv_org);
            tv_select = (CustomTextView) rootView.findViewById(R.id.tv_select);
            tv_num = (CustomTextView) rootView.findViewById(R.id.tv_num);
            list = (ListView) rootView.findViewById(R.id.list);
        }
    }
}
