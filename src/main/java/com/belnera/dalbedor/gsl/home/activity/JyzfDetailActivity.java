/*
 * Shows the detail page of one experience or practice entry, with its name, submitting unit,
 * rich-text body and a list of attached files. The entry's fields are set only by
 * onMeetingMemberList from a sticky DetailEvent, since the launcher passes no extras. If no event
 * has been delivered, the page shows the fields' defaults and requests files for autoId 0.
 * initView builds the view holder and adapter. initData then fills the text views and calls
 * getFileList, which fetches the attachments for autoId and switches between the list and the
 * empty page. Tapping a file opens FileDetailActivity, and on a non-WiFi network it may ask for
 * confirmation first.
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

public class JyzfDetailActivity extends BaseCommonActivity {
    /**
     * Created in initView; initData and both network callbacks dereference it, so initView has to
     * run before them.
     */
    ViewHolder viewHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_jyzf_info);
    }

    /**
     * Starts the page with no extras; everything it shows comes from a sticky DetailEvent, which
     * has to be posted for the page to have content.
     */
    public static void startJyzfDetailActivity(Context mContext){
        mContext.startActivity(new Intent(mContext, JyzfDetailActivity.class));

    }

    @Override
    protected void initView() {
        // mRootView comes from the base activity and must already hold the inflated layout for the
        // lookups in ViewHolder to find anything.
        viewHolder=new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("经验、做法详情");
        // Must exist before initData runs, because getFileList's success path calls
        // adapter.setData.
        adapter=new LeadFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so the click position indexes data directly.
                FileBean bean = data.get(position);
                // Any APN type other than 1 is handled as a non-WiFi connection, matching the
                // dialog's wording.
                if (NetWorkUtils.getAPNType(JyzfDetailActivity.this) != 1) {//当前网络为数据
                    // The notice flag is app-wide. When it is set the user is asked first, and
                    // confirming clears it so later taps open the file directly.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(bean.downLoadKey,bean.name,bean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(JyzfDetailActivity.this, bean.downLoadKey, bean.fileType, bean.name);
                    }
                } else {
                    FileDetailActivity.activityLauncher(JyzfDetailActivity.this, bean.downLoadKey, bean.fileType, bean.name);
                }
            }
        });
    }

    @Override
    protected void initData() {
        viewHolder.tv_name.setText(name);
        // Plain string concatenation, so a null iacName shows as the text "null" after the prefix.
        viewHolder.tv_dec.setText("提交单位："+iacName);
        // tv_detail is a RichTxtWebview, so this is that view's own setText, not TextView's.
        viewHolder.tv_detail.setText(detail);
        getFileList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Stays 0 until a DetailEvent arrives; it is the key sent to getuploadFileList.
     */
    private long autoId;
    private String iacName;
    private String name;
    private String detail;
    /**
     * Beans are only appended here and the list is never cleared; getFileList is called once, from
     * initData.
     */
    private ArrayList<FileBean> data = new ArrayList<>();
    LeadFileListAdapter adapter;
    private void getFileList() {
        // The listener receives the raw response body as a String and parses it itself.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getuploadFileList(autoId, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {
                try {
                    if (null!=result){
                        // Expects a top-level JSON array of objects. A missing key or wrong type
                        // in any object throws JSONException, and beans added before the failure
                        // remain in data but are never passed to the adapter.
                        JSONArray obj=new JSONArray(result);
                        for (int i =0;i<obj.length();i++){
                            FileBean bean=new FileBean();
                            bean.autoId=obj.getJSONObject(i).getInt("autoId");
                            bean.name=obj.getJSONObject(i).getString("name");
                            bean.fileType=obj.getJSONObject(i).getString("fileType");
                            bean.size=obj.getJSONObject(i).getInt("size");
                            bean.uploadTime=obj.getJSONObject(i).getString("uploadTime");
                            bean.downLoadKey=obj.getJSONObject(i).getString("downLoadKey");
                            data.add(bean);
                        }
                        // For example, a body of "[]" parses to zero objects and ends on the empty
                        // page rather than an empty list.
                        if (data.size()>0){
                            viewHolder.list.setVisibility(View.VISIBLE);
                            viewHolder.dpv_empty.setVisibility(View.GONE);
                            // The adapter only receives data once parsing has finished without an
                            // exception.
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
                    e.printStackTrace();
                    viewHolder.list.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // A failed request shows the same empty page as an empty or unparseable result.
                viewHolder.list.setVisibility(View.GONE);
                viewHolder.dpv_empty.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * The md5 parameter receives the file's downLoadKey. Note the launch order key, type, name,
     * which differs from this method's key, name, type.
     */
    private void showNoticeNetDialog(String md5,String name,String type) {
        DialogUtils.createAlertDialog(JyzfDetailActivity.this, "", "当前非WiFi网络，是否继续访问？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        // Cleared before launching, so the confirmation is shown once until
                        // something sets the flag again.
                        BaseApplication.getInstance().setNoticeNetStatus(false);
                        FileDetailActivity.activityLauncher(JyzfDetailActivity.this, md5, type, name);
                    }
                }).show();
    }
    /**
     * Sticky delivery hands over a DetailEvent posted before this subscriber registered, on the
     * main thread. Removing it afterwards stops the same event reaching any later subscriber.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(DetailEvent detailEvent){
        autoId=detailEvent.getAutoId();
        iacName=detailEvent.getIacName();
        name=detailEvent.getName();
        detail=detailEvent.getDetail();
        EventBus.getDefault().removeStickyEvent(detailEvent);
    }
    /**
     * Binds the views of ngo_activity_jyzf_info once from the root view; this class writes only to
     * the name, unit, detail, empty-page and list fields.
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
            // tv_name is bound to the layout id tv_title.
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_title);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_time = (CustomTextView) rootView.findViewById(R.id.tv_time);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list=(NoScrollListView)rootView.findViewById(R.id.list);
        }
    }
}
