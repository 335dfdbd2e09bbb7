/*
 * Shows and edits three notification preferences: detail visibility, sound and vibration. Each
 * switch is bound to a boolean key in AppSpUtils; initView loads the stored values and listeners
 * attached in initData save every change. Each onResume asks AppOpsManager, through reflection,
 * whether the system allows this app to post notifications. It then writes the open or closed
 * label and hides the preference block when notifications are off. Tapping the label while it
 * reads closed opens the system settings; coming back triggers onResume again, so the label
 * refreshes.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.component.widget.UISwitchButton;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotifySettingActivity extends BaseCommonActivity {

    /**
     * Set in initView; onResume and the listeners use it, so they rely on that having happened
     * first.
     */
    ViewHolder viewHolder;

    /**
     * Starts the screen with a plain intent and no extras.
     */
    public static void startNotifySettingActivity(Context context){
        context.startActivity(new Intent(context , NotifySettingActivity.class));
    }


    /**
     * Looks up each view once from the given root; a field is null if the layout has no view with
     * that id.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_notice_status;
        public UISwitchButton cs_kejian;
        public UISwitchButton cs_voice;
        public UISwitchButton cs_vibrate;
        public LinearLayout ll_detailnew;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_notice_status = (CustomTextView) rootView.findViewById(R.id.tv_notice_status);
            this.cs_kejian = (UISwitchButton) rootView.findViewById(R.id.cs_kejian);
            this.cs_voice = (UISwitchButton) rootView.findViewById(R.id.cs_voice);
            this.cs_vibrate = (UISwitchButton) rootView.findViewById(R.id.cs_vibrate);
            this.ll_detailnew = (LinearLayout) rootView.findViewById(R.id.ll_detailnew);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting_sh);
    }

    @Override
    protected void initView() {

        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder  tb = getTitleBarViewHolder();
        tb.addTitleBarBackBtn(mContext ,"   ");
        tb.setTitleText("新消息通知");


        // Stored values are read each time the view is built, so the switches show the last saved
        // choice.
        boolean isShowDetail = AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_SHOW);
        boolean isShowVoice = AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_SOUND);
        boolean isShowVibrate = AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_VIBRATE);

        viewHolder.cs_kejian.setChecked(isShowDetail);
        viewHolder.cs_voice.setChecked(isShowVoice);
        viewHolder.cs_vibrate.setChecked(isShowVibrate);
    }

    @Override
    protected void initData() {

        // Each switch writes its new state at once, with no confirm step. The listeners are
        // attached here rather than in initView, so the setChecked calls made there save nothing
        // if initView has already run.
        viewHolder.cs_kejian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSpUtils.saveBooleanValue(AppSpUtils.NOTIFY_SHOW , isChecked);
            }
        });
        viewHolder.cs_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSpUtils.saveBooleanValue(AppSpUtils.NOTIFY_SOUND , isChecked);
            }
        });
        viewHolder.cs_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSpUtils.saveBooleanValue(AppSpUtils.NOTIFY_VIBRATE , isChecked);
            }
        });

        viewHolder.tv_notice_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Acts only when the label shows the closed text that onResume writes when
                    // notifications are blocked; while they are allowed, taps do nothing. The
                    // comparison uses the exact string, so a change to the label text in onResume
                    // must be matched here.
                    if(viewHolder.tv_notice_status.getText().equals("已关闭")){
                        goToSet();
                    }
            }
        });
    }


    @Override
    protected void onResume() {
         // Checked again on every resume, including the return from the system settings opened by
         // goToSet.
         boolean isOpenNotify = isNotificationEnabled(this);
         viewHolder.tv_notice_status.setText(isOpenNotify ? "已开启" : "已关闭");
         // The per-notification options are shown only while the system permits notifications.
         viewHolder.ll_detailnew.setVisibility(isOpenNotify ? View.VISIBLE : View.GONE);
         super.onResume();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {

        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;

        try {
            // checkOpNoThrow 与 OP_POST_NOTIFICATION 为隐藏接口，需反射调用
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // Looks up checkOpNoThrow taking two ints and a String, called below with the op
            // value, the app's uid and its package name, and the op constant field by name.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored.
            int value = (Integer)opPostNotificationValue.get(Integer.class);
            // True only when the returned mode equals MODE_ALLOWED; any other mode counts as
            // disabled.
            return ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            // Any failure in lookup or invocation falls through to false, so the screen then
            // reports notifications as closed.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the general system settings screen; both branches start the same intent. If starting
     * it throws, the exception is printed and otherwise ignored.
     */
    private void goToSet() {
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.BASE){
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
