/*
 * Process-wide singleton that starts the IM module and holds shared IM settings. initIM(Context)
 * must run first: it stores the context that receiver registration, push setup and the sound and
 * vibrate preference accessors all rely on. It then registers a per-minute time-tick receiver and
 * a wake/sleep receiver, matches voice volume to the system, sets up image loading and initialises
 * push. initIM() is a separate step that auto-logs in only when both a user id and an access token
 * are present. The other accessors hold session state such as the conversation id, push token and
 * picture-taking flag.
 */
package com.belnera.im.control.base.initmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.control.activity.PushManager;
import com.belnera.im.control.activity.TimeReceive;
import com.belnera.im.control.activity.WakeOrSleepReceive;
import com.belnera.im.model.engine.ChatEngine;
import com.belnera.im.model.engine.ChatEngineConfig;
import com.belnera.im.utils.CommonUtil;
import com.belnera.im.utils.ImageLoadUtil;
import com.belnera.impush.base.BasePush;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * IM初始化管理类
 */
public class InitIMManager {
    private static InitIMManager instance;
    Context context;
    String urlVersion;
    boolean isSound = true;
    boolean isVibrate = true;
    String PushToken;
    private String conversitionID;
    public HashSet<String> set = new HashSet<>();
    public HashSet<String> backset = new HashSet<>();
    public int pushMsgCount = 0;
    public ArrayList<Activity> imactivitys = new ArrayList<>();

    private boolean istakingPicture = false;

    private InitIMManager() {
    }

    /**
     * Creates the instance on the first call, and every later call returns that same object, so
     * all callers share the fields above.
     */
    public static InitIMManager getInstance() {
        if (instance == null) {
            instance = new InitIMManager();
        }
        return instance;
    }

    public void initIM(Context context) {
        // Runs only when the current process name equals one of the three listed names; any other
        // process gets no receivers, no push and no image loader.
        if (CommonUtil.getProcessName(context).equals("com.belnera.lian")
                || CommonUtil.getProcessName(context).equals("com.belnera.coc")
                || CommonUtil.getProcessName(context).equals("com.belnera.dalbedor")) {

            // Must come before the receiver and push steps, because they read this stored context.
            setContext(context);//获取全局的context
            CommonUtil.updateSendStatus();

            //App监听时间
            initTimeReceive();
             //App唤醒和休眠
            initAppWakeOrSleepReceive();
            //调节音量和系统一致

            CommonUtil.adjustVoiceToSystemSame(context);
            //初始化ImageLoader
            new ImageLoadUtil().initImageLoader(context);

            //初始化推送
            initPush();

        }
    }



    /**
     * 应用启动连接IM
     */
    public void initIM() {
        // TextUtils.isEmpty treats null as empty, so a missing user id or token skips auto-login
        // without any log.
        if (!TextUtils.isEmpty(ChatEngineConfig.getInstance().getCurLoginUserId()) && !TextUtils.isEmpty(AppTokenManager.getInstance().getAccessToken())) {
            IMLogUtils.myI("----------------------应用启动连接IM---------------");
            ChatEngine.autoLoginIM();
        }
    }

    public void initPush() {
        ArrayList<Activity> acc = AppActivityManager.getInstance().getActivityManager();
        // Passes the last activity in the manager's list, or null when that list is null or empty.
        if (acc != null && acc.size() > 0) {
            BasePush.init(acc.get(acc.size() - 1), context, new PushManager());
        } else {
            // 没有打开的Activity时传递null
            BasePush.init(null, context, new PushManager());
        }
    }

    /**
     * 初始化App唤醒和休眠的广播
     */
    private void initAppWakeOrSleepReceive() {
        WakeOrSleepReceive wakeOrSleepReceive = new WakeOrSleepReceive();
        IntentFilter intentFilter = new IntentFilter();
        // Each action is the package name plus a suffix; for example, package com.example.app
        // gives com.example.app.wakeup and com.example.app.sleep.
        intentFilter.addAction(BaseApplication.getInstance().getPackageName() + ".wakeup");
        intentFilter.addAction(BaseApplication.getInstance().getPackageName() + ".sleep");
        context.registerReceiver(wakeOrSleepReceive, intentFilter);
    }

    /**
     * 初始化监听时间的变化
     */
    private void initTimeReceive() {
        // Each call registers a new receiver instance. ACTION_TIME_TICK is sent once a minute and
        // reaches only receivers registered in code, not in the manifest.
        TimeReceive timeReceive = new TimeReceive();
        IntentFilter timeIntentFilter = new IntentFilter();
        timeIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeReceive, timeIntentFilter);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrlVersion() {
        return urlVersion;
    }

    public void setUrlVersion(String urlVersion) {
        this.urlVersion = urlVersion;
    }

    public String getPushToken() {
        return PushToken;
    }

    public void setPushToken(String pushToken) {
        PushToken = pushToken;
    }

    public boolean isSound() {
        // Reads the loginIMconfig preferences file and defaults to true when nothing is stored.
        // The context must already be set, or this throws NullPointerException.
        return context.getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE).getBoolean("sound", true);
    }

    public void setSound(boolean sound) {
        // commit writes to storage synchronously before returning, unlike apply.
        context.getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE).edit().putBoolean("sound", sound).commit();
    }

    public boolean isVibrate() {
        return context.getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE).getBoolean("vibrate", true);
    }

    public void setVibrate(boolean vibrate) {
        context.getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE).edit().putBoolean("vibrate", vibrate).commit();
    }

    public String getConversitionID() {
        return conversitionID;
    }

    public void setConversitionID(String conversitionID) {
        this.conversitionID = conversitionID;
    }

    public boolean istakingPicture() {
        return istakingPicture;
    }

    public void setIstakingPicture(boolean istakingPicture) {
        this.istakingPicture = istakingPicture;
        // Also copies the flag into the application object so it can be read there.
        BaseApplication.getInstance().setTakePic(istakingPicture);
    }
}
