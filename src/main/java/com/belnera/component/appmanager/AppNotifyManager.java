/*
 * Posts notifications to the system tray and clears them. On Android 8.0 and later, the
 * constructor keeps the application context and creates the high-importance channel that every
 * notification is posted to. sendOneNotify builds a notification that opens the given intent or
 * the launcher intent, and posts it under the next id from a counter shared by all instances.
 * reset cancels all of the app's notifications and restarts the counter at 0.
 */
package com.belnera.component.appmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belnera.component.R;

/**
 * 系统通知栏消息：发送一条通知，或清除全部通知与计数
 */
public class AppNotifyManager {

    /**
     * Used both to create the channel and to build each notification; the two must match on
     * Android 8.0 and later.
     */
    private static final String CHANNEL_ID = "app_msg";
    /**
     * Static, so ids keep rising across every instance from creatAppNotifyManager, and no new
     * notification replaces an earlier one until reset.
     */
    private static int notifyId = 0;

    private final Context context;
    private final NotificationManager notificationManager;

    private AppNotifyManager(Context context) {
        // The application context is kept so that the stored reference does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each new instance runs this again; creating a channel with an existing id does not
            // add a second channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    this.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static AppNotifyManager creatAppNotifyManager(Context context) {
        return new AppNotifyManager(context);
    }

    /**
     * @param intent 点击通知打开的界面，为null时打开应用
     */
    public void sendOneNotify(String title, String describe, String ticker, boolean isSound, boolean isVibrate, Intent intent) {
        if (intent == null) {
            // Falls back to the app's launch intent, and to an empty intent if the package has no
            // launcher activity.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
        }
        // The flag is added to the caller's own intent object; it lets the activity start from
        // outside an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the notification id, so each notification gets a distinct
        // PendingIntent rather than FLAG_UPDATE_CURRENT overwriting an earlier one's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // E.g. isSound true and isVibrate false gives DEFAULT_SOUND only; both false leaves 0, so
        // no default sound or vibration is requested.
        int defaults = 0;
        if (isSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (isVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(describe)
                .setTicker(ticker)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        // Post-increment: the first notification uses id 0, the next id 1, and so on.
        notificationManager.notify(notifyId++, notification);
    }

    /**
     * 清除所有通知
     */
    public void reset() {
        notificationManager.cancelAll();
        // The ids restart only after cancelAll, so reused ids cannot hit a notification that is
        // still shown.
        notifyId = 0;
    }
}
