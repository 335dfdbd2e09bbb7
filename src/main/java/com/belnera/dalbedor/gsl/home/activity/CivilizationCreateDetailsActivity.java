/*
 * Shows one civilization-creation record and the files attached to it. The record does not come in
 * the Intent. StickyEvent receives a CivilizationCreateBean.LiBean posted as a sticky EventBus
 * event, keeps it in event and removes the sticky copy. initData then fills the name, submitting
 * unit and rich-text detail from it, and requests the file list by its autoId. The JSON array
 * reply is parsed into FileBean entries in data, which backs both the adapter and item clicks.
 * Tapping a file opens FileDetailActivity, first asking for confirmation on a non-WiFi network
 * when the app-wide notice flag is on.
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
import com.belnera.dalbedor.gsl.home.bean.CivilizationCreateBean;
import com.belnera.dalbedor.gsl.home.bean.FileBean;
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
 * 文明创建详情
 */

public class CivilizationCreateDetailsActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    TypicalFileListAdapter adapter;
    /**
     * Backing list for the adapter and for item clicks; getData appends to it and nothing in this
     * class clears it.
     */
    private ArrayList<FileBean> data = new ArrayList<>();
    /**
     * Record to display, set only by StickyEvent; while it is null, initData shows nothing and
     * requests no files.
     */
    private CivilizationCreateBean.LiBean event;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_cicilization_create_details);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("文明创建详情");

        adapter = new TypicalFileListAdapter(CivilizationCreateDetailsActivity.this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes data by the raw row position, so row 0 is the first parsed file.
                FileBean bean = data.get(position);
                // 类型 1 为 WiFi，直接访问；非 WiFi 时按设置提示用户
                if(NetWorkUtils.getAPNType(mContext) != 1){
                    // With the notice flag on, the user must confirm in showNoticeNetDialog; with
                    // it off, the file opens at once even off WiFi.
                    if(BaseApplication.getInstance().getNoticeNetStatus()){
                        showNoticeNetDialog(bean.downLoadKey,bean.name,bean.fileType);
                    }else{
                        FileDetailActivity.activityLauncher(mContext, bean.downLoadKey, bean.fileType, bean.name);
                    }
                }else{
                    FileDetailActivity.activityLauncher(mContext, bean.downLoadKey, bean.fileType, bean.name);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // All four steps need event, so none of them run when no record was posted before the
        // screen opened.
        if(event!=null){
            viewHolder.tv_name.setText(event.getName());
            // The label is prefixed to the unit name, so an iacName of X shows as 提交单位：X.
            viewHolder.tv_dec.setText("提交单位："+event.getIacName());
            viewHolder.tv_detail.setText(event.getDetail());
            getData(event.getAutoId());
        }
    }

    /**
     * Puts no extras in the Intent; callers must post the LiBean as a sticky event before this, or
     * the details screen stays empty.
     */
    public static void activityLauncher(Context context) {
        Intent intent = new Intent(context, CivilizationCreateDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread. Removing the sticky event after storing it keeps the same record
     * from being delivered again to a later subscriber.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(CivilizationCreateBean.LiBean event) {
        if(event!=null){
            this.event=event;
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     *获取文件数据
     */
    public void getData(Long autoId) {
        // Asks HomeApi for the files of the record's autoId with the fixed category string wmcj;
        // the reply arrives as a raw JSON string.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getuploadFileListExt(autoId,"wmcj",new HttpOnNextListener<String>() {
            @Override
            public void onNext(String o, String method) {
                try {
                    if(o!=null){
                        // Each array element must carry all six keys, because getInt or getString
                        // throws JSONException on a missing one. For a 3-element array whose
                        // second element lacks size, the first file is already in data when the
                        // catch hides the list.
                        JSONArray obj1 = new JSONArray(o);
                        for (int i = 0; i <obj1.length() ; i++) {
                            FileBean bean = new FileBean();
                            bean.autoId=obj1.getJSONObject(i).getInt("autoId");
                            bean.name=obj1.getJSONObject(i).getString("name");
                            bean.fileType=obj1.getJSONObject(i).getString("fileType");
                            bean.size=obj1.getJSONObject(i).getInt("size");
                            bean.uploadTime=obj1.getJSONObject(i).getString("uploadTime");
                            bean.downLoadKey=obj1.getJSONObject(i).getString("downLoadKey");
                            data.add(bean);
                        }
                        // The list is shown only when at least one file was parsed; an empty array
                        // or a null reply shows the empty page view instead.
                        if(data.size()>0){
                            viewHolder.list.setVisibility(View.VISIBLE);
                            viewHolder.dpv_empty.setVisibility(View.GONE);
                            adapter.setData(data);
                        }else{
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

            // Failures change no views, so the list and the empty view keep whatever visibility
            // they already had.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * 流量提示框
     */
    private void showNoticeNetDialog(String md5,String name,String type) {
        // Only the confirm button opens the file; md5 carries the download key passed from the
        // click handler.
        final CustomWidthAlertDialog alertDialog = DialogUtils.createAlertDialog(this, "", "当前非WiFi网络，是否继续访问？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {

                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog,
                                        View view) {
                        // Confirming turns the app-wide notice flag off, so later non-WiFi taps
                        // here open files without asking.
                        BaseApplication.getInstance().setNoticeNetStatus(false);
                        FileDetailActivity.activityLauncher(mContext, md5,type,name);
                    }
                });
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rich-text detail view when the activity ends and drops the reference; the
        // null check skips this if the view was not found or was already released.
        if(viewHolder.tv_detail!=null){
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }

    /**
     * Looks up each view of the layout once by id; the casts assume these layout ids resolve to
     * these view types.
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
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id .ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView)rootView.findViewById(R.id.tv_name);
            tv_dec = (CustomTextView)rootView.findViewById(R.id.tv_dec);
            tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list = (NoScrollListView) rootView.findViewById(R.id.list);
        }
    }
}
