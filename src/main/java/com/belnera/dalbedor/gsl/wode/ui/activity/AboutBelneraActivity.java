/*
 * Shows the app's about screen. initView sets the title bar, shows the installed version name, and
 * shows a badge only when a stored latest version is newer than the installed one. Tapping the
 * version row sends a system-config request, and tapping the phone row opens a call dialog.
 * getModel is a standalone static helper that initView and onClick do not call.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.OnRequestUtils;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.imageview.CircleImageView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class AboutBelneraActivity extends BaseCommonActivity implements View.OnClickListener {

	/**
	 * Static launcher. It passes no extras, so the screen depends only on stored preferences and
	 * app info.
	 */
	public static void startAboutBelneraActivity(Context context) {
		Intent intent = new Intent(context, AboutBelneraActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_lz);
	}

	@Override
	protected void initView() {
		ViewHolder viewHolder = new ViewHolder(mRootView);

		//修改标题栏
		TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
		titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
		titleBarViewHolder.setTitleText("关于");

		// The label is built from the installed version name, for example "版本号 V" followed by
		// "2.3.1".
		viewHolder.lian_version.setText("版本号 V"+AppUtils.getAppVersionName(mContext));

		String versionNum = AppSpUtils.getStrValue(AppSpUtils.LATEST_VERSION);
		String appVersionName = AppUtils.getAppVersionName(BaseApplication.getInstance());
		// The badge shows only when a latest version has been stored and it is newer than the
		// installed version name, comparing the dot-separated parts as numbers. For example,
		// "2.10" against "2.9" compares greater than zero.
		if (!TextUtils.isEmpty(versionNum) && AppUtils.compareVersion(versionNum, appVersionName) > 0) {
			viewHolder.iv_version.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_version.setVisibility(View.GONE);
			// When nothing is stored or the stored value is not newer, the installed version name
			// overwrites it. Later visits then compare against at least the installed version, and
			// the badge stays hidden until a newer value is stored.
			AppSpUtils.saveStrValue(AppSpUtils.LATEST_VERSION, appVersionName);
		}

		// This activity is the shared click listener, so onClick tells the two rows apart by view
		// id.
		viewHolder.tv_tel.setOnClickListener(this);
		viewHolder.rel_version.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rel_version:
				//版本更新
				OnRequestUtils.getInstance().onSystemConfig(null, true);
				break;
			case R.id.tv_tel:
				// Opens a confirmation dialog before dialing. The number comes from the lian_phone
				// string resource, not from code.
				IntentUtils.startSystemCallWithDialog(mContext, "客服", getString(R.string.lian_phone));
				break;
			default:
				break;
		}
	}

	/**
	 * Joins manufacturer and model with an underscore, strips every whitespace character, then
	 * lowercases. For example, manufacturer "Acme" and model "X 100" give "acme_x100".
	 */
	public static String getModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = manufacturer + "_" + Build.MODEL;
		if (model != null) {
			model = model.trim().replaceAll("\\s*", "");
		} else {
			model = "";
		}
		return model.toLowerCase();
	}

	/**
	 * Looks up each view by id once, when constructed from the activity's root view. initView
	 * reads only the version badge, version label, version row and phone row.
	 */
	public static class ViewHolder {
		public View rootView;

		public CircleImageView iv_userphoto;
		public ImageView iv_version;
		public CustomTextView lian_version;
		public RelativeLayout rel_version;
		public RelativeLayout rel_features;
		public CustomTextView tv_tel;
		public RelativeLayout rel_support;
		/** 我的 标题栏左侧按钮布局 */
		public LinearLayout ll_title_bar_left;
		/** 我的 标题栏中间标题布局 */
		public CustomDefaultTextView tv_title_bar_title;
		/** 我的 标题栏右侧按钮布局 */
		public LinearLayout ll_title_bar_right;
		/** 我的 标题栏布局对象 */
		public RelativeLayout rl_activity_titlebar;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
			this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
			this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
			this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
			this.iv_userphoto = (CircleImageView) rootView.findViewById(R.id.iv_userphoto);
			this.iv_version = (ImageView) rootView.findViewById(R.id.iv_version);
			this.lian_version = (CustomTextView) rootView.findViewById(R.id.lian_version);
			this.rel_version = (RelativeLayout) rootView.findViewById(R.id.rel_version);
			this.rel_features = (RelativeLayout) rootView.findViewById(R.id.rel_features);
			this.tv_tel = (CustomTextView) rootView.findViewById(R.id.tv_tel);
			this.rel_support = (RelativeLayout) rootView.findViewById(R.id.rel_support);
		}
	}
}
