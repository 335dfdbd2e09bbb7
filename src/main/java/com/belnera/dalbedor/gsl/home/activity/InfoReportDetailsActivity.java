/*
 * Shows one internal bulletin and its attached files. The bulletin is delivered as a sticky
 * EventBus event, and StickyEvent stores it and removes the sticky copy. initData fills the name,
 * submitting unit and rich-text detail from it, then getData fetches the file list by the
 * bulletin's autoId. The file list is parsed from a JSON array into FileBean rows, or the empty
 * page is shown. Tapping a file opens FileDetailActivity, first asking for confirmation when the
 * network is not Wi-Fi and the notice flag is still set.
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
import com.belnera.dalbedor.gsl.home.bean.InfoReportListBean;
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

public class InfoReportDetailsActivity extends BaseCommonActivity {

    /**
     * Set only by StickyEvent; initData depends on it having arrived first.
     */
    private InfoReportListBean.LiBean event;
    ViewHolder viewHolder;
    /**
     * getData appends to this list and never clears it, and the click handler indexes it directly
     * by row position.
     */
    private ArrayList<FileBean> data=new ArrayList<>();
    TypicalFileListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_info_report_details);
    }

    @Override
    protected void initView() {
        viewHolder=new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("内部信息简报详情");
        adapter=new TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBeans=data.get(position);

                //如果不是wifi网络
                if (NetWorkUtils.getAPNType(mContext) != 1) {
                    // Reached when getAPNType does not return 1 (the file's comment marks that as
                    // non-Wi-Fi); the dialog appears only while the app-wide notice flag is true.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(fileBeans.downLoadKey,fileBeans.name,fileBeans.fileType);

                    } else {
                        FileDetailActivity.activityLauncher(mContext,fileBeans.downLoadKey,fileBeans.fileType,fileBeans.name);
                    }
                }else {
                    FileDetailActivity.activityLauncher(mContext,fileBeans.downLoadKey,fileBeans.fileType,fileBeans.name);
                }
            }
        });


    }

    @Override
    protected void initData() {
        // With no event received, the page stays blank and no file request is made.
        if (event!=null){
            viewHolder.tv_name.setText(event.getName());
            viewHolder.tv_dec.setText("提交单位："+event.getIacName());
            viewHolder.tv_detail.setText(event.getDetail());
            // The bulletin's autoId becomes the id for the attachment request.
            getData(Long.valueOf(event.getAutoId()));
        }
    }


    public static void activityLauncher(Context context) {
        context.startActivity(new Intent(context, InfoReportDetailsActivity.class)
        );
    }


    /**
     * Sticky, so a bulletin posted before this screen subscribed is still delivered, on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(InfoReportListBean.LiBean event) {
        if (event == null) {
            return;
        }
        // The sticky copy is removed after storing it, so a later screen does not receive the same
        // bulletin again.
        this.event=event;
        //处理后将事件移除
        EventBus.getDefault().removeStickyEvent(event);

    }


    public void getData(Long typicalId) {
        // The request passes the "bulletin" string together with the id, and the callback gets the
        // raw JSON text.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getuploadFileListExt(typicalId, "bulletin", new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {


                try {
                    if (result!=null){
                        JSONArray resultArray = new JSONArray(result);

                        // Each array element becomes one FileBean; every field is read with
                        // getInt/getString, so a missing key throws JSONException and the catch
                        // below shows the empty page.
                        for(int i=0; i<resultArray.length(); i++){
                            FileBean fileBean = new FileBean();

                            fileBean.autoId = resultArray.getJSONObject(i).getInt("autoId");
                            fileBean.name = resultArray.getJSONObject(i).getString("name");
                            fileBean.fileType = resultArray.getJSONObject(i).getString("fileType");
                            fileBean.size = resultArray.getJSONObject(i).getInt("size");
                            fileBean.uploadTime = resultArray.getJSONObject(i).getString("uploadTime");
                            fileBean.downLoadKey = resultArray.getJSONObject(i).getString("downLoadKey");

                            data.add(fileBean);
                        }
                        // An empty array shows the empty page in place of the list.
                        if(data.size()>0){
                            //不为空
                            viewHolder.list.setVisibility(View.VISIBLE);
                            viewHolder.dpv_empty.setVisibility(View.GONE);
                            adapter.setData(data);
                        }else {
                            //为空
                            viewHolder.list.setVisibility(View.GONE);
                            viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                        }
                    }else {
                        viewHolder.list.setVisibility(View.GONE);
                        viewHolder.dpv_empty.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    viewHolder.list.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                }
            }

            // A failed request changes nothing on screen.
            @Override
            public void onError(String code, Throwable e, String msg) {

            }

        }));
    }
    /**
     * 当前为非wifi网络显示网络提醒框
     */
    private void showNoticeNetDialog(String md5,String name,String type) {
        // The title is empty; only the confirm button has its own action here.
        final CustomWidthAlertDialog dialog = DialogUtils.createAlertDialog(InfoReportDetailsActivity.this, "", "当前非WiFi网络，是否继续访问？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确定") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                // Confirming clears the app-wide flag, so later taps on a non-Wi-Fi network open
                // files without asking.
                BaseApplication.getInstance().setNoticeNetStatus(false);
                FileDetailActivity.activityLauncher(mContext,md5,type,name);
            }

        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rich-text view is destroyed and its reference cleared after the activity's own
        // teardown.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }
    /**
     * Looks up every view of the details layout once from the root view; the activity reads the
     * name, unit, detail, empty page and file list from it.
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
            ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list = (NoScrollListView) rootView.findViewById(R.id.list);
        }

    }
}
