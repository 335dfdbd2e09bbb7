/*
 * Shows an activity record together with the files attached to it. The record's id, submitting
 * unit, name and detail arrive through a sticky DetailEvent. initData writes them into the views
 * and then calls getFileList. getFileList fetches the files for that id, parses them into FileBean
 * objects in data, and hands the list to the adapter. Tapping a file opens FileDetailActivity,
 * first asking for confirmation when the network type is not 1 and the application-wide notice
 * flag is set.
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

public class XghdDetailActivity extends BaseCommonActivity {

	ViewHolder viewHolder;
	LeadFileListAdapter adapter;

	/**
	 * Record id copied from the sticky event. getFileList sends it with the request, so it has to
	 * be set before initData runs.
	 */
	private long autoId;
	private String iacName;
	private String name;
	private String detail;
	private String time;

	/**
	 * Parsed files, kept in response order. The click handler indexes into this list by adapter
	 * position, so it must stay the same list that adapter.setData received.
	 */
	private ArrayList<FileBean> data = new ArrayList<>();

	/**
	 * The intent carries no extras; all record data comes from the sticky DetailEvent.
	 */
	public static void startXghdDetailActivity(Context context) {
		Intent intent = new Intent(context, XghdDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_activity_hdxg_info);
	}

	@Override
	protected void initView() {
		viewHolder = new ViewHolder(mRootView);
		TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
		titleBarViewHolder.addTitleBarBackBtn(mContext);
		titleBarViewHolder.setTitleText("其他活动详情");

		adapter = new LeadFileListAdapter(this);
		viewHolder.list.setAdapter(adapter);
		viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight into data because the adapter was given this same list.
				FileBean fileBean = data.get(position);
				// 首先判断当前网络类型
				int type = NetWorkUtils.getAPNType(XghdDetailActivity.this);
				// Any type other than 1 takes the non-WiFi branch. There the notice flag decides
				// between showing the confirmation dialog and opening the file directly.
				if (type != 1) {
					// 不是wifi网络
					if (BaseApplication.getInstance().getNoticeNetStatus()) {
						XghdDetailActivity.this.showNoticeNetDialog(fileBean.downLoadKey, fileBean.name, fileBean.fileType);
					} else {
						FileDetailActivity.activityLauncher(XghdDetailActivity.this, fileBean.downLoadKey, fileBean.fileType, fileBean.name);
					}

				} else {
					FileDetailActivity.activityLauncher(XghdDetailActivity.this, fileBean.downLoadKey, fileBean.fileType, fileBean.name);
				}

			}
		});
	}

	@Override
	protected void initData() {
		viewHolder.tv_name.setText(name);
		viewHolder.tv_dec.setText("提交单位："+iacName);
		viewHolder.tv_detail.setText(detail);
		// When time is null, only the label is shown instead of the word "null".
		viewHolder.tv_time.setText("活动时间："+(time == null ? "" : time));

		// Called after the text fields are filled. The request uses autoId, which the event must
		// already have set.
		getFileList();
	}

	@Override
	protected void onDestroy() {
		// Guarded and then nulled, so the web view is destroyed at most once before the base class
		// finishes.
		if (viewHolder.tv_detail != null) {
			viewHolder.tv_detail.destroy();
			viewHolder.tv_detail = null;
		}
		super.onDestroy();
	}

	private void getFileList() {
		HomeApi api = new HomeApi(mContext);
		// The listener receives the response body in result, which is parsed as a JSON array of
		// file objects.
		MyApplication.getHttpManager().executNetworkRequests(api.getuploadFileList(autoId, new HttpOnNextListener<String>() {
			@Override
			public void onNext(String result, String content) {

				try {
					if (result != null) {
						JSONArray obj = new JSONArray(result);

						// Each element must contain all six keys with matching types. getInt or
						// getString throws JSONException on a missing or mismatched key, which
						// jumps to the catch block and shows the empty page. Any beans added
						// before the failing element stay in data.
						for (int i = 0; i < obj.length(); i++) {
							FileBean bean = new FileBean();
							bean.autoId = obj.getJSONObject(i).getInt("autoId");
							bean.name = obj.getJSONObject(i).getString("name");
							bean.fileType = obj.getJSONObject(i).getString("fileType");
							bean.size = obj.getJSONObject(i).getInt("size");
							bean.uploadTime = obj.getJSONObject(i).getString("uploadTime");
							bean.downLoadKey = obj.getJSONObject(i).getString("downLoadKey");

							data.add(bean);
						}

						// For example, a result of "[]" leaves data empty and shows dpv_empty. A
						// single element makes the list visible, hides the empty page and fills
						// the adapter.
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

			// Failures are ignored, so neither the list nor the empty page changes visibility.
			@Override
			public void onError(String errCode, Throwable e, String errMsg) {

			}
		}));
	}

	/**
	 * The parameters are ordered (key, name, type), while activityLauncher takes (key, type,
	 * name); the launch call below reorders them.
	 */
	private void showNoticeNetDialog(String md5, String name, String type) {
		DialogUtils.createAlertDialog(this, "", "当前非WiFi网络，是否继续访问？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确定") {
			@Override
			public void onClick(CustomWidthAlertDialog alertDialog, View ddView) {
				// Clearing the notice flag before launching means later non-WiFi taps skip this
				// dialog, because the click handler checks the flag first.
				BaseApplication.getInstance().setNoticeNetStatus(false);
				FileDetailActivity.activityLauncher(XghdDetailActivity.this, md5, type, name);
			}
		}).show();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onMeetingMemberList(DetailEvent detailEvent) {
		autoId = detailEvent.getAutoId();
		iacName = detailEvent.getIacName();
		name = detailEvent.getName();
		detail = detailEvent.getDetail();
		// Removing the sticky event after copying its fields stops EventBus from handing the same
		// record to a subscriber that registers later.
		EventBus.getDefault().removeStickyEvent(detailEvent);
	}

	/**
	 * Looks up each view of the layout by id once. initView and initData use the text fields, the
	 * web view, the list and the empty-page view.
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
			this.ll_title_bar_left = (LinearLayout) rootView
					.findViewById(R.id.ll_title_bar_left);
			this.tv_title_bar_title = (CustomDefaultTextView) rootView
					.findViewById(R.id.tv_title_bar_title);
			this.ll_title_bar_right = (LinearLayout) rootView
					.findViewById(R.id.ll_title_bar_right);
			this.rl_activity_titlebar = (RelativeLayout) rootView
					.findViewById(R.id.rl_activity_titlebar);
			this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
			this.tv_dec = (CustomTextView) rootView.findViewById(R.id.tv_dec);
			this.tv_time = (CustomTextView) rootView.findViewById(R.id.tv_time);
			this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
			this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
			this.list = (NoScrollListView) rootView.findViewById(R.id.list);
		}
	}
}
