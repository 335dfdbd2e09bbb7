/*
 * Shows a paged list of organizations fetched from the network, filtered by a chosen organization
 * and by attribute filters. initData seeds the organization id, name and level from the app config
 * and loads page 1. Scrolling to the end loads the next page while the server total exceeds what
 * is loaded. Picking an organization in SelectOrgUtil or filters in SelectUtil calls reGetData,
 * which clears the list and restarts at page 1. A request counter makes responses that belong to
 * an earlier query be ignored, so old pages never mix into a new result.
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
import com.belnera.dalbedor.gsl.work.ui.adapter.NiceShAdapter;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class NiceShActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    //工商联信息
    private String orgId = "-1";
    /**
     * Sent with every request next to resultId; starts from the config firm and is replaced by the
     * picker's choice.
     */
    private String orgName;
    /**
     * Defaults to "1" when the config has no FirmBean; handed to the organization picker.
     */
    private String orgLevel = "1";
    /**
     * The region ids start null and are only set by the picker callback; they seed the picker only
     * when it is first built.
     */
    private String xzId;
    private String provinceId;
    private String cityId;
    private String areaId;
    private String resultId;//选择工商联之后的工商联id
    /**
     * Total reported by the server for the current query; more pages exist while it is greater
     * than data.size().
     */
    int count;
    NiceShAdapter adapter;
    /**
     * Built lazily on the first tap of tv_org and reused afterwards, so it keeps its own selection
     * state.
     */
    SelectOrgUtil selectOrgUtil;


    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, NiceShActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nicesh);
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
                // load the next page once the list stops at its last item
                if (scrollState == SCROLL_STATE_IDLE) {
                    // E.g. with 20 items loaded the last visible position is 19; if count is 45
                    // and no load is pending, page 2 is requested.
                    if (viewHolder.list.getLastVisiblePosition() == (data.size() - 1)) {
                        if (count > data.size() && !loading) {
                            // Set before the request so repeated idle events cannot start
                            // duplicate loads; onNext and onError clear it.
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

        adapter = new NiceShAdapter(mContext);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index into data, the same list the adapter receives via setData.
                ShInfoActivity.launcherActivity(mContext, data.get(position).orgName, data.get(position).orgId, data.get(position).id);
            }
        });
    }

    @Override
    protected void initData() {
        // The numeric firm id becomes a string; resultId starts equal to it, so the first load
        // uses the config firm.
        orgId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "";
        resultId = orgId;
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            orgLevel = firmBean.orgLevel;
            orgName = firmBean.orgName;
            // Appends the suffix only when the name doesn't already contain it, to avoid doubling
            // it.
            viewHolder.tv_org.setText(firmBean.orgName.contains("工商联") ? firmBean.orgName : firmBean.orgName + "工商联");
        }
        // First load runs with result1 still empty, so no attribute filters are sent.
        getGslInfo();
    }


    /**
     * Looks each view up once from the root view so handlers can use the fields directly.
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
            this.ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
            this.ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
            this.tv_org = (CustomTextView) rootView.findViewById(R.id.tv_org);
            this.tv_select = (CustomTextView) rootView.findViewById(R.id.tv_select);
            this.tv_num = (CustomTextView) rootView.findViewById(R.id.tv_num);
            this.list = (ListView) rootView.findViewById(R.id.list);
        }

    }

    /**
     * result keeps the full selection per key and is handed back to each new SelectUtil; result1
     * holds only the first value per key and is what the request sends.
     */
    HashMap<String, ArrayList<String>> result = new HashMap<>();
    HashMap<String, Object> result1 = new HashMap<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search:
                WorkSearchActivity.launcherActivity(mContext);
                break;
            case R.id.tv_org:
                // Reuses the existing picker and avoids calling showAsBottom again while it is
                // already visible.
                if (selectOrgUtil != null) {
                    if (!selectOrgUtil.isShowing()) {
                        selectOrgUtil.showAsBottom();
                    }
                } else {
                    selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org, mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel, new SelectOrgUtil.OnOrgItemClick() {
                        @Override
                        public void onItemClick(String provinceId, String cityId, String areaId, String xzId, String resultId, String orgName) {
                            NiceShActivity.this.provinceId = provinceId;
                            NiceShActivity.this.cityId = cityId;
                            NiceShActivity.this.areaId = areaId;
                            NiceShActivity.this.xzId = xzId;
                            NiceShActivity.this.resultId = resultId;
                            NiceShActivity.this.orgName = orgName;
                            viewHolder.tv_org.setText(orgName);
                            viewHolder.tv_org.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_org.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            // Runs after resultId and orgName are updated, so the new request uses
                            // the picked organization.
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
                // Closes the organization popup first so the two popups aren't shown at once.
                if (selectOrgUtil != null && selectOrgUtil.isShowing()) {
                    selectOrgUtil.dismiss();
                }
                new SelectUtil(viewHolder.tv_select, mContext, "9", result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> map) {
                        // Both maps are rebuilt from scratch; e.g. {"a":["x","y"],"b":[]} gives
                        // result1 {"a":"x"} because keys with null or empty lists are skipped.
                        result.clear();
                        result1.clear();
                        result.putAll(map);
                        // Both branches reload the list; only the label style differs, bold black
                        // when filters are set, grey normal when cleared.
                        if (!map.isEmpty()) {
                            for (String key : map.keySet()) {
                                ArrayList<String> arr = map.get(key);
                                if (arr != null && arr.size() > 0)
                                    result1.put(key, arr.get(0));
                            }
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
        }

    }

    /**
     * Pages are 1-based; pageSize is sent with each request as the page length.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Generation counter; each reGetData bumps it so older in-flight responses can be recognized.
     */
    private int requestSeq;
    private boolean loading;
    ArrayList<NiceGslBean> data = new ArrayList<>();

    private void getGslInfo() {
        // Captures the generation at send time for comparison in the callbacks.
        final int seq = requestSeq;


        MyApplication.getHttpManager().executNetworkRequests(
                new WorkImp(mContext).getNiceShInfo(
                        resultId, orgName, pageNo, pageSize, result1,
                        new HttpOnNextListener<NiceGslListBean>() {
                            @Override
                            public void onNext(NiceGslListBean result, String method) {
                                // A mismatch means the query changed after this request was sent,
                                // so its page is discarded.
                                if (seq != requestSeq) return;
                                loading = false;
                                if (result != null
                                        && result.workOrgVoList != null
                                        && result.workOrgVoList.size() > 0) {
                                    // The total is refreshed on every page while items are
                                    // appended, so data grows across pages.
                                    count = result.total;
                                    viewHolder.tv_num.setText(count + "");
                                    data.addAll(result.workOrgVoList);
                                    adapter.setData(data);

                                } else {
                                    // An empty first page means no matches: the count shows 0 and
                                    // the adapter gets the cleared list; an empty later page
                                    // changes nothing.
                                    if (pageNo == 1) {
                                        count = 0;
                                        viewHolder.tv_num.setText("0");
                                        adapter.setData(data);
                                    }
                                }
                            }

                            @Override
                            public void onError(String code, Throwable e, String method) {
                                if (seq != requestSeq) return;
                                loading = false;
                                // Undoes the increment made by the scroll listener; e.g. if page 3
                                // fails, pageNo returns to 2 and the next scroll asks for 3 again.
                                if (pageNo > 1) pageNo--;

                            }
                        })
        );
    }

    private void reGetData() {
        // Bumped before anything else so any response still pending for the old query is ignored.
        requestSeq++;
        data.clear();
        // Pushes the cleared list at once so old rows vanish before the new page arrives.
        adapter.setData(data);
        pageNo = 1;
        getGslInfo();
    }
}
