/*
 * Starts system screens through implicit intents: the dialer, the SMS composer, a browser and the
 * package installer. Two confirmation UIs, a dialog and a bottom popup offering call or SMS, route
 * their buttons back to the dialer and SMS helpers. Each started intent carries
 * FLAG_ACTIVITY_NEW_TASK, so a non-activity context can be passed.
 */
package com.belnera.component.apputils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.belnera.component.fileutils.FileUtils;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;

import java.io.File;

/**
 * 调用系统功能：拨号、短信、浏览器、安装应用
 */
public class IntentUtils {

    /**
     * 打开拨号界面
     */
    public static void startSystemCall(Context context, String phone) {
        // A null or empty number is ignored instead of opening an empty dialer.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the number and the user still presses call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 先弹框确认再拨号
     */
    public static void startSystemCallWithDialog(final Context context, String title, final String phone) {
        // The number is not checked here; an empty one still shows the dialog, and pressing call
        // then does nothing because startSystemCall ignores it.
        CustomWidthAlertDialog dialog = new CustomWidthAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(phone);
        // The cancel entry is handled by the dialog class itself; only the call button runs code
        // here.
        dialog.setTvBtnClickListener(new CustomWidthAlertDialog.OnBtnClickListener[]{
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("呼叫") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        startSystemCall(context, phone);
                    }
                }});
        dialog.show();
    }

    /**
     * 底部弹出：拨打电话 / 发送短信
     */
    public static void call(final Context context, final String phone, View parent) {
        // An empty number shows no popup at all, unlike the dialog variant.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        CustomPopwindow popwindow = new CustomPopwindow(context);
        popwindow.setTitle(phone);
        popwindow.setCancel("取消");
        popwindow.setTvBtnClickListener(new CustomPopwindow.OnBtnClickListener[]{
                new CustomPopwindow.OnBtnClickListener("拨打电话") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        startSystemCall(context, phone);
                    }
                },
                new CustomPopwindow.OnBtnClickListener("发送短信") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        sendSms(context, phone);
                    }
                }});
        popwindow.showAtBottom(parent);
    }

    /**
     * 打开短信编辑界面
     */
    public static void sendSms(Context context, String phone) {
        // A null number opens the composer with no recipient, as plain "smsto:".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSystemBrowser(Context context, String url) {
        // A null or empty URL is ignored; any other string is parsed as given, with no check of
        // its scheme.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 安装下载好的apk
     */
    public static void installAppIntent(Activity activity, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The Uri comes from FileUtils, and FLAG_GRANT_READ_URI_PERMISSION below lets the
        // installer read it.
        intent.setDataAndType(FileUtils.getUriForFile(activity, apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
