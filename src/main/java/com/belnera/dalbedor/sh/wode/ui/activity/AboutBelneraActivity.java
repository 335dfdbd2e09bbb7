/*
 * About screen that shows the installed version name and marks the version row when a newer
 * version name is stored in shared settings. It also lets the user check the version again or call
 * the service line. initView fills the views and settles the marker, and the version row and the
 * phone text are the click targets, both routed through onClick. getModel is a separate static
 * helper that builds a device model string from Build fields.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.OnRequestUtils;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.imageview.CircleImageView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 功能描述: 关于 <br>
 */
public class AboutBelneraActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Starts the screen with an explicit Intent that carries no extras.
     */
    public static void startAboutBelneraActivity(Context context) {
        context.startActivity(new Intent(context, AboutBelneraActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_lz_sh);
    }

    @Override
    protected void initView() {
        // The ViewHolder looks up its views under mRootView, so every id it uses must exist in
        // that view tree.
        ViewHolder viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext,"   ");
        titleBarViewHolder.setTitleText("关于");
        // Shows the installed name with a V prefix, e.g. 2.3.1 becomes 版本号V2.3.1.
        viewHolder.lian_version.setText("版本号V" + AppUtils.getAppVersionName(mContext));
        // 显示版本检测标记
        String versionNum = AppSpUtils.getStrValue(AppSpUtils.LATEST_VERSION);
        String appVersionName = AppUtils.getAppVersionName(BaseApplication.getInstance());
        // The marker shows only when a latest name is stored and it is newer than the installed
        // name. The names are compared part by part as numbers, not as text.
        if (!TextUtils.isEmpty(versionNum) && AppUtils.compareVersion(versionNum, appVersionName) > 0) {
            viewHolder.iv_version.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_version.setVisibility(View.GONE);
            // When nothing is stored, or the stored name is not newer, the installed name is saved
            // in its place. An empty setting thus becomes e.g. 2.3.1 after the first visit, and
            // the marker stays hidden until a newer name is stored again.
            AppSpUtils.saveStrValue(AppSpUtils.LATEST_VERSION, appVersionName);
        }

        // Only the phone text and the version row get the click listener; the other looked-up
        // views are not wired here.
        viewHolder.tv_tel.setOnClickListener(this);
        viewHolder.rel_version.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The version row asks for the config afresh and checks it, with the toast when up to date.
            case R.id.rel_version:
                OnRequestUtils.getInstance().onSystemConfig(null, true);
                break;
            case R.id.tv_tel:
                // The number comes from the lian_phone string resource, so changing it needs no
                // code change.
                IntentUtils.startSystemCallWithDialog(mContext, "客服", getString(R.string.lian_phone));
                break;
            default:
                break;
        }
    }

    /**
     * 获取型号
     */
    public static String getModel() {
        // Joins manufacturer and model with an underscore, then strips all whitespace and
        // lowercases the result, e.g. Maker and Pad 7 Plus give maker_pad7plus.
        String model = Build.MANUFACTURER + "_" + Build.MODEL;
        if (model != null) {
            // The pattern \\s* removes every whitespace character, inner spaces included, not just
            // the ends that trim handles.
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model.toLowerCase();
    }

    /**
     * Holds direct references to the layout's views, looked up once by id. findViewById yields
     * null for an id missing from the tree, and a mismatched view type makes the cast throw
     * ClassCastException.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CircleImageView iv_userphoto;
        public ImageView iv_version;
        public CustomTextView lian_version;
        public RelativeLayout rel_version;
        public RelativeLayout rel_features;
        public CustomTextView tv_tel;
        public RelativeLayout rel_support;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.iv_userphoto = (CircleImageView) rootView.findViewById(R.id.iv_userphoto);
            this.iv_version = (ImageView) rootView.findViewById(R.id.iv_version);
            this.lian_version = (CustomTextView) rootView.findViewById(R.id.lian_version);
            this.rel_version = (RelativeLayout) rootView.findViewById(R.id.rel_version);
            this.rel_features = (RelativeLayout) rootView.findViewById(R.id.rel_features);
            this.tv_tel = (CustomTextView) rootView.findViewById(R.id.tv_tel);
            this.rel_support = (RelativeLayout) rootView.findViewById(R.id.rel_support);
        }
    }
}
