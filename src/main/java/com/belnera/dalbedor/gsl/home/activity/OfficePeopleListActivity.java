/*
 * Lists the people of one group, identified by an OfficePeople.LiBean passed in the launch Intent,
 * and opens the detail screen for a tapped person. initView reads the bean, titles the screen with
 * its name and count, and wires the pull-to-refresh list. initData then calls getData with the
 * bean's IacId; its listener appends the reply to data, hands the list to the adapter and corrects
 * the title count. A pull-down refresh goes through setType, which bumps requestSeq, clears the
 * list and fetches again, and replies tagged with an older sequence are dropped. Tapping a row
 * posts that person as a sticky EventBus event before starting OfficePeopleLDetailsActivity.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.OfficePeopleListAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.OfficePeople;
import com.belnera.dalbedor.gsl.home.bean.OfficePeopleListBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OfficePeopleListActivity extends BaseCommonActivity
        implements CustomListView.IXListViewListener {

    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;

    private OfficePeopleListAdapter adapter;
    /**
     * Only ever assigned 1 in this class, so every reply is treated as the first page.
     */
    private int pageNo = 1;
    private int pageSize = 30;
    /**
     * currSize grows by pageSize (30) per non-empty reply, while totalSize holds the row count of
     * the latest reply, not a running sum.
     */
    private int currSize;
    private int totalSize;
    /**
     * Generation counter: each getData call captures it, and setType raises it so that replies to
     * earlier calls are ignored.
     */
    private int requestSeq;
    private OfficePeople.LiBean liBean;

    /**
     * Shared by the adapter and the item click handler, so row positions index into this list.
     */
    private ArrayList<OfficePeopleListBean.LiBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_office_people_list);
    }

    @Override
    protected void initView() {

        viewHolder = new ViewHolder(mRootView);

        // The key must match the one activityLauncher writes. A missing extra leaves liBean null,
        // so the title stays unset and initData sends no request.
        liBean = (OfficePeople.LiBean) getIntent().getSerializableExtra("liBean");

        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);

        if (liBean != null) {
            if (!TextUtils.isEmpty(liBean.getIacName())) {
                titleBarViewHolder.setTitleText(liBean.getIacName()
                        + "(" + liBean.getCount() + ")");
            } else {
                // With no group name, only the count is shown, e.g. "(12)".
                titleBarViewHolder.setTitleText("(" + liBean.getCount() + ")");
            }
        }

        adapter = new OfficePeopleListAdapter(mContext);

        viewHolder.lv_list.setAdapter(adapter);
        viewHolder.lv_list.setPullRefreshEnable(true);
        viewHolder.lv_list.setXListViewListener(this);

        viewHolder.lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List position 1 maps to data index 0. The detail screen receives the person only
                // through this sticky event, because its launcher passes no extras.
                EventBus.getDefault().postSticky(data.get(position - 1));//发送粘性事件

                OfficePeopleLDetailsActivity.activityLauncher(mContext);

            }
        });
    }


    /**
     * 获取数据
     */
    private void getData(int iacIds) {
        // Example: the first load captures 0. A refresh before the reply arrives raises requestSeq
        // to 1, so the late reply returns here and its rows never reach the cleared list.
        final int seq = requestSeq;
        HttpOnNextListener httpOnNextListener = new HttpOnNextListener<OfficePeopleListBean>() {
            @Override
            public void onNext(OfficePeopleListBean result, String method) {
                if (seq != requestSeq) {
                    return;
                }

                if (result != null) {
                    if (result.getLi() != null && result.getLi().size() > 0) {

                        data.addAll(result.getLi());
                        adapter.setData(data);
                        viewHolder.lv_list.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        // With the reply, e.g. 12 rows, the title becomes the group name followed
                        // by "(12)".
                        currSize += pageSize;
                        totalSize = result.getLi().size();//联系人总数量

                        // liBean needs no null check here, because getData is called only when
                        // liBean is non-null.
                        titleBarViewHolder.setTitleText((TextUtils.isEmpty(liBean.getIacName())
                                ? "" : liBean.getIacName()) + "(" + totalSize + ")");

                    } else {
                        // Because pageNo stays 1, an empty reply always swaps the list for the
                        // empty page.
                        if (pageNo == 1) {

                            viewHolder.lv_list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The refresh indicator stops 160 ms after the reply and is skipped once the
                // activity is finishing. Any exception thrown there is caught and printed.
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

            @Override
            public void onError(String code, Throwable e, String method) {

                // This path does not compare the sequence. It stops the refresh immediately and
                // shows the empty page even if rows were already listed.
                viewHolder.lv_list.stopRefresh();

                viewHolder.lv_list.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
            }
        };

        // The request is built by HomeApi for this context and handed to the application-wide HTTP
        // manager. Results arrive through the listener above.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getOfficePeople(iacIds, httpOnNextListener));
    }

    @Override
    protected void initData() {

        if (liBean != null) {
            getData(liBean.getIacId());
        }

    }

    public void setType() {
        // The counter is raised before clearing, so a reply still in flight is already stale when
        // it lands.
        requestSeq++;
        data.clear();
        pageNo = 1;
        currSize = 0;
        totalSize = 0;
        // The adapter gets the emptied list, so no rows show while the new request runs.
        adapter.setData(data);
        if (liBean != null) {
            getData(liBean.getIacId());
        }
    }

    /**
     * Stores the group bean under the "liBean" key that initView reads back with
     * getSerializableExtra.
     */
    public static void activityLauncher(Context mContext, OfficePeople.LiBean data) {
        mContext.startActivity(new Intent(mContext,
                OfficePeopleListActivity.class).putExtra("liBean", data));
    }

    @Override
    public void onRefresh() {
        setType();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Each view is looked up by id once from the root view. initView builds it before wiring the
     * list, and the network callbacks reuse it.
     */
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
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);
            this.lv_list = (CustomListView) rootView.findViewById(R.id.lv_list);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
        }
    }
}
