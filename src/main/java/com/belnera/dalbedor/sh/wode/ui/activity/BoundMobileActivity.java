/*
 * Shows the currently bound mobile number, received from the caller as the phone Intent extra, and
 * offers a change button that opens ChangeMobileActivity. startBoundMobileActivity writes the
 * extra and initData reads it back under the same key, so the two key strings must stay equal.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.ButtonItem;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 功能描述: 绑定手机号 <br>
 */
public class BoundMobileActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Built in initView and read by initData, which needs the btnI_bound_mobile row to fill in the
     * number.
     */
    ViewHolder viewHolder;

    public static void startBoundMobileActivity(Context context,String phone) {
        // A null phone would be stored as a null extra; AccountSecurityActivity passes an empty
        // string instead.
        context.startActivity(new Intent(context,BoundMobileActivity.class).putExtra("phone",phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_mobile_sh);
    }

    @Override
    protected void initView() {

        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext,"");
        titleBarViewHolder.setTitleText("绑定手机号码");
        titleBarViewHolder.getTv_title_bar_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        viewHolder.btn_change.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, e.g. when the screen is started by
        // another path; the row then keeps the text it had from the layout.
        String phone =getIntent().getStringExtra("phone");
        if(phone!=null){
             viewHolder.btnI_bound_mobile.tv_des.setText(phone);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                // Opens the change screen without passing the current number.
                ChangeMobileActivity.startChangeMobileActivity(mContext);
                break;
        }
    }


    /**
     * Looks up the title bar parts, the number row and the change button once by id under the root
     * view.
     */
    public static class ViewHolder {
        public View rootView;

        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ButtonItem btnI_bound_mobile;
        public CustomTextView btn_change;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout)rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView)rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout)rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout)rootView.findViewById(R.id.rl_activity_titlebar);
            this.btnI_bound_mobile = (ButtonItem)rootView.findViewById(R.id.btnI_bound_mobile);
            this.btn_change = (CustomTextView)rootView.findViewById(R.id.btn_change);
        }

    }
}
