/*
 * Logs the user out. logout sends the server request to one of two endpoints and hands over to
 * loginActivityLauncher when the request succeeds or fails with code "42101". That method leaves
 * the chat server, wipes the stored session, opens the login screen chosen by the start type,
 * finishes the activities down to it and closes the recent-message database. clearDate does most
 * of the same cleanup without any navigation.
 */
package com.belnera.dalbedor.gsl.login.model;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.RecentlyMsgDataManager;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.contract.LoginContract;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.gsl.login.ui.LoginActivity;
import com.belnera.dalbedor.gsl.msg.utils.ChatManager;
import com.belnera.dalbedor.sh.login.ui.ShLoginActivity;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

public class LogoutModelImpl implements LoginContract.LogoutModel {

    @Override
    public void logout(@NonNull final AppCompatActivity appCompatActivity, final @NonNull int stratType,
                       HttpOnNextListener<String> userInfoListener) {

        //调用请求接口
        if (HttpManager.appType == 2) {
            // An appType of 2 selects the loginout endpoint, and any other value uses loginoutsh.
            // Both branches attach identical callbacks.
            MyApplication.getHttpManager()
                    .executNetworkRequests(new LoginImp(appCompatActivity).loginout(userInfoListener)
                    .setOnApiCallback(new HttpOnApiCallback<String>() {
                @Override
                public void onNext(String result, String method) {
                    // The local session is cleared only from here or from the 42101 branch below,
                    // that is, only after the server has answered.
                    loginActivityLauncher(appCompatActivity, stratType);
                }

                @Override
                public void onError(String code, Throwable e, String method) {
                    // 42101 时同样回到登录页
                    if ("42101".equals(code)) {
                        loginActivityLauncher(appCompatActivity, stratType);
                    }
                    // super.onError still runs after the redirect, so the default
                    // HttpOnApiCallback error handling also applies to 42101. Other error codes
                    // get only that default handling and clear nothing here.
                    super.onError(code, e, method);
                }
            }));
        } else {
            MyApplication.getHttpManager()
                    .executNetworkRequests(new LoginImp(appCompatActivity).loginoutsh(userInfoListener)
                    .setOnApiCallback(new HttpOnApiCallback<String>() {
                @Override
                public void onNext(String result, String method) {
                    loginActivityLauncher(appCompatActivity, stratType);
                }

                @Override
                public void onError(String code, Throwable e, String method) {
                    if ("42101".equals(code)) {
                        loginActivityLauncher(appCompatActivity, stratType);
                    }
                    super.onError(code, e, method);
                }
            }));
        }
    }

    public void loginActivityLauncher(@NonNull AppCompatActivity appCompatActivity,
                                      @NonNull int startType) {
        //退出聊天服务器
        ChatManager.handlerIM(appCompatActivity, null, null, true, true, ChatManager.LOGOUT_IM);
        // Clears the in-memory config held by BaseInfoApplication, then nulls each persisted value
        // in turn through AppSpUtils.
        BaseInfoApplication.getInstance().getApplicationConfigInfo().cleanApplicationConfigInfo();
        AppSpUtils.setToken(null);
        AppSpUtils.saveFirmInfo(null);
        AppSpUtils.setUserInfo(null);
        AppSpUtils.setSystemConfig(null);
        // A startType of 0 opens LoginActivity, and every other value, for example 1, opens
        // ShLoginActivity. In both branches the screen is launched before finshActivityToX is
        // asked to finish the stack down to that class.
        if (startType == 0) {
            LoginActivity.launcherActivity(appCompatActivity);
            AppActivityManager.getInstance().finshActivityToX(LoginActivity.class, true, true);
        } else {
            ShLoginActivity.launcherActivity(appCompatActivity);
            AppActivityManager.getInstance().finshActivityToX(ShLoginActivity.class, true, true);
        }
        // The recent-message database is reached through the application instance, not the
        // activity, and is closed only after navigation has been started.
        RecentlyMsgDataManager.getInstance(MyApplication.getInstance()).closeDB();
    }

    /**
     * Repeats the IM logout, config reset, token and firm-info clearing and database close of
     * loginActivityLauncher, but with the application as context and MyApplication's config. It
     * leaves the persisted user info and system config in place and starts no screen, so the
     * caller decides where to navigate.
     */
    public void clearDate() {
        ChatManager.handlerIM(MyApplication.getInstance(), null, null, true, true, ChatManager.LOGOUT_IM);
        MyApplication.getInstance().getApplicationConfigInfo().cleanApplicationConfigInfo();
        AppSpUtils.setToken(null);
        AppSpUtils.saveFirmInfo(null);
        RecentlyMsgDataManager.getInstance(MyApplication.getInstance()).closeDB();
    }
}
