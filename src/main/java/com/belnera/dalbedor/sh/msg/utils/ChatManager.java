/*
 * Front end to the IM layer. `handlerIM` dispatches an integer code to initialise, log in, set the
 * URL version, set sound and vibration, or log out. Initialisation also registers callbacks: a
 * login callback that only logs, a forced-offline handler that logs the user out, and message
 * callbacks. The message callbacks convert IM beans into `RecentlyMsgEntity` rows and save them in
 * batches under the current firm's `orgId`, or "" when there is none. CMD messages go to a
 * separate `ActionManager` in the `gsl` package.
 */
package com.belnera.dalbedor.sh.msg.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.RecentlyMsgDataManager;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.RecentlyMsgEntity;
import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;
import com.belnera.dalbedor.gsl.GslSplashActivity;
import com.belnera.dalbedor.gsl.login.model.LogoutModelImpl;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.logger.LogUtils;
import com.belnera.im.Isolationlayer.IMLogUtils;
import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.IMEffectOtherCallBack;
import com.belnera.im.control.base.messagecallback.IMRecentlyMessageCallBack;
import com.belnera.im.control.base.messagecallback.LoginIMCallBack;
import com.belnera.im.model.engine.ChatEngine;
import com.belnera.im.model.entity.RecentlyMsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatManager {
    /**
     * Codes accepted by the `type` argument of `handlerIM`.
     */
    public static final int INIT_IM = 0;
    public static final int LOGIN_IM = 1;
    public static final int SET_URL_VERSITION = 2;
    public static final int SET_NOTICE = 3;
    public static final int LOGOUT_IM = 4;

    /**
     * Each code reads only its own arguments: `uid` for `LOGIN_IM`, `urlVersion` for
     * `SET_URL_VERSITION`, and `soundStatus` with `verStatus` for `SET_NOTICE`. Other arguments
     * are ignored. An unknown code does nothing.
     */
    public static void handlerIM(Context context, String uid, String urlVersion, boolean soundStatus, boolean verStatus, int type) {
        switch (type) {
            case INIT_IM: //初始化IM
                InitIMManager.getInstance().initIM(context);
                // Callbacks are registered on every `INIT_IM` call, right after the IM is
                // initialised.
                initCallBack();
                break;
            case LOGIN_IM: //登陆IM
                // 登录聊天服务器
                ChatEngine.loginIM(uid, false);
                // 注册推送
                InitIMManager.getInstance().initPush();
                break;
            case SET_URL_VERSITION: //设置IM路径版本号
                InitIMManager.getInstance().setUrlVersion(urlVersion);
                break;
            case SET_NOTICE: //设置IM提示音和震动
                InitIMManager.getInstance().setSound(soundStatus);
                InitIMManager.getInstance().setVibrate(verStatus);
                break;
            case LOGOUT_IM: //登出IM
                ChatEngine.logout();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the inverse flag: `status` true sets taking-picture to false, and false sets it to
     * true.
     */
    public static void setDisConnectStatus(boolean status) {
        //设置IM 拍照状态
        InitIMManager.getInstance().setIstakingPicture(!status);
    }

    /**
     * 注册IM回调
     */
    private static void initCallBack() {
        ChatCallbackManager.getInstance().addLoginIMCallBack(new LoginIMCallBack() {
            @Override
            public void loginIMSuccess() {
                LogUtils.myLogByPrint("我登录成功后, 连接 聊天 走了  getVersion");
                LogUtils.myI("hhhhhhhh","11111111111111111111");
            }

            @Override
            public void loginIMFailed(int code) {
            }
        });
        ChatCallbackManager.getInstance().addIMEffectOtherCallBack(new IMEffectOtherCallBack() {
            @Override
            public void onEffectOtherOut(int code) {
                // Acts on the first activity in the app's list and does nothing when the list is
                // null or empty. The notice is posted sticky, so a subscriber that registers later
                // still receives it. On the splash activity only local data is cleared. Any other
                // activity must be an `AppCompatActivity`, or the cast throws.
                ArrayList<Activity> activityManager = AppActivityManager.getInstance().getActivityManager();
                if (null != activityManager && activityManager.size() > 0){
                    Activity activity = activityManager.get(0);
                    LogoutModelImpl logoutModel = new LogoutModelImpl();
                    EventBus.getDefault().postSticky("你的登录账号已下线，如有需要，请重新登录");
                    if (activity instanceof GslSplashActivity){
                        logoutModel.clearDate();
                    }else {
                        logoutModel.logout((AppCompatActivity) activity, RecordLoginSys.getLoginSys(), null);
                    }
                }
            }
        });
        ChatCallbackManager.getInstance().addIMRecentlyMessageCallBack(new IMRecentlyMessageCallBack() {
            @Override
            public void onSendMessage(RecentlyMsgBean recentlyMsgBean) {
                // A null bean is ignored.
                if (recentlyMsgBean == null) {
                    return;
                }
                // A conversion or save failure is printed and this single sent message is dropped.
                try {
                    LogUtils.myI("收到IM发送的消息---->" + recentlyMsgBean.toString());
                    ArrayList<RecentlyMsgEntity> conversationEntities = new ArrayList<>();
                    conversationEntities.add(createRecentlyMsg(recentlyMsgBean));
                    FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                    // Rows are stored under the current firm's `orgId`, or "" when no firm is set.
                    RecentlyMsgDataManager.getInstance(BaseApplication.getInstance()).saveMsgBatch(firmBean == null ? "" : firmBean.orgId, conversationEntities);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onReceiveMessage(List<RecentlyMsgBean> recentlyMsgBeans) {
                // A null list is ignored.
                if (recentlyMsgBeans == null) {
                    return;
                }
                IMLogUtils.myI("收到IM接收的消息---->" + recentlyMsgBeans.toString());
                ArrayList<RecentlyMsgEntity> conversationEntities = new ArrayList<>();
                // 整合消息
                for (int i = recentlyMsgBeans.size() - 1; i >= 0; i--) {
                    RecentlyMsgBean recentlyCntBean = recentlyMsgBeans.get(i);
                    if (recentlyCntBean != null) {
                        try {
                            conversationEntities.add(createRecentlyMsg(recentlyCntBean));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Collections.reverse(conversationEntities);
                FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                // Parse errors from createRecentlyMsg are caught per message above, so one bad
                // message is logged and skipped rather than losing the batch.
                RecentlyMsgDataManager.getInstance(BaseApplication.getInstance()).saveMsgBatch(firmBean == null ? "" : firmBean.orgId, conversationEntities);
            }

            @Override
            public void onUpdateMessage(RecentlyMsgBean recentlyCntBean) {
                // `is_sender` "0" is handled as a received message. Any other value, including
                // null, is handled as a sent one.
                if ("0".equals(recentlyCntBean.getIs_sender())) {
                onReceiveMessage(Collections.singletonList(recentlyCntBean));
                } else {
                    onSendMessage(recentlyCntBean);
                }
            }
            @Override
            public void onDelDraftAndNoneMsg(String conid) {
            }
            @Override
            public void onCmdMessage(String cmdMsg) {
                // Backslashes are removed only from the logged text; `handleMessageStr` receives
                // `cmdMsg` unchanged.
                IMLogUtils.myI("收到IM的CMD消息---->" + cmdMsg.replace("\\", ""));
                com.belnera.dalbedor.gsl.msg.utils.ActionManager.handleMessageStr(cmdMsg);
            }
        });
    }
    /**
     * Copies an IM bean into a database entity. It also rewrites the bean's own `message_type` in
     * place. Translating again for `msgtype` gives the same value: "11" becomes "1", and "1"
     * passes through unchanged. Non-numeric or null `unread`, `time` or `target` strings throw
     * `NumberFormatException` from `Integer.valueOf` or `Long.parseLong`.
     */
    private static RecentlyMsgEntity createRecentlyMsg(RecentlyMsgBean recentlyMsgBean) {
        RecentlyMsgEntity recentlyMsgEntity = new RecentlyMsgEntity();
        recentlyMsgBean.setMessage_type(translateMsgType(recentlyMsgBean.getMessage_type()));
        recentlyMsgEntity.setUnreadmsgcount(Integer.valueOf(recentlyMsgBean.getMessage_unread()));
        recentlyMsgEntity.setContent(recentlyMsgBean.getContent());
        recentlyMsgEntity.setContenttype(recentlyMsgBean.getContent_type());
        recentlyMsgEntity.setDirection(recentlyMsgBean.getIs_sender());
        // `istop` is "1" only for exactly "1"; null, empty or any other value gives "0".
        if (!TextUtils.isEmpty(recentlyMsgBean.getTop_priovity()) && recentlyMsgBean.getTop_priovity().equals("1")) {
            recentlyMsgEntity.setIstop("1");
        } else {
            recentlyMsgEntity.setIstop("0");
        }
        recentlyMsgEntity.setMsgtype(translateMsgType(recentlyMsgBean.getMessage_type()));
        recentlyMsgEntity.setOrgid(recentlyMsgBean.getOrg_id());
        recentlyMsgEntity.setOrgname(recentlyMsgBean.getOrg_name());
        recentlyMsgEntity.setTime(Long.parseLong(recentlyMsgBean.getTime()));
        recentlyMsgEntity.setPortrait(recentlyMsgBean.getUser_icon());
        recentlyMsgEntity.setToname(recentlyMsgBean.getToname());
        recentlyMsgEntity.setTouid(Long.parseLong(recentlyMsgBean.getTarget()));
        return recentlyMsgEntity;
    }
    /**
     * Maps "11", "12" and "13" to "1", "2" and "3". Every other value is returned as it was passed
     * in.
     */
    private static String translateMsgType(String msgType) {
        switch (IMUtils.getNoEmptyStr(msgType)) {
            case "11":
                return "1";
            case "12":
                return "2";
            case "13":
                return "3";
            default:
                return msgType;
        }
    }
}
