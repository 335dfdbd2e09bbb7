/*
 * Holds process-wide IM login and connection state in one lazily created instance. Part of the
 * state lives in memory only: connecting, count, playing, auto-login mode, logging out, publishing
 * and the failed-send list, and all of it is lost when the process dies. The rest is stored in the
 * private SharedPreferences file "loginIMconfig" through InitIMManager's context and survives
 * restarts. Some getters read a different source from the one their setter writes, as noted below.
 * Most setters return this so calls can be chained, and the persisting ones use commit, which
 * writes to disk on the calling thread.
 */
package com.belnera.im.model.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.model.entity.MsgBean;

import java.util.LinkedList;

public class ChatEngineConfig {

    private static ChatEngineConfig chatEngineConfig;
    private boolean isConnecting = false;//防止网络链接短时间多次发起
    private int connectCount = 0;  //链接服务器的时候的链接次数
    private boolean isPlayEachOther = false;//是否在播放
    private boolean curLoginStatusIsAuto = true; //默认自动登录
    private String curLoginUserId = "";//记录当前登录的id，当前此id的登录类型
    private boolean isLoginouting = false;//是否在正在退出
    private boolean isPublishing = false;//是否为发表动态
    /**
     * isAutologinEnable() reads the preference, not this public field, and setIsAutologinEnable
     * writes only the preference. The field and the stored value are therefore independent.
     */
    public boolean isAutologinEnable;//控制多线程时的登陆成功于失败后的登录
    /**
     * setLoginSucessStatus writes this field, but isLoginSucessStatus() reads the stored
     * preference instead.
     */
    private boolean isLoginSucessStatus = false;
    private String msgServerUrl = "";
    //缓存发送失败的消息
    private LinkedList<MsgBean> sendCacheFailMsg=new LinkedList<MsgBean>();
    private String lastMsg = "";

    private ChatEngineConfig() {
    }

    /**
     * Builds the single instance on the first call. Because the method itself is synchronized,
     * concurrent first calls still produce only one instance.
     */
    public static synchronized ChatEngineConfig getInstance() {
        if (chatEngineConfig == null) {
            synchronized (ChatEngineConfig.class) {
                if (chatEngineConfig == null) {
                    chatEngineConfig = new ChatEngineConfig();
                }
            }
        }
        return chatEngineConfig;
    }

    public boolean isAutologinEnable() {
        // Returns true when the key has never been written.
        return InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE)
                .getBoolean("isAutologinEnable", true);
    }

    public ChatEngineConfig setIsAutologinEnable(boolean isAutologinEnable) {
        SharedPreferences config = InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = config.edit();
        et.putBoolean("isAutologinEnable", isAutologinEnable);
        et.commit();
        return this;
    }

    public int getConnectCount() {
        return connectCount;
    }

    public void setConnectCount(int connectCount) {
        this.connectCount = connectCount;
    }

    //登录聊天服务器成功标识
    public boolean isLoginSucessStatus() {
        // Returns false when the key has never been written.
        return InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE)
                .getBoolean("loginSucessStatus", false);
    }

    public ChatEngineConfig setLoginSucessStatus(boolean loginSucessStatus) {
        isLoginSucessStatus = loginSucessStatus;
        SharedPreferences config = InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = config.edit();
        et.putBoolean("loginSucessStatus", loginSucessStatus);
        et.commit();
        return this;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public ChatEngineConfig setConnecting(boolean connecting) {
        isConnecting = connecting;
        return this;
    }

    public boolean isPlayEachOther() {
        return isPlayEachOther;
    }

    public ChatEngineConfig setPlayEachOther(boolean playEachOther) {
        isPlayEachOther = playEachOther;
        return this;
    }

    public boolean isCurLoginStatusIsAuto() {
        return curLoginStatusIsAuto;
    }

    public ChatEngineConfig setCurLoginStatusIsAuto(boolean curLoginStatusIsAuto) {
        this.curLoginStatusIsAuto = curLoginStatusIsAuto;
        return this;
    }

    /**
     * 检测当前的用户id的版本号，与新的是否一样
     */
    public boolean checkMsgServerUrlVersion(String uid) {
        String versition = "";
        if (!TextUtils.isEmpty(InitIMManager.getInstance().getUrlVersion())) {
            versition = InitIMManager.getInstance().getUrlVersion();
        }

        String oldVersion = InitIMManager.getInstance().getContext()
                .getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE).getString(uid + "version" + (int) HttpManager.appType, "");
        if (TextUtils.isEmpty(versition)) {
            return true;
        }
        return !versition.equals(oldVersion);
    }

    /**
     * 更新当前的用户ID的更新版本号
     */
    public void saveMsgServerUrlVersion(String uid, String version) {
        // Writes the same key that checkMsgServerUrlVersion reads. After saving the current
        // version, the check returns false until InitIMManager reports a different one.
        SharedPreferences config = InitIMManager.getInstance().getContext()
                .getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = config.edit();
        et.putString(uid + "version" + (int) HttpManager.appType, version);
        et.commit();
    }

    /**
     * 获取当前用户的心跳链接
     */
    public String getMsgServerUrl(String uid) {
            // Ignores uid and returns imServer from the application system config. The value
            // stored by setMsgServerUrl is not read here.
            return BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().proxyConfig.imServer;
    }

    public ChatEngineConfig setMsgServerUrl(String uid, String msgServerUrl) {
        SharedPreferences config = InitIMManager.getInstance().getContext()
                .getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = config.edit();
        // Key is uid + "msgServerUrl" + (int) appType, so each user and app type gets its own
        // entry.
        et.putString(uid + "msgServerUrl" + (int) HttpManager.appType, msgServerUrl);
        et.commit();
        return this;
    }

    public String getCurLoginUserId() {
            // Reads the user id from the application config, not the "curLoginUserId" preference
            // that setCurLoginUserId writes.
            return BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId()  ;
    }

    public ChatEngineConfig setCurLoginUserId(String curLoginUserId) {
        SharedPreferences config = InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = config.edit();
        et.putString("curLoginUserId", curLoginUserId);
        et.commit();
        return this;
    }

    public long getLastTime() {
        // Uses the key "lasrtime", the same one setLastTime writes. Returns 0 if it has never been
        // set.
        return InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE)
                .getLong("lasrtime", 0);
    }

    public ChatEngineConfig setLastTime(long time) {
        SharedPreferences config = InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = config.edit();
        et.putLong("lasrtime", time);
        et.commit();
        return this;
    }

    public boolean isLoginouting() {
        return isLoginouting;
    }

    public ChatEngineConfig setLoginouting(boolean loginouting) {
        isLoginouting = loginouting;
        return this;
    }

    public boolean isPublishing() {
        return isPublishing;
    }

    public ChatEngineConfig setPublishing(boolean publishing) {
        isPublishing = publishing;
        return this;
    }

    public ChatEngineConfig saveNickNameAndFromUserOrgName(String userNickName, String fromUserOrgName) {
        // Both values are written in one commit, so they are stored together.
        SharedPreferences sp = InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userNickName", userNickName);//当前用户的昵称
        editor.putString("fromUserOrgName", fromUserOrgName);//当前用户的组织名称
        editor.commit();
        return this;
    }

    /**
     * Reads the nickname saved by saveNickNameAndFromUserOrgName, or "" if nothing was saved.
     */
    public String getUserName() {
        return InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE)
                .getString("userNickName", "");

    }

    public String getfromUserOrgName() {
        return InitIMManager.getInstance().getContext().getSharedPreferences("loginIMconfig", Context.MODE_PRIVATE)
                .getString("fromUserOrgName", "");

    }


    public  LinkedList<MsgBean> getSendCacheFailMsg() {
        return sendCacheFailMsg;
    }


    /**
     * Appends to the tail with no duplicate check and no size limit.
     */
    public void addSendCacheFailMsg(MsgBean bean) {
        sendCacheFailMsg.add(bean);
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }
}
