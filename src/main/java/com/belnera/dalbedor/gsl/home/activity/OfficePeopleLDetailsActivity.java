/*
 * Shows one contact's details (name, sex, duty, fixed and mobile phone, remark) from an
 * OfficePeopleListBean.LiBean that arrives as a sticky EventBus event rather than through the
 * launch Intent. StickyEvent stores the bean in the event field and removes the sticky copy, and
 * initData later reads that field to fill the views held by ViewHolder. A caller must therefore
 * post the bean sticky before calling activityLauncher, as the list screen does. If no bean has
 * been delivered when initData runs, every view keeps its layout default. Tapping a non-empty
 * mobile number starts a call through IntentUtils.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.OfficePeopleListBean;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详细资料页
 */

public class OfficePeopleLDetailsActivity extends BaseCommonActivity {

    /**
     * Written only by StickyEvent; while it is null, initData fills nothing.
     */
    private OfficePeopleListBean.LiBean event;

    /**
     * initData dereferences this without a null check, so it must be built before initData runs.
     */
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_office_people_details);
    }


    @Override
    protected void initView() {

        viewHolder = new ViewHolder(mRootView);

        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("详细资料");

    }

    @Override
    protected void initData() {

        if (event != null) {

            // Sex code 2 selects the female icon and label and 1 the male ones. Any other value,
            // e.g. 0, hides the icon and leaves tv_sex with its layout text.
            if (event.getSexy() == 2) {

                viewHolder.iv_sex.setImageResource(R.mipmap.ngo_woman);
                viewHolder.tv_sex.setText("女");

            } else if (event.getSexy() == 1) {

                viewHolder.tv_sex.setText("男");
                viewHolder.iv_sex.setImageResource(R.mipmap.ngo_man);

            } else {

                viewHolder.iv_sex.setVisibility(View.GONE);

            }

            // A null or empty string skips the setter, so name, duty and fixed phone keep their
            // layout text instead of being blanked.
            if (!TextUtils.isEmpty(event.getUserName())) {
                viewHolder.tv_name.setText(event.getUserName());
            }

            if (!TextUtils.isEmpty(event.getDuty())) {
                viewHolder.tv_duty.setText(event.getDuty());
            }

            if (!TextUtils.isEmpty(event.getFixTelephone())) {
                viewHolder.tv_fix_phone.setText(event.getFixTelephone());
            }

            if (!TextUtils.isEmpty(event.getTelephone())) {
                viewHolder.tv_phone.setText(event.getTelephone());
                // The listener is attached only when a mobile number exists, so an empty number
                // leaves the view without this tap action.
                viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read from the field at tap time, and mRootView is passed
                        // along with the context.
                        IntentUtils.call(mContext, event.getTelephone(), mRootView);
                    }
                });
            }

            // Unlike the other fields, an empty remark is replaced by a fixed fallback string
            // rather than left as laid out.
            if (!TextUtils.isEmpty(event.getRemark())) {
                viewHolder.tv_remark.setText(event.getRemark());
            } else {
                viewHolder.tv_remark.setText("暂无信息");
            }
        }
    }

    //EventBus订阅事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void StickyEvent(OfficePeopleListBean.LiBean event) {//粘性事件
        // The bean is stored before the sticky copy is removed, so a later instance of this screen
        // does not receive the same contact unless a new one is posted. MAIN delivery keeps the
        // write on the UI thread, where initData reads it.
        if (event != null) {
            this.event = event;
            //清除粘性事件
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * No extras are added; the contact must already be posted as a sticky event.
     */
    public static void activityLauncher(Context mContext) {
        mContext.startActivity(new Intent(mContext, OfficePeopleLDetailsActivity.class));
    }





    /**
     * Each view is looked up by id once from the root view, so the handlers can use these fields
     * directly.
     */
    public static class ViewHolder {

        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public TextView tv_name;
        public ImageView iv_sex;
        public TextView tv_sex;
        public TextView tv_duty;
        public TextView tv_fix_phone;
        public TextView tv_phone;
        public TextView tv_remark;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.iv_sex = (ImageView) rootView.findViewById(R.id.iv_sex);
            this.tv_sex = (TextView) rootView.findViewById(R.id.tv_sex);
            this.tv_duty = (TextView) rootView.findViewById(R.id.tv_duty);
            this.tv_fix_phone = (TextView) rootView.findViewById(R.id.tv_fix_phone);
            this.tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
            this.tv_remark = (TextView) rootView.findViewById(R.id.tv_remark);
        }
    }
}
