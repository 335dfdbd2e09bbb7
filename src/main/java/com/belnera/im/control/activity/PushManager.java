/*
 * Handles push-service callbacks. A new token is logged with the device model and stored in both
 * the app token manager and the IM init manager. Each push message is shown as a local
 * notification. updateDeviceToken separately sends a token and the device model to the server,
 * only when the network is available, and ignores the reply.
 */
package com.belnera.im.control.activity;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.model.engine.NotifyManager;
import com.belnera.im.model.engine.urlmanager.api.impl.UrlApiImpl;
import com.belnera.im.model.engine.urlmanager.service.UrlService;
import com.belnera.impush.base.LogUtil;
import com.belnera.impush.base.PushManagerCallBack;

import java.util.HashMap;

public class PushManager implements PushManagerCallBack {
    @Override
    public void onGetToken(String token) {
        try {
            LogUtil.myI(LogUtil.TAG, "---------------" + DeviceUtils.getModel() + " push推送token："+ token + "----------------");
            // getNoEmptyStr is applied before both setters, so both managers get the same value.
            // Any exception while logging or storing is caught and only printed.
            AppTokenManager.getInstance().setUmToken(IMUtils.getNoEmptyStr(token));
            InitIMManager.getInstance().setPushToken(IMUtils.getNoEmptyStr(token));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetPushMsg(HashMap<String, String> pushContent) {
        // The content entry is passed twice, as the notification text and as its custom payload. A
        // key missing from the map yields null for that argument.
        sendNotifycation(pushContent.get("title"), pushContent.get("content"), pushContent.get("content"));
    }

    private void sendNotifycation(String title, String text, String custom) {
        IMLogUtils.myI(text);
        // A new NotifyManager is created for every message.
        new NotifyManager().sendOneNotify(title, text, custom, 0);
    }

    /**
     * 多推更新device token
     */
    public void updateDeviceToken(String token) {
        // When the network check fails, the method returns without building or queuing a request,
        // and nothing here retries it.
        if (IMUtils.netISAvailable()) {
            BaseApi<String, UrlService> m = new UrlApiImpl().updateDeviceToken(token, DeviceUtils.getModel(),
                    new HttpOnNextListener<String>() {
                        @Override
                        public void onNext(String s, String method) {

                        }

                        @Override
                        public void onError(String erroCode, Throwable errorMsg, String method) {

                        }
                    });
            // The request is built first and then handed to the shared HTTP manager to run.
            BaseApplication.getHttpManager().executNetworkRequests(m);
        }
    }
}
