/*
 * Shows the materials list for one meeting. initView reads the meeting id from the launch intent
 * and wires up the list. initData then fetches the files, and getData stores them both in the
 * adapter and in the data field that taps read from. A tapped file opens MeetFileDetailActivity at
 * once when the network type is 1; otherwise the app-wide notice flag decides whether
 * showNoticeNetDialog asks first. The request uses meetId, so initView must have run before
 * initData.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.api.MeetApiImp;
import com.belnera.meet.net.meet.bean.MeetFileBean;
import com.belnera.meet.net.meet.bean.MeetFileListBean;
import com.belnera.meet.ui.control.adapter.MeetFileListAdapter;

import java.util.ArrayList;

/***
 * 描述：会议材料
 */
public class MeetFileListActivity extends BaseCommonActivity {

    ViewHolder viewHolder;//视图类
    MeetFileListAdapter adapter;
    private String meetId;//会议Id
    private String url = "http://files.example:8081/file/web/";
    private ArrayList<MeetFileBean> data;

    /**
     * Puts the meeting id under the "meetId" extra, the same key initView reads back.
     */
    public static void startMeetFileListActivity(Context context, String meetId) {
        context.startActivity(new Intent(context, MeetFileListActivity.class).putExtra("meetId", meetId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetfilelist);
    }

    @Override
    protected void initView() {
        meetId = getIntent().getStringExtra("meetId");
        viewHolder = new ViewHolder(mRootView);
        //titlebar
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("会议资料");

        // The adapter is attached empty here and filled later by getData.
        adapter = new MeetFileListAdapter(this);
        viewHolder.list_meet_file.setAdapter(adapter);
        viewHolder.list_meet_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before indexing data, so a tap at position 1
                // opens data[0]. data holds the list from the last non-null response.
                MeetFileBean meetFileBean = data.get(position - 1);
                if (NetWorkUtils.getAPNType(MeetFileListActivity.this) == 1) {
                    //WIFI网络状态，直接看
                    MeetFileDetailActivity.activityLauncher(MeetFileListActivity.this, meetFileBean.fMD5, meetFileBean.fileType, meetFileBean.fileName);
                } else {
                    //非WIFI网络状态，提醒
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        // The dialog method takes name before type, while activityLauncher takes
                        // type before name, so keep the argument order straight when changing
                        // either call.
                        showNoticeNetDialog(meetFileBean.fMD5, meetFileBean.fileName, meetFileBean.fileType);
                    } else {
                        MeetFileDetailActivity.activityLauncher(MeetFileListActivity.this, meetFileBean.fMD5, meetFileBean.fileType, meetFileBean.fileName);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The result list goes to the adapter for display and to data for click lookups, so both
        // must stay the same list or taps will open the wrong file.
        BaseApplication.getHttpManager().executNetworkRequests(new MeetApiImp(mContext).meetData(meetId, new HttpOnNextListener<MeetFileListBean>() {
            @Override
            public void onNext(MeetFileListBean result, String method) {
                if(result!=null){
                    adapter.setData(result.data);
                    data = result.data;
                }
                // Visibility follows the data field, not result, so a null result keeps the
                // previous list on screen. An empty or missing list shows the empty page.
                if(data!=null && data.size()>0){
                    viewHolder.dpv_empty.setVisibility(View.GONE);
                    viewHolder.list_meet_file.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    viewHolder.list_meet_file.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // A failed request hides the list and shows the empty page even if earlier data
                // was loaded; the data field itself is kept.
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                viewHolder.list_meet_file.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * 描述：网络状态提醒
     */
    private void showNoticeNetDialog(final String md5, final String name, final String type) {
        // The dialog has no title and cancel only closes it. Confirm clears the app-wide notice
        // flag before opening the detail page, so later non-WiFi taps go straight through while
        // the flag reads false.
        DialogUtils.createAlertDialog(MeetFileListActivity.this,
                "", "当前非WiFi网络，是否继续访问？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        BaseApplication.getInstance().setNoticeNetStatus(false);
                        MeetFileDetailActivity.activityLauncher(MeetFileListActivity.this, md5, type, name);
                    }
                }).show();
    }

    /**
     * Looks up the title bar views, the list and the empty page from the activity's root view,
     * once, in initView.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomListView list_meet_file;
        public DefaultPageView dpv_empty;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);

            this.list_meet_file = (CustomListView) rootView.findViewById(R.id.list_meet_file);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
        }
    }

}
