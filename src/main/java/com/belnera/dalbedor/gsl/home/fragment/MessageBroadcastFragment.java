/*
 * Shows a paged list of publicity entries for an organization id and level, and reports the total
 * count in the host activity's title. getData fetches pages and appends them to the shared data
 * list. The scroll listener asks for the next page while fewer rows have been counted than the
 * server total, and setType or pull-to-refresh resets everything and starts again at page one.
 * requestSeq ties each reply to the reset it belongs to, and tapping a row hands that entry to a
 * detail screen through a sticky EventBus event. The host must be a
 * PublicityInvestigateListActivity, because each current reply casts the context to it.
 */
package com.belnera.dalbedor.gsl.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.activity.MessageBroadcastDetailsActivity;
import com.belnera.dalbedor.gsl.home.activity.PublicityInvestigateListActivity;
import com.belnera.dalbedor.gsl.home.adapter.InfoPublicityAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.PublicityInvestigateListBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MessageBroadcastFragment extends BaseCommonFragment implements CustomListView.IXListViewListener {

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // A pull-down refresh restarts the current level and id from page one.
        setType(level, iacId);
    }
    /**
     * -1 means no id yet, and getData skips the request while it holds that value.
     */
    private long iacId=-1;
    private int level=0;
    private int pageNo=1;
    private int pageSize=30;
    /**
     * totalSize is the server's count; currSize grows by pageSize for each non-empty page rather
     * than by the rows actually returned.
     */
    private int totalSize,currSize;
    /**
     * Generation counter compared in the callbacks, so replies from before the last setType are
     * dropped.
     */
    private int requestSeq;
    FirmBean firmBean;
    private ArrayList<PublicityInvestigateListBean.XcdyListBean> data = new ArrayList<>();
    ViewHolder viewHolder;
    InfoPublicityAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.ngo_fragment_messagebroadcast,null);
        return view;
    }

    @Override
    public void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder=new ViewHolder(mRootView);
       adapter=new InfoPublicityAdapter(getActivity());
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount() - 1) {
                    // Example: a count of 70 with pageSize 30 gives currSize 30, 60 and 90 after
                    // pages 1 to 3, so a fourth page is never requested.
                    if (currSize < totalSize) {
                        pageNo++;
                        getData(level, iacId);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        viewHolder.list_typical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps rejected by the click guard do nothing.
                if (!NoDoubleClickUtil.isNotDoubleClick()) {
                    return;
                }
                // The detail activity is launched before the event is posted; because the event is
                // sticky, it stays available to a subscriber that registers afterwards.
                MessageBroadcastDetailsActivity.activityLauncher(mContext);
                // Row positions are one ahead of data indexes, so row 1 maps to data[0].
                EventBus.getDefault().postSticky(data.get(position - 1));
            }
        });

    }

    @Override
    public void initData() {
        getData(level, iacId);
    }
    /**
     * The request uses this method's parameters but takes pageNo from the field, so callers set
     * the page first.
     */
    private void getData(int level,long iacId) {
        if (iacId==-1){
            return;
        }
        final int seq = requestSeq;
        executNetworkRequests(new HomeApi(mContext).getPublicityInvestigateList(iacId, level, pageNo, pageSize, new HttpOnNextListener<PublicityInvestigateListBean>() {
            @Override
            public void onNext(PublicityInvestigateListBean publicityInvestigateListBean, String method) {
                // Stale replies are discarded before they can touch the data or the title.
                if (seq != requestSeq) {
                    return;
                }
                if (publicityInvestigateListBean != null&&publicityInvestigateListBean.xcdyList!=null&&publicityInvestigateListBean.xcdyList.size()>0) {
                    data.addAll(publicityInvestigateListBean.xcdyList);
                    adapter.setData(data);
                    viewHolder.list_typical.setVisibility(View.VISIBLE);
                    viewHolder.dpv_empty.setVisibility(View.GONE);
                    totalSize= publicityInvestigateListBean.count;
                    // totalSize and currSize change only on a non-empty page; an empty page leaves
                    // them as they were.
                    currSize=currSize+pageSize;
                }else {
                    // An empty later page keeps the loaded rows; only an empty first page shows
                    // the empty view.
                    if (pageNo==1){
                        viewHolder.list_typical.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                }
                PublicityInvestigateListActivity activity = (PublicityInvestigateListActivity) mContext;
                // The title is refreshed on every current reply, empty or not, with the latest
                // total.
                activity.setMessageBroadcastTitle("信息宣传("+totalSize+")");
                // new Handler() binds to the looper of the thread running this callback, and the
                // delayed runnable stops the refresh indicator 160 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The catch also covers getActivity() returning null after the fragment is
                        // detached.
                        try {
                            if (getActivity().isFinishing()) return;
                            viewHolder.list_typical.stopRefresh();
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
                // Stepping back lets the next scroll to the bottom retry the failed page.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
                // Any failure, including one on a later page, replaces the list with the empty
                // view.
                viewHolder.list_typical.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
            }
        }));
    }

    public void setType(int level,long iacId) {
        this.level=level;
        // Bumped before the list is cleared, so replies in flight are ignored instead of appended.
        requestSeq++;
        data.clear();
        pageNo = 1;
        currSize=0;
        totalSize = 0;
        // Clears the rows on screen at once, which requires initView to have created the adapter.
        adapter.setData(data);
        this.iacId=iacId;
        getData(level, iacId);
    }

    public static class ViewHolder {
         public View rootView;
         public DefaultPageView dpv_empty;
         public CustomListView list_typical;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_hdxg);
        }
    }
}
