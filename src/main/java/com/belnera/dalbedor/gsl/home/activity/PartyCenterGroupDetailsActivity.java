/*
 * Shows the details of one entry and the files attached to it, and opens a file when it is tapped.
 * The entry arrives as a sticky EventBus event posted before this screen is launched. StickyEvent
 * stores it and removes the sticky copy. initData then fills in the name, submitting unit and
 * detail, and requests the attachment list by the entry's autoId. The JSON array response is
 * parsed into FileBean objects held in data, which also backs the click handler.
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
import com.belnera.dalbedor.gsl.home.bean.PartyCenterGroupBean;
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
 * 党组中心组详情
 */
public class PartyCenterGroupDetailsActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    TypicalFileListAdapter adapter;
    private ArrayList<FileBean> data = new ArrayList<>();
    /**
     * Set only by StickyEvent; while it is null, initData shows nothing and fetches nothing.
     */
    private  PartyCenterGroupBean.LiBean event;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_party_center_group_details);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("党组中心组详情");
        adapter = new TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);


        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here the position indexes data directly, without the one-row offset used on the
                // list screen.
                FileBean fileBean = data.get(position);
                // When the network type is anything but 1 and the application's notice flag is
                // set, the user must confirm first. In every other case the file opens directly
                // with its downLoadKey, type and name.
                if (NetWorkUtils.getAPNType(mContext) != 1) {
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(fileBean.downLoadKey, fileBean.name, fileBean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(mContext, fileBean.downLoadKey, fileBean.fileType, fileBean.name);
                    }
                } else {
                    FileDetailActivity.activityLauncher(mContext, fileBean.downLoadKey, fileBean.fileType, fileBean.name);
                }
            }
        });

    }

    @Override
    protected void initData() {
        if (event!=null){
            viewHolder.tv_name.setText(event.getName());
            // The unit line is prefixed with a fixed label; the detail text is passed to the
            // rich-text view unchanged.
            viewHolder.tv_dec.setText("提交单位："+event.getIacName());
            viewHolder.tv_detail.setText(event.getDetail());
            // The entry's autoId, together with the fixed "dzzxz" string, selects its attachments.
            getData(event.getAutoId());
        }

    }

    /**
     * Delivered on the main thread; sticky delivery lets an event posted before this activity
     * started still reach it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(PartyCenterGroupBean.LiBean event) {
        if (event != null) {
            this.event = event;
            // Removing the sticky copy stops it from being delivered again to later subscribers.
            EventBus.getDefault().removeStickyEvent(event);

        }
    }

    /**
     * 页面跳转
     *
     * @param mContext
     */
    public static void activityLauncher(Context mContext) {
        mContext.startActivity(new Intent(mContext, PartyCenterGroupDetailsActivity.class));
    }



    /**
     * Parsed files are appended to data and data is never cleared, so repeated calls add to the
     * earlier results.
     */
    public void getData(Long aLong) {
        MyApplication.getHttpManager().executNetworkRequests(
                new HomeApi(mContext).getuploadFileListExt(aLong, "dzzxz", new HttpOnNextListener<String>() {

                    @Override
                    public void onNext(String result, String method) {
                        try {
                            if (result != null) {
                                // Each element must carry autoId, name, fileType, size, uploadTime
                                // and downLoadKey; getInt and getString throw JSONException when
                                // one is missing or of the wrong type.
                                JSONArray jsonObject = new JSONArray(result);
                                for (int i = 0; i < jsonObject.length(); i++) {
                                    FileBean fileBean = new FileBean();
                                    fileBean.autoId = jsonObject.getJSONObject(i).getInt("autoId");
                                    fileBean.name = jsonObject.getJSONObject(i).getString("name");
                                    fileBean.fileType = jsonObject.getJSONObject(i).getString("fileType");
                                    fileBean.size = jsonObject.getJSONObject(i).getInt("size");
                                    fileBean.uploadTime = jsonObject.getJSONObject(i).getString("uploadTime");
                                    fileBean.downLoadKey = jsonObject.getJSONObject(i).getString("downLoadKey");
                                    data.add(fileBean);
                                }
                                // An empty array shows the empty view instead of the list.
                                if (data.size()>0){
                                    viewHolder.list.setVisibility(View.VISIBLE);
                                    viewHolder.dpv_empty.setVisibility(View.GONE);
                                    adapter.setData(data);
                                }else {
                                    viewHolder.list.setVisibility(View.GONE);
                                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                                }


                            }else {
                                viewHolder.list.setVisibility(View.GONE);
                                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // On a parse error the empty view is shown. Files parsed before the
                            // bad element stay in data but are not handed to the adapter.
                            e.printStackTrace();
                            viewHolder.list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }

                    }

                    // Network errors leave the views as they are.
                    @Override
                    public void onError(String code, Throwable throwable, String method) {
                    }
                }));
    }

    /**
     * md5 receives the file's downLoadKey and passes it on as the key argument to
     * FileDetailActivity.
     */
    private void showNoticeNetDialog(final String md5, final String name, final String type) {
        DialogUtils.createAlertDialog(PartyCenterGroupDetailsActivity.this, "", "当前非WiFi网络，是否继续访问？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确定") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View v) {
                // Confirming clears the app-wide notice flag, so later taps open files without
                // asking; cancelling leaves the flag set.
                BaseApplication.getInstance().setNoticeNetStatus(false);
                FileDetailActivity.activityLauncher(mContext, md5, type, name);
            }
        }).show();
    }

    /**
     * Looks up the title-bar, detail, empty-page and file-list views from the root layout by id.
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

    /**
     * Releases the detail view after the base class has run, then drops the reference so it is not
     * destroyed a second time.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (viewHolder.tv_detail!=null){
            viewHolder.tv_detail.destroy();// 释放原有的webView
            viewHolder.tv_detail=null;
        }
    }
}
