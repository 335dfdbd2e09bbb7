/*
 * Shows the selected organization's name and logo while the ll_gsl block fades in, then moves on
 * to ShMainActivity. It reads the FirmBean that OrgsActivity or ShLoginActivity put into the
 * application config just before launching it. Without that bean, the layout's own defaults stay
 * visible. The screen is full-screen without a title bar and finishes itself when the animation
 * ends, so going back from the main screen does not return here.
 */
package com.belnera.dalbedor.sh.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.dalbedor.sh.ShMainActivity;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 介绍页面
 */
public class WelcomeActivity extends BaseCommonActivity {


    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_sh);
    }

    @Override
    protected void initView() {
        ViewHolder viewHolder = new ViewHolder(mRootView);
        FirmBean bean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        // A null bean skips both the name and the logo; an empty logo string skips only the image
        // load.
        if (bean != null) {
            viewHolder.name.setText(bean.orgName);
            if (!TextUtils.isEmpty(bean.logo)) {
                WodeImageLoader.load(mContext, viewHolder.logo, bean.logo);
            }
        }
        // Alpha goes from 0.1 to 1.0 over 2500 ms, and setFillBefore applies the starting alpha of
        // 0.1 before the animation begins.
        AlphaAnimation animail = new AlphaAnimation(0.1f, 1.0f);
        animail.setDuration(2500);
        animail.setFillBefore(true);
        viewHolder.ll_gsl.startAnimation(animail);
        // The listener is attached after startAnimation, but the animation only begins on a later
        // draw, so onAnimationEnd still fires and drives the move to ShMainActivity.
        animail.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ShMainActivity.launcherActivity(mContext);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }


    public static class ViewHolder {
        public View rootView;
        public ImageView logo;
        public CustomTextView name;
        public LinearLayout ll_gsl;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.logo = (ImageView) rootView.findViewById(R.id.logo);
            this.name = (CustomTextView) rootView.findViewById(R.id.name);
            this.ll_gsl = (LinearLayout) rootView.findViewById(R.id.ll_gsl);
        }

    }
}
