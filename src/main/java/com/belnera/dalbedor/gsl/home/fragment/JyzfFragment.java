/*
 * Shows a paged list of experience entries for one organization id and type, with a header row
 * that displays the server's total count. initView wires the list, its header and a scroll
 * listener, and both initData and setType lead to getData, which appends each returned page to the
 * shared data list. The scroll listener, the request callbacks and setType all share pageNo,
 * totalPage and requestSeq, and setType or a pull-to-refresh restarts from page one. initView must
 * run before any request, because the callbacks write to the adapter, the header text and the view
 * holder.
 */
package com.belnera.dalbedor.gsl.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.JyzfAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.ExperienceBean;
import com.belnera.dalbedor.gsl.home.bean.ExperienceListBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class JyzfFragment extends BaseCommonFragment implements CustomListView.IXListViewListener{
    /**
     * One-based page index sent with each request; the scroll listener advances it and a failed
     * page request steps it back.
     */
    private int pageNo=1;
    private int pageSize=15;
    /**
     * Stays -1 until a firm config or setType supplies an id, and getData makes no request while
     * it is -1.
     */
    private long iacId=-1;
    private int totalPage;
    private int totalSize;
    FirmBean firmBean;
    private ArrayList<ExperienceBean> data = new ArrayList<>();
    ViewHolder viewHolder;
    JyzfAdapter adapter;
    LayoutInflater inflater;
    CustomTextView tv_num;
    CustomTextView tv_dec;
    private int type;
    /**
     * Generation counter: each request captures its value, and setType bumps it so replies to
     * requests started before the reset are dropped.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.ngo_fragment_hdxg,null);
        return view;
    }

    @Override
    public void initView() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
        viewHolder=new ViewHolder(mRootView);
        inflater=LayoutInflater.from(getActivity());
        View view=inflater.inflate(R.layout.ngo_item_lead_top,null);
        // Taps on the header row go to this empty listener and do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_num=(CustomTextView) view.findViewById(R.id.tv_num);
        tv_dec=(CustomTextView) view.findViewById(R.id.tv_dec);
        tv_dec.setText("经验、做法数(个)");
        // The header becomes list position 0, above the first data row.
        viewHolder.list_typical.addHeaderView(view);

        adapter=new JyzfAdapter(getActivity());
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only once scrolling stops with the last list row visible. Example: with
                // totalPage 3 and pageNo 1, two such stops load pages 2 and 3, and then pageNo 3
                // is no longer below totalPage, so loading ends.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && viewHolder.list_typical.getLastVisiblePosition() == viewHolder.list_typical.getCount() - 1) {
                    if (pageNo < totalPage) {
                        pageNo++;
                        getData();
                    }
                }            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        viewHolder.list_typical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        //如果id还是-1说明没有成功赋值
        if(iacId==-1){
            return;
        }
        final int seq = requestSeq;
        // The request goes through the application's shared HTTP manager, and its results arrive
        // in the listener below.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getJyzfList(iacId,pageNo, pageSize,type, new HttpOnNextListener<ExperienceListBean>() {
            @Override
            public void onNext(ExperienceListBean experienceListBean, String method) {
                // A reply whose captured sequence no longer matches was started before the last
                // setType and is ignored, so old pages never land in the cleared list.
                if (seq != requestSeq) {
                    return;
                }
                if (experienceListBean != null) {
                    // Totals are taken from every current non-null reply, so the header count
                    // follows the latest page.
                    totalPage = experienceListBean.totalPage;
                    totalSize = experienceListBean.totalSize;
                    tv_num.setText(""+totalSize);

                    if (experienceListBean.li != null && experienceListBean.li.size() > 0) {
                        // Pages accumulate: each non-empty page is appended, and the whole list is
                        // handed back to the adapter.
                        data.addAll(experienceListBean.li);
                        adapter.setData(data);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);

                    } else {
                        //如果是第一页就显示空页面
                        if (pageNo == 1) {
                           // An empty later page leaves the loaded rows on screen; only an empty
                           // first page switches to the empty view.
                           viewHolder. dpv_empty.setVisibility(View.VISIBLE);
                           viewHolder. list_typical.setVisibility(View.GONE);
                        }
                    }

                }
                // Ends the pull-to-refresh indicator whether or not the reply had rows.
                viewHolder.list_typical.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                // Undoing the increment lets the next scroll to the bottom retry the same page,
                // and page 1 never drops below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();

            }
        }));
    }

    /**
     * 根据类型设置数据
     */
    public void setType(int type,long iacId) {
        this.type = type;
        // Bumped before the list is cleared, so any reply still in flight is discarded rather than
        // appended to the new list.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        // Handing over the emptied list clears the rows on screen before the new first page
        // arrives.
        adapter.setData(data);
        this.iacId=iacId;
        tv_num.setText("0");
        // Needs initView to have run, because the adapter and tv_num are used above.
        getData();
    }
    @Override
    public void onRefresh() {
        // A pull-down reloads the current type and id from page one through setType.
        setType(type,iacId);
    }

    @Override
    public void onLoadMore() {

    }
    /**
     * Holds the empty-state view and the list found in the fragment's root layout.
     */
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
