package com.belnera.component.apputils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

/**
 * Description: 通知栏推送
 */

public class NotificationUtils {


    /**
     * 音乐开关
     */
    private Boolean musicSwich = true;
    /**
     * 震动开关
     */
    private Boolean shakeSwich = true;
    /**
     * 通知标题
     */
    private String notifyTitle = "";
    /**
     * 内容文字
     */
    private String contentText = "";

    /**
     * 导航栏
     */
    private String notifyTicker = "";
    /**
     * 通知编号
     */
    private int notificationId = 1;

    /**
     * 创建通知栏
     *
     * @param notifyTitle  通知标题
     * @param contentText  文字内容
     * @param notifyTicker 导航栏
     */
    public NotificationUtils(String notifyTitle, String contentText, String notifyTicker) {
        this.notifyTitle = notifyTitle;
        this.contentText = contentText;
        this.notifyTicker = notifyTicker;
    }




    public Boolean getMusicSwich() {
        return musicSwich;
    }

    public void setMusicSwich(Boolean musicSwich) {
        this.musicSwich = musicSwich;
    }

    public Boolean getShakeSwich() {
        return shakeSwich;
    }

    public void setShakeSwich(Boolean shakeSwich) {
        this.shakeSwich = shakeSwich;
    }


    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getNotifyTicker() {
        return notifyTicker;
    }

    public void setNotifyTicker(String notifyTicker) {
        this.notifyTicker = notifyTicker;
    }


    public int getNotificationId() {
        return notificationId;
    }

    /**
     * The default id is 1, so every instance left on the default replaces the notification shown
     * by the previous one.
     */
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * 显示通知栏消息
     *
     * @param context          上下文
     * @param toActivityClass  传递过去的Activity
     * @param smallIconDrawble 小图标
     */
    public void showNotification(Context context, Class<?> toActivityClass, int smallIconDrawble) {
        // 定义一个NotificationManager
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        // Request code 0 with FLAG_CANCEL_CURRENT means a new pending intent for the same activity
        // cancels the one built on the previous call.
        Intent intent = new Intent(context, toActivityClass); // 将要执行的操作

        // 定义一个PendingIntent，当用户点击通知时，跳转到某个Activity
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // The builder path carries the stored title, text and ticker. Devices below JELLY_BEAN get
        // only the small icon and a fixed ticker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 4.1以上
            // The icon resource is decoded as a bitmap for the large icon. A drawable that is not a
            // bitmap image gives no large icon.
            Notification.Builder localBuilder = new Notification.Builder(context)
                    .setContentText(contentText)
                    .setContentTitle(notifyTitle)
                    .setTicker(notifyTicker)
                    .setSmallIcon(smallIconDrawble)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconDrawble))
                    .setContentIntent(pendingIntent);
            notification = localBuilder.build();
        } else {// 4.1以下手机
            notification = new Notification(smallIconDrawble, "有来了", System.currentTimeMillis());
        }
        // 设置提示音
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Sound is set only when musicSwich is true; vibration is set whatever it says. The pattern
        // {0, 1000} waits 0 ms and then vibrates for 1000 ms. With shakeSwich false the pattern is {0, 0}.
        notification.sound = musicSwich ? uri : null;

        // 设置震动时长
        notification.vibrate = new long[]{0, shakeSwich ? 1000 : 0};
        notification.ledARGB = 0xff00ff00;
        // musicSwich also drives the LED. True blinks it 1000 ms on and 1000 ms off; false gives 0
        // ms on, so it stays dark. A null switch from the Boolean setters throws
        // NullPointerException when unboxed here.
        if (musicSwich) {
            notification.ledOnMS = 1000;
            notification.ledOffMS = 1000;
        } else {
            notification.ledOnMS = 0;
            notification.ledOffMS = 1000;
        }
        // Plain assignment drops any flags the builder set. Only SHOW_LIGHTS and AUTO_CANCEL
        // remain.
        notification.flags = Notification.FLAG_SHOW_LIGHTS;
        //设置点击取消
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 通过唯一的ID发多个通知->一个新通知和状态栏通知
        notificationManager.notify(notificationId, notification);
    }


}
