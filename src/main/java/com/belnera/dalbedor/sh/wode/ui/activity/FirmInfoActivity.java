/*
 * Shows details of the organisation the user currently belongs to. initView binds the views, puts
 * the organisation name from the app config into the header straight away and makes the phone
 * field dial its own text. initData then requests the full record for that organisation's id and
 * fills the counts, names, type, dates, registration state, phone, fax and joining time from the
 * reply. With no organisation stored in the config, the name is skipped and no request is made, so
 * the fields keep their layout text.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.sh.wode.net.api.WoDeImp;
import com.belnera.dalbedor.sh.wode.net.entity.ShInfoBean;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class FirmInfoActivity extends BaseCommonActivity {

    ViewHolder viewHolder;

    private long firmId;
    private String logo;
    private String num;

    /**
     * Opens this screen with no extras; which organisation is shown comes from the app config, not
     * from the Intent.
     */
    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, FirmInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_info_sh);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("组织信息");
        titleBarViewHolder.getTv_title_bar_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // The name comes from the locally stored organisation, so it appears before the network
        // reply; if none is stored, the field keeps its layout text.
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            viewHolder.tv_name.setText(firmBean.orgName);
        }
        viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = viewHolder.tv_phone.getText().toString().trim();
                // Dials whatever the phone field shows; an empty value, such as before the reply
                // fills it, is ignored. The local num shadows the field of the same name.
                if (!TextUtils.isEmpty(num)) {
                    IntentUtils.startSystemCall(mContext, num);
                }
            }
        });
    }

    @Override
    protected void initData() {
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        // Without a stored organisation there is no id to ask for, so no request is sent.
        if (firmBean == null) {
            return;
        }
        // orgId + "" turns the id into the String the request method takes, whatever its declared
        // type.
        BaseApplication.getHttpManager().executNetworkRequests(new WoDeImp(mContext).getOrgInfo(firmBean.orgId + "", new HttpOnNextListener<ShInfoBean>() {
            @Override
            public void onNext(ShInfoBean result, String method) {
                // A null reply leaves every field as it was, and the empty onError below does the
                // same.
                if (result == null) {
                    return;
                }
                // Concatenating with "" hands setText a String. If these counts are ints, passing
                // them bare would pick the setText(int) overload, which treats the value as a
                // string resource id.
                viewHolder.tv_formal_number.setText(result.zshys + "");
                viewHolder.tv_potential_number.setText(result.qzhys + "");
                viewHolder.tv_org_name.setText(result.shmc);
                viewHolder.tv_sh_type.setText(result.shlx);
                viewHolder.tv_create_time.setText(result.cjsj);
                // Only the value 1 shows the registered label; any other value shows the
                // unregistered one.
                viewHolder.tv_register.setText(result.mzbmdj == 1 ? "已登记" : "未登记");
                viewHolder.tv_phone.setText(result.bgdh);
                viewHolder.tv_fax.setText(result.cz);
                viewHolder.tv_gsl_org_name.setText(result.gslmc);
                viewHolder.tv_jointime.setText(result.jrsj);
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Caches the layout's views once, and each cast must match the view type declared in the
     * layout.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_formal_number;
        public CustomTextView tv_potential_number;
        public CustomTextView tv_org_name;
        public CustomTextView tv_sh_type;
        public CustomTextView tv_create_time;
        public CustomTextView tv_register;
        public CustomTextView tv_phone;
        public CustomTextView tv_fax;
        public CustomTextView tv_gsl_org_name;
        public CustomTextView tv_jointime;
        public LinearLayout ll;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_formal_number = (CustomTextView) rootView.findViewById(R.id.tv_formal_number);
            this.tv_potential_number = (CustomTextView) rootView.findViewById(R.id.tv_potential_number);
            this.tv_org_name = (CustomTextView) rootView.findViewById(R.id.tv_org_name);
            this.tv_sh_type = (CustomTextView) rootView.findViewById(R.id.tv_sh_type);
            this.tv_create_time = (CustomTextView) rootView.findViewById(R.id.tv_create_time);
            this.tv_register = (CustomTextView) rootView.findViewById(R.id.tv_register);
            this.tv_phone = (CustomTextView) rootView.findViewById(R.id.tv_phone);
            this.tv_fax = (CustomTextView) rootView.findViewById(R.id.tv_fax);
            this.tv_gsl_org_name = (CustomTextView) rootView.findViewById(R.id.tv_gsl_org_name);
            this.tv_jointime = (CustomTextView) rootView.findViewById(R.id.tv_jointime);
            this.ll=(LinearLayout) rootView.findViewById(R.id.ll);
        }
    }
}
