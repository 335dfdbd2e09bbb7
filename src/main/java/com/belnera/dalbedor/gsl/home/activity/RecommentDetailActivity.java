/*
 * Shows a person's name, a unit line and a rich-text detail body under the title 基本情况, all taken
 * from a DetailEvent delivered as a sticky EventBus event. onMeetingMemberList copies the event's
 * values into fields and then removes the event. initData later writes those fields into the views
 * bound by ViewHolder, so the data has to arrive before initData runs or the views get null.
 * onDestroy calls destroy() on the detail view before the base teardown.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.event.DetailEvent;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:  两代表一委员基本情况
 */
public class RecommentDetailActivity extends BaseCommonActivity {

    ViewHolder viewHolder;
    private String name;
    private String dec;
    private String detail;
    private int sex_type;

    /**
     * 两代表一委员  详情
     *
     * @param context
     */
    public static void startRecommentDetailActivity(Context context) {
        // No extras are put on the intent; everything shown arrives only through the sticky
        // DetailEvent below.
        context.startActivity(new Intent(context, RecommentDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_recomment_info);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext);
        mTitleBarViewHolder.setTitleText("基本情况");

    }

    @Override
    protected void initData() {
        viewHolder.tv_name.setText(name);
        // Concatenating a null dec yields the text "null" after the prefix; tv_name and tv_detail
        // are handed null as it is.
        viewHolder.tv_dec.setText("提交单位："+dec);
        viewHolder.tv_detail.setText(detail);
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public ImageView iv_sex;
        public CustomTextView tv_dec;
        public RichTxtWebview tv_detail;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id
                    .ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.iv_sex = rootView.findViewById(R.id.iv_sex);
            this.tv_dec = rootView.findViewById(R.id.tv_dec);
            this.tv_detail = rootView.findViewById(R.id.tv_detail);
        }
    }

    @Override
    public void onDestroy() {
        // The detail view's destroy() runs before super.onDestroy(). Clearing the field then makes
        // any later pass skip this block instead of destroying the view twice.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
        super.onDestroy();
    }

    /**
     * 接收详情内容（粘性事件）
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMeetingMemberList(DetailEvent EntityWrapper) {

        // Delivered on the main thread because of ThreadMode.MAIN, which is also where initData
        // reads these fields. The unit shown after the prefix comes from getIacName.
        dec = EntityWrapper.getIacName();
        name = EntityWrapper.getName();
        detail = EntityWrapper.getDetail();


        // Dropping the sticky event after reading it means a later DetailEvent subscriber does not
        // receive this same content on registration.
        EventBus.getDefault().removeStickyEvent(EntityWrapper);
    }
}
