/*
 * Shows one public-opinion entry and its attachments. A sticky DetailEvent handler stores the
 * entry's id, unit name, title and rich-text body, and initData copies them into the views. It
 * then requests the attachment list for that id and parses the JSON array into FileBean rows for
 * the list. Tapping a row opens FileDetailActivity, but first shows a confirmation dialog when the
 * network type is not 1 and the app-wide notice flag is set.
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

public class PartyInPublicopinonDetailActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    TypicalFileListAdapter adapter;
    private long autoId;
    private String iacName, name, detail;
    /**
     * Attachment rows in list order; the adapter gets this same list, so a row's click position is
     * used directly as an index here.
     */
    private ArrayList<FileBean> data = new ArrayList<>();
    /**
     * Passes no extras; the entry's fields arrive only through a sticky DetailEvent that the
     * caller must post before starting this screen.
     */
    public static void startPartyInPublicopinonDetailActivity(Context context) {
        Intent intent = new Intent(context, PartyInPublicopinonDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_partyinpublicopinon_info);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("社情民意详情");
        adapter = new   TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is not offset, unlike the recommendation list, so row 0 maps to
                // data[0].
                FileBean bean = data.get(position);
                // The dialog appears only when the network type is not 1 and the notice flag is
                // on; both other paths open the file directly.
                if (NetWorkUtils.getAPNType(PartyInPublicopinonDetailActivity.this) != 1) {
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        // Argument order differs from the launcher: the dialog takes key, name and
                        // type, and forwards them as key, type and name.
                        showNoticeNetDialog(bean.downLoadKey, bean.name, bean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(PartyInPublicopinonDetailActivity.this, bean.downLoadKey, bean.fileType, bean.name);
                    }
                } else {
                    FileDetailActivity.activityLauncher(PartyInPublicopinonDetailActivity.this, bean.downLoadKey, bean.fileType, bean.name);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // These fields are filled only by the sticky-event handler; without an event, name and
        // detail are null and autoId stays 0.
        viewHolder.tv_name.setText(name);
        // Java string concatenation turns a null iacName into the literal text "null" after the
        // label.
        viewHolder.tv_dec.setText("提交单位："+iacName);
        viewHolder.tv_detail.setText(detail);
        getFileList();
    }
    private void getFileList() {
        // Asks for the files attached to autoId under the "sqmy" category; the reply is read as a
        // JSON array string.
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getuploadFileListExt(autoId, "sqmy",new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {
                JSONArray obj = null;
                try {
                    if(result!=null){
                        obj = new JSONArray(result);
                        for (int i =0;i< obj.length();i++){
                            FileBean bean = new FileBean();
                            // getInt and getString throw JSONException when a key is missing. The
                            // catch then shows the empty page, even though rows parsed before the
                            // bad one are already in data.
                            bean.autoId = obj.getJSONObject(i).getInt("autoId");
                            bean.name = obj.getJSONObject(i).getString("name");
                            bean.fileType = obj.getJSONObject(i).getString("fileType");
                            bean.size = obj.getJSONObject(i).getInt("size");
                            bean.uploadTime = obj.getJSONObject(i).getString("uploadTime");
                            bean.downLoadKey = obj.getJSONObject(i).getString("downLoadKey");
                            data.add(bean);
                        }
                        // The list is shown and the adapter fed only when at least one row was
                        // parsed; an empty array falls back to the empty page.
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
                    e.printStackTrace();
                    viewHolder.list.setVisibility(View.GONE);
                    viewHolder.dpv_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Sticky delivery on the main thread hands over the last posted DetailEvent even though it was
     * posted before this screen existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(DetailEvent detailEvent) {
        if (detailEvent != null) {
            autoId = detailEvent.getAutoId();
            iacName = detailEvent.getIacName();
            name = detailEvent.getName();
            detail = detailEvent.getDetail();
        }
        // Removing the event stops the same entry from being delivered again to the next
        // subscriber that registers.
        EventBus.getDefault().removeStickyEvent(detailEvent);
    }
    /**
     * Confirming turns off the app-wide notice flag, so later taps skip this dialog and open the
     * file directly.
     */
    private void showNoticeNetDialog( final String md5, final String name, final String type) {
        DialogUtils.createAlertDialog(this, "", "当前非WiFi网络，是否继续访问？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确定") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                BaseApplication.getInstance().setNoticeNetStatus(false);
                FileDetailActivity.activityLauncher(PartyInPublicopinonDetailActivity.this, md5, type, name);
            }
        }).show();
    }
    /**
     * The detail web view is destroyed and its field cleared before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
        super.onDestroy();
    }
    /**
     * Looks up every view by id in the activity's root view; only the name, unit, detail, empty
     * page and list fields are used by this activity.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name, tv_dec;
        public RichTxtWebview tv_detail;
        public DefaultPageView dpv_empty;
        public NoScrollListView list ;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
            this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = rootView.findViewById(R.id.dpv_empty);
            this.list = rootView.findViewById(R.id.list);
        }
    }
}
