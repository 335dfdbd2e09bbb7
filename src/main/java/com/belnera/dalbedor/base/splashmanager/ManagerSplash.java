/*
 * Launcher trampoline that first notifies the component and SDK managers of the launcher
 * activity's creation. It inflates its layout only on a fresh launch. initData then reads the
 * saved login system from RecordLoginSys, sets HttpManager.appType and opens one of two splash
 * screens before finishing itself.
 */
package com.belnera.dalbedor.base.splashmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.GslSplashActivity;
import com.belnera.dalbedor.sh.ShSplashActivity;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.appmanager.AppComponentsManager;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.sdk.AppSDKManager;

/**
 * 跳板页：根据记录的登录系统跳转到对应系统的启动页
 */
public class ManagerSplash extends BaseCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_splash);
        AppComponentsManager.getInstance().onLauncherActivityCreated(mContext);
        AppSDKManager.getInstance().onActivityCreated(mContext, AppSDKManager.CreateLevel.LAUNCHER_ACTIVITY);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // If the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, or the activity manager already
        // tracks more than one activity, this page finishes without inflating any layout.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0
                || AppActivityManager.getInstance().getActivityManager().size() > 1) {
            finish();
        }else{
            super.setContentView(layoutResID);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Any saved value other than LOGIN_NGO (0) or NOT_LOGIN_SYS (-1) goes to the Sh splash
        // with appType 3. For example, LOGIN_COC (1) takes that path. A value of 0, -1 or no
        // record at all goes to the Gsl splash with appType 2.
        if(RecordLoginSys.getLoginSys() != RecordLoginSys.LOGIN_NGO && RecordLoginSys.getLoginSys() != RecordLoginSys.NOT_LOGIN_SYS) {
            HttpManager.appType = 3;
            ShSplashActivity.launcherActivity(mContext);
        } else {
            HttpManager.appType = 2;
            GslSplashActivity.launcherActivity(mContext);
        }
        // Finishing after either launch keeps this trampoline out of the back stack.
        finish();
    }
}
