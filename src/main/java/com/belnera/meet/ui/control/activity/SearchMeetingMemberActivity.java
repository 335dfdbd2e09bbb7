/*
 * Screen that searches one meeting's applicants by a typed keyword and opens a chosen applicant's
 * signup detail page. Launch extras set the meeting, confirmation mode, status and branch.
 * initView wires the keyboard search action, the search button and the list; initData loads
 * nothing, so the list starts empty. Each search replaces the data list, passes it to the adapter
 * and switches between the list and the empty page, and tapping a row builds the detail URL from
 * that row's entry.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.net.meet.bean.ApplyListInfoBean;
import com.belnera.meet.ui.control.adapter.MeetDetailInfoAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 搜索会议的报名人（姓名/单位/手机号），点击进入报名详情H5
 */
public class SearchMeetingMemberActivity extends BaseCommonActivity {

    private String meetId;
    private int needConfirm;
    private int status;
    private String branchId;
    private String branchName;
    private EditText et_search;
    private DefaultPageView dpv_empty;
    private ListView list_search;
    private MeetDetailInfoAdapter adapter;
    /**
     * The click handler indexes this list by the tapped position, so it must hold the entries last
     * handed to the adapter.
     */
    private ArrayList<ApplyInfo> data = new ArrayList<>();

    public static void StartSearchMeetingMemberActivity(Context context, String meetId, int needConfirm, int status, String branchId, String branchName) {
        Intent intent = new Intent(context, SearchMeetingMemberActivity.class);
        intent.putExtra("meetId", meetId);
        intent.putExtra("needConfirm", needConfirm);
        intent.putExtra("status", status);
        intent.putExtra("branchId", branchId);
        intent.putExtra("branchName", branchName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meet_activity_search_member);
    }

    @Override
    protected void initView() {
        meetId = getIntent().getStringExtra("meetId");
        // needConfirm and status default to 0 when absent. Both go to the adapter, and status also
        // becomes entryType in the detail URL.
        needConfirm = getIntent().getIntExtra("needConfirm", 0);
        status = getIntent().getIntExtra("status", 0);
        branchId = getIntent().getStringExtra("branchId");
        branchName = getIntent().getStringExtra("branchName");

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("搜索参会人");

        et_search = (EditText) mRootView.findViewById(R.id.et_search);
        dpv_empty = (DefaultPageView) mRootView.findViewById(R.id.dpv_empty);
        list_search = (ListView) mRootView.findViewById(R.id.list_search);
        adapter = new MeetDetailInfoAdapter(this, needConfirm, status);
        list_search.setAdapter(adapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search and is consumed; other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mRootView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                // Keys are inserted in a fixed order; branchId and branchName may be null if the
                // launcher passed none.
                map.put("applyId", data.get(position).applyId);
                map.put("applyName", data.get(position).name);
                map.put("meetId", meetId);
                map.put("entryType", status + "");
                map.put("orgId", BaseApplication.getInstance().getInnerFirmId() + "");
                map.put("branchId", branchId);
                map.put("branchName", branchName);
                // The detail page path is appended to the configured meeting info base address.
                String url_h5 = WebViewMeetActivity.getH5Url(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.meetInfoEntry + "/meetingSignUpDetail", map);
                WebJSActivity.activityLauncherMeet(mContext, url_h5, false);
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void search() {
        // Trimming makes whitespace-only input count as empty, which shows a toast instead of
        // sending a request.
        String key = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showToast("请输入搜索内容");
            return;
        }
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetApplyListSearch(meetId, key, branchId, 1, 10000000, 0, new HttpOnNextListener<ApplyListInfoBean>() {
            @Override
            public void onNext(ApplyListInfoBean result, String method) {
                // Clearing first makes each result replace the last one; a null result or null
                // list leaves the list empty and shows the empty page.
                data.clear();
                if (result != null && result.applyInfos != null) {
                    data.addAll(result.applyInfos);
                }
                adapter.setData(data, branchId);
                // After each successful search, exactly one of the empty page and the list is
                // visible.
                dpv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                list_search.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            }

            // On error the previous results stay on screen.
            @Override
            public void onError(String code, Throwable e, String method) {
            }
        }));
    }
}
