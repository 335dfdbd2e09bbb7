/*
 * Lets the user turn three stored notification preferences on or off and shows whether the system
 * lets this app post notifications. initView reads the saved booleans from AppSpUtils and sets the
 * switches; initData attaches the listeners after that, so the initial setChecked calls do not
 * write the values back. Each later switch change saves its key immediately. onResume asks
 * AppOpsManager through reflection whether posting notifications is allowed, writes "已开启" or "已关闭"
 * and hides the detail section when it is not. Tapping the status text while it reads "已关闭" opens
 * the system settings screen.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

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
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.UISwitchButton;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotifySettingActivity extends BaseCommonActivity {
    ViewHolder viewHolder;

    public static void startNotifySettingActivity(Context context) {
        context.startActivity(new Intent(context, NotifySettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("新消息通知");

        final boolean isShowDetail = AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_SHOW);
        final boolean isShowVoice = AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_SOUND);
        final boolean isShowVibrate = AppSpUtils.getBooleanValue(AppSpUtils.NOTIFY_VIBRATE);
        viewHolder.cs_kejian.setChecked(isShowDetail);
        viewHolder.cs_voice.setChecked(isShowVoice);
        viewHolder.cs_vibrate.setChecked(isShowVibrate);
    }

    @Override
    protected void initData() {


        // Each switch maps to exactly one key: cs_kejian to NOTIFY_SHOW, cs_voice to NOTIFY_SOUND,
        // cs_vibrate to NOTIFY_VIBRATE.
        viewHolder.cs_kejian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean check) {
                AppSpUtils.saveBooleanValue(AppSpUtils.NOTIFY_SHOW, check);
            }
        });
        viewHolder.cs_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean check) {
                AppSpUtils.saveBooleanValue(AppSpUtils.NOTIFY_SOUND, check);
            }
        });

        viewHolder.cs_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean check) {
                AppSpUtils.saveBooleanValue(AppSpUtils.NOTIFY_VIBRATE, check);
            }
        });

        viewHolder.tv_notice_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the exact text onResume writes for the disabled state, so the two
                // strings must be changed together.
                if(viewHolder.tv_notice_status.getText().equals("已关闭")){
                    goToSet();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-checked on every resume so that coming back from the settings screen refreshes the
        // status text and the detail section's visibility.
        boolean isNotifyEable = isNotificationEnabled(this);
        viewHolder.tv_notice_status.setText(isNotifyEable ? "已开启" : "已关闭");
        viewHolder.ll_detailnew.setVisibility(isNotifyEable ? View.VISIBLE : View.GONE);
        super.onResume();
    }

    /**
     * 获取通知权限,监测是否开启了系统通知
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        try {
            String CHECK_OP_NO_THROW = "checkOpNoThrow";
            String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

            // Calls AppOpsManager.checkOpNoThrow through reflection, passing the value of the
            // OP_POST_NOTIFICATION field, the app's uid and package name. It returns true only
            // when the result is MODE_ALLOWED. Any exception, for example a missing method or
            // field, is logged and yields false, so the screen then shows notifications as closed.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so Field.get ignores the object argument and returns the op
            // code.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void goToSet() {
        try {
            if (Build.VERSION.SDK_INT >= 1) {
                // Opens the general system settings screen, not the app's own notification page; a
                // failure to start it is caught and only logged.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Binds views by id from the activity's root view; the title-bar fields are looked up but not
     * used by this activity.
     */
    public static class ViewHolder {
        /**
         * ContentView
         */
        public View rootView;
        /**
         * TitleBar
         */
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
            ll_title_bar_left = rootView.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = rootView.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = rootView.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = rootView.findViewById(R.id.rl_activity_titlebar);
            tv_notice_status = rootView.findViewById(R.id.tv_notice_status);
            cs_kejian = rootView.findViewById(R.id.cs_kejian);
            cs_voice = rootView.findViewById(R.id.cs_voice);
            cs_vibrate = rootView.findViewById(R.id.cs_vibrate);
            ll_detailnew = rootView.findViewById(R.id.ll_detailnew);
        }
    }
}
