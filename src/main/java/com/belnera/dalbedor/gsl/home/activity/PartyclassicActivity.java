/*
 * Lists typical cases and practices in pages of 15, with a title selector that filters by
 * organisation. initView resolves the user's firm from the app config and wires the selector, the
 * list, scroll loading and item clicks. initData then requests page 1 for that firm with type 0.
 * Choosing a selector entry, or pulling down, goes through setType, which resets paging and bumps
 * requestSeq so that late replies for the previous filter are dropped. Results build up in data,
 * which feeds both the adapter and the clicks that open the detail screen through a sticky event.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.ClassicAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.ClassicBean;
import com.belnera.dalbedor.gsl.home.bean.ClassicListBean;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.event.DetailEvent;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PartyclassicActivity extends BaseCommonActivity implements CustomListView.IXListViewListener {
    /**
     * Filter level sent as the request type; it is 0 until a selector entry sets it.
     */
    private int type;
    /**
     * Organisation id sent with each request: the firm's orgId at start, then whatever id setType
     * last received.
     */
    private int firmId;
    FirmBean firmBean;
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * Scroll loading goes on only while pageNo is below the totalPage from the last reply. With
     * totalPage 3, pages 2 and 3 load on scroll and then loading stops.
     */
    private int totalPage;
    private int totalSize;
    /**
     * Generation counter bumped by setType; replies whose snapshot differs from it are ignored.
     */
    private int requestSeq;
    private ArrayList<ClassicBean> data = new ArrayList<>();
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;
    ClassicAdapter adapter;
    /**
     * Base title shown in the bar; each reply appends its total count in brackets.
     */
    private String titleName = "典型引领及经验做法";


    public static void startPartyclassicActivity(Context context) {
        context.startActivity(new Intent(context, PartyclassicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_fragment_typical);
    }

    @Override
    protected void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            // Integer.valueOf throws NumberFormatException if orgId is not a decimal int. With no
            // firm, firmId stays 0 and getData sends no request.
            firmId = Integer.valueOf(firmBean.orgId);
        }
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder=getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleName);
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean bean) {
                // The 全部 entry restores the default title; any other entry uses its association
                // name.
                if("全部".equals(bean.associationName)){
                    titleName="典型引领及经验做法";
                }else {
                    titleName=bean.associationName;
                }
                // Level 0 filters by the user's own firm id, and other levels by the chosen
                // association id cast to int. With no firm, choosing a level 0 entry does nothing.
                if (bean.level == 0) {
                    if (firmBean == null) return;
                    setType(bean.level, Integer.valueOf(firmBean.orgId), titleName);
                } else {
                    setType(bean.level, (int) bean.associationId, titleName);
                }

            }
        });
        adapter = new ClassicAdapter(mContext);
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the last row visible.
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount() - 1) { // 如果滚动到最后一行
                    if (pageNo < totalPage) {
                        pageNo++;
                        getData(titleName);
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
                // The click goes on only when isNotDoubleClick() returns true; otherwise it is
                // dropped.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // List position N maps to data index N - 1. The event carries the fields the
                // detail screen shows and, being sticky, stays available to that screen after it
                // starts.
                DetailEvent detailEvent = new DetailEvent(data.get(position - 1).autoId, data.get(position - 1).name, data.get(position - 1).detail, null, data.get(position - 1).iacName);

                EventBus.getDefault().postSticky(detailEvent);
                //去详情页
                TypicalDetailActivity.startTypicalDetailActivity(mContext);
            }
        });
    }

    @Override
    public void initData() {
        getData(titleName);
    }


    /**
     * The title is a final parameter, captured by the callback, so the count is shown next to the
     * title that was current when the request was made.
     */
    private void getData(final String titleName) {
        if (firmBean == null) {
            return;
        }
        final int seq = requestSeq;
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getClassicList(firmId, pageNo, pageSize, type, new HttpOnNextListener<ClassicListBean>() {
            @Override
            public void onNext(ClassicListBean classicListBean, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (classicListBean != null) {
                    totalPage = classicListBean.totalPage;
                    // An empty page switches to the empty view only when it is page 1.
                    if (classicListBean.li != null && classicListBean.li.size() > 0) {
                        data.addAll(classicListBean.li);
                        adapter.setData(data);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);

                    } else {
                        if (pageNo == 1) {
                            viewHolder.list_typical.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                    // For example, a totalSize of 12 with the default title gives 典型引领及经验做法(12).
                    titleBarViewHolder.setTitleText(titleName + "(" + classicListBean.totalSize + ")");
                }
                // Runs after every reply of the current generation, null or not, to end the
                // pull-down.
                viewHolder.list_typical.stopRefresh();
            }

            @Override
            public void onError(String s, Throwable throwable, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed later page rolls pageNo back, so the next scroll to the bottom asks for
                // the same page again. Page 1 stays at 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    /**
     * Switches the filter and starts over: store the id and type, bump requestSeq, clear the rows
     * and paging, show the emptied adapter, then fetch page 1. Pull-to-refresh calls it with the
     * current values.
     */
    public void setType(int type, int id, String titleName) {
        this.firmId = id;
        this.type = type;
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        adapter.setData(data);
        getData(titleName);
    }

    @Override
    public void onRefresh() {
        setType(type, firmId, titleName);
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Views found by id in the activity's layout, built once in initView.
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
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_typical);
        }

    }
}
