/*
 * Shows one entry's name, submitting unit and rich-text detail, then lists its attached files from
 * the server and opens a tapped file in FileDetailActivity. The entry's fields do not come through
 * the launch Intent. onMeetingMemberList copies them from a sticky DetailEvent and removes that
 * event. initData then fills the views and calls getFileList, which sends autoId. A file tap on a
 * connection other than type 1 can first show a confirmation dialog, and confirming it clears an
 * app-wide notice flag.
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

public class DxxsDetailActivity extends BaseCommonActivity {

    /**
     * Created in initView. initData, the file-list callback and onDestroy all reach the views
     * through it.
     */
    ViewHolder viewHolder;

    /**
     * Only onMeetingMemberList sets this. It is 0 until a DetailEvent is delivered, and
     * getFileList sends it as the key of the file request.
     */
    private long autoId;
    private String iacName;
    private String name;
    private String detail;
    private String time;
    /**
     * Files in the order the server returned them. Item clicks index into this list by position,
     * so it must stay in the order it was handed to the adapter.
     */
    private ArrayList<FileBean> data = new ArrayList<>();

    LeadFileListAdapter adapter;

    /**
     * Adds no extras to the Intent. The caller supplies the content by posting a sticky
     * DetailEvent, which onMeetingMemberList picks up.
     */
    public static void startDxxsDetailActivity(Context activity) {
        Intent intent = new Intent(activity, DxxsDetailActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_dxxs_info);
    }

    @Override
    protected void initView() {
        // ViewHolder looks its views up under mRootView, so this relies on the layout that
        // onCreate set.
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder mTitleBarViewHolder = getTitleBarViewHolder();

        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText("典型宣树详情");

        adapter = new LeadFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);

        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list has no header rows, so the click position indexes data directly.
                FileBean file = data.get(position);
                // 1: WiFi connection
                if (NetWorkUtils.getAPNType(DxxsDetailActivity.this) != 1) {

                    // While this flag is true, each tap off WiFi asks first. Confirming the dialog
                    // sets it to false, and later taps then open the file straight away.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {

                        showNoticeNetDialog(file.downLoadKey, file.name, file.fileType);

                    } else {

                        FileDetailActivity.activityLauncher(DxxsDetailActivity.this, file.downLoadKey, file.fileType, file.name);
                    }

                } else {

                    FileDetailActivity.activityLauncher(DxxsDetailActivity.this, file.downLoadKey, file.fileType, file.name);

                }
            }


        });

    }


    @Override
    protected void initData() {

        // name, iacName and detail hold whatever onMeetingMemberList copied from the event.
        viewHolder.tv_name.setText(name);
        viewHolder.tv_dec.setText("提交单位：" + iacName);
        viewHolder.tv_detail.setText(detail);
        getFileList();

    }

    @Override
    protected void onDestroy() {

        // RichTxtWebview is a WebView (EconomicActivitiesInfoActivity keeps it in a
        // List<WebView>). It is destroyed before super.onDestroy, and the field is nulled so the
        // null check stops a second destroy.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
        super.onDestroy();
    }

    private void getFileList() {


        // The result arrives as a raw JSON array string and is parsed by hand below, not mapped
        // onto a bean.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getuploadFileList(autoId, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {


                try {
                    if (null != result) {
                        // Each element must carry autoId, name, fileType, size, uploadTime and
                        // downLoadKey. A missing key or a wrong type throws JSONException, and the
                        // catch shows the empty page; files parsed before that point stay in data.
                        JSONArray obj = new JSONArray(result);
                        for (int i = 0; i < obj.length(); i++) {
                            FileBean file = new FileBean();

                            file.autoId = obj.getJSONObject(i).getInt("autoId");
                            file.name = obj.getJSONObject(i).getString("name");
                            file.fileType = obj.getJSONObject(i).getString("fileType");
                            file.size = obj.getJSONObject(i).getInt("size");
                            file.uploadTime = obj.getJSONObject(i).getString("uploadTime");
                            file.downLoadKey = obj.getJSONObject(i).getString("downLoadKey");

                            // Appended without clearing data first.
                            data.add(file);

                        }

                        // An array of length 0 shows the empty page, and so does a null result in
                        // the else branch below.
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

                    // After a parse failure the list is hidden even if some files were already
                    // added to data.
                    viewHolder.list.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);

                }

            }

            // Failures do nothing here, so the list and the empty page keep the visibility the
            // layout gave them.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));

    }

    /**
     * md5 receives the file's downLoadKey. The arguments reach the launcher in the order key,
     * type, name, the same order as the direct calls above.
     */
    private void showNoticeNetDialog(final String md5, final String name, final String type) {
        DialogUtils.createAlertDialog(DxxsDetailActivity.this, "", "当前非WiFi网络，是否继续访问？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        // The flag is cleared before launching, so later taps skip this dialog for
                        // as long as it stays false.
                        BaseApplication.getInstance().setNoticeNetStatus(false);
                        FileDetailActivity.activityLauncher(DxxsDetailActivity.this, md5, type, name);
                    }
                }).show();
    }


    /**
     * Sticky delivery on the main thread means an event posted before this activity subscribed is
     * still handed over once it does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(final DetailEvent detailEvent) {
        autoId = detailEvent.getAutoId();
        iacName = detailEvent.getIacName();
        name = detailEvent.getName();
        detail = detailEvent.getDetail();

        // Removing the sticky event stops later subscribers from receiving this entry's stale
        // data.
        EventBus.getDefault().removeStickyEvent(detailEvent);
    }


    /**
     * Finds each view by id once, from the root view passed in by initView.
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
