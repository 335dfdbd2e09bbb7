/*
 * Shows a paged list of TypicalBean items for the configured organisation and a type, and reports
 * the server's total count to the host PrivatePartyActivity through setDXnum. initView wires the
 * list, adapter, scroll paging and pull-to-refresh; initData reads the FirmBean and issues the
 * first request. setType, which onRefresh also calls, clears the list and restarts from page 1.
 * getData appends each page to the shared data list, and requestSeq drops replies sent before the
 * latest reset. Type 2 never requests data and shows the empty view.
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
import com.belnera.dalbedor.gsl.home.activity.PrivatePartyActivity;
import com.belnera.dalbedor.gsl.home.adapter.TYpicalAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.TypicalBean;
import com.belnera.dalbedor.gsl.home.bean.TypicalListBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;

import java.util.ArrayList;

/**
 * 典型
 */

public class TypicalFragment extends BaseCommonFragment implements CustomListView.IXListViewListener {
    /**
     * The 1-based page requested next; the scroll listener advances it and onError steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    FirmBean firmBean;
    ViewHolder viewHolder;
    TYpicalAdapter adapter;
    private ArrayList<TypicalBean> data = new ArrayList<TypicalBean>();
    private int type;
    private int totalSize;
    private int totalPage;
    /**
     * Generation counter raised by setType; a reply whose captured value differs from it is
     * ignored.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ngo_fragment_typical, null);
    }

    @Override
    public void initView() {
        viewHolder = new ViewHolder(mRootView);
        adapter = new TYpicalAdapter(mContext);
        viewHolder.list_typical.setAdapter(adapter);
        viewHolder.list_typical.setPullRefreshEnable(true);
        viewHolder.list_typical.setXListViewListener(this);
        viewHolder.list_typical.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (viewHolder.list_typical.getLastVisiblePosition() == (viewHolder.list_typical.getCount() - 1)) {
                        // The next page is requested only when scrolling has stopped with the last
                        // row visible and pages remain, so with totalPage 4 and pageNo 2 this asks
                        // for page 3.
                        if (pageNo < totalPage) {
                            pageNo = pageNo + 1;
                            getData();
                        }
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

            }
        });

    }

    @Override
    public void initData() {
        // The FirmBean is read here rather than in initView, so getData can send requests only
        // after initData has run.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        getData();
    }

    private void getData() {
        if (firmBean == null) {
            // Without a configured FirmBean no request is sent.
            return;
        }
        final int seq = requestSeq;
        // The organisation id is passed as an int here.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getDxtjList(Integer.valueOf(firmBean.orgId), pageNo, pageSize, type, new HttpOnNextListener<TypicalListBean>() {
            @Override
            public void onNext(TypicalListBean result, String method) {
                // Null replies and replies from before the latest setType leave the list and count
                // unchanged, but stopRefresh below still runs for them.
                if (result != null && seq == requestSeq) {
                    totalPage = result.totalPage;
                    totalSize = result.totalSize;
                    ((PrivatePartyActivity)getActivity()).setDXnum(totalSize);
                    if (result.li != null && result.li.size() > 0) {
                        data.addAll(result.li);
                        adapter.setData(data);
                        viewHolder.list_typical.setVisibility(View.VISIBLE);
                        viewHolder.dpv_empty.setVisibility(View.GONE);
                    } else if (pageNo == 1) {
                        viewHolder.list_typical.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                }
                viewHolder.list_typical.stopRefresh();
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (seq != requestSeq) {
                    return;
                }
                if (pageNo > 1) {
                    // Undoes the advance made by the scroll listener, so the same page is
                    // requested on the next scroll to the end.
                    pageNo--;
                }
                viewHolder.list_typical.stopRefresh();
            }
        }));
    }

    public static class ViewHolder {
        public View rootView;
        public DefaultPageView dpv_empty;
        public CustomListView list_typical;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_typical = (CustomListView) rootView.findViewById(R.id.list_typical);
        }

    }

    public void setType(int type) {
        this.type = type;
        // Raised before clearing, so in-flight replies for the previous type are not appended to
        // the new list.
        requestSeq++;
        data.clear();
        pageNo = 1;
        totalPage = 0;
        totalSize = 0;
        ((PrivatePartyActivity)getActivity()).setDXnum(totalSize);
        adapter.setData(data);
        // Type 2 makes no request and shows the empty view directly. Other types show the list at
        // once, before the reply arrives, and onNext switches to the empty view if page 1 comes
        // back empty.
        if (type == 2) {
            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
            viewHolder.list_typical.setVisibility(View.GONE);
        } else {
            getData();
            viewHolder.dpv_empty.setVisibility(View.GONE);
            viewHolder.list_typical.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the current type from page 1.
        setType(type);
    }

    @Override
    public void onLoadMore() {

    }
}
