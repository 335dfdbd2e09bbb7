/*
 * Shows a full-screen splash, then routes to OrgsActivity, MainActivity or LoginActivity after
 * WAIT_TIME and finishes itself. initData starts the flow. startActivity picks the unit logo or
 * the default image through isJoinOrganization, then posts the routing on a Handler. The login
 * flag and firm id are read once for the picture and again when the delay ends, so a change in
 * between affects only the routing. onDestroy removes the pending routing.
 */
package com.belnera.dalbedor.gsl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.login.ui.LoginActivity;
import com.belnera.dalbedor.gsl.login.ui.OrgsActivity;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.imageview.CircleImageView;

/**
 * 工商联系统启动页：已登录且已选单位时显示单位logo，否则显示默认图；延时后进入单位选择、首页或登录页
 */
public class GslSplashActivity extends BaseCommonActivity {

    /**
     * Default picture, shown whenever the unit logo is not used.
     */
    private ImageView iv_moren;
    /**
     * Shown only together with the unit logo.
     */
    private TextView tv;
    private CircleImageView iv_organization_icon;
    /**
     * Kept in a field so that onDestroy can cancel the delayed routing.
     */
    private Handler handler;
    /**
     * 停留时间（毫秒）
     */
    private final static long WAIT_TIME = 2100;

    /**
     * Adds no extras; the routing depends only on the stored config.
     */
    public static void launcherActivity(Context mContext) {
        Intent intent = new Intent(mContext, GslSplashActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gslsplash);
    }

    @Override
    protected void initView() {
        iv_moren = (ImageView) findViewById(R.id.iv_moren);
        tv = (TextView) findViewById(R.id.tv);
        iv_organization_icon = (CircleImageView) findViewById(R.id.iv_organization_icon);
    }

    @Override
    protected void initData() {
        startActivity();
    }

    private void startActivity() {
        // Created on the calling thread, so the posted routing runs on that thread's looper.
        handler = new Handler();
        // 已登录且已选择单位时显示单位logo
        if (BaseInfoApplication.getInstance().getApplicationConfigInfo().isLogined()
                && !BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId().equals("-1")) {
            String logo = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().logo;
            // An empty or null logo falls back to the default image, the same as when not logged
            // in.
            if (!TextUtils.isEmpty(logo)) {
                isJoinOrganization(true);
                // A logo starting with http is loaded as is. Anything else is passed with "4" to
                // buildImageDownloadUrlShare to build the address.
                if (logo.startsWith("http")) {
                    ImageLoader.load(mContext, iv_organization_icon, logo);
                } else {
                    ImageLoader.load(mContext, iv_organization_icon, ImageLoader.buildImageDownloadUrlShare(logo, "4"));
                }
            } else {
                isJoinOrganization(false);
            }
        } else {
            isJoinOrganization(false);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Routing is skipped if mContext has been cleared by the time the delay ends.
                if (mContext != null) {
                    // Not logged in goes to LoginActivity. Logged in with firm id "-1" goes to
                    // OrgsActivity. Any other firm id goes to MainActivity.
                    if (BaseInfoApplication.getInstance().getApplicationConfigInfo().isLogined()) {
                        // 已登录未选择单位，进入单位选择
                        if (BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId().equals("-1")) {
                            OrgsActivity.launcherActivity(mContext);
                        } else {
                            MainActivity.launcherActivity(mContext);
                        }
                    } else {
                        LoginActivity.launcherActivity(mContext);
                    }
                    // Finishing means that pressing back on the next screen does not return to the
                    // splash.
                    finish();
                }
            }
        }, WAIT_TIME);
    }

    /**
     * true 显示单位图标和名称、隐藏默认图；false 相反
     */
    private void isJoinOrganization(boolean isJoin) {
        // Each call sets all three views, so whichever call runs last decides what is shown.
        iv_moren.setVisibility(isJoin ? View.GONE : View.VISIBLE);
        iv_organization_icon.setVisibility(isJoin ? View.VISIBLE : View.GONE);
        tv.setVisibility(isJoin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, so no screen is opened
            // after the splash is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
