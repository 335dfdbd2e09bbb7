/*
 * Lets the user switch the active organization. It fetches the user's organization list and
 * highlights the current one. The confirm button acts only when a different organization has been
 * tapped. Confirming in the dialog stores the chosen firm in preferences and in the app config,
 * finishes the main activity, and starts the welcome screen. The current firm id is read once in
 * initView, and later comparisons use that value.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.FirmListBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.gsl.manager.ui.activity.WelcomeActivity;
import com.belnera.dalbedor.gsl.wode.ui.adapter.OrgsAdapter;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.appmanager.AppClassManager;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

/**
 * 切换组织
 *
 */
public class ChangeOrgActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    private OrgsAdapter orgsAdapter;
    private ArrayList<FirmBean> data = new ArrayList<>();
    /**
     * Last organization tapped in the list. It stays null until a row is tapped, so confirm does
     * nothing before then.
     */
    private FirmBean firmBean;
    /**
     * Current firm id captured when the screen is built. equals is called on it, so it must be
     * non-null for the click handlers.
     */
    private String firmId;

    public static void startChangeOrgActivity(Context context) {
        context.startActivity(new Intent(context, ChangeOrgActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeorg);
    }

    @Override
    protected void initView() {
        firmId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("切换组织");
        viewHolder.list_orgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The data list matches the adapter list here, because getOrgsList runs once and
                // feeds both from the same response.
                firmBean = data.get(position);
                orgsAdapter.setSelectId(firmBean.orgId);
                // The background shows one color when the tapped organization differs from the
                // current one and the other color when it is the current one. The background is
                // only a visual cue.
                if (!firmId.equals(firmBean.orgId)) {
                    viewHolder.tv_confirm.setBackgroundColor(Color.parseColor("#2f72bf"));
                } else {
                    viewHolder.tv_confirm.setBackgroundColor(Color.parseColor("#c8c7cc"));
                }
            }
        });
        orgsAdapter = new OrgsAdapter(this, firmId);
        viewHolder.list_orgs.setAdapter(orgsAdapter);
        // Starts with the current organization highlighted before any row is tapped.
        orgsAdapter.setSelectId(firmId);

        viewHolder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard, not the button color, decides whether confirming does anything. It
                // requires a tapped organization other than the current one.
                if (firmBean != null && !firmId.equals(firmBean.orgId)) {
                    showChangeOrgDialog(firmBean);
                }
            }
        });
        // Starts with the same background used when the current organization is selected.
        viewHolder.tv_confirm.setBackgroundColor(Color.parseColor("#c8c7cc"));


    }

    @Override
    protected void initData() {
        getOrgsList();
    }

    private void getOrgsList() {
        // Fetches the organizations linked to the signed-in user.
        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).getOrgInfoListByUser(1, new HttpOnNextListener<FirmListBean>() {
            @Override
            public void onNext(FirmListBean o, String method) {
                // A null or empty response leaves both the data list and the adapter empty.
                // onError also leaves the list empty.
                if (o != null && o.ctn != null && o.ctn.size() > 0) {
                    data.addAll(o.ctn);
                    orgsAdapter.setData(o.ctn);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    public static class ViewHolder {

        public View rootView;

        public CustomTextView tv_confirm;
        /** 我的 标题栏左侧按钮布局 */
        public LinearLayout ll_title_bar_left;
        /** 我的 标题栏中间标题布局 */
        public CustomDefaultTextView tv_title_bar_title;
        /** 我的 标题栏右侧按钮布局 */
        public LinearLayout ll_title_bar_right;
        /** 我的 标题栏布局对象 */
        public RelativeLayout rl_activity_titlebar;
        public ListView list_orgs;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_confirm = (CustomTextView) rootView.findViewById(R.id.tv_confirm);
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.list_orgs = (ListView) rootView.findViewById(R.id.list_orgs);
        }
    }

    private void showChangeOrgDialog(final FirmBean firmBean) {
        // The dialog shows the chosen organization's name. Cancel just closes it, and the confirm
        // handler applies the switch.
        CustomWidthAlertDialog alertDialog = DialogUtils.createAlertDialog(ChangeOrgActivity.this,
                "进入组织", firmBean.orgName,
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        // Saves the firm to preferences first and then updates the in-memory
                        // config, so the stored value and the running app agree before the main
                        // screen is torn down.
                        AppSpUtils.saveFirmInfo(firmBean);
                        BaseInfoApplication.getInstance().getApplicationConfigInfo().setFirmBean(firmBean);
                        // Scans the tracked activities and finishes the first one whose class name
                        // matches the main activity class. The break stops after that single
                        // match.
                        for (Activity activity : AppActivityManager.getInstance().getActivityManager()) {
                            if (activity.getClass().getName().equals(AppClassManager.getInstance().getMainActivityClass().getName())) {
                                activity.finish();
                                break;
                            }
                        }
                        // Starts the welcome screen, which begins again from the newly saved firm.
                        WelcomeActivity.launcherActivity(mContext);
                    }
                });
        alertDialog.show();

    }
}
