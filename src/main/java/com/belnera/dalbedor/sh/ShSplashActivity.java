/*
 * Shows a full-screen splash and, after WAIT_TIME milliseconds, routes by stored login state: to
 * the login screen when not logged in, to OrgsActivity when logged in with firm id "-1", and to
 * ShMainActivity otherwise, then finishes. While waiting it shows the firm logo and text when
 * logged in with a firm other than "-1" that has a non-empty logo, and the default image in every
 * other case. The delayed task runs on a Handler whose pending callbacks are cleared in onDestroy.
 */
package com.belnera.dalbedor.sh;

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
import com.belnera.dalbedor.sh.login.ui.OrgsActivity;
import com.belnera.dalbedor.sh.login.ui.ShLoginActivity;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.imageview.CircleImageView;

public class ShSplashActivity extends BaseCommonActivity {

    private ImageView iv_moren;
    private TextView tv;
    private CircleImageView iv_organization_icon;
    private Handler handler;
    /**
     * Milliseconds between the splash showing and navigation.
     */
    private final static long WAIT_TIME = 2100;

    public static void launcherActivity(Context mContext) {
        Intent intent = new Intent(mContext, ShSplashActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar; it is set before setContentView.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shsplash);
        // Binds the views that isJoinOrganization later shows or hides; they must be found before
        // startActivity runs.
        initView();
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

    /**
     * Picks the branding now and schedules navigation; the login state is read again inside the
     * delayed task, so a change during the wait changes the target screen.
     */
    private void startActivity() {
        handler = new Handler();
        if (BaseInfoApplication.getInstance().getApplicationConfigInfo().isLogined())
            if (!BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId().equals("-1")) {
                String logo = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().logo;
                if (!TextUtils.isEmpty(logo)) {
                    isJoinOrganization(true);
                    // Logos starting with "http" load as given; any other value goes through
                    // buildImageDownloadUrlShare with "4" first.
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
        else {
            isJoinOrganization(false);
        }


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips navigation when mContext is null.
                if (mContext != null) {
                    if (BaseInfoApplication.getInstance().getApplicationConfigInfo().isLogined()) {
                        if (BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId().equals("-1"))

                            OrgsActivity.launcherActivity(mContext);
                        else
                            ShMainActivity.launcherActivity(mContext);
                    } else
                        ShLoginActivity.launcherActivity(mContext);
                    // Finishing keeps Back on the next screen from returning to the splash.
                    finish();
                }
            }
        }, WAIT_TIME);

    }

    /**
     * true shows the logo and text and hides the default image; false does the reverse.
     */
    private void isJoinOrganization(Boolean isJoin) {
        iv_moren.setVisibility(isJoin ? View.GONE : View.VISIBLE);
        iv_organization_icon.setVisibility(isJoin ? View.VISIBLE : View.GONE);
        tv.setVisibility(isJoin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops the pending navigation so it cannot open another screen after the splash is
            // destroyed, e.g. when the user leaves during the 2100 ms wait.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }
}
