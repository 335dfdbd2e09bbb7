/*
 * Static wrappers that give IM code the network state, a foreground check, the debug flag, the
 * network type and non-empty strings from shared app components. They also provide a token check
 * that asks the app's HTTP request listener to refresh an expired access token.
 */
package com.belnera.im.Isolationlayer;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.RequestCallback;
import com.belnera.component.stringutils.StringUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;

public class IMUtils {


    public static boolean netISAvailable()
    {
        return NetWorkUtils.isNetworkAvailable();
    }

    public static  boolean isForgound(){
        return AppUtils.isAppForeground(InitIMManager.getInstance().getContext());
    }

    public static boolean isDebug(){
        return BaseApplication.getInstance().isDebug();
    }


    public static int getNetWorkType(){
        return NetWorkUtils.getAPNType(InitIMManager.getInstance().getContext());
    }


    public static String getNoEmptyStr(String content){
        return StringUtils.getNotEmptyStr(content);
    }

    /**
     * A refresh is requested only when the token has expired. The outcome is only logged, and
     * nothing is returned, so callers cannot tell whether a fresh token is in place.
     */
    public static void chaeckAccessToken(){
        if (AppTokenManager.getInstance().isTokenExpire())
        {
            IMLogUtils.myI("token过期 工具类自动判断");
            HttpManager.OnRequestListener onRequestListener = BaseApplication.getHttpManager().getOnRequestListener();
            onRequestListener.onRequestToken(new RequestCallback() {
                @Override
                public void onSuccess() {
                    IMLogUtils.myI("token获取成功 工具类获取");
                }

                @Override
                public void onError(String code, String msg) {
                    IMLogUtils.myI("token获取失败 工具类获取");
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


}
