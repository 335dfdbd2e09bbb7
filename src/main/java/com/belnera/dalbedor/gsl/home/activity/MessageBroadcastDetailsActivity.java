/*
 * Shows one publicity item received as a sticky EventBus event and lists its file attachments.
 * StickyEvent stores the XcdyListBean. initData fills the text views from it and calls getData
 * with its xcdyId. getData fetches the attachments as a JSON array, appends FileBean objects to
 * data, and shows either the list or the empty page. Tapping an attachment opens
 * FileDetailActivity, first asking for confirmation when the network is not Wi-Fi and the app-wide
 * notice flag is on. onDestroy releases the rich-text web view.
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
import com.belnera.dalbedor.gsl.home.bean.PublicityInvestigateListBean;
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

public class MessageBroadcastDetailsActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    /**
     * Backs both the adapter and the click handler: a list position is used directly as an index
     * into this list, so it must hold the same items, in the same order, as were passed to
     * adapter.setData.
     */
    private ArrayList<FileBean> data = new ArrayList<>();
    TypicalFileListAdapter adapter;
    /**
     * Set only by StickyEvent. If it is null, initData shows nothing and requests no attachments.
     */
    PublicityInvestigateListBean.XcdyListBean event;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_message_broadcase_details);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("信息宣传详情");
        adapter = new TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly, which relies on the adapter showing the items of
                // data in the same order.
                FileBean bean = data.get(position);
                // 1 = Wi-Fi; other networks may ask before opening the file
                if (NetWorkUtils.getAPNType(mContext) != 1) {
                    // The notice flag decides whether to ask first. Confirming in
                    // showNoticeNetDialog sets it to false, so later taps on a non-Wi-Fi network
                    // open the file straight away.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(bean.downLoadKey,bean.name,bean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(mContext, bean.downLoadKey, bean.fileType, bean.name);
                    }
                } else {
                    FileDetailActivity.activityLauncher(mContext, bean.downLoadKey, bean.fileType, bean.name);
                }
            }
        });


    }

    @Override
    protected void initData() {
        if (event != null) {
            viewHolder.tv_name.setText(event.title);
            viewHolder.tv_kw_name.setText("刊物名称: "+event.journalName);
            viewHolder.tv_dec.setText("提交单位："+event.iacName);
            viewHolder.tv_detail.setText(event.detail);
            // The text fields are filled before the request, and the attachment list is shown once
            // the response arrives.
            getData(event.xcdyId);
        }
    }

    public static void activityLauncher(Context context) {
        Intent intent = new Intent(context, MessageBroadcastDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Receives the sticky XcdyListBean on the main thread and keeps it for initData. It then
     * removes that event from the bus so a later launch does not receive the same item again. A
     * null argument is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(PublicityInvestigateListBean.XcdyListBean type) {
        if (type != null) {
            this.event = type;
            EventBus.getDefault().removeStickyEvent(type);
        }
    }

    //获取列表附件
    public void getData(Long autoId) {
        // Requests the attachments stored under the "xcdy" key for autoId. onNext receives the raw
        // response string and builds the list from it.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getuploadFileListExt(autoId,"xcdy", new HttpOnNextListener<String>() {

            @Override
            public void onNext(String result, String method) {
                try {
                    FileBean fileBean;
                    if (result != null) {
                        // The body must be a JSON array of objects, each with autoId, name,
                        // fileType, size, uploadTime and downLoadKey. A body that is not an array,
                        // or a missing key, throws JSONException and goes to the catch block.
                        JSONArray obj = new JSONArray(result);
                        for (int i = 0; i < obj.length(); i++) {
                            fileBean = new FileBean();
                            fileBean.autoId = obj.getJSONObject(i).getInt("autoId");
                            fileBean.name = obj.getJSONObject(i).getString("name");
                            fileBean.fileType = obj.getJSONObject(i).getString("fileType");
                            fileBean.size = obj.getJSONObject(i).getInt("size");
                            fileBean.uploadTime = obj.getJSONObject(i).getString("uploadTime");
                            fileBean.downLoadKey = obj.getJSONObject(i).getString("downLoadKey");
                            data.add(fileBean);
                        }


                        // For example, a body of [] runs no loop iterations and leaves data empty,
                        // so the empty page is shown instead of the list.
                        if (data.size() > 0) {
                            viewHolder.list.setVisibility(View.VISIBLE);
                            viewHolder.dpv_empty.setVisibility(View.GONE);
                            adapter.setData(data);
                        } else {
                            viewHolder.list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // A null response is treated the same as an empty array: the list is
                        // hidden and the empty page is shown.
                        viewHolder.list.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Items parsed before the failing one remain in data, but they are never
                    // passed to the adapter, and the empty page is shown.
                    e.printStackTrace();
                    viewHolder.list.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String error, Throwable e, String method) {

            }
        }));
    }


    /**
     * 显示提示网络状态的对话框
     */
    private void showNoticeNetDialog(String downKey,String fileName, String fileType) {
        // Cancel only closes the dialog. Confirm clears the notice flag and opens the file. The
        // parameters arrive in key, name, type order, while activityLauncher takes key, type,
        // name, so the order is swapped at the call below.
        DialogUtils.createAlertDialog(this,
                "", "当前非WiFi网络，是否继续访问？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        BaseApplication.getInstance().setNoticeNetStatus(false);
                        FileDetailActivity.activityLauncher(mContext, downKey, fileType, fileName);
                    }
                })
                .show();
    }


    /**
     * Looks up views once from the root view. dpv_empty and list are shown or hidden by getData
     * depending on whether any attachments were parsed.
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
        public CustomTextView tv_kw_name;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_kw_name = (CustomTextView) rootView.findViewById(R.id.tv_kw_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list = (NoScrollListView) rootView.findViewById(R.id.list);

        }
    }

    /**
     * Destroys the web view after super.onDestroy, then drops the reference so the view is not
     * used after it has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewHolder.tv_detail!=null){
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }

}
