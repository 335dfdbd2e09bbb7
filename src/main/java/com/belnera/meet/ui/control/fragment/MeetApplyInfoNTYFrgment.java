/*
 * Shows a pull-to-refresh list of apply records for one meeting and branch, and opens a web detail
 * page when a row is tapped. onStart copies meetId, branchId and branchName from the fragment
 * arguments and then calls getApplyListData. That method asks MeetApiImp for the list, passing 1
 * just before the listener, and refills the shared data list from the reply. The row click handler
 * reads the same data list, so a tap sees whatever the latest successful reply left there. A pull
 * on the list reaches onRefresh, which re-reads only meetId before loading again.
 */
package com.belnera.meet.ui.control.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.net.meet.bean.ApplyListInfoBean;
import com.belnera.meet.ui.control.activity.WebJSActivity;
import com.belnera.meet.ui.control.activity.WebViewMeetActivity;
import com.belnera.meet.ui.control.adapter.MeetDetailntyAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MeetApplyInfoNTYFrgment extends BaseCommonFragment implements CustomListView.IXListViewListener {
    ViewHolder viewHolder;
    MeetDetailntyAdapter adapter;
    private String meetId;
    private String branchName;
    private String branchId;
    private int totalPage;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Holds the rows on screen; the adapter is given this same instance, and onNext clears and
     * refills it in place instead of swapping in a new list.
     */
    private ArrayList<ApplyInfo> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed to inflate, so the root's layout parameters from the XML are not
        // applied here.
        View view = inflater.inflate(R.layout.fragment_meetsigninfonty, null);
        return view;
    }

    @Override
    public void initView() {
        // initView reads mRootView, so it needs the base class to have set it from the view
        // returned by onCreateView before this runs.
        viewHolder = new ViewHolder(mRootView);
        adapter = new MeetDetailntyAdapter(getActivity());
        viewHolder.list_meetdetail.setAdapter(adapter);
        viewHolder.list_meetdetail.setPullRefreshEnable(true);
        // The list calls back into onRefresh and onLoadMore here; only onRefresh starts a request.
        viewHolder.list_meetdetail.setXListViewListener(this);
        viewHolder.list_meetdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // List positions run one ahead of data indexes: tapping position 3 reads
                // data.get(2).
                map.put("applyId", data.get(position - 1).applyId);
                map.put("applyName", data.get(position - 1).name);
                map.put("meetId", meetId);

                // entryType is "1" in both apply fragments, while the sign-up fragments put "2".
                map.put("entryType","1");
                map.put("branchId", branchId);
                map.put("branchName", branchName);
                // Prefixing "" turns the firm id into a String for the map.
                map.put("orgId", "" + BaseApplication.getInstance().getInnerFirmId());
                // The detail address is the configured meetInfoEntry base plus
                // "/meetingSignUpDetail"; getH5Url combines it with the map, whose insertion order
                // the LinkedHashMap keeps.
                String url = BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignUpDetail";
                String urlH5 = WebViewMeetActivity.getH5Url(url, map);
                WebJSActivity.activityLauncher(mContext, urlH5);
            }
        });
    }

    @Override
    public void initData() {

    }


    public static class ViewHolder {
        public View rootView;
        public CustomListView list_meetdetail;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.list_meetdetail = (CustomListView) rootView.findViewById(R.id.list_meetdetail);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Arguments are read only while attached; otherwise the fields keep earlier values,
        // including one given through setMeetId.
        if (isAdded()) {
            meetId = getArguments().getString("meetId");
            branchId = getArguments().getString("branchId");
            branchName = getArguments().getString("branchName");
        }
        // Runs on every start, so returning to this screen reloads the list.
        getApplyListData();
    }

    private void getApplyListData() {
        BaseApplication.getHttpManager().executNetworkRequests(
                new MeetApiImp(mContext).meetApplyList(meetId, branchId, pageNo, 10000000, 1, new HttpOnNextListener<ApplyListInfoBean>() {

                    @Override
                    public void onNext(ApplyListInfoBean result, String tag) {
                        if (result != null) {
                            // The cast needs applyInfos to be an ArrayList at runtime.
                            ArrayList<ApplyInfo> temp_data = (ArrayList<ApplyInfo>) result.applyInfos;
                            totalPage = result.totalPage;
                            // A null or empty list from the server empties the screen, while a
                            // null result object leaves the previous rows shown.
                            if (temp_data != null && temp_data.size() > 0) {
                                data.clear();
                                data.addAll(temp_data);
                                adapter.setData(data);
                            } else {
                                data.clear();
                                adapter.setData(data);

                            }
                        }
                        // stopRefresh also runs in onError, so the pull header is closed whether
                        // the request succeeds or fails.
                        viewHolder.list_meetdetail.stopRefresh();
                    }

                    @Override
                    public void onError(String code, Throwable e, String tag) {
                        viewHolder.list_meetdetail.stopRefresh();
                    }
                }));
    }

    /**
     * The value lasts only until onStart or onRefresh runs while attached, because both overwrite
     * meetId from the arguments.
     */
    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    @Override
    public void onRefresh() {
        // Only meetId is re-read; branchId and branchName keep the values onStart last set.
        if (isAdded()) {
            meetId = getArguments().getString("meetId");
        }
        getApplyListData();
    }

    @Override
    public void onLoadMore() {

    }
}
