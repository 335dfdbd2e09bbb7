/*
 * Settings menu screen whose rows open other screens, clear the image disk cache, or log out.
 * initView wires all seven rows to one onClick switch. initData shows the installed version and a
 * badge that depends on the version string stored in AppSpUtils. Each destructive action first
 * asks for confirmation in a DialogUtils alert dialog, and acts only in the confirm button's
 * handler.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.login.model.LogoutModelImpl;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class SetActivity extends BaseCommonActivity implements View.OnClickListener {

    ViewHolder viewHolder;

    /**
     * Starts this screen from any Context through a plain startActivity.
     */
    public static void launcherActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, SetActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("设置");

        // Every row shares this activity as its listener. onClick tells them apart by view id, and
        // each of the seven ids has its own case.
        viewHolder.rel_changemanager.setOnClickListener(this);
        viewHolder.rel_msgnotice.setOnClickListener(this);
        viewHolder.rel_clearcache.setOnClickListener(this);
        viewHolder.rel_fontsize.setOnClickListener(this);
        viewHolder.rel_about.setOnClickListener(this);
        viewHolder.rel_loginout.setOnClickListener(this);
        viewHolder.rel_loginoutother.setOnClickListener(this);

    }


    @Override
    protected void initData() {
        // Reads the stored latest version, which may be empty, and the installed version name.
        String latestVersion = AppSpUtils.getStrValue(AppSpUtils.LATEST_VERSION);
        String appVersionName = AppUtils.getAppVersionName(BaseApplication.getInstance());
        // Badge when a newer version than the installed one is known
        if (!TextUtils.isEmpty(latestVersion) && AppUtils.compareVersion(latestVersion, appVersionName) > 0) {
            viewHolder.iv_version.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_version.setVisibility(View.GONE);
            // When no newer version is known, the stored value is overwritten with the installed
            // one. An empty or older stored string, such as "1.0" against an installed "2.0",
            // therefore becomes "2.0", and the badge stays hidden until a larger version is stored
            // again.
            AppSpUtils.saveStrValue(AppSpUtils.LATEST_VERSION, appVersionName);
        }
        // Shows text such as "版本号 V2.0" built from the installed version name.
        viewHolder.tv_version.setText("版本号 V" + appVersionName);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked row's id. Any id without a case falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.rel_about: {
                AboutBelneraActivity.startAboutBelneraActivity(this);
                break;
            }
            case R.id.rel_changemanager:
                ChangeOrgManagerActivity.startChangeOrgManagerActivity(mContext);
                break;
            case R.id.rel_clearcache:
                clearCacheData();
                break;
            case R.id.rel_fontsize:
                ScaleFontActivity.startScaleFontActivity(this);
                break;
            case R.id.rel_loginout:
                loginout();
                break;
            case R.id.rel_loginoutother:
                loginoutOther();
                break;
            case R.id.rel_msgnotice: {
                NotifySettingActivity.startNotifySettingActivity(mContext);
                break;
            }
        }
    }

    /**
     * Asks first. On confirm it clears the image disk cache, prints any exception from that call,
     * and shows the "已清除" toast either way.
     */
    private void clearCacheData() {
        DialogUtils.createAlertDialog(this, "提示", "将清理保存在本地的图片缓存", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确认清理") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                try {
                    ImageLoader.clearDiskCache(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The toast is reached even when clearDiskCache threw, because the catch above
                // does not return.
                ToastUtils.showToast(R.mipmap.icon_duigou, "已清除");
            }
        }).show();
    }

    /**
     * Confirms before calling LogoutModelImpl.logout with 0 as its second argument; cancelling
     * leaves the session untouched.
     */
    private void loginout() {
        DialogUtils.createAlertDialog(this, "提示", "确认退出登录？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确认") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                new LogoutModelImpl().logout(mContext, 0, null);
            }
        }).show();
    }

    /**
     * Same flow as loginout, but it passes 1 as logout's second argument, after the prompt about
     * switching to the 商会 system.
     */
    private void loginoutOther() {
        DialogUtils.createAlertDialog(this, "提示", "是否切换至商会系统？", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确认") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                new LogoutModelImpl().logout(mContext, 1, null);

            }
        }).show();
    }

    /**
     * Holds each view found once by id from the root view. Fields whose ids are missing from
     * activity_set are null.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public RelativeLayout rel_changemanager;
        public RelativeLayout rel_msgnotice;
        public RelativeLayout rel_clearcache;
        public RelativeLayout rel_fontsize;
        public ImageView iv_version;
        public CustomTextView tv_version;
        public RelativeLayout rel_about;
        public RelativeLayout rel_loginoutother;
        public RelativeLayout rel_loginout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.rel_changemanager = (RelativeLayout) rootView.findViewById(R.id.rel_changemanager);
            this.rel_msgnotice = (RelativeLayout) rootView.findViewById(R.id.rel_msgnotice);
            this.rel_clearcache = (RelativeLayout) rootView.findViewById(R.id.rel_clearcache);
            this.rel_fontsize = (RelativeLayout) rootView.findViewById(R.id.rel_fontsize);
            this.iv_version = (ImageView) rootView.findViewById(R.id.iv_version);
            this.tv_version = (CustomTextView) rootView.findViewById(R.id.tv_version);
            this.rel_about = (RelativeLayout) rootView.findViewById(R.id.rel_about);
            this.rel_loginoutother = (RelativeLayout) rootView.findViewById(R.id.rel_loginoutother);
            this.rel_loginout = (RelativeLayout) rootView.findViewById(R.id.rel_loginout);

        }

    }
}
