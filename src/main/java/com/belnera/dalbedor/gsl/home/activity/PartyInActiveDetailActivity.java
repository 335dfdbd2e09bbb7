/*
 * Shows one activity record, whose id, name, submitting unit and rich-text detail arrive in a
 * sticky DetailEvent, and lists the files attached to it. onMeetingMemberList must fill the fields
 * before initData reads them. initData then starts getFileList, which parses the JSON response
 * into data. Tapping a file opens FileDetailActivity. When getAPNType returns anything but 1 and
 * the app's notice flag is set, a confirm dialog comes first; its text treats this case as a
 * non-WiFi network.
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

public class PartyInActiveDetailActivity extends BaseCommonActivity {
    /**
     * Uses a plain intent; the record being shown arrives only through the sticky DetailEvent.
     */
    public static void startPartyInActiveDetailActivity(Context context) {
        Intent intent = new Intent(context, PartyInActiveDetailActivity.class);
        context.startActivity(intent);
    }
    private String name;
    private String detail;
    private String iacName;
    /**
     * Record id used to query the attached files; it stays 0 if no event was received.
     */
    private long autoId;
    /**
     * Files parsed from the server's JSON; shared with the adapter and indexed directly by click
     * position.
     */
    private ArrayList<FileBean> data = new ArrayList<>();

    TypicalFileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ngo_activity_partyinactive_info);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("活动详情");

        adapter = new TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the position as the index with no offset, unlike the list screen, so this
                // list has no leading row.
                FileBean fileBean = data.get(position);

                if (NetWorkUtils.getAPNType(PartyInActiveDetailActivity.this) != 1) {
                    // While the app-wide notice flag is set, the user confirms before the file
                    // opens; after one confirmation the dialog clears the flag, so later taps
                    // anywhere go straight through.
                    if (BaseApplication.getInstance().getNoticeNetStatus()) {
                        showNoticeNetDialog(fileBean.downLoadKey, fileBean.name, fileBean.fileType);
                    } else {
                        FileDetailActivity.activityLauncher(PartyInActiveDetailActivity.this,
                                fileBean.downLoadKey, fileBean.fileType, fileBean.name);
                    }
                } else {
                    FileDetailActivity.activityLauncher(PartyInActiveDetailActivity.this,
                            fileBean.downLoadKey, fileBean.fileType, fileBean.name);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Depends on the sticky event having been delivered already; otherwise these show null
        // text and the file query uses autoId 0.
        viewHolder.tv_name.setText(name);
        // The submitting unit is shown with a fixed prefix.
        viewHolder.tv_dec.setText("提交单位：" + iacName);
        viewHolder.tv_detail.setText(detail);
        getFileList();
    }

    /**
     * Fetches the files attached to autoId under the "czactive" category.
     */
    private void getFileList() {
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext)
                .getuploadFileListExt(autoId, "czactive",
                        new HttpOnNextListener<String>() {
                            @Override
                            public void onNext(String result, String method) {
                                try {
                                    if (result != null) {
                                        // Every element must carry all six keys with suitable
                                        // types; org.json throws JSONException otherwise, and the
                                        // catch below then shows the empty page. Files parsed
                                        // before the bad element remain in data but are not given
                                        // to the adapter.
                                        JSONArray obj = new JSONArray(result);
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
                                        // A valid but empty array shows the empty page, the same
                                        // as a null response.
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

                            // Failures are ignored; the list and the empty page keep whatever
                            // visibility the layout gave them.
                            @Override
                            public void onError(String code, Throwable e, String method) {

                            }
                        }));
    }

    /**
     * Runs on the main thread and, because the event is sticky, also when the event was posted
     * before this screen registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(DetailEvent detailEvent) {

        // A null event leaves the fields at their defaults.
        if (detailEvent != null) {
            autoId = detailEvent.getAutoId();
            iacName = detailEvent.getIacName();
            name = detailEvent.getName();
            detail = detailEvent.getDetail();
        }


        // Removes the sticky event after copying it, so it is not delivered again to later
        // subscribers.
        EventBus.getDefault().removeStickyEvent(detailEvent);
    }


    /**
     * md5 carries the file's downLoadKey; the arguments are forwarded as key, type, name, in the
     * order FileDetailActivity.activityLauncher takes them.
     */
    private void showNoticeNetDialog(final String md5, final String name, final String type) {
        DialogUtils.createAlertDialog(this, "",
                "当前非WiFi网络，是否继续访问？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View v) {
                        // Clears the flag on BaseApplication before opening the file, so the
                        // confirmation applies app-wide from then on.
                        BaseApplication.getInstance().setNoticeNetStatus(false);

                        FileDetailActivity.activityLauncher(PartyInActiveDetailActivity.this, md5, type, name);
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        // Destroys the web view before super.onDestroy and nulls the field, so the check skips it
        // if this runs again.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
        super.onDestroy();
    }

    ViewHolder viewHolder;

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;
        /**
         * A RichTxtWebview, not a plain text view; initData fills it with setText, and onDestroy
         * must destroy it.
         */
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
