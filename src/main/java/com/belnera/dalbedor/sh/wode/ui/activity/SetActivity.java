/*
 * Settings screen: launcherActivity starts it, onCreate sets the layout, and the base-class hooks
 * initView and initData then build the view holder from mRootView and fill the version area. Every
 * row sends its tap to onClick, which switches on the view id and either opens another screen or
 * shows one of three confirmation dialogs. The work for clearing the image disk cache and for both
 * logout paths runs only inside each dialog's confirm listener. The version badge depends on a
 * value in shared preferences under LATEST_VERSION, which initData reads each time and may
 * overwrite.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.login.model.LogoutModelImpl;
import com.belnera.dalbedor.gsl.wode.ui.activity.ChangeOrgManagerActivity;
import com.belnera.dalbedor.gsl.wode.ui.activity.ScaleFontActivity;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

public class SetActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Created in initView and read by initData, so initView has to run before initData or the
     * version views are dereferenced through null.
     */
    ViewHolder viewHolder;

    /**
     * Starts the screen with a plain intent and no extras; no FLAG_ACTIVITY_NEW_TASK is added, so
     * callers pass an Activity context.
     */
    public static void launcherActivity(Context context) {
        Intent intent =new Intent(context,SetActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; views are bound later in initView through the base class's
        // mRootView.
        setContentView(R.layout.activity_set_sh);
    }

    @Override
    protected void initView() {
        viewHolder=new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext,
                "   ");
        titleBarViewHolder.setTitleText("设置");

        // All eight rows share this activity as their listener and onClick tells them apart by id,
        // so a new row needs both a listener here and a case there.
        viewHolder.rel_changemanager.setOnClickListener(this);
        viewHolder.rel_msgnotice.setOnClickListener(this);
        viewHolder.rel_clearcache.setOnClickListener(this);
        viewHolder.rel_fontsize.setOnClickListener(this);
        viewHolder.rel_about.setOnClickListener(this);
        viewHolder.rel_loginout.setOnClickListener(this);
        viewHolder.rel_loginoutother.setOnClickListener(this);
        viewHolder.rel_safe.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The badge shows only when a stored version exists and it is newer than the current one.
        // Otherwise the stored value is overwritten with the current name, so later visits compare
        // equal and hide the badge.
        String letstVersion=AppSpUtils.getStrValue(AppSpUtils.LATEST_VERSION);
        String currentVersion=AppUtils.getAppVersionName(BaseApplication.getInstance());
        // Versions are compared component by component as numbers (AppUtils.compareVersion),
        // so "1.10.0" is newer than "1.9.0".
        if(!TextUtils.isEmpty(letstVersion)&&AppUtils.compareVersion(letstVersion,currentVersion)>0){
            // Example: stored 2.1.0 with current 2.0.3 compares greater than zero, so the badge
            // shows and the stored 2.1.0 is kept for the next visit.
            viewHolder.iv_version.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_version.setVisibility(View.GONE);
            // Reached for an empty store, an equal version, or a stored version older than the
            // running one; for instance stored 2.0.0 after an upgrade to 2.0.3 is replaced by
            // 2.0.3.
            AppSpUtils.saveStrValue(AppSpUtils.LATEST_VERSION,currentVersion);
        }

        // The label is filled on every visit whether or not the badge is visible.
        viewHolder.tv_version.setText("版本号 V"+currentVersion);
    }

    @Override
    public void onClick(View view) {
        // Only the eight rows registered in initView reach this switch, and it has no default
        // branch.
        switch (view.getId()){

            case R.id.rel_changemanager://切换经理
                ChangeOrgManagerActivity.startChangeOrgManagerActivity(mContext);
                break;
            case R.id.rel_msgnotice://信息通知
                com.belnera.dalbedor.gsl.wode.ui.activity.NotifySettingActivity.startNotifySettingActivity(mContext);
                break;
            case R.id.rel_clearcache://清理缓存
                clearCacheData();
                break;
            case R.id.rel_fontsize://字号大小
                // The font-size and about screens are started with the activity itself as context,
                // the other screens with mContext.
                ScaleFontActivity.startScaleFontActivity(SetActivity.this);
                break;
            case R.id.rel_about://关于
                AboutBelneraActivity.startAboutBelneraActivity(SetActivity.this);
                break;
            case R.id.rel_loginout://退出登录
                loginout();
                break;
            case R.id.rel_loginoutother://切换至工商联系统
                loginoutOther();
                break;
            case R.id.rel_safe://账号安全
                AccountSecurityActivity.startAccountSecurityActivity(mContext);
                break;
        }
    }

    private void clearCacheData() {
        // Nothing is cleared until the confirm button is pressed; the cancel button carries only
        // its label.
        DialogUtils.createAlertDialog(SetActivity.this, "提示",
                "将清理保存在本地的图片缓存",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确认清理") {
                    @Override
                    public void onClick(CustomWidthAlertDialog dialog, View view) {
                        // Exceptions from clearing are printed and not rethrown, so the toast
                        // below is shown in every case once confirm is pressed.
                        try {
                            ImageLoader.clearDiskCache(mContext);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ToastUtils.showToast(R.mipmap.icon_duigou, "已清除");

                    }
                }).show();
    }
    /**
     * Both logout dialogs end in the same logout call and differ only in the int argument, 1 here
     * and 0 in loginoutOther, with null as the third argument in both.
     */
    private void loginout() {
        DialogUtils.createAlertDialog(SetActivity.this, "提示",
                "确认退出登录？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确认") {
                    @Override
                    public void onClick(CustomWidthAlertDialog dialog, View view) {
                        // A new LogoutModelImpl is created on each confirm.
                        new LogoutModelImpl().logout(mContext,1,null);
                    }
                }).show();
    }

    /**
     * Same dialog flow as loginout; only the prompt text and the second argument to logout change.
     */
    private void loginoutOther() {
        DialogUtils.createAlertDialog(SetActivity.this, "提示",
                "是否切换至工商联系统？",
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确认") {
                    @Override
                    public void onClick(CustomWidthAlertDialog dialog, View view) {
                        new LogoutModelImpl().logout(mContext,0,null);

                    }
                }).show();
    }

    /**
     * Holds each view looked up once by id from the given root, so the handlers use fields instead
     * of repeated findViewById; a field stays null if the layout lacks that id.
     */
    public static class ViewHolder {
        public View rootView;
        public android.widget.LinearLayout ll_title_bar_left;
        public com.belnera.component.widget.textview.CustomDefaultTextView tv_title_bar_title;
        public android.widget.LinearLayout ll_title_bar_right;
        public android.widget.RelativeLayout rl_activity_titlebar;
        public RelativeLayout rel_changemanager;
        public RelativeLayout rel_msgnotice;
        public RelativeLayout rel_clearcache;
        public RelativeLayout rel_fontsize;
        public ImageView iv_version;
        public CustomTextView tv_version;
        public RelativeLayout rel_about;
        public RelativeLayout rel_loginoutother;
        public RelativeLayout rel_loginout;
        public RelativeLayout rel_safe;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (com.belnera.component.widget.textview.CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (android.widget.RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            // From here the generic findViewById infers each field's type, so a layout view of
            // another class throws ClassCastException just as the explicit casts above would.
            this.rel_changemanager=rootView.findViewById(R.id.rel_changemanager);
            this.rel_msgnotice=rootView.findViewById(R.id.rel_msgnotice);
            this.rel_clearcache=rootView.findViewById(R.id.rel_clearcache);
            this.rel_fontsize=rootView.findViewById(R.id.rel_fontsize);
            this.iv_version=rootView.findViewById(R.id.iv_version);
            this.tv_version=rootView.findViewById(R.id.tv_version);
            this.rel_about=rootView.findViewById(R.id.rel_about);
            this.rel_loginoutother=rootView.findViewById(R.id.rel_loginoutother);
            this.rel_loginout=rootView.findViewById(R.id.rel_loginout);
            this.rel_safe=rootView.findViewById(R.id.rel_safe);
        }
    }

}
