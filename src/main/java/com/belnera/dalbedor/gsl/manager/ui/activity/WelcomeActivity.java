/*
 * Splash screen that shows the firm name and logo from the application config, fades its content
 * in, then replaces itself with MainActivity. onCreate makes the window full-screen before any
 * content is set. initView fills the views and schedules the switch on mHandler. onDestroy clears
 * that handler so the delayed switch cannot fire once the activity is gone.
 */
package com.belnera.dalbedor.gsl.manager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

public class WelcomeActivity extends BaseCommonActivity {

    /**
     * Handler for the main thread; it is shared between the delayed switch posted in initView and
     * the cleanup in onDestroy.
     */
    private final Handler mHandler = new Handler();

    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is added, so the window setup comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initView() {
        ViewHolder viewHolder = new ViewHolder(mRootView);

        // If the config has no FirmBean, the name and logo are left as the layout defines them.
        FirmBean companyInfo = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (companyInfo != null) {
            viewHolder.name.setText(companyInfo.orgName);
            // The logo is loaded only when its value is non-empty; a null or empty logo keeps the
            // layout's image.
            if (!TextUtils.isEmpty(companyInfo.logo)) {
                WodeImageLoader.load(mContext, viewHolder.logo, companyInfo.logo);
            }
        }

        // Fades ll_gsl from 10% to full opacity over 1000 ms. setFillBefore applies the 0.1
        // starting value before the animation begins.
        AlphaAnimation animail = new AlphaAnimation(0.1f, 1.0f);
        animail.setDuration(1000);
        animail.setFillBefore(true);
        viewHolder.ll_gsl.startAnimation(animail);

        // The switch fires after 600 ms, before the 1000 ms fade has finished, so MainActivity
        // opens while the fade is still about 60% complete.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.launcherActivity(mContext);
                // finish removes the splash screen, so Back from MainActivity does not return
                // here.
                finish();
            }
        }, 600);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed launch, when the activity is destroyed early.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Typed references to the logo, name and fading container from activity_welcome.
     */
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
