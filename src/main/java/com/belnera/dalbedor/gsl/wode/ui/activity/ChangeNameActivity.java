/*
 * Shows a name-editing screen with cancel and confirm buttons in the title bar. Cancel closes the
 * screen. Confirm runs changeName, which trims the typed text and shows a toast when it is empty.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.textview.CleanEditText;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 修改姓名
 *
 */
public class ChangeNameActivity extends BaseCommonActivity {
	private ViewHolder viewHolder;
	/**
	 * Kept as a field so the confirm button's listener can be attached after both title bar
	 * buttons are added.
	 */
	private CustomTextView titleBarBtn;

	public static void startChangeNameActivity(Context context) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
	}

	@Override
	protected void initView() {
		viewHolder = new ViewHolder(mRootView);

		//修改标题栏
		TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
		titleBarViewHolder.setTitleText("修改姓名");
		titleBarBtn = CustomButtons.getTitleBarTvBtn(mContext, "确定");
		//取消按钮
		TextView titleBarBackBtn = CustomButtons.getTitleBarTvBtn(mContext, "取消");
		// The boolean places cancel on the opposite side of the title bar from the confirm button
		// added next.
		titleBarViewHolder.addBtnToTitleBar(titleBarBackBtn, true);
		//右侧按钮
		titleBarViewHolder.addBtnToTitleBar(titleBarBtn, false);

		//取消按钮监听
		titleBarBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen without reading the input field.
				finish();
			}
		});

		//确定修改按钮监听
		titleBarBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeName();
			}
		});

	}

	@Override
	protected void initData() {

	}

	/**
	 * Trims the input before checking it, so whitespace-only text such as "   " counts as empty
	 * and triggers the toast.
	 */
	public void changeName() {
		String changeName = viewHolder.cet_name.getText().toString().trim();
		if (TextUtils.isEmpty(changeName)){
			ToastUtils.showToast("请填写姓名");
			return;
		}

	}

	/**
	 * Finds the input field and the title bar views by id once, from the activity's root view.
	 */
	public static class ViewHolder {

		public View rootView;

		public CleanEditText cet_name;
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
			this.cet_name = (CleanEditText) rootView.findViewById(R.id.cet_name);
		}
	}
}
