/*
 * Account and security screen that shows the signed-in user's mobile number on a single row, which
 * opens the bound-mobile screen. The number is read from the application's stored user info in
 * initData and read again in every onResume, so it follows changes made on later screens. The
 * phone field keeps the last value for the click handler, and a missing user or number shows as
 * empty text.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.database.entity.LzUserInfoEntity;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.ButtonItem;
import com.belnera.component.widget.textview.CustomDefaultTextView;

/**
 * 功能描述: 帐号与安全 <br>
 */
public class AccountSecurityActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Built in initView and used by initData, onResume and onClick, so it must exist before any of
     * them run.
     */
    private ViewHolder viewHolder;
    private LzUserInfoEntity userInfoEntity ;
    /**
     * Last mobile number read. It can be null when the user info holds none, so each use maps null
     * to an empty string.
     */
    private String phone;

    public static void startAccountSecurityActivity(Context context) {
        context.startActivity(new Intent(context, AccountSecurityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security_sh);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext,"");
        titleBarViewHolder.setTitleText("帐号与安全");
        titleBarViewHolder.getTv_title_bar_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        viewHolder.btnI_bound_mobile.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfoEntity = MyApplication.getInstance().getApplicationConfigInfo().getUserInfo();
        String id;
        String userMame = "";
        phone = "";
        String status = "";
        // When the user info is null, phone keeps its empty default and the row shows nothing.
        if(userInfoEntity!=null){
            id = userInfoEntity.getUserId();
            userMame = userInfoEntity.getMobileNo();
            phone = userMame;
            status = userInfoEntity.getConfig();
        }
        viewHolder.btnI_bound_mobile.tv_des.setText(phone==null?"":phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the user info again each time the screen returns to the front, so a number changed
        // elsewhere replaces the one set in initData.
        LzUserInfoEntity lzUserInfoEntity = MyApplication.getInstance().getApplicationConfigInfo().getUserInfo();
        phone = lzUserInfoEntity!=null?lzUserInfoEntity.getMobileNo():"";
        viewHolder.btnI_bound_mobile.tv_des.setText(phone==null?"":phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnI_bound_mobile:
                // Passes the number last shown, with null turned into an empty string, as the
                // phone extra for the next screen.
                BoundMobileActivity.startBoundMobileActivity(mContext,phone==null?"":phone);
                break;
        }
    }

    /**
     * Only the bound-mobile row is looked up; the other three ButtonItem fields are never assigned
     * and stay null.
     */
    public static class ViewHolder {
        public View rootView;

        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ButtonItem btnI_bound_mobile;
        public ButtonItem btnI_account_name;
        public ButtonItem btnI_change_password;
        public ButtonItem btnI_account_safe;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout)rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView)rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout)rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout)rootView.findViewById(R.id.rl_activity_titlebar);
            this.btnI_bound_mobile = (ButtonItem)rootView.findViewById(R.id.btnI_bound_mobile);
        }

    }
}
