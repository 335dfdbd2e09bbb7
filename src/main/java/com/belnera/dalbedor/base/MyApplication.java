/*
 * Sets up app-wide managers when the process starts. Logging is switched on before the base
 * context attaches. onCreate then registers the activity classes and navigation URL that shared
 * managers hand out, and installs two listeners on the shared HTTP manager. One listener sorts
 * server error codes; the other passes token and system-config refreshes to OnRequestUtils. SDK
 * and chat setup run last, after both listeners are in place.
 */
package com.belnera.dalbedor.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.BuildConfig;
import com.belnera.dalbedor.base.conmon.WebViewJSActivity;
import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.gsl.msg.utils.ChatManager;
import com.belnera.dalbedor.gsl.login.model.LogoutModelImpl;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.appmanager.AppClassManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.network.retrofit_rx.exception.errorcode.ServerErrorCode;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.threadutils.ThreadUtils;
import com.belnera.sdk.AppSDKManager;

public class MyApplication extends BaseInfoApplication {

    /**
     * Casts whatever the base class holds, so it only works while this class is the registered
     * application.
     */
    public static MyApplication getInstance() {
        return (MyApplication) BaseInfoApplication.getInstance();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The debug flag is set before super.attachBaseContext, so it is already in place when the
        // base class attaches.
        setDebug(BuildConfig.LOG_OUT);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Code that looks up the main, chat or web activity through AppClassManager gets this
        // app's classes from here on.
        AppClassManager.getInstance().setMainActivityClass(MainActivity.class);
        AppClassManager.getInstance().setChatActivityClass(ChatActivity.class);
        AppClassManager.getInstance().setWebViewJSActivityClass(WebViewJSActivity.class);
        // The navigation URL comes straight from BuildConfig.HTTP_BASE.
        AppUrlManager.getInstance().setNavigationUrl(BuildConfig.HTTP_BASE);
        // 底层处理的统一请求响应
        getHttpManager().setOnServerErrorListener(new HttpManager.OnServerErrorListener() {
            @Override
            public boolean onServerError(String flagCode, String displayMssage, String message) {
                // The code arrives as a string and is turned into an int, so it can be compared
                // with the ServerErrorCode values.
                int code = Integer.parseInt(flagCode);
                // Token失效，跳登录页
                if (ServerErrorCode.ACCESS_TOKEN_EMPTY.equalsValue(code)
                        || ServerErrorCode.REFRESH_TOKEN_EXPIRE.equalsValue(code)
                        || ServerErrorCode.ACCESS_TOKEN_INVALID.equalsValue(code)) {
                    // Login is posted to the UI thread and launched from the activity at index 0
                    // of AppActivityManager's list, using the login system stored by
                    // RecordLoginSys.
                    ThreadUtils.runOnUiThread(new ThreadUtils.HandleCommand() {
                        @Override
                        public void command() {
                            new LogoutModelImpl().loginActivityLauncher((AppCompatActivity) AppActivityManager.getInstance()
                                            .getActivityManager().get(0),
                                    RecordLoginSys.getLoginSys());
                        }
                    });
                    ToastUtils.showToast("登录失效");
                    // The three token codes schedule the login screen, show the toast and then
                    // return true.
                    return true;
                }
                else if (ServerErrorCode.ACCESS_TOKEN_EXPIRE.equalsValue(code)
                        || ServerErrorCode.USER_LOGIN_MACHINE_CHANGE.equalsValue(code)
                        || ServerErrorCode.USER_NOT_FOUND.equalsValue(code)
                        || ServerErrorCode.USER_MOBILENO_REGISTERED.equalsValue(code)
                        || ServerErrorCode.APPS_NTC_UNREAD_REMIND_COUNT_OVER_LIMIT.equalsValue(code)
                        || ServerErrorCode.APPS_NTC_UNREAD_REMIND_FREQ_OVER_LIMIT.equalsValue(code)
                        || ServerErrorCode.LZSH_INNER_MEMBER_NOT_EXSIST2.equalsValue(code)
                        || ServerErrorCode.LZSH_FIRM_NAME_EXSIST.equalsValue(code)
                        || ServerErrorCode.LZSH_FIRM_NAME_EXSIST_41233.equalsValue(code)) {
                    // These codes return true with no toast or navigation in this listener.
                    return true;
                } else if (ServerErrorCode.LZSH_MEMBER_EXIST.equalsValue(code)
                        || ServerErrorCode.LZSH_NOPERMISSION_CHECKIN.equalsValue(code)) {
                    // Ends the same way as the group above: true and no UI action.
                    return true;
                }

                else if (ServerErrorCode.VERSION_NOT_SUPPORTED.equalsValue(code)) {
                    // Returns the same value as the final fallback, so this code is handled like
                    // any unlisted code, such as one that matches none of these lists.
                    return false;
                }
                return false;
            }
        });
        // 底层处理的请求预处理
        getHttpManager().setOnRequestListener(new HttpManager.OnRequestListener() {
            @Override
            public void onRequestSystemConfig(Object obj, boolean isShowToast) {
                // Both callbacks hand the pending request to the OnRequestUtils singleton, which
                // queues it until the matching refresh ends.
                OnRequestUtils.getInstance().onSystemConfig(obj, isShowToast);
            }

            @Override
            public void onRequestToken(Object obj) {
                OnRequestUtils.getInstance().onToken(obj);
            }
        });

        // sdk功能初始化
        AppSDKManager.getInstance().onApplicationCreated();
        // 初始化聊天（回调、广播、推送）
        ChatManager.handlerIM(this, null, null, true, true, ChatManager.INIT_IM);
    }


}
