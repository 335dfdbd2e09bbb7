/*
 * Shows one typical-example entry: its name, submitting unit and rich-text detail, plus a list of
 * attached files that open in FileDetailActivity. The entry data does not travel in the launch
 * intent. It arrives as a sticky DetailEvent, whose handler stores autoId, iacName, name and
 * detail and then removes the event. initData writes those fields to the views and requests the
 * files for autoId under the key dxyl. The JSON array reply is parsed into FileBean items for
 * TypicalFileListAdapter. Opening a file off WiFi can first ask for confirmation, and confirming
 * turns further prompts off.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.adapter.TypicalFileListAdapter;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.FileBean;
import com.belnera.dalbedor.gsl.home.event.DetailEvent;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.dalbedor.gsl.wode.ui.views.view.NoScrollListView;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 典型引领及经验做法详情
 */

public class TypicalDetailActivity extends BaseCommonActivity {

    private long autoId;

    private String iacName;

    private String name;
    private String detail;

    /**
     * Filled only by getFileList. Click positions index this list.
     */
    private ArrayList<FileBean> data = new ArrayList<>();

    TypicalFileListAdapter adapter;
    ViewHolder viewHolder;

    /**
     * Starts the screen with no extras. The caller must post a sticky DetailEvent to supply the
     * entry's data.
     */
    public static void startTypicalDetailActivity(Context context) {
        context.startActivity(new Intent(context, TypicalDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_typical_info);
    }

    @Override
    protected void initView() {
        // mRootView must already hold the inflated layout, because ViewHolder looks up each view
        // from it.
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("典型引领及经验做法详情");
        adapter = new TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);

        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is set on the list, so the position maps straight to data.
                FileBean bean = data.get(position);
                // 1 is the WiFi network type; other networks ask before opening the file
                if (NetWorkUtils.getAPNType(TypicalDetailActivity.this) != 1) {
                    // Off WiFi, the dialog appears only while the notice flag is set. Once it is
                    // cleared, the file opens directly.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(bean.downLoadKey, bean.name, bean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(TypicalDetailActivity.this, bean.downLoadKey, bean.fileType, bean.name);
                    }
                } else
                    FileDetailActivity.activityLauncher(TypicalDetailActivity.this, bean.downLoadKey, bean.fileType, bean.name);
            }
        });
    }

    @Override
    protected void initData() {
        // These fields are set only by onMeetingMemberList, so the sticky DetailEvent must be
        // delivered before this runs. Otherwise the concatenation shows 提交单位：null.
        viewHolder.tv_name.setText(name);
        viewHolder.tv_dec.setText("提交单位：" + iacName);
        viewHolder.tv_detail.setText(detail);
        getFileList();

    }

    private void getFileList() {
        HomeApi mHomeApi = new HomeApi(mContext);
        // Sent through the application's HttpManager rather than the activity's
        // executNetworkRequests.
        MyApplication.getHttpManager().executNetworkRequests(mHomeApi.getuploadFileListExt(autoId, "dxyl", new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {
                try {
                    if (result != null) {
                        // Expects a JSON array of objects. Each object needs autoId, name,
                        // fileType, size, uploadTime and downLoadKey, and a missing or mistyped
                        // key throws JSONException.
                        JSONArray obj = new JSONArray(result);
                        for (int i = 0; i < obj.length(); i++) {
                            FileBean bean = new FileBean();
                            bean.autoId = obj.getJSONObject(i).getInt("autoId");
                            bean.name = obj.getJSONObject(i).getString("name");
                            bean.fileType = obj.getJSONObject(i).getString("fileType");
                            bean.size = obj.getJSONObject(i).getInt("size");
                            bean.uploadTime = obj.getJSONObject(i).getString("uploadTime");
                            bean.downLoadKey = obj.getJSONObject(i).getString("downLoadKey");
                            data.add(bean);
                        }
                        // An empty array, a null reply and a parse failure all end the same way:
                        // the list is hidden and the empty page is shown.
                        if (data.size() > 0) {
                            viewHolder.list.setVisibility(View.VISIBLE);
                            viewHolder.dpv_empty.setVisibility(View.GONE);
                            adapter.setData(data);
                        } else {
                            viewHolder.list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.list.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Entries parsed before the failure stay in data, but the list stays hidden.
                    e.printStackTrace();
                    viewHolder.list.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                }

            }

            // Network errors leave the views as they are.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * md5 receives the file's downLoadKey. The dialog has an empty title, and its cancel button
     * only closes it.
     */
    private void showNoticeNetDialog(final String md5, final String name, final String type) {
        DialogUtils.createAlertDialog(this, "", "当前非WiFi网络，是否继续访问？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        // The flag is cleared before launching, so later non-WiFi clicks skip this
                        // dialog.
                        BaseApplication.getInstance().setNoticeNetStatus(false);
                        FileDetailActivity.activityLauncher(TypicalDetailActivity.this, md5, type, name);
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        // The detail WebView is destroyed and its reference cleared before super.onDestroy, so
        // destroy runs once.
        if (viewHolder.tv_detail!=null){
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail=null;
        }
        super.onDestroy();
    }

    /**
     * A sticky subscriber with MAIN thread mode: an event posted before the activity subscribes is
     * still delivered, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(DetailEvent detailEvent) {
        autoId = detailEvent.getAutoId();
        iacName = detailEvent.getIacName();
        name = detailEvent.getName();
        detail = detailEvent.getDetail();
        // Removing the sticky event stops it from being handed to the next subscriber that
        // registers for DetailEvent.
        EventBus.getDefault().removeStickyEvent(detailEvent);
    }

    /**
     * Holds views looked up once by id from the activity root. The casts must match the view types
     * in ngo_activity_typical_info.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;
        public RichTxtWebview tv_detail;
        public DefaultPageView dpv_empty;
        public NoScrollListView list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list = (NoScrollListView) rootView.findViewById(R.id.list);
        }
    }

}
