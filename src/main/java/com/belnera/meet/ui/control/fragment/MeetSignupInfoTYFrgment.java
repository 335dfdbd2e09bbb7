/*
 * Lists sign-up records for one meeting and branch with pull-to-refresh and opens a web detail
 * page when a row is tapped. onStart copies meetId, branchId and branchName from the fragment
 * arguments, then getApplyListData requests the list from MeetApiImp, passing 2 just before the
 * listener where MeetSignupInfoNTYFrgment passes 1. The reply rewrites the shared data list, which
 * the adapter shows and the click handler indexes to build the page parameters with entryType "2".
 * onRefresh re-reads meetId and repeats the request.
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
import com.belnera.meet.ui.control.adapter.MeetDetailSignupAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MeetSignupInfoTYFrgment extends BaseCommonFragment implements CustomListView.IXListViewListener {
    ViewHolder viewHolder;
    MeetDetailSignupAdapter adapter;
    private String meetId;
    private int totalPage;
    private String branchName;
    private String branchId;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * The adapter and click handler share this one list, which onNext empties and refills in
     * place.
     */
    private ArrayList<ApplyInfo> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_meetsigninfonty like the other sign-up fragment, with no parent, so
        // root layout parameters from the XML are dropped.
        View view = inflater.inflate(R.layout.fragment_meetsigninfonty, null);
        return view;
    }

    @Override
    public void initView() {
        // initView needs mRootView to hold the inflated view before it is called.
        viewHolder = new ViewHolder(mRootView);
        adapter = new MeetDetailSignupAdapter(getActivity());
        viewHolder.list_meetdetail.setAdapter(adapter);
        viewHolder.list_meetdetail.setPullRefreshEnable(true);
        // List callbacks arrive at onRefresh and onLoadMore; only onRefresh loads data.
        viewHolder.list_meetdetail.setXListViewListener(this);

        viewHolder.list_meetdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // The tapped position is reduced by one to find the record: position 4 reads
                // data.get(3).
                map.put("applyId", data.get(position - 1).applyId);
                map.put("applyName", data.get(position - 1).name);
                map.put("meetId", meetId);

                // Sign-up fragments send entryType "2"; the apply fragments send "1" to the same
                // detail page.
                map.put("entryType","2");
                map.put("branchId", branchId);
                map.put("branchName", branchName);
                // Adding the firm id to "" turns it into a String for the map.
                map.put("orgId", "" + BaseApplication.getInstance().getInnerFirmId());
                // The page address is the configured meetInfoEntry base plus
                // "/meetingSignUpDetail", joined by getH5Url with the map entries in insertion
                // order.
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
        // Skipped while detached, leaving the previous field values in place.
        if (isAdded()) {
            meetId = getArguments().getString("meetId");
            branchId = getArguments().getString("branchId");
            branchName = getArguments().getString("branchName");
        }
        // Reloads on every start, so the list is fetched again each time the screen returns.
        getApplyListData();
    }

    private void getApplyListData() {
        BaseApplication.getHttpManager().executNetworkRequests(
                new MeetApiImp(mContext).meetApplyList(meetId,branchId, pageNo, 10000000, 2, new HttpOnNextListener<ApplyListInfoBean>() {

                    @Override
                    public void onNext(ApplyListInfoBean result, String tag) {
                        if (result != null) {
                            // Holds only when applyInfos is an ArrayList at runtime.
                            ArrayList<ApplyInfo> temp_data = (ArrayList<ApplyInfo>) result.applyInfos;
                            totalPage = result.totalPage;
                            // An empty or null list clears the rows, while a null result leaves
                            // the old rows shown.
                            if (temp_data != null && temp_data.size() > 0) {
                                data.clear();
                                data.addAll(temp_data);
                                adapter.setData(data);
                            } else {
                                data.clear();
                                adapter.setData(data);

                            }
                        }
                        // Both callbacks end the pull refresh so the header closes whatever the
                        // outcome.
                        viewHolder.list_meetdetail.stopRefresh();
                    }

                    @Override
                    public void onError(String code, Throwable e, String tag) {
                        viewHolder.list_meetdetail.stopRefresh();
                    }
                }));
    }

    /**
     * Replaced from the arguments by onStart and onRefresh while attached.
     */
    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    @Override
    public void onRefresh() {
        // branchId and branchName are not re-read here; they keep the values from the last
        // onStart.
        if (isAdded()) {
            meetId = getArguments().getString("meetId");
        }
        getApplyListData();
    }

    @Override
    public void onLoadMore() {

    }
}
