/*
 * Shows one screen of FuPinBean entries for the firm in the application config. startGsbqwActivity
 * puts iacId and type into the Intent, and initView reads them back, loads the firm bean, sets up
 * the title bar and binds a GsbqwAdapter to the list. initData then calls getNetData. Its reply
 * refills dataList and switches between the list and the empty-page view.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.adapter.GsbqwAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.FuPinBean;
import com.belnera.dalbedor.gsl.home.bean.FuPinListBean;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;

public class GsbqwActivity extends BaseCommonActivity {
    private String titleString = "“个十百千万”工程行动";
    private FirmBean firmBean;

    private int pageNo = 1;
    private int pageSize = 15;
    private int totalPage;
    private int totalSize;
    /**
     * Holds -1 until initView reads the Intent; -1 is also the value used when the Intent has no
     * iacId extra.
     */
    private long iacId = -1;
    private int type = 0;

    ViewHolder viewHolder;
    private ArrayList<FuPinBean> dataList = new ArrayList<>();
    private GsbqwAdapter adapter;

    /**
     * The extras go in under the keys "iacId" and "type", the same keys initView reads with the
     * defaults -1 and 0.
     */
    public static void startGsbqwActivity(Context context, long iacId, int type) {
        context.startActivity(new Intent(context, GsbqwActivity.class)
                .putExtra("iacId", iacId)
                .putExtra("type", type));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_gsbqw);
    }

    @Override
    protected void initView() {
        iacId = getIntent().getLongExtra("iacId", -1);
        type = getIntent().getIntExtra("type", 0);
        // Read once here; later config changes are not seen by this screen.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();

        // mRootView comes from the base class and must already hold the layout set in onCreate, or
        // every lookup in the ViewHolder finds nothing.
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);
        adapter = new GsbqwAdapter(mContext);
        viewHolder.list_gsbqw.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getNetData();
    }

    private void getNetData() {
        // The request asks for page 1 with Integer.MAX_VALUE as the page size, so the whole list
        // comes back in one call and nothing pages further. The firm id from the config is a
        // string parsed by Long.valueOf, which throws NumberFormatException if it is not numeric.
        executNetworkRequests(new HomeApi(mContext).getFuPinList(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()), 1, Integer.MAX_VALUE, null, new HttpOnNextListener<FuPinListBean>() {
            @Override
            public void onNext(FuPinListBean result, String method) {
                // dataList is cleared first so a repeated call replaces the list instead of
                // appending. In the empty branch the adapter is not handed the cleared list; only
                // the visibility of the two views changes.
                dataList.clear();
                if (result != null && result.povertys != null && result.povertys.size() > 0) {
                    dataList.addAll(result.povertys);
                    adapter.setData(dataList);
                    viewHolder.dpv_empty.setVisibility(View.GONE);
                    viewHolder.list_gsbqw.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    viewHolder.list_gsbqw.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
            }
        }));
    }


    /**
     * Looks up every child view by id once from the root view. Only dpv_empty and list_gsbqw are
     * used by the activity, toggled in opposite directions.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;

        public DefaultPageView dpv_empty;
        public CustomListView list_gsbqw;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_gsbqw = (CustomListView) rootView.findViewById(R.id.list_gsbqw);
        }


    }
}
