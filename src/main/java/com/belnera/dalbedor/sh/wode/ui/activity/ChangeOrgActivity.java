/*
 * Lists the organisations available to the current user, lets one be picked and, after a
 * confirmation dialog, switches the app to it. firmId holds the active organisation id, firmBean
 * holds the row last tapped, and data holds the rows fetched from the server in adapter order.
 * Tapping a row moves the adapter's selection and colours the confirm button according to whether
 * the pick differs from firmId. Confirming saves the choice, finishes each open ShMainActivity and
 * starts WelcomeActivity.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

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
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.sh.ShMainActivity;
import com.belnera.dalbedor.sh.login.ui.WelcomeActivity;
import com.belnera.dalbedor.sh.wode.net.api.WoDeImp;
import com.belnera.dalbedor.sh.wode.net.entity.OrgInfoListByUserBean;
import com.belnera.dalbedor.gsl.wode.ui.adapter.OrgsAdapter;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangeOrgActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Id of the organisation currently in use, read from the app config in initView; every pick is
     * compared against it.
     */
    private String firmId;
    ViewHolder viewHolder;
    private OrgsAdapter orgsAdapter;
    /**
     * Row last tapped in the list. It stays null until the user taps one, and while it is null the
     * confirm button does nothing.
     */
    private FirmBean firmBean;

    /**
     * Backing list for click lookups; its order must match the adapter's rows so that a click
     * position maps to the right organisation.
     */
    private ArrayList<FirmBean> data = new ArrayList<>();

    public static void startChangeOrgActivity(Context context) {
        context.startActivity(new Intent(context, ChangeOrgActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeorg_sh);
    }

    @Override
    protected void initView() {
        // Read before the adapter is built, because both the adapter and its initial selection use
        // it.
        firmId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("切换组织");

        viewHolder.list_orgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes data directly, which relies on data holding the same rows,
                // in the same order, as the adapter.
                firmBean = data.get(position);

                orgsAdapter.setSelectId(firmBean.orgId);

                // The active colour appears only when the tapped organisation differs from the
                // current one; tapping the current organisation again restores the grey set at
                // start-up.
                if (!firmId.equals(firmBean.orgId)) {
                    viewHolder.tv_confirm.setBackgroundColor(Color.parseColor("#18AAD2"));
                } else {
                    viewHolder.tv_confirm.setBackgroundColor(Color.parseColor("#c8c7cc"));
                }
            }
        });


        orgsAdapter = new OrgsAdapter(this, firmId);

        viewHolder.list_orgs.setAdapter(orgsAdapter);

        // Marks the current organisation as selected before any rows exist, so it is highlighted
        // once the list arrives.
        orgsAdapter.setSelectId(firmId);

        viewHolder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button itself is never disabled, so these guards stop it: nothing happens
                // until a row is tapped, or when the tapped row is already the current
                // organisation.
                if (firmBean == null) {
                    return;
                }

                if (firmId.equals(firmBean.orgId)) {
                    return;
                }

                showChangeOrgDialog(firmBean);
            }
        });


        // The start-up colour matches the no-change state, since nothing has been picked yet.
        viewHolder.tv_confirm.setBackgroundColor(Color.parseColor("#c8c7cc"));

    }

    @Override
    protected void initData() {
        // If a row was already picked, its id becomes firmId before the list is requested.
        if (firmBean != null) {
            setFirmId(firmBean.orgId);
        }
        getOrgsList();
    }

    private void getOrgsList() {
        // Requests the user's organisation list through the application's HTTP manager. The result
        // arrives in onNext, and the empty onError leaves the list as it was.
        MyApplication.getHttpManager().executNetworkRequests(new WoDeImp(mContext).getOrgInfoListByUser(2, new HttpOnNextListener<OrgInfoListByUserBean>() {
            @Override
            public void onNext(OrgInfoListByUserBean result, String method) {
                if (result == null) {
                    return;
                }

                // The same rows go into data and into the adapter, which keeps click positions
                // aligned with what is shown after the first load.
                data.addAll(result.getCtn());

                orgsAdapter.setData(result.getCtn());
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private void setData(List<FirmBean> ctn) {

    }

    public String getFirmId() {
        return firmId;
    }

    public void setFirmId(String firmId) {
        this.firmId = firmId;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_confirm;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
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

    /**
     * The parameter is final so the button listener can use it; it shadows the field of the same
     * name and receives the row picked on the confirm click.
     */
    private void showChangeOrgDialog(final FirmBean firmBean) {
        DialogUtils.createAlertDialog(this,
                "进入组织", firmBean.orgName,
                new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        // Saves the chosen organisation in preferences first, then in the
                        // in-memory config, so both places hold the new organisation before the
                        // relaunch.
                        AppSpUtils.saveFirmInfo(firmBean);

                        BaseInfoApplication.getInstance().getApplicationConfigInfo().setFirmBean(firmBean);
                        // Walks the activity manager's list and finishes each ShMainActivity,
                        // matched by class name, so none of those screens stays behind the welcome
                        // screen.
                        Iterator<Activity> iterator = AppActivityManager.getInstance().getActivityManager().iterator();
                        while (iterator.hasNext()) {
                            Activity activity = iterator.next();
                            if (activity.getClass().getName().equals(ShMainActivity.class.getName())) {
                                activity.finish();
                            }
                        }
                        orgsAdapter.setData(data);
                        // Relaunches from WelcomeActivity only after the new organisation has been
                        // stored.
                        WelcomeActivity.launcherActivity(mContext);
                    }
                }).show();
    }
}
