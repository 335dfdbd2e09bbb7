/*
 * Shows one friendly-organization record that arrives as a sticky EventBus event. StickyEvent
 * stores the record in a field. initData then copies its organization name, reporter and detail
 * text into the views that initView looked up. onDestroy tears down the rich-text web view. If no
 * record has been delivered by the time initData runs, the views are left unfilled.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.TeamworkListBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WlhzDetailActivity extends BaseCommonActivity {

	ViewHolder viewHolder;
	/**
	 * Record taken from the sticky event. It stays null when none was delivered, and then initData
	 * writes nothing into the views.
	 */
	private TeamworkListBean.WlhzListBean event;

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void StickyEvent(TeamworkListBean.WlhzListBean event) {
		if(event!=null){
			this.event=event;
			// Removing the sticky copy after storing it stops EventBus from delivering the same
			// record again to a subscriber that registers later.
			EventBus.getDefault().removeStickyEvent(event);
		}
	}

	/**
	 * The intent carries no extras, so the record can only reach this screen through the sticky
	 * event.
	 */
	public static void startPartyActiveDetailActivity(Context context) {
		Intent intent = new Intent(context, WlhzDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ngo_activity_wlhz_info);
	}

	@Override
	protected void initView() {
		viewHolder = new ViewHolder(mRootView);
		TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
		titleBarViewHolder.addTitleBarBackBtn(mContext);
		titleBarViewHolder.setTitleText("友好组织详情");
	}

	@Override
	protected void initData() {
		if(event!=null){
			viewHolder.tv_name.setText(event.friendlyOrgName);
			// The reporter name follows a fixed label. A null name would show as the text "null",
			// because string concatenation turns null into that word.
			viewHolder.tv_dec.setText("填报人："+event.innerMemberName);
			viewHolder.tv_detail.setText(event.detail);
		}
	}

	@Override
	public void onDestroy() {
		// The null check and the reset to null mean the web view is destroyed at most once. It is
		// released before the base class finishes its own destruction.
		if (viewHolder.tv_detail != null) {
			viewHolder.tv_detail.destroy();
			viewHolder.tv_detail = null;
		}
		super.onDestroy();
	}

	/**
	 * Looks up each view of the layout by id once. The title-bar fields are looked up too, but
	 * this activity reads only tv_name, tv_dec and tv_detail.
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
			this.tv_detail = (RichTxtWebview) rootView.findViewById(R.id.tv_detail);
		}
	}
}
