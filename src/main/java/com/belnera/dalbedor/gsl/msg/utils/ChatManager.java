/*
 * Routes IM operations, chosen by an int code, to InitIMManager and ChatEngine. The INIT_IM case
 * also registers callbacks with ChatCallbackManager: one logs a successful login, one logs the
 * user out when the account is forced offline, and one turns incoming, sent and updated messages
 * into RecentlyMsgEntity rows. Those rows are batch-saved under the current firm's orgId, or ""
 * when there is no firm. Command messages are forwarded to ActionManager.
 */
package com.belnera.dalbedor.gsl.msg.utils;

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

/**
 * IM管理类
 */
public class ChatManager {

    /**
     * Values for handlerIM's type; each case reads only its own parameters. For example,
     * SET_NOTICE reads soundStatus and verStatus and ignores uid and urlVersion. Unknown codes do
     * nothing.
     */
    public static final int INIT_IM = 0;
    public static final int LOGIN_IM = 1;
    public static final int SET_URL_VERSITION = 2;
    public static final int SET_NOTICE = 3;//设置声音和震动
    public static final int LOGOUT_IM = 4;

    /**
     * im操作的总方法
     *
     * @param context
     * @param uid         1：登陆时的ID
     * @param urlVersion  2：url版本
     * @param soundStatus 3：声音
     * @param verStatus   3：震动
     * @param type        操作类型
     */
    public static void handlerIM(Context context, String uid, String urlVersion, boolean soundStatus, boolean verStatus, int type) {

        switch (type) {
            case INIT_IM:
                // Initialization and callback registration happen together, so callbacks are only
                // installed through this case.
                InitIMManager.getInstance().initIM(context);
                initCallBack();
                break;
            case LOGIN_IM:
                // Login is followed immediately by push setup in the same call.
                ChatEngine.loginIM(uid, false);
                InitIMManager.getInstance().initPush();
                break;
            case SET_URL_VERSITION:
                InitIMManager.getInstance().setUrlVersion(urlVersion);
                break;
            case SET_NOTICE:
                InitIMManager.getInstance().setSound(soundStatus);
                InitIMManager.getInstance().setVibrate(verStatus);
                break;
            case LOGOUT_IM:
                ChatEngine.logout();
                break;
            default:
                break;
        }
    }

    /**
     * 传值 给IM设置，界面是否在拍照。
     *
     * @param status
     */
    public static void setDisConnectStatus(boolean status) {
        // The flag is inverted before it is passed on: setDisConnectStatus(true) calls
        // setIstakingPicture(false).
        InitIMManager.getInstance().setIstakingPicture(!status);
    }

    private static void initCallBack() {

        ChatCallbackManager.getInstance().addLoginIMCallBack(new LoginIMCallBack() {

            @Override
            public void loginIMSuccess() {
                LogUtils.myLogByPrint("我登录成功后, 连接 聊天 走了  getVersion");
                LogUtils.myI("hhhhhhhh", "11111111111111111111");
            }

            @Override
            public void loginIMFailed(int code) {

            }
        });
        ChatCallbackManager.getInstance().addIMEffectOtherCallBack(new IMEffectOtherCallBack() {
            @Override
            public void onEffectOtherOut(int code) {
                // The element at index 0 is treated as the activity to log out from; when the list
                // is null or empty, nothing happens.
                ArrayList<Activity> activityManager = AppActivityManager.getInstance().getActivityManager();
                if (activityManager != null && activityManager.size() > 0) {
                    Activity topActivity = activityManager.get(0);
                    LogoutModelImpl logoutModel = new LogoutModelImpl();
                    // A sticky post keeps the notice string so that a subscriber registering later
                    // still receives it.
                    EventBus.getDefault().postSticky("你的登录账号已下线，如有需要，请重新登录");
                    // On the splash screen only local data is cleared. Anywhere else a full logout
                    // runs, which requires that activity to be an AppCompatActivity for the cast.
                    if (topActivity instanceof GslSplashActivity) { //如果是在启动界面，只清除本地数据
                        logoutModel.clearDate();
                    } else {
                        logoutModel.logout((AppCompatActivity) topActivity, RecordLoginSys.getLoginSys(), null);
                    }
                }
            }
        });


        /**
         * 接收消息的回调
         */
        ChatCallbackManager.getInstance().addIMRecentlyMessageCallBack(new IMRecentlyMessageCallBack() {
            @Override
            public void onSendMessage(RecentlyMsgBean data) {
                if (data == null) {
                    return;
                }
                // Failures inside createRecentlyMsg are caught and printed here, and the message
                // is dropped; onReceiveMessage catches parse errors per message.
                try {
                    LogUtils.myI("收到IM发送的消息---->" + data.toString());
                    // The single entity is wrapped in a list so the same batch save used for
                    // received messages applies.
                    ArrayList<RecentlyMsgEntity> conversationEntitys = new ArrayList<>();
                    RecentlyMsgEntity ent = createRecentlyMsg(data);
                    conversationEntitys.add(ent);
                    FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                    RecentlyMsgDataManager.getInstance(BaseApplication.getInstance()).saveMsgBatch(firmBean == null ? "" : firmBean.orgId, conversationEntitys);//保存 新的消息列表数据
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveMessage(List<RecentlyMsgBean> arrayList) {
                if (arrayList == null) {
                    return;
                }
                IMLogUtils.myI("收到IM接收的消息---->" + arrayList.toString());
                ArrayList<RecentlyMsgEntity> conversationEntitys = new ArrayList<>();
                // The loop walks backwards and the list is then reversed, so the saved order
                // matches the input. For example, [A, null, B] builds [B, A], which becomes [A,
                // B]. Null entries and entries whose numeric fields fail to parse are dropped;
                // only NumberFormatException is caught here.
                for (int i = arrayList.size() - 1; i >= 0; i--) {
                    RecentlyMsgBean data = arrayList.get(i);
                    if (data != null) {
                        try {
                            RecentlyMsgEntity ent = createRecentlyMsg(data);
                            conversationEntitys.add(ent);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Collections.reverse(conversationEntitys);
                FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                RecentlyMsgDataManager.getInstance(BaseApplication.getInstance())
                        .saveMsgBatch(firmBean == null ? "" : firmBean.orgId, conversationEntitys);//保存 新的消息列表数据
            }

            @Override
            public void onUpdateMessage(RecentlyMsgBean data) {
                // An is_sender of "0" is treated as received and sent through the batch path. Any
                // other value, including null, goes to onSendMessage. Unlike the other callbacks,
                // data itself is used without a null check.
                if ("0".equals(data.getIs_sender())) {
                    //Warn:收到、发送消息还是分开处理
                    onReceiveMessage(Collections.singletonList(data));
                } else {
                    onSendMessage(data);
                }

            }

            @Override
            public void onDelDraftAndNoneMsg(String conversationid) {

            }

            @Override
            public void onCmdMessage(String msgs) {
                //收到CMD指令消息，去掉转义符后打印
                IMLogUtils.myI("收到IM的CMD消息---->" + msgs.replace("\\", ""));
                //指令处理相关明细在 ActionManager 类中
                ActionManager.handleMessageStr(msgs);
            }
        });
    }

    /**
     * Copies one RecentlyMsgBean into a RecentlyMsgEntity. The bean's message_type is rewritten in
     * place first, so the later translation for setMsgtype runs on the already translated value:
     * "11" becomes "1", and "1" stays "1".
     */
    private static RecentlyMsgEntity createRecentlyMsg(RecentlyMsgBean data) {
        RecentlyMsgEntity recentlyMsgEntity = new RecentlyMsgEntity();
        data.setMessage_type(translateMsgType(data.getMessage_type()));
        // Integer.valueOf here, and Long.parseLong for time and target below, throw
        // NumberFormatException on null or non-numeric text. onReceiveMessage catches that per
        // message, and onSendMessage catches it as a general Exception.
        recentlyMsgEntity.setUnreadmsgcount(Integer.valueOf(data.getMessage_unread()));//未读消息数
        recentlyMsgEntity.setContent(data.getContent());//最后一条消息内容
        recentlyMsgEntity.setContenttype(data.getContent_type());//内容类型

        recentlyMsgEntity.setDirection(data.getIs_sender());//是否是发送的消息 0接收 1发送
        // Only exactly "1" pins the conversation; null, empty or any other value stores "0".
        if (!TextUtils.isEmpty(data.getTop_priovity()) && data.getTop_priovity().equals("1")) {//置顶
            recentlyMsgEntity.setIstop("1");
        } else {
            recentlyMsgEntity.setIstop("0");//不置顶
        }
        recentlyMsgEntity.setMsgtype(translateMsgType(data.getMessage_type()));//消息type
        recentlyMsgEntity.setOrgid(data.getOrg_id());//orgid
        recentlyMsgEntity.setOrgname(data.getOrg_name());//orgname公司名称
        recentlyMsgEntity.setTime(Long.parseLong(data.getTime()));//时间戳
        recentlyMsgEntity.setPortrait(data.getUser_icon());//头像
        recentlyMsgEntity.setToname(data.getToname());//对方名称
        recentlyMsgEntity.setTouid(Long.parseLong(data.getTarget()));//userid
        return recentlyMsgEntity;
    }

    /**
     * 消息类型转换：11、12、13 分别换成 1、2、3，其余类型原样返回。
     *
     * @param type
     */
    private static String translateMsgType(String type) {
        // The switch tests the value returned by IMUtils.getNoEmptyStr, but the default branch
        // returns the original argument unchanged, not that value.
        String result = "";
        switch (IMUtils.getNoEmptyStr(type)) {
            case "11":
                result = "1";
                break;
            case "12":
                result = "2";
                break;
            case "13":
                result = "3";
                break;
            default:
                result = type;
        }
        return result;
    }

}
