/*
 * Shows a paged, filterable list of party-building organisations for the firm stored in the app
 * config, and opens a detail screen for a tapped row. initView wires the title-bar drop-down, the
 * list adapter, the scroll-based paging and the row taps, and initData reads the firm and loads
 * the first page. Each load goes through getData, whose callbacks append rows or roll back the
 * page. setType is the single reset point, used by the drop-down filters and by pull-to-refresh. A
 * request counter shared by setType and the callbacks makes responses from an earlier filter get
 * ignored.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.PartInfoAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PartyInfoBean;
import com.belnera.dalbedor.gsl.home.bean.PartyInfoListBean;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class PartyInfoActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    PartyInfoActivity.ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;
    private int type;  //党建类型 0：全部，1：工商联，2：商会

    CustomPopwindow customPopwindow;

    //企联
    FirmBean firmBean;
    /**
     * 1-based page sent to the server. It is raised by the scroll listener, lowered again when
     * that page's request fails, and set back to 1 by setType.
     */
    private int pageNo = 1;
    private int pageSize = 15;

    private PartInfoAdapter adapter;
    private ArrayList<PartyInfoBean> data = new ArrayList<>();

    /**
     * Holds the server's result.count and is compared with pageNo * pageSize to decide whether
     * another page exists. It is 0 until the first response arrives, so no extra page is requested
     * before then.
     */
    private int totalPage;  //组织总数
    private int totalSize;
    /**
     * Generation counter. setType increments it, and getData stamps each request with the value at
     * send time, so callbacks from an earlier filter or refresh can see they are stale.
     */
    private int requestSeq;

    public static void startPartyInfoActivity(Context context) {
        context.startActivity(new Intent(context, PartyInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_party_info);
    }

    @Override
    protected void initView() {
        viewHolder = new PartyInfoActivity.ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("党建统计");

        ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
        initPopu();

        // Tapping anywhere on the title bar toggles the filter pop-up built in initPopu and
        // anchors it below the title bar.
        titleBarViewHolder.getRl_activity_titlebar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopwindow.isShowing()) {
                    customPopwindow.dismiss();
                } else {
                    customPopwindow.showAsDropDown(viewHolder.rl_activity_titlebar, 0, 0, Gravity.BOTTOM);
                }
            }
        });

        adapter = new PartInfoAdapter(mContext);
        viewHolder.list_partybuild.setAdapter(adapter);

        // Pull-to-refresh reaches onRefresh through this listener. Paging is driven only by the
        // scroll listener below, not by onLoadMore.
        viewHolder.list_partybuild.setPullRefreshEnable(true);
        viewHolder.list_partybuild.setXListViewListener(this);

        viewHolder.list_partybuild.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) { //最后一个显示了
                    // The check runs only once scrolling stops and the last list row is on screen.
                    // getCount() counts every row the list view holds, not just the entries in
                    // data.
                    if (viewHolder.list_partybuild.getLastVisiblePosition() == viewHolder.list_partybuild.getCount() - 1) {
                        // Example with pageSize 15 and a count of 40: after page 1, 15 < 40 loads
                        // page 2. After page 2, 30 < 40 loads page 3. After page 3, 45 ≥ 40 and
                        // paging stops.
                        if (pageNo * pageSize < totalPage) {    //判断何时需要加载更多了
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

        viewHolder.list_partybuild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of the data indexes, so position-1 maps a tapped
                // row to its bean. Only entries with status 1 open the detail screen. All others
                // show a toast.
                if (data.get(position-1).status == 1) {
                    PartyInfoDetailActivity.startPartyBuildDetailActivity(mContext, data.get(position-1).name, data.get(position-1)
                            .leadingGroupType, data.get(position-1).partyMembersCount, data.get(position-1).type, data.get(position-1).instructorCount);
                } else {
                    ToastUtils.showToast("该工商联暂未上线");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a firm in the app config, getData returns at once and the list never loads.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        getData();
    }

    private void getData() {
        if (firmBean == null) {
            return;
        }
        // Captures the generation at send time. If setType runs before the response arrives, the
        // two values differ.
        final int seq = requestSeq;

        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getPartyInfoList(Integer.valueOf(firmBean.orgId), pageNo, pageSize, type, new HttpOnNextListener<PartyInfoListBean>() {
            @Override
            public void onNext(PartyInfoListBean result, String method) {
                // Drops a response that belongs to an earlier filter or refresh. Without this
                // check, it would append rows for the wrong type into the freshly cleared list.
                if (seq != requestSeq) {
                    return;
                }
                if (result != null) {
                    // The total count is refreshed on every successful page. It feeds the
                    // load-more check in the scroll listener.
                    totalPage = result.count;

                    if (result.constructions != null && result.constructions.size() > 0) {
                        // Pages accumulate in data, and the whole list is handed back to the
                        // adapter each time. Only setType clears it.
                        data.addAll(result.constructions);
                        adapter.setData(data);
                        viewHolder.list_partybuild.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    } else {
                        // The empty view replaces the list only when the first page is empty. An
                        // empty later page leaves the rows already shown in place.
                        if (pageNo == 1) {
                            viewHolder.list_partybuild.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }


                // The refresh indicator is stopped 160 ms later, and only while the activity is
                // not finishing. Any exception from the list at that point is caught and printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isFinishing()) {
                                viewHolder.list_partybuild.stopRefresh();
                            }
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
                // Undoes the increment made by the scroll listener, so the next scroll to the
                // bottom requests the same page again. Page 1 is never lowered below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_partybuild.stopRefresh();
            }
        }));


    }

    /**
     * Switches the filter and restarts paging from scratch. Bumping requestSeq first makes any
     * in-flight response stale. Clearing data and giving it to the adapter empties the visible
     * list before page 1 is requested.
     */
    public void setType(int type) {
        this.type = type;
        requestSeq++;

        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        adapter.setData(data);
        getData();
    }

    @Override
    public void onRefresh() {
        // A refresh is a reset with the current filter: the list is cleared and reloaded from page
        // 1.
        setType(type);
    }

    @Override
    public void onLoadMore() {

    }

    private void initPopu() {
        // Builds the drop-down with three options, mapped to types 0, 1 and 2. Each option
        // highlights its own text, check mark and underline, greys out the other two, and sets the
        // title.
        customPopwindow = new CustomPopwindow(mContext, "");
        View view = LayoutInflater.from(this).inflate(R.layout.ngo_item_party_top, null);
        CustomTextView tv_all = view.findViewById(R.id.tv_all);
        ImageView iv_all = view.findViewById(R.id.iv_all);
        LinearLayout ll_all_line = view.findViewById(R.id.ll_all_line);
        LinearLayout ll_all = view.findViewById(R.id.ll_all);
        CustomTextView tv_all1 = view.findViewById(R.id.tv_all1);
        ImageView iv_all1 = view.findViewById(R.id.iv_all1);
        LinearLayout ll_all_line1 = view.findViewById(R.id.ll_all_line1);
        LinearLayout ll_all1 = view.findViewById(R.id.ll_all1);
        CustomTextView tv_all2 = view.findViewById(R.id.tv_all2);
        ImageView iv_all2 = view.findViewById(R.id.iv_all2);
        LinearLayout ll_all_line2 = view.findViewById(R.id.ll_all_line2);
        LinearLayout ll_all2 = view.findViewById(R.id.ll_all2);
        LinearLayout all = view.findViewById(R.id.all);

        // The pop-up's root container closes it on tap. Taps on an option are handled by that
        // option's own listener.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopwindow.dismiss();
            }
        });

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarViewHolder.setTitleText("党建统计");
                ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
                tv_all.setTextColor(Color.parseColor("#2EA3FF"));
                iv_all.setVisibility(View.VISIBLE);
                ll_all_line.setVisibility(View.VISIBLE);
                tv_all1.setTextColor(Color.parseColor("#8f8e94"));
                iv_all1.setVisibility(View.GONE);
                ll_all_line1.setVisibility(View.GONE);
                tv_all2.setTextColor(Color.parseColor("#8f8e94"));
                iv_all2.setVisibility(View.GONE);
                ll_all_line2.setVisibility(View.GONE);
                // Triggers a reset and a reload even when type 0 is already selected.
                setType(0);

                customPopwindow.dismiss();
            }
        });

        ll_all1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarViewHolder.setTitleText("工商联");
                ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
                tv_all1.setTextColor(Color.parseColor("#2EA3FF"));
                iv_all1.setVisibility(View.VISIBLE);
                ll_all_line1.setVisibility(View.VISIBLE);
                tv_all.setTextColor(Color.parseColor("#8f8e94"));
                iv_all.setVisibility(View.GONE);
                ll_all_line.setVisibility(View.GONE);
                tv_all2.setTextColor(Color.parseColor("#8f8e94"));
                iv_all2.setVisibility(View.GONE);
                ll_all_line2.setVisibility(View.GONE);
                // Selecting this option reloads the list with type 1.
                setType(1);

                customPopwindow.dismiss();
            }
        });

        ll_all2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarViewHolder.setTitleText("商会");
                ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
                tv_all2.setTextColor(Color.parseColor("#2EA3FF"));
                iv_all2.setVisibility(View.VISIBLE);
                ll_all_line2.setVisibility(View.VISIBLE);
                tv_all1.setTextColor(Color.parseColor("#8f8e94"));
                iv_all1.setVisibility(View.GONE);
                ll_all_line1.setVisibility(View.GONE);
                tv_all.setTextColor(Color.parseColor("#8f8e94"));
                iv_all.setVisibility(View.GONE);
                ll_all_line.setVisibility(View.GONE);
                // Selecting this option reloads the list with type 2.
                setType(2);

                customPopwindow.dismiss();
            }
        });

        customPopwindow.setContentView(view);
    }

    /**
     * Looks up the title-bar views, the empty-page view and the list from the activity's root view
     * once, in initView.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public DefaultPageView dpv_empty;
        public CustomListView list_partybuild;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_partybuild = (CustomListView) rootView.findViewById(R.id.list_partybuild);
        }
    }
}
