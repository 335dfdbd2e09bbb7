/*
 * Shows one education activity's detail (name, submitting unit, rich-text body, date) and the list
 * of files attached to it, and opens a file when its row is tapped. The text fields come from a
 * sticky DetailEvent taken by onMeetingMemberList, and initData both writes them to the views and
 * uses autoId to request the file list. getFileList parses the JSON reply into FileBean rows in
 * data, which the adapter shows and the click handler reads. A tap either opens FileDetailActivity
 * at once or first asks through showNoticeNetDialog, depending on network type and an
 * application-wide flag.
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
import com.belnera.dalbedor.gsl.home.adapter.LeadFileListAdapter;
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

public class XghdZtjyDetailActivity extends BaseCommonActivity{
    /**
     * Filled only by onMeetingMemberList; if no event has arrived before initData, autoId stays 0
     * and the strings stay null.
     */
    private long autoId;
    private String iacName;
    private String name;
    private String detail;
    /**
     * Read in initData but not set by the event handler, so a null value shows an empty date after
     * the label.
     */
    private String time;
    ViewHolder viewHolder;
    LeadFileListAdapter adapter;
    /**
     * Rows appended by getFileList and shared with the adapter; the click handler uses the raw
     * list position as the index, with no header offset.
     */
    private ArrayList<FileBean> data = new ArrayList<>();

    public static void startXghdDetailActivity(Context context) {
        Intent intent = new Intent(context, XghdZtjyDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_hdxg_ztjy_info);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("主题教育实践活动详情");
        adapter = new LeadFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean bean = data.get(position);
                // Any APN type other than 1 may need the confirm dialog; type 1 skips straight to
                // the file view.
                if (NetWorkUtils.getAPNType(XghdZtjyDetailActivity.this) != 1) {
                    // The dialog appears only while the application's notice flag is set; once the
                    // user confirms, showNoticeNetDialog clears it, so later taps take the direct
                    // launch.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(bean.downLoadKey,bean.name,bean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(XghdZtjyDetailActivity.this, bean.downLoadKey, bean.fileType,bean.name);
                    }
                } else {
                    FileDetailActivity.activityLauncher(XghdZtjyDetailActivity.this, bean.downLoadKey, bean.fileType,bean.name);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Runs after the event fields are set, so the views show whatever onMeetingMemberList
        // stored.
        viewHolder.tv_name.setText(name);
        viewHolder.tv_dec.setText("提交单位：" + iacName);
        viewHolder.tv_detail.setText(detail);
        viewHolder.tv_time.setText("活动时间：" + (time == null ? "" : time));
        // The file request depends on autoId, so it is issued here rather than in initView.
        getFileList();
    }

    @Override
    protected void onDestroy() {
        // Calls destroy on the rich-text view and drops the reference before the base teardown;
        // the null check keeps a second pass from calling destroy again.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
        super.onDestroy();
    }

    /**
     * 获取文件列表
     */
    private void getFileList() {
        // Asks for files under autoId with the "ztjy" category; the reply is a JSON array string,
        // and each element becomes one FileBean.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getuploadFileListExt(autoId, "ztjy"
                        , new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                        try {
                            if (result != null) {
                                // Rows are appended without clearing data, which relies on this
                                // request running once per screen.
                                JSONArray obj = new JSONArray(result);
                                for (int i = 0; i < obj.length(); i++) {
                                    FileBean bean = new FileBean();
                                    // getInt and getString throw JSONException when a key is
                                    // missing or has the wrong type, which sends control to the
                                    // catch block.
                                    bean.autoId = obj.getJSONObject(i).getInt("autoId");
                                    bean.name = obj.getJSONObject(i).getString("name");
                                    bean.fileType = obj.getJSONObject(i).getString("fileType");
                                    bean.size = obj.getJSONObject(i).getInt("size");
                                    bean.uploadTime = obj.getJSONObject(i).getString("uploadTime");
                                    bean.downLoadKey = obj.getJSONObject(i).getString("downLoadKey");
                                    data.add(bean);
                                }
                                // An empty array such as "[]" makes no rows and shows the empty
                                // page; a non-empty one shows the list and hands data to the
                                // adapter.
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
                            e.printStackTrace();
                            viewHolder.list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }

                    // A failed request changes no view, so the list and empty page keep their
                    // layout visibility.
                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }

        ));
    }
    /**
     * Asks before opening a file; the cancel button only closes the dialog, and confirming clears
     * the notice flag and then opens the file with the given key, type and name.
     */
    private void showNoticeNetDialog(String md5,String name,String type){
        DialogUtils.createAlertDialog(this,"","当前非WiFi网络，是否继续访问？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        BaseApplication.getInstance().setNoticeNetStatus(false);
                        FileDetailActivity.activityLauncher(XghdZtjyDetailActivity.this, md5, type,name);
                    }
                }).show();
    }

    /**
     * Sticky delivery on the main thread lets the event posted before this screen starts reach it
     * after it subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(DetailEvent detailEvent) {
        autoId = detailEvent.getAutoId();
        iacName = detailEvent.getIacName();
        name = detailEvent.getName();
        detail = detailEvent.getDetail();
        // Removing the consumed sticky event stops a later subscriber from receiving the same
        // detail again.
        EventBus.getDefault().removeStickyEvent(detailEvent);
    }

    /**
     * Looks up every view of the layout once from the root view; the title bar views are held but
     * only tv_name, tv_dec, tv_time, tv_detail, dpv_empty and list are used here.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;
        public CustomTextView tv_time;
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
            this.tv_time = (CustomTextView) rootView.findViewById(R.id.tv_time);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list = (NoScrollListView) rootView.findViewById(R.id.list);
        }

    }
}
