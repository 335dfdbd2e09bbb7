/*
 * Alerts the user to incoming IM events. When the app is in the foreground, or InitIMManager
 * reports a picture being taken, it vibrates and plays the default notification sound only if the
 * screen that matches the content type is not already showing. Otherwise it posts a system
 * notification through AppNotifyManager. vibrateAndPlayTone allows at most one alert per 2 seconds
 * across all instances, using a static timestamp, and respects silent mode and the IM sound and
 * vibrate switches. The audio and vibrator services are fetched in the constructor, and the
 * ringtone is loaded on first use and then reused.
 */
package com.belnera.im.model.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppNotifyManager;
import com.belnera.im.Isolationlayer.IMUtils;
import com.belnera.im.control.base.initmanager.InitIMManager;

/**
 * 震动和铃声管理
 *
 */

public class NotifyManager {
    AudioManager audioManager;
    Vibrator vibrator;
    Ringtone ringtone;
    /**
     * Static, so every NotifyManager shares one throttle window. Its start value of 0 lets the
     * first call through.
     */
    private static long preSendNotifyTime=0;
    public NotifyManager() {
        audioManager = (AudioManager) InitIMManager.getInstance().getContext() //获取系统音频服务
                .getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) InitIMManager.getInstance().getContext()  //获取系统震动服务
                .getSystemService(Context.VIBRATOR_SERVICE);
    }


    /**
     * 发送没有回话的通知
     */
    public void sendOneNotify(String title, String describe, String ticker, int contentType) {
        if (IMUtils.isForgound() || InitIMManager.getInstance().istakingPicture()) {
            // Each term pairs a content type with the screen that would already show it. For
            // example, 52001 while the apply screen is showing gives no alert. Type 1 alerts only
            // when imactivitys is empty, and types not listed here never alert while in the
            // foreground.
            if ((contentType == 51002
                    && !BaseApplication.getInstance().isXlActivityIsShowing())
                    || (contentType == 52001 && !BaseApplication.getInstance().isApplyIsShowing())
                    || (contentType == 35020 && !BaseApplication.getInstance().isApplyIsShowing())
                    || (contentType == 35010 && !BaseApplication.getInstance().isRelevanceIsShowing())
                    || (contentType == 35030 && !BaseApplication.getInstance().isNoticeActivityIsShowing())
                    || (contentType == 35030 && !BaseApplication.getInstance().isNoticeActivityIsShowing())
                    || (contentType == 35040 && !BaseApplication.getInstance().isNoticeActivityIsShowing())
                    || (contentType == 35031 && !BaseApplication.getInstance().isRichActivityIsShowing())
                    || (contentType == 35041 && !BaseApplication.getInstance().isRichActivityIsShowing())
                    || (contentType == 35011 && !BaseApplication.getInstance().isXlActivityIsShowing())
                    || (contentType == 35500 && !BaseApplication.getInstance().isMeetIsShowing())
                    || (contentType == 1 && InitIMManager.getInstance().imactivitys.size() == 0)
                    ||(contentType==50002&&!BaseApplication.getInstance().isXlActivityIsShowing()) //主动加好友，自动同意加好友
                    ||(contentType==50003&&!BaseApplication.getInstance().isXlActivityIsShowing())//删除好友
                    ||(contentType==50005&&!BaseApplication.getInstance().isXlActivityIsShowing())//直接添加好友

                    ) {
                vibrateAndPlayTone();
            }
        } else {
            // In the background the system notification takes its sound and vibrate flags from
            // InitIMManager, and the 2-second throttle does not apply.
            AppNotifyManager appNotifyManager = AppNotifyManager.creatAppNotifyManager(InitIMManager.getInstance().getContext());
            appNotifyManager.sendOneNotify(title, describe, ticker, InitIMManager.getInstance().isSound(),
                    InitIMManager.getInstance().isVibrate(), null);

        }

    }

    /**
     * 震动播放手机声音
     */
    public void vibrateAndPlayTone() {
        // Example: if the last alert was at 10000 ms, a call at 11500 returns early because 1500 <
        // 2000, while a call at 12000 goes ahead.
        if(System.currentTimeMillis()-preSendNotifyTime<2000){//间隔2秒过后
            return;
        }
        try {
            // The timestamp is updated before the silent-mode check. A call made in silent mode
            // still starts a new 2-second window.
            preSendNotifyTime=System.currentTimeMillis();
            if (audioManager.getRingerMode() == audioManager.RINGER_MODE_SILENT) {

                //静音模式
                return;
            }
            // 震动两次的样式
            long[] pattern = {0, 180, 80, 120};
            if (InitIMManager.getInstance().isVibrate()) {
                // The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms and vibrates 120 ms. A
                // repeat index of -1 plays it only once.
                vibrator.vibrate(pattern, -1);
            }
            //获取系统声音
            if (ringtone == null) {
                // Loaded on first use and cached. If getRingtone returns null, this call ends
                // after any vibration, and the next call tries to load it again.
                Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(InitIMManager.getInstance().getContext(), notificationUri);
                if (ringtone == null) {//当为空时
                    return;
                }
            }
            //播放声音
            if (!ringtone.isPlaying() && InitIMManager.getInstance().isSound()) {
                ringtone.play();
            }
        } catch (Exception e) {
            // Any exception is only printed, and the caller gets no sign that the alert failed.
            e.printStackTrace();
        }
    }


}
