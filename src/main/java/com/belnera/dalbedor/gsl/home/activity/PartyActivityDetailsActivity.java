/*
 * Shows one party-activity record taken from a sticky PartyActivityBean.LiBean: its name,
 * submitting unit and rich-text detail, plus its attached files. The sticky subscriber stores the
 * bean, initData fills the views and calls getData with the bean's autoId, and getData requests
 * the "djhd" file list. The parsed FileBeans feed both the adapter and the click handler. A tap
 * opens FileDetailActivity, with a confirmation dialog on network types other than 1 while the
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
import com.belnera.dalbedor.gsl.home.bean.PartyActivityBean;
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

public class PartyActivityDetailsActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    /**
     * Set only by StickyEvent; while it is null, initData leaves the views blank and sends no
     * request.
     */
    private PartyActivityBean.LiBean event;

    /**
     * Backing list for the adapter; the item click indexes it by position, so it must stay in the
     * same order as the adapter's rows.
     */
    private ArrayList<FileBean> data = new ArrayList<>();
    TypicalFileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_party_activity_details);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("党建活动详情");


        adapter = new TypicalFileListAdapter(this);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBean = data.get(position);

                // Network types other than 1 go through the notice check, and the dialog there
                // asks before continuing on a non-WiFi network.
                if (NetWorkUtils.getAPNType(mContext) != 1) {

                    // The flag lives on the application instance, so one confirmation here also
                    // affects later taps on other screens that read it.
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
        // A missing event skips both filling the views and the network call, which leaves the
        // screen with only its title bar content.
        if (event != null) {
            viewHolder.tv_name.setText(event.getName());
            viewHolder.tv_dec.setText("提交单位：" + event.getIacName());
            viewHolder.tv_detail.setText(event.getDetail());
            // The getAutoId value is boxed to fit getData(Long).
            getData(event.getAutoId());
        }

    }

    /**
     * No extras are put on the Intent, so the record must be posted as a sticky LiBean event
     * before or around this launch.
     */
    public static void activityLauncher(Context context) {
        Intent intent = new Intent(context, PartyActivityDetailsActivity.class);
        context.startActivity(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(PartyActivityBean.LiBean event) {
        if (event != null) {
            this.event = event;
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    public void getData(Long aLong) {

        // The request is keyed by the record's autoId and the "djhd" type; it is only sent by
        // executNetworkRequests at the end of this method.
        BaseApi<String, HomeService> homeApi = new HomeApi(mContext).getuploadFileListExt(aLong, "djhd",
                new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String s, String method) {
                        try {
                            // A null response body is shown as an empty page.
                            if (s != null) {
                                // Each element needs autoId, name, fileType, size, uploadTime and
                                // downLoadKey; any missing key throws JSONException and lands in
                                // the catch, which shows the empty page. Beans added before the
                                // bad element remain in data.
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

                                // For a reply of "[]", no beans are added, so the list is hidden
                                // and the empty page is shown.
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
     * The md5 argument is the file's downLoadKey as passed by the click handler; confirming clears
     * the notice flag and opens the file, in that order.
     */
    private void showNoticeNetDialog(final String md5, final String name, final String type) {
        DialogUtils.createAlertDialog(this, "", "当前非WiFi网络，是否继续访问？", new
                CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog
                .OnBtnClickListener("确定") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                BaseApplication.getInstance().setNoticeNetStatus(false);
                FileDetailActivity.activityLauncher(mContext, md5, type, name);
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the rich-text WebView and nulls the field so that a repeated call skips it; the
        // null check also covers a layout without tv_detail.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }

    /**
     * Caches view references found by id in the root view; the title-bar fields are looked up here
     * but not used elsewhere in this activity.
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
