/*
 * Drives one app-wide MQTT connection for instant messaging through static state. loginIM checks
 * the access token and refreshes it through requestCallback when it has expired. loginIMImp then
 * runs connectCheck's guards, marks the attempt in ChatEngineConfig via connectInit, builds or
 * reuses the client and options, and connects with MyIMqttActionListener. A successful connect
 * notifies LoginIMCallBack listeners on the main thread, resets the backoff and resends cached
 * messages, while a failed or lost connection reports the failure and schedules ReconnectTask on a
 * Timer with a doubling delay. Outgoing messages are published from a task handed to
 * ThreadPoolUtil, and messages that fail while connecting or publishing are parked in
 * ChatEngineConfig's failed-send cache. logout, eachOther and sleepDisconnect tear the connection
 * down and set the loginouting or playEachOther flags that stop pending reconnect work.
 */
package com.belnera.im.model.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.network.retrofit_rx.listener.RequestCallback;
import com.belnera.im.Isolationlayer.IMConfigUtils;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.IMEffectOtherCallBack;
import com.belnera.im.control.base.messagecallback.LoginIMCallBack;
import com.belnera.im.control.base.messagecallback.LogoutIMCallBack;
import com.belnera.im.model.dbmanager.MsgDataManager;
import com.belnera.im.model.engine.chatmanager.MqttAndroidClient;
import com.belnera.im.model.engine.urlmanager.api.impl.UrlApiImpl;
import com.belnera.im.model.engine.urlmanager.service.UrlService;
import com.belnera.im.model.entity.MsgBean;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.utils.Constant;
import com.belnera.im.utils.IMLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatEngine {
    /**
     * Shared client, created lazily by loginIMImp and reused by every later connect, so a
     * different user id or server URL only takes effect after logout, eachOtherSucess or a
     * successful sleepDisconnect sets it back to null.
     */
    public static MqttAndroidClient mqttAndroidClient;
    /**
     * Connect options, also created once and rewritten field by field in initConnectOptions on
     * each attempt; they are dropped together with the client.
     */
    private static MqttConnectOptions mqttConnectOptions;

    /**
     * Lazily created listener instances reused across attempts; the action listener's startTime is
     * overwritten by each new attempt, so the logged duration belongs to the most recent connect.
     */
    static MyIMqttActionListener myIMqttActionListener;
    static MyMqttCallbackExtended myMqttCallbackExtended;

    private static int reconnectDelay = 1000;       // Initial reconnect delay in ms
    /**
     * Timer that runs ReconnectTask; rescheduleReconnectCycle creates it on demand and
     * stopReconnectCycle cancels and nulls it, because a cancelled Timer cannot schedule again.
     */
    private static Timer reconnectTimer;
    /**
     * Limits the token refresh triggered by an authentication failure in connectFail to one per
     * failure streak; only stopReconnectCycle clears it, which happens on success, logout, kick
     * and the first three connectCheck rejections.
     */
    private static boolean authRefreshTried = false;

    static String recordTopic;      //订阅与发布
    /**
     * Resumes a login after an asynchronous token refresh. Both branches read the user id and
     * flags from ChatEngineConfig, not from the call that started the refresh, so the stored user
     * id is the one that gets connected.
     */
    static RequestCallback requestCallback = new RequestCallback(){
        @Override
        public void onSuccess() {
                IMLogUtils.myI("-----------开始连接第10步-----------");
                // After a fresh token the expiry check is skipped and the connect goes straight
                // ahead, also within the 1 s repeat guard of the refused attempt.
                ChatEngineConfig.getInstance().setConnectCount(0);
                ChatEngineConfig.getInstance().setLastTime(0);
                loginIMImp(ChatEngineConfig.getInstance().getCurLoginUserId(),
                        ChatEngineConfig.getInstance().isAutologinEnable(),
                        ChatEngineConfig.getInstance().isLoginSucessStatus());
        }

        @Override
        public void onError(String code, String message) {
                IMLogUtils.myI("-----------开始连接第11步-----------");
                // Starting from 0, the first refused refresh moves connectCount to 1 and retries,
                // then to 2 and 3; the fourth error finds 3, which is not below 3, and gives up,
                // so at most three retries follow the first refresh. The retry goes through
                // loginIMCheckToken, which skips the refresh if the token is no longer expired.
                if(ChatEngineConfig.getInstance().getConnectCount() < 3){
                    IMLogUtils.myI("-----------开始连接第12步-----------");
                    ChatEngineConfig.getInstance().setConnectCount(ChatEngineConfig.getInstance().getConnectCount() + 1);
                    loginIMCheckToken(ChatEngineConfig.getInstance().getCurLoginUserId(),
                            ChatEngineConfig.getInstance().isAutologinEnable(),
                            ChatEngineConfig.getInstance().isLoginSucessStatus());
                } else {
                    IMLogUtils.myI("-----------开始连接第13步-----------");
                    // The final failure is only reported; no reconnect timer is scheduled from
                    // this branch.
                    connectFailReport(4, null);
                }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Entry point for a manual login: it remembers the auto-login preference and passes
     * isAutoLogin as false, which makes connectInit reopen the message database and
     * initConnectOptions request a clean session.
     */
    public static void loginIM(String userid, boolean isAutologinEnable){
        ChatEngineConfig.getInstance().setIsAutologinEnable(isAutologinEnable);
        loginIM(userid, isAutologinEnable, false);
    }

    /**
     * Manual logins, autoConnect, autoLoginIM, ReconnectTask and failed publishes all enter here,
     * while requestCallback re-enters further down. An empty user id is replaced by the app
     * config's user id and stored; a non-empty one is stored later by connectInit.
     */
    public static void loginIM(String userid, boolean isAutologinEnable, boolean isAutoLogin) {
        IMLogUtils.myI("-----------开始连接第2步-----------");
        if (TextUtils.isEmpty(userid)) {
            userid = BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId();
            ChatEngineConfig.getInstance().setCurLoginUserId(userid);
        }
        IMLogUtils.myI("-----------开始连接第4步-----------");
        //连接前先使token是否过期
        loginIMCheckToken(userid, isAutologinEnable, isAutoLogin);
    }

    /**
     * Checks token expiry only when the app has registered a request listener; without one, or
     * with a token that is still valid, it connects at once. With an expired token nothing
     * connects now: the refresh result arrives in requestCallback, which continues the login.
     */
    private static void loginIMCheckToken(final String userid, final boolean isAutologinEnable,
                                          final boolean isAutoLogin){
        IMLogUtils.myI("-----------开始连接第7步-----------");
        // This listener comes from the app's HTTP layer, and its presence is what enables the
        // token check here and the refreshes in connectFail and rePublish.
        HttpManager.OnRequestListener onRequestListener = BaseApplication.getHttpManager().getOnRequestListener();
        if(onRequestListener != null){
            IMLogUtils.myI("-----------开始连接第8步-----------");
            //检测是否过期，true表示过期
            if(AppTokenManager.getInstance().isTokenExpire()){
                //token过期时，重新获取token
                onRequestListener.onRequestToken(requestCallback);
            } else {
                IMLogUtils.myI("-----------开始连接第14步-----------");
                loginIMImp(userid, isAutologinEnable, isAutoLogin);
            }
        } else {
            IMLogUtils.myI("-----------开始连接第9步-----------");
            loginIMImp(userid, isAutologinEnable, isAutoLogin);
        }
    }

    /**
     * The order of steps matters. connectCheck must run before connectInit, because connectInit
     * sets the connecting flag that connectCheck rejects, and connectCheck stamps lastTime for the
     * 1 s repeat guard. The client and its callback are then prepared and the options filled.
     * connect() returns at once, and the outcome arrives later in MyIMqttActionListener.
     */
    private static void loginIMImp(String userid, boolean isAutologinEnable, boolean isAutoLogin){
        IMLogUtils.myI("-----------开始连接第15步-----------");

        IMLogUtils.getOptionInfo(userid, isAutologinEnable, isAutoLogin);

        try {
            // Captured once so connectCheck's repeat guard and the logged connect duration use the
            // same instant.
            final long startTime = System.currentTimeMillis();
            if (!connectCheck(userid, isAutoLogin, startTime)) {
                return;
            }
            //连接初始化
            connectInit(userid, isAutologinEnable, isAutoLogin);

            // Built with the server URL stored for this user and a client id from
            // CommonUtil.getData(); both stay fixed for the life of this client object.
            if (mqttAndroidClient == null) {
                mqttAndroidClient = new MqttAndroidClient(InitIMManager.getInstance().getContext(),
                        ChatEngineConfig.getInstance().getMsgServerUrl(userid), CommonUtil.getData());
            }
            if(myMqttCallbackExtended == null){
                myMqttCallbackExtended = new MyMqttCallbackExtended();
            }
            // The callback is set on every attempt, so connection loss and incoming messages reach
            // MyMqttCallbackExtended on a reused client as well.
            mqttAndroidClient.setCallback(myMqttCallbackExtended);

            initConnectOptions(userid, isAutoLogin);

            if (mqttAndroidClient != null) {
                if(myIMqttActionListener == null){
                    myIMqttActionListener = new MyIMqttActionListener();
                }
                myIMqttActionListener.setStartTime(startTime);    //计算用时
                mqttAndroidClient.connect(mqttConnectOptions, null, myIMqttActionListener);
            } else {
                connectFail(false, Constant.LOGINIM_EXCEPTION_CODE, null);
            }

        } catch (MqttException ex) {
            // A synchronous MqttException keeps its own reason code because isCheck is true; other
            // exceptions, such as a failure while building the client, report
            // LOGINIM_EXCEPTION_CODE. Both then go into the same token-refresh or backoff
            // handling.
            connectFail(true, Constant.LOGINIM_MQTTEXCEPTION_CODE, ex);
        } catch (Exception e) {
            connectFail(false, Constant.LOGINIM_EXCEPTION_CODE, e);
        }
    }

    /**
     * Health check that does nothing without a stored user or an access token. Otherwise it either
     * resends cached messages over a live connection or starts an automatic login, passing
     * isAutoLogin as true so the existing session and database are kept.
     */
    public static void autoConnect() {
        IMLogUtils.myI("-------当前用户：" + ChatEngineConfig.getInstance().getCurLoginUserId() +
                "-------token是否为空：" +
                TextUtils.isEmpty(AppTokenManager.getInstance().getAccessToken()));
        if (TextUtils.isEmpty(ChatEngineConfig.getInstance().getCurLoginUserId()) ||
                TextUtils.isEmpty(AppTokenManager.getInstance().getAccessToken())) {
            return;
        }
        IMLogUtils.myI("-----------广播监听检查长连接的有效性----------------mqttAndroidClient对象是否为空：" +
                (mqttAndroidClient == null) + "-----------mqttAndroidClient是否断开连接：" +
                (mqttAndroidClient != null && !mqttAndroidClient.isConnected()) + "----------是否正在连接：" +
                (ChatEngineConfig.getInstance().isConnecting()) + "--------是否退出登录：" +
                (ChatEngineConfig.getInstance().isLoginouting()) + "----------是否被踢：" +
                (ChatEngineConfig.getInstance().isPlayEachOther()) + "-------当前用户：" +
                ChatEngineConfig.getInstance().getCurLoginUserId() + "-------token是否为空：" +
                TextUtils.isEmpty(AppTokenManager.getInstance().getAccessToken()));
        // The first clause is true only when the client exists and is connected. Being connected,
        // already connecting, logging out or kicked each blocks a new login, and only a live
        // connection resends the cache. After sleepDisconnect, loginouting stays true until
        // connectInit clears it, so this check does not reconnect until an explicit login runs.
        if (
                (
                        (mqttAndroidClient != null && (
                                mqttAndroidClient == null ||
                              (mqttAndroidClient != null && mqttAndroidClient.isConnected())
                                )
                        ) ||
                        (true == ChatEngineConfig.getInstance().isConnecting()) ||
                        (true == ChatEngineConfig.getInstance().isLoginouting()) ||
                        (true == ChatEngineConfig.getInstance().isPlayEachOther())
                )
        ) {
            if(mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                IMLogUtils.myI("-----------连接有效检查发送失败消息的缓存队列-----------");
                publishCacheMsgs();
            }
        } else {
            IMLogUtils.myI("-----------开始连接第一步-----------");
            loginIM(ChatEngineConfig.getInstance().getCurLoginUserId(),
                    ChatEngineConfig.getInstance().isAutologinEnable(),
                    true);
        }
    }

    /**
     * 直接使用本地保存地参数进行登录操作
     * */
    public static void autoLoginIM(){
        // Reuses the stored user id and flags; isLoginSucessStatus is passed as isAutoLogin, so
        // after one successful login this keeps the session and database instead of starting
        // clean.
        loginIM(ChatEngineConfig.getInstance().getCurLoginUserId(),
                ChatEngineConfig.getInstance().isAutologinEnable(),
                ChatEngineConfig.getInstance().isLoginSucessStatus());
    }

    /**
     * Gatekeeper for every connect attempt. A missing user, an existing connection and no network
     * each clear connecting and stop the reconnect timer, and of these only the missing user is
     * reported to listeners. The last two checks leave the timer alone: an attempt already in
     * progress is skipped silently, and one within 1000 ms of the previous accepted attempt is
     * reported as LOGINIM_FAIL_CODE.
     */
    private static boolean connectCheck(String userid, boolean isAutoLogin, long startTime) {
        IMLogUtils.myI("-----------开始连接第16步-----------");
        if (TextUtils.isEmpty(userid)) {
            connectFailReport(Constant.LOGINIM_INVALIDUSERNAME_OR_INVALIDACCESSTOKEN_CODE, null);
            ChatEngineConfig.getInstance().setConnecting(false);
            stopReconnectCycle();
            IMLogUtils.myI("连接失败，userid=" + userid);
            return false;
        }
        IMLogUtils.myI("-----------开始连接第17步-----------");
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            IMLogUtils.myI("连接失败，当前处于连接状态");
            ChatEngineConfig.getInstance().setConnecting(false);
            stopReconnectCycle();
            return false;
        }
        IMLogUtils.myI("-----------开始连接第18步-----------");
        if (!IMUtils.netISAvailable()) {
            IMLogUtils.myI("连接失败，网络不可用");
            ChatEngineConfig.getInstance().setConnecting(false);
            stopReconnectCycle();
            return false;
        }
        IMLogUtils.myI("-----------开始连接第19步-----------");
        //正在连接时不可重复连接
        if (ChatEngineConfig.getInstance().isConnecting()){
            IMLogUtils.myI("连接失败，正在连接");
            return false;
        }
        IMLogUtils.myI("-----------开始连接第20步-----------");
        //短时间内不可重复连接
        if (Math.abs(startTime - ChatEngineConfig.getInstance().getLastTime()) < 1000) {
            connectFailReport(Constant.LOGINIM_FAIL_CODE, null);
            IMLogUtils.myI("连接失败，连接时间间隔过短" + startTime + "-------" + ChatEngineConfig.getInstance().getLastTime());
            return false;
        }
        // Only accepted attempts move lastTime, so a burst of refused calls does not keep
        // extending the 1 s window.
        ChatEngineConfig.getInstance().setLastTime(startTime);
        return true;
    }

    /**
     * Marks the attempt as running and clears loginouting and playEachOther, which re-enables
     * reconnects after a logout or kick. Only a manual login with a user id closes and reopens the
     * message database and runs CommonUtil.updateSendStatus; automatic logins keep the open
     * database.
     */
    private static void connectInit(String userid, boolean isAutologinEnable, boolean isAutoLogin) {
        ChatEngineConfig.getInstance().setCurLoginStatusIsAuto(isAutoLogin).setCurLoginUserId(userid).setLoginouting(false).setPlayEachOther(false).setConnecting(true);
        if (!TextUtils.isEmpty(userid) && !isAutoLogin) {
            MsgDataManager.Close();
            MsgDataManager.getInstance(InitIMManager.getInstance().getContext());
            CommonUtil.updateSendStatus();
        }

    }

    /**
     * The user id becomes the MQTT user name and the current access token the password. If
     * IMConfigUtils.getAccessToken() returned null, toCharArray would throw, and loginIMImp's
     * generic catch would report LOGINIM_EXCEPTION_CODE.
     */
    private static void initConnectOptions(String userid, boolean isAutoLogin){
        if(mqttConnectOptions == null){
            mqttConnectOptions = new MqttConnectOptions();
        }
        //连接用户名密码以及参数设置
        mqttConnectOptions.setUserName(userid);
        //关闭自动重连，由重连定时器控制
        mqttConnectOptions.setAutomaticReconnect(false);
        //设置超时的时间
        mqttConnectOptions.setConnectionTimeout(Constant.LOGINIM_TIME_OUT);
        //服务器发送心跳的间隔时间
        mqttConnectOptions.setKeepAliveInterval(Constant.INTERVAL);
        //设置最大飞行数
        mqttConnectOptions.setMaxInflight(Constant.MAX_INFLIGHT);
        //链接密码，也就是上线的token
        mqttConnectOptions.setPassword(IMConfigUtils.getAccessToken().toCharArray());
        //设置是否接收保持会话
        if(isAutoLogin == true) {
            // Automatic logins keep the broker-side session for this client id, so subscriptions
            // and queued messages from earlier connects survive; the manual branch below starts
            // clean.
            mqttConnectOptions.setCleanSession(false);
        } else {
            mqttConnectOptions.setCleanSession(true);
        }
    }

    /**
     * Receives the asynchronous result of connect(). startTime is set just before each connect and
     * only feeds the duration log.
     */
    static class MyIMqttActionListener implements IMqttActionListener {
        long startTime;
        public void setStartTime(long startTime){
            this.startTime = startTime;
        }
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            IMLog.initData("成功登录mqtt 用时" + (System.currentTimeMillis() - startTime) + "ms", "");
            connectSuccess();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // A non-null token lets connectFail replace LOGINIM_FAIL_CODE with the MqttException's
            // own reason code, which decides whether a token refresh is tried.
            connectFail(asyncActionToken != null, Constant.LOGINIM_FAIL_CODE, exception);
        }

    }

    static class MyMqttCallbackExtended implements MqttCallbackExtended {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // connecting is cleared here as well as in connectSuccess, whichever callback runs
            // first.
            ChatEngineConfig.getInstance().setConnecting(false);
        }
        @Override
        public void connectionLost(Throwable cause) {
            connectLost(cause);
        }
        //收到推送的消息内容
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // The payload is decoded with the platform default charset, which on Android is UTF-8,
            // matching the UTF-8 encoding used for publishing; HandlerData.parserData parses it on
            // the callback thread.
            IMLogUtils.myI("接收消息------" + topic + new String(message.getPayload()));
            IMLog.initData("接收消息------" + topic,
                    new String(message.getPayload()));
            HandlerData.parserData(InitIMManager.getInstance().getContext(), new String(message.getPayload()));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    /**
     * Handles the drop of an established connection. It clears publishing so a later resend is not
     * blocked, reports the reason, and unless the user was kicked schedules a reconnect with the
     * same reconnectDelay as connectFailHandler. It does not notify LoginIMCallBack listeners and
     * does not touch connecting.
     */
    private static void connectLost(Throwable cause) {
        if (cause != null){
            cause.printStackTrace();
        }
        ChatEngineConfig.getInstance().setPublishing(false);
        // Falls back to CONNECT_LOST_CODE when the cause is null or not an MqttException.
        int failCode = Constant.CONNECT_LOST_CODE;
        if(cause != null && cause instanceof MqttException){
            try {
                MqttException ee = (MqttException) cause;
                failCode = ee.getReasonCode();
            } catch (Exception e){

            }
        }
        postErrorInfo(failCode, cause, true, "断开连接", "");


        if (!ChatEngineConfig.getInstance().isPlayEachOther()) {
            // The delay doubles only while it is below MAX_INTERVALTIME_RECONNECT, so from the
            // initial 1000 the waits run 2000, 4000, 8000 and so on. The last doubling can leave
            // the value above the cap; after that it stays fixed until stopReconnectCycle resets
            // it to 1000.
            if (reconnectDelay < Constant.MAX_INTERVALTIME_RECONNECT) {
                reconnectDelay *= 2;
            }
            rescheduleReconnectCycle(reconnectDelay);
        }
    }

    /**
     * Runs on the connect listener's thread. Listener notification is posted to the main looper,
     * while the state changes below run immediately. Setting loginSucessStatus makes later
     * reconnects pass isAutoLogin as true.
     */
    private static void connectSuccess() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LoginIMCallBack> mLoginIM_CallBackList = ChatCallbackManager.getInstance().getmLoginIMCallBack();
                if (mLoginIM_CallBackList != null) {
                    try{
                        // Iterating from the end keeps the remaining indices valid if a callback
                        // removes itself during the loop; an exception from one callback skips the
                        // ones not yet called.
                        for (int i = mLoginIM_CallBackList.size() - 1; i >= 0; i--) {
                            LoginIMCallBack mLoginIMCallBack = mLoginIM_CallBackList.get(i);
                            if (mLoginIMCallBack != null) {
                                mLoginIMCallBack.loginIMSuccess();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
        ChatEngineConfig.getInstance().setPublishing(false).setCurLoginStatusIsAuto(true);
        ChatEngineConfig.getInstance().setConnectCount(0);
        ChatEngineConfig.getInstance().setConnecting(false);
        ChatEngineConfig.getInstance().setLoginSucessStatus(true);
        //重置为初始状态
        stopReconnectCycle();
        // publishing was cleared just above, so publishCacheMsgs is allowed to start a resend of
        // the messages parked while disconnected.
        publishCacheMsgs();
    }

    /**
     * Normalises the failure code: with isCheck true and an MqttException cause, the exception's
     * reason code wins, so a refused login with reason code 4 replaces LOGINIM_FAIL_CODE with 4.
     */
    private static void connectFail(boolean isCheck, int code, Throwable cause) {
        try {
            if(isCheck && cause instanceof MqttException){
                MqttException ee = (MqttException) cause;
                code = ee.getReasonCode();
            }
        }catch (Exception e){

        }
        connectFail(code, cause);
    }

    /**
     * Clears connecting first so the reconnect or post-refresh login can pass connectCheck, and
     * reports each failure to listeners, including one that will be retried.
     */
    private static void connectFail(int failCode, Throwable cause) {
        ChatEngineConfig.getInstance().setConnecting(false);
        connectFailReport(failCode, cause);
        // Reason code 4 is Paho's bad user name or password, so the token is refreshed once through
        // requestCallback when a request listener exists; a refusal after that enters backoff.
        // requestCallback reports its final 4 through connectFailReport directly, so this branch does not loop.
        HttpManager.OnRequestListener onRequestListener = BaseApplication.getHttpManager().getOnRequestListener();
        if(failCode == MqttException.REASON_CODE_FAILED_AUTHENTICATION && !authRefreshTried && onRequestListener != null){
            authRefreshTried = true;
            onRequestListener.onRequestToken(requestCallback);
        } else {
            // Every other code, and a second authentication failure in the same streak, goes to
            // the doubling backoff.
            connectFailHandler(failCode);
        }

    }

    /**
     * failCode does not affect the delay; all failure kinds share one reconnectDelay with
     * connectLost.
     */
    private static void connectFailHandler(int failCode){
        if (reconnectDelay < Constant.MAX_INTERVALTIME_RECONNECT) {
            reconnectDelay *= 2;
        }
        rescheduleReconnectCycle(reconnectDelay);
    }

    /**
     * Logs the failure through postErrorInfo and tells the LoginIMCallBack listeners on the main
     * thread, iterating backwards as in connectSuccess.
     */
    private static void connectFailReport(int failCode, Throwable cause) {
        postErrorInfo(failCode, cause, false, "连接失败", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LoginIMCallBack> mLoginIM_CallBackList = ChatCallbackManager.getInstance().getmLoginIMCallBack();
                if (mLoginIM_CallBackList != null) {
                    try {
                        for (int i = mLoginIM_CallBackList.size() - 1; i >= 0; i--) {
                            LoginIMCallBack mLoginIMCallBack = mLoginIM_CallBackList.get(i);
                            if (mLoginIMCallBack != null) {
                                mLoginIMCallBack.loginIMFailed(failCode);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Returns the engine to its idle retry state: no pending ReconnectTask, the delay back at 1000
     * ms and a token refresh allowed again. Timer.cancel discards tasks that are still scheduled.
     */
    private static void stopReconnectCycle() {
        try {
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
            reconnectDelay = 1000;
            authRefreshTried = false;
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Adds one more ReconnectTask to the shared Timer without removing pending ones, so two quick
     * failures can schedule two reconnects, and the extra run is left to connectCheck's guards. If
     * scheduling throws, the cycle is stopped and listeners get RELOGINIM_EXCEPTION_CODE.
     */
    private static void rescheduleReconnectCycle(int delay) {
        try {
            if (reconnectTimer == null) {
                reconnectTimer = new Timer();
            }
            reconnectTimer.schedule(new ReconnectTask(), delay);
        } catch (Exception e){
            stopReconnectCycle();
            e.printStackTrace();
            ChatEngineConfig.getInstance().setConnecting(false);
            connectFailReport(Constant.RELOGINIM_EXCEPTION_CODE, null);
        }
    }

    /**
     * Runs on the Timer thread. The logout and kick flags end the cycle instead of reconnecting;
     * otherwise it re-enters loginIM with stored values, passing isLoginSucessStatus as
     * isAutoLogin.
     */
    private static class ReconnectTask extends TimerTask {

        @Override
        public void run() {

            if (ChatEngineConfig.getInstance().isPlayEachOther()) {
                stopReconnectCycle();
                return;
            }
            if (ChatEngineConfig.getInstance().isLoginouting()) {
                stopReconnectCycle();
                return;
            }
            loginIM(ChatEngineConfig.getInstance().getCurLoginUserId(),
                    ChatEngineConfig.getInstance().isAutologinEnable(),
                    ChatEngineConfig.getInstance().isLoginSucessStatus());
        }
    }

    //退出登录
    public static void logout() {
        // loginoutPrepare runs first, so loginouting is already true when any pending
        // ReconnectTask fires, and cached messages are marked failed before the database closes.
        loginoutPrepare();

        // Offline, listeners get a logout failure and the client references are dropped so the
        // next login builds a new client, although local state is already logged out.
        if (!IMUtils.netISAvailable()) {
            disConnectFail();
            mqttAndroidClient = null;
            mqttConnectOptions = null;
            return;
        }
        // disconnect reports success or failure to LogoutIMCallBack listeners; the client is
        // dropped afterwards either way, so the next login builds a new one.
        disconnect();

        mqttAndroidClient = null;
        mqttConnectOptions = null;
    }

    //退出登录前准备工作
    private static void loginoutPrepare() {
        // Clearing the user id and the auto-login preference makes autoConnect return early until
        // someone logs in again.
        ChatEngineConfig.getInstance().setLoginouting(true).setPublishing(false).setCurLoginUserId("")
                .setConnecting(false).setLoginSucessStatus(false).saveNickNameAndFromUserOrgName("","")
                .setIsAutologinEnable(false);
        InitIMManager.getInstance().set.clear();
        InitIMManager.getInstance().backset.clear();
        // Must precede MsgDataManager.Close, since it writes the failed status of each cached
        // message to the database.
        publishCacheMsgFail();
        stopReconnectCycle();
        MsgDataManager.Close();
    }

    //断开连接执行
    public static void disconnect() {
        // Success is reported as soon as disconnect() returns without throwing, and also when
        // there is no live connection to close.
        if (mqttAndroidClient != null && mqttAndroidClient.isConnected()){
            try {
                IMLog.initData("--------退出登录--------", "");
                mqttAndroidClient.disconnect();
                disConnectSucess();
            } catch (Exception ee){
                disConnectFail();
                ee.printStackTrace();
            }
        } else {
            disConnectSucess();
        }
    }

    //断开连接成功操作
    private static void disConnectSucess() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogoutIMCallBack> mLogoutIMCallBackList = ChatCallbackManager.getInstance().getmLogoutIMCallBack();
                if (mLogoutIMCallBackList != null) {
                    try
                        {
                        for (int k = mLogoutIMCallBackList.size() - 1; k >= 0; k--) {
                            LogoutIMCallBack mLogoutIMCallBack = mLogoutIMCallBackList.get(k);
                            if (mLogoutIMCallBack != null) {
                                mLogoutIMCallBack.onLogoutIMSuccess();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();

                    }

                }
            }
        });
    }

    //断开连接失败操作
    private static void disConnectFail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LogoutIMCallBack> mLogoutIMCallBackList = ChatCallbackManager.getInstance().getmLogoutIMCallBack();
                if (mLogoutIMCallBackList != null) {
                    try {
                        for (int k = mLogoutIMCallBackList.size() - 1; k >= 0; k--) {
                            LogoutIMCallBack mLogoutIMCallBack = mLogoutIMCallBackList.get(k);
                            if (mLogoutIMCallBack != null) {
                                mLogoutIMCallBack.onLogoutIMFailed();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    //互踢
    public static void eachOther(final int code) {
        // Handles a kick-out signal with the given code. It logs the event with code 0, clears the
        // stored server URL version for code 3, wipes the session state, stops reconnecting and
        // disconnects. playEachOther stays true until connectInit clears it, which keeps
        // ReconnectTask, connectLost and autoConnect from reconnecting.
        postErrorInfo(0, null, false, "互踢", "");
        if(code == 3){
            //清除保存的消息服务器地址版本
            String userId = ChatEngineConfig.getInstance().getCurLoginUserId();
            // The stored user id has to be read here, before it is cleared below; when it is
            // already empty, the app config's user id is used.
            if(TextUtils.isEmpty(userId)){
                userId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId();
            }
            ChatEngineConfig.getInstance().saveMsgServerUrlVersion(userId, "");
        }
        ChatEngineConfig.getInstance().setPlayEachOther(true).setPublishing(false)
                .setCurLoginUserId("").setConnecting(false).setLoginSucessStatus(false).saveNickNameAndFromUserOrgName("","");

        stopReconnectCycle();
        playEachOtherDisconnect(code);
    }

    //互踢逻辑处理
    private static void playEachOtherDisconnect(final int code) {
        // Every path, including a disconnect that throws, ends in eachOtherSucess, so listeners
        // hear about the kick even when the connection could not be closed cleanly.
        try {
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect();
                eachOtherSucess(code);
            } else {
                eachOtherSucess(code);
            }
        } catch (MqttException e1) {
            e1.printStackTrace();
            eachOtherSucess(code);
        }
    }

    //互踢成功后的处理
    private static void eachOtherSucess(final int code) {
        // Marks cached messages failed before closing the database and drops the client and
        // options. One main-thread runnable then notifies the IMEffectOtherCallBack listeners
        // first and the LoginIMCallBack listeners second, and the latter receive the kick code as
        // their failure code.
        publishCacheMsgFail();
        MsgDataManager.Close();
        mqttAndroidClient = null;
        mqttConnectOptions = null;
        ChatEngineConfig.getInstance().setConnecting(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<IMEffectOtherCallBack> mIMEffectOtherCallBackList = ChatCallbackManager.getInstance().getmIMEffectOtherCallBack();
                if (mIMEffectOtherCallBackList != null) {
                    try{
                        for (int k = mIMEffectOtherCallBackList.size() - 1; k >= 0; k--) {
                            IMEffectOtherCallBack mIMEffectOtherCallBack = mIMEffectOtherCallBackList.get(k);
                            if (mIMEffectOtherCallBack != null) {
                                mIMEffectOtherCallBack.onEffectOtherOut(code);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                ArrayList<LoginIMCallBack> mLoginIM_CallBackList = ChatCallbackManager.getInstance().getmLoginIMCallBack();
                if (mLoginIM_CallBackList != null) {
                    try{
                        for (int k = mLoginIM_CallBackList.size() - 1; k >= 0; k--) {
                            LoginIMCallBack mLoginIMCallBack = mLoginIM_CallBackList.get(k);
                            if (mLoginIMCallBack != null) {
                                mLoginIMCallBack.loginIMFailed(code);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    //睡眠断开链接
    public static void sleepDisconnect() {
        // Acts only on a live connection. On success it sets loginouting, which stops
        // ReconnectTask and makes autoConnect skip reconnecting, and it drops the client so the
        // next login builds a new one; a failed disconnect changes nothing. Unlike logout, it
        // keeps the user id and the message database.
        try {
            if (mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                mqttAndroidClient.disconnect(InitIMManager.getInstance().getContext(), new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        ChatEngineConfig.getInstance().setLoginouting(true).setPublishing(false).setConnecting(false);
                        mqttAndroidClient = null;
                        mqttConnectOptions = null;
                        ChatEngineConfig.getInstance().setConnecting(false);
                        stopReconnectCycle();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                    }
                });
            }
        } catch (MqttException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Sends one message asynchronously. The pooled task may reject it, in which case the message
     * is marked failed or cached. Otherwise it publishes the UTF-8 JSON from
     * HandlerData.publishdateToJson, and the outcome arrives in MyPublishIMqttActionListener. Any
     * exception goes to the failed-send cache, for example a null client after a login started by
     * the check was refused at once.
     */
    public static void publishMessage(final MsgBean newsbean, final Context context) {
        // The topic is computed on the calling thread and handed to the pooled task.
        final String topic = getTopic(newsbean);
        IMLogUtils.myI("发送消息------" + topic + "+++++++++++" + newsbean.toString());
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                if(!chaeckIscanPublish(newsbean, context, topic)){
                    return;
                }
                try {
                    IMLogUtils.myI("网络状态：" + IMUtils.getNetWorkType());
                    MqttMessage message = new MqttMessage();
                    message.setPayload(HandlerData.publishdateToJson(newsbean).getBytes("UTF-8"));

                    IMLogUtils.myI("发送消息------" + topic + "+++++++++++"
                            + HandlerData.publishdateToJson(newsbean).getBytes("UTF-8"));
                    mqttAndroidClient.publish(topic, message, context.getApplicationContext(), new MyPublishIMqttActionListener(newsbean, context));

                } catch (Exception e) {
                    e.printStackTrace();
                    ChatEngineConfig.getInstance().addSendCacheFailMsg(newsbean);
                }
            }
        }, false);
    }

    //根据消息内容拼接发布主题
    private static String getTopic(MsgBean bean){
        // Builds messageType/contenttype/to from the message's JSON; messageType "chat", content
        // type 1 and to "42" give "chat/1/42". If parsing throws, fields read so far are kept: a
        // missing "to" gives "chat/1/", and a missing messageType leaves both empty, giving "/1/".
        // The result is also stored in recordTopic.
        String messageType = "";
        String to = "";
        try {
            JSONObject object = new JSONObject(bean.getSendMessagejson());
            messageType = object.getString("messageType");
            to = object.getString("to");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String topic = messageType + "/"
                + bean.getContenttype() + "/"
                + to;
        recordTopic = topic;
        return topic;
    }

    /**
     * Decides whether the pooled task may publish now. No network, or a topic ending in "/0",
     * marks the message failed ("3") and refreshes the UI without caching it. A missing or
     * disconnected client with no connect running triggers a login; if connecting is set
     * afterwards, the message is cached for publishCacheMsgs and false is returned.
     */
    private static boolean chaeckIscanPublish(MsgBean newsbean, Context context, String topic){
        //判断网络是否可达
        if(!IMUtils.netISAvailable()){
            newsbean.setSendmessagestart("3");
            HandlerData.changeStatusAndRreashUI(newsbean, context);
            IMLogUtils.myI("网络检查异常，发送消息失败");
            return false;
        }
        if(topic.endsWith("/0")){
            newsbean.setSendmessagestart("3");
            HandlerData.changeStatusAndRreashUI(newsbean, context);
            postErrorInfo(Constant.PUBLISHMSG_FAIL_UNAVAILABLETOPIC, null, false, "发送消息失败", topic + "\n 消息体：" + newsbean.toString());
            return false;
        }
        if (((mqttAndroidClient == null ||
                (mqttAndroidClient != null && !mqttAndroidClient.isConnected()))
                && ( ChatEngineConfig.getInstance().isConnecting() == false))) {
            loginIM(ChatEngineConfig.getInstance().getCurLoginUserId(),
                    ChatEngineConfig.getInstance().isAutologinEnable(),
                    ChatEngineConfig.getInstance().isLoginSucessStatus());
        }

        if (ChatEngineConfig.getInstance().isConnecting()) {
            ChatEngineConfig.getInstance().addSendCacheFailMsg(newsbean);
            return false;
        }

        // true is also returned when a triggered login was refused at once and left connecting
        // false, so the publish then runs against a missing or closed client.
        return true;
    }

    /**
     * Per-message listener that carries the MsgBean and Context to the success or failure handler.
     */
    static class MyPublishIMqttActionListener implements IMqttActionListener{
        MsgBean newsbean;
        Context context;
        public MyPublishIMqttActionListener(final MsgBean newsbean, final Context context){
            this.newsbean = newsbean;
            this.context = context;
        }
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            publishSuccess(newsbean, context);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            rePublish(newsbean, exception, context);
        }
    }

    /**
     * Marks the message sent ("2") and refreshes the UI; an empty cache means nothing is left to
     * retry, so the republish timer is stopped.
     */
    private static void publishSuccess(MsgBean newsbean, Context context){
        IMLogUtils.myI("发送消息成功");
        newsbean.setSendmessagestart("2");
        HandlerData.changeStatusAndRreashUI(newsbean, context);
        if(ChatEngineConfig.getInstance().getSendCacheFailMsg().isEmpty()){
            Log.i("chat_msg", "消息发送完成了");
            stopRePubCycle();
        }
    }

    /**
     * Turns the failure into a reason code, using PUBLISHMSG_FAIL_MQTTEXCEPTION when the exception
     * is null or not an MqttException, and then picks a recovery.
     */
    private static void rePublish(final MsgBean newsbean, Throwable exception, final Context context){
        int failCode = Constant.PUBLISHMSG_FAIL_MQTTEXCEPTION;
        if (exception != null) {
            if( exception instanceof MqttException){
                MqttException ee = (MqttException) exception;
                failCode = ee.getReasonCode();
            }
        }

        // Reason code 4 refreshes the token and 32109 (connection lost in Paho) logs in again.
        // Code 4 caches the message only when no connect is already running; 32109 and any other
        // code always cache it.
        if(failCode == MqttException.REASON_CODE_FAILED_AUTHENTICATION){
            if (!ChatEngineConfig.getInstance().isConnecting()) {
                ChatEngineConfig.getInstance().setConnecting(false);
                ChatEngineConfig.getInstance().addSendCacheFailMsg(newsbean);
                HttpManager.OnRequestListener onRequestListener = BaseApplication.getHttpManager().getOnRequestListener();
                // With a request listener, the login resumes through requestCallback after the
                // refresh; without one, the login is retried with the current token.
                if (onRequestListener != null) {
                    onRequestListener.onRequestToken(requestCallback);
                } else {
                    loginIM(ChatEngineConfig.getInstance().getCurLoginUserId(),
                            ChatEngineConfig.getInstance().isAutologinEnable(),
                            ChatEngineConfig.getInstance().isLoginSucessStatus());
                }
            }
        } else if(failCode == MqttException.REASON_CODE_CONNECTION_LOST){         //连接断开时重新登录
            ChatEngineConfig.getInstance().addSendCacheFailMsg(newsbean);
            if (!ChatEngineConfig.getInstance().isConnecting()) {
                ChatEngineConfig.getInstance().setConnecting(false);
                loginIM(ChatEngineConfig.getInstance().getCurLoginUserId(),
                        ChatEngineConfig.getInstance().isAutologinEnable(),
                        ChatEngineConfig.getInstance().isLoginSucessStatus());
            }
        } else {    //其它failCode
            ChatEngineConfig.getInstance().addSendCacheFailMsg(newsbean);
        }
    }

    /**
     * Only clears the connecting flag, so the next connectCheck does not reject the attempt as
     * already running.
     */
    public static void resetConnectObj(){
        ChatEngineConfig.getInstance().setConnecting(false);
    }

    /**
     * Gives up on every cached message: each one is set to "3" in memory and in the database by
     * message id, then the cache is emptied. logout and eachOtherSucess call it before closing the
     * database.
     */
    public static void publishCacheMsgFail() {
        for(int i = 0; i < ChatEngineConfig.getInstance().getSendCacheFailMsg().size(); i++){
            MsgBean msgBean = ChatEngineConfig.getInstance().getSendCacheFailMsg().get(i);
            msgBean.setSendmessagestart("3");

            MsgDataManager.getInstance(InitIMManager.getInstance().getContext()).UpdateSendStatus(msgBean.getMessageid(), msgBean.getSendmessagestart());
        }
        ChatEngineConfig.getInstance().getSendCacheFailMsg().clear();
    }

    /**
     * Timer-driven drain used by RePubTask. Unlike publishCacheMsgs, it does not check publishing
     * first, and it stops the republish timer when the cache is empty. publishing is set only
     * while messages are handed to publishMessage, not while they are in flight.
     */
    private static void publishCacheMsg() {
        try {
            if (ChatEngineConfig.getInstance().getSendCacheFailMsg().isEmpty()) {
                stopRePubCycle();
                return;
            }
            ChatEngineConfig.getInstance().setPublishing(true);
            LinkedList<MsgBean> cacheMsg = new LinkedList<MsgBean>();
            // Same copy-then-remove as publishCacheMsgs, so a failed resend goes back into the
            // cache rather than this list.
            cacheMsg.addAll(ChatEngineConfig.getInstance().getSendCacheFailMsg());
            ChatEngineConfig.getInstance().getSendCacheFailMsg().removeAll(cacheMsg);
            while (!cacheMsg.isEmpty()) {
                publishMessage(cacheMsg.removeFirst(), InitIMManager.getInstance().getContext());
            }
            ChatEngineConfig.getInstance().setPublishing(false);
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Resends the failed-send cache after a connect or from autoConnect. The publishing flag keeps
     * two drains from queuing at once. It covers only the queuing loop, because publishMessage
     * returns before the pooled publish runs.
     */
    private static void publishCacheMsgs() {
        try {
            if (ChatEngineConfig.getInstance().getSendCacheFailMsg().isEmpty()
                    || true == ChatEngineConfig.getInstance().isPublishing()) {
                IMLogUtils.myI("-----------失败消息缓存队列空---------"
                        + ChatEngineConfig.getInstance().getSendCacheFailMsg().isEmpty()
                        + "--------" + ChatEngineConfig.getInstance().isPublishing());
                return;
            }
            IMLogUtils.myI("-------------失败消息重发---------");
            ChatEngineConfig.getInstance().setPublishing(true);
            // The cache is copied and the copied messages are removed from it first, so messages
            // that fail again during the resend land in the cache instead of the list being drained.
            LinkedList<MsgBean> cacheMsg = new LinkedList<MsgBean>();
            cacheMsg.addAll(ChatEngineConfig.getInstance().getSendCacheFailMsg());
            ChatEngineConfig.getInstance().getSendCacheFailMsg().removeAll(cacheMsg);
            while (!cacheMsg.isEmpty()) {
                publishMessage(cacheMsg.removeFirst(), InitIMManager.getInstance().getContext());
            }
            ChatEngineConfig.getInstance().setPublishing(false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static int repubDelay = 1000;       // Initial republish delay in ms
    /**
     * Timer for RePubTask; it is nulled after cancel because a cancelled Timer cannot schedule
     * again.
     */
    private static Timer repubTimer;

    /**
     * Cancels pending RePubTasks and resets the delay to 1000; it runs when a send succeeds with
     * an empty cache, when a drain finds the cache empty, and when RePubTask sees a kick or
     * logout.
     */
    private static void stopRePubCycle() {
        try {
            if (repubTimer != null) {
                repubTimer.cancel();
                repubTimer = null;
            }
            repubDelay = 1000;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Skipped while a drain is queuing messages, so a timer drain does not overlap one that is
     * already running.
     */
    private static void rescheduleRePubCycle(int delay) {
        if (ChatEngineConfig.getInstance().isPublishing()) {
            return;
        }
        try {
            if (repubTimer == null) {
                repubTimer = new Timer();
            }
            repubTimer.schedule(new RePubTask(), delay);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Timer-thread task that drains the cache, unless the user has been kicked or is logging out,
     * in which case the timer is stopped.
     */
    private static class RePubTask extends TimerTask {

        @Override
        public void run() {

            if (ChatEngineConfig.getInstance().isPlayEachOther()) {
                stopRePubCycle();
                return;
            }
            if (ChatEngineConfig.getInstance().isLoginouting()) {
                stopRePubCycle();
                return;
            }
            publishCacheMsg();
        }
    }

    /**
     * Writes a diagnostic entry through IMLog only when IMUtils.isDebug() is true; otherwise
     * nothing happens. The cause is cast to Exception for CommonUtil, so a cause that is an Error
     * would throw and the catch would drop the whole entry.
     */
    private static void postErrorInfo(int failCode, Throwable cause, boolean isConnectLost, String type, String detail){
        if(!IMUtils.isDebug()){
            return;
        }
        try {
            String throwabledetail = "";
            if(cause != null){
                cause.printStackTrace();
                throwabledetail = "\n 连接失败原因：" + cause.getMessage() + "\n 详细原因:" + CommonUtil.getExceptionAllinformation((Exception)cause);
            }
            String dec = type + "\n 当前用户：" + ChatEngineConfig.getInstance().getCurLoginUserId() + "\n 详情："
                    + detail + "\n 响应码：" + failCode + "\n 网络状态：" + IMUtils.getNetWorkType() + "\n" + throwabledetail;
            IMLog.initData(type, dec);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void getMsgServiceUrl(final String userId, final boolean isAutologinEnable, final boolean isAutoLogin){
        if(IMUtils.netISAvailable()){
            BaseApi<String, UrlService> result = new UrlApiImpl().getProxyConfig(userId, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result, String method) {
                    try{
                        IMLogUtils.myI("-----------开始连接第5步-----------");
                        JSONObject object = new JSONObject(result).getJSONObject("proxyConfig");
                        ChatEngineConfig.getInstance().saveMsgServerUrlVersion(userId, object.getString("version"));
                        ChatEngineConfig.getInstance().setMsgServerUrl(userId, "tcp://"+object.getString("addr"));
                        ChatEngine.loginIMCheckToken(userId, isAutologinEnable, isAutoLogin);
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String code, Throwable e, String method) {
                    IMLogUtils.myI("-----------开始连接第6步-----------");
                    // A failed request clears connecting and reports failure code 3 to the
                    // LoginIMCallBack listeners on the main thread.
                    ChatEngineConfig.getInstance().setConnecting(false);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<LoginIMCallBack> mLoginIM_CallBackList = ChatCallbackManager.getInstance().getmLoginIMCallBack();
                            if (mLoginIM_CallBackList != null) {
                                try {
                                    for (int k = mLoginIM_CallBackList.size() - 1; k >= 0; k--) {
                                        LoginIMCallBack mLoginIMCallBack = mLoginIM_CallBackList.get(k);
                                        if (mLoginIMCallBack != null) {
                                            mLoginIMCallBack.loginIMFailed(3);
                                        }

                                    }
                                }catch (Exception e1){
                                    e1.printStackTrace();
                                }

                            }

                        }
                    });
                }
            });
            BaseApplication.getHttpManager().executNetworkRequests(result);
        }
    }
}
