/*
 * Shows one activity record: a name, the submitting unit and a rich-text detail, plus a tappable
 * list of attached files. The sticky DetailEvent handler stores the record fields, initData writes
 * them into the views, and getFileList then requests the "hdkz" attachment list. The JSON reply is
 * parsed into FileBeans that back both the adapter and the click handler. Tapping a file opens
 * FileDetailActivity, but first asks for confirmation when the network type is not 1 and the
 * app-wide notice flag is set.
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
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.service.HomeService;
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

public class PartyActiveDetailActivity extends BaseCommonActivity {

    /**
     * Backing list for the adapter; the click handler reads data.get(position), so the order of
     * this list must match what the adapter shows.
     */
    private ArrayList<FileBean> data = new ArrayList<>();

    ViewHolder viewHolder;
    TypicalFileListAdapter adapter;

    /**
     * The four record fields are written only by onMeetingMemberList; if no DetailEvent arrives
     * before initData, they keep their defaults (0 and null).
     */
    private long autoId;
    private String iacName;
    private String name;
    private String detail;

    /**
     * The launch Intent carries no extras, so the caller must post a sticky DetailEvent for this
     * screen to have anything to show.
     */
    public static void startPartyActiveDetailActivity(Context context) {
        Intent intent = new Intent(context, PartyActiveDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_partyactive_info);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("活动开展详情");

        adapter = new TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBean = data.get(position);
                // Any APN type other than 1 takes the prompt path, and the dialog shown there says
                // the network is not WiFi.
                if (NetWorkUtils.getAPNType(PartyActiveDetailActivity.this) != 1) {

                    // The notice flag is shared application-wide; confirming the dialog clears it,
                    // so later taps go straight to FileDetailActivity without asking again.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(fileBean.downLoadKey, fileBean.name, fileBean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(PartyActiveDetailActivity.this, fileBean.downLoadKey, fileBean.fileType, fileBean.name);
                    }
                } else {
                    FileDetailActivity.activityLauncher(PartyActiveDetailActivity.this, fileBean.downLoadKey, fileBean.fileType, fileBean.name);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The title and detail come from the event fields, and the file list is fetched afterwards
        // with the stored autoId.
        viewHolder.tv_name.setText(name);
        viewHolder.tv_dec.setText("提交单位：" + iacName);
        viewHolder.tv_detail.setText(detail);

        getFileList();
    }

    private void getFileList() {

        // Builds the attachment-list request for this record's autoId under the "hdkz" key;
        // nothing is sent until executNetworkRequests below.
        BaseApi<String, HomeService> homeApi = new HomeApi(mContext).getuploadFileListExt(autoId, "hdkz",
                new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String s, String method) {
                        try {
                            // A null body is treated as "no files" and shows the empty page
                            // instead of the list.
                            if (s != null) {
                                // Each array element must have all six keys; a missing key or
                                // wrong type throws JSONException, which jumps to the catch and
                                // shows the empty page. Beans parsed before the failing element
                                // stay in data. For example, with three elements where the third
                                // lacks "size", two beans are added before the empty page is
                                // shown.
                                JSONArray obj = new JSONArray(s);
                                for (int i = 0; i < obj.length(); i++) {
                                    FileBean fileBean = new FileBean();
                                    fileBean.autoId = obj.getJSONObject(i).getInt("autoId");
                                    fileBean.name = obj.getJSONObject(i).getString("name");
                                    fileBean.fileType = obj.getJSONObject(i).getString("fileType");
                                    fileBean.size = obj.getJSONObject(i).getInt("size");
                                    fileBean.uploadTime = obj.getJSONObject(i).getString("uploadTime");
                                    fileBean.downLoadKey = obj.getJSONObject(i).getString("downLoadKey");
                                    data.add(fileBean);
                                }

                                // An empty array "[]" adds nothing, so this branch shows the empty
                                // page.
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

                    @Override
                    public void onError(String e, Throwable hee, String method) {

                    }
                });

        MyApplication.getHttpManager().executNetworkRequests(homeApi);

    }

    /**
     * The first parameter receives the file's downLoadKey and is passed on to FileDetailActivity
     * unchanged; only the confirm button opens the file and clears the notice flag.
     */
    private void showNoticeNetDialog(final String md5, final String name, final String type) {
        DialogUtils.createAlertDialog(this, "", "当前非WiFi网络，是否继续访问？", new
                CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog
                .OnBtnClickListener("确定") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                BaseApplication.getInstance().setNoticeNetStatus(false);
                FileDetailActivity.activityLauncher(PartyActiveDetailActivity.this, md5, type, name);
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        // The rich-text WebView is destroyed before the base class tears down, and the field is
        // nulled so the view is not destroyed a second time.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }

        super.onDestroy();
    }

    /**
     * Runs on the main thread and receives the last sticky DetailEvent even if it was posted
     * before this screen subscribed. Removing it afterwards stops a later opening from reusing the
     * same record.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(DetailEvent event) {
        this.autoId = event.getAutoId();
        this.iacName = event.getIacName();
        this.name = event.getName();
        this.detail = event.getDetail();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Looks up every view once from the root view; only tv_name, tv_dec, tv_detail, dpv_empty and
     * list are used in this activity.
     */
    public static class ViewHolder {

        public View rootView;

    //标题横栏布局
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
            this.ll_title_bar_left = rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_dec = rootView.findViewById(R.id.tv_dec);
            this.tv_detail = rootView.findViewById(R.id.tv_detail);
            this.dpv_empty = rootView.findViewById(R.id.dpv_empty);
            this.list = rootView.findViewById(R.id.list);
        }
    }
}
