/*
 * Confirms a login request carried by a scanned QR code. The launcher passes the code as the
 * "code" extra, which initData reads. Close and cancel just finish the screen. Submit shows a
 * progress dialog and calls confirmLogin. confirmLogin needs the current organisation from the app
 * config and sends its orgId together with the code. On success it opens ShMainActivity and hands
 * that class to AppActivityManager; every outcome closes the dialog.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.sh.ShMainActivity;
import com.belnera.dalbedor.sh.wode.net.api.WoDeImp;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

public class QrLoginConfimActivity extends BaseCommonActivity {

    /**
     * Doubles as a busy flag: submit is ignored while it is showing, and each path in confirmLogin
     * dismisses it.
     */
    private CustomProgressDailog proDialog;
    //二维码
    private String code;
    /**
     * Views of the layout, built in initView and used by the click listeners set there.
     */
    private ViewHolder viewHolder;

    public static void activityLauncher(Context context, String code) {
        context.startActivity(new Intent(context, QrLoginConfimActivity.class).putExtra("code", code));

    }


    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_close;
        public CustomTextView tv_submit;
        public CustomTextView tv_cancel;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_close = (CustomTextView) rootView.findViewById(R.id.tv_close);
            this.tv_submit = (CustomTextView) rootView.findViewById(R.id.tv_submit);
            this.tv_cancel = (CustomTextView) rootView.findViewById(R.id.tv_cancel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_login_confim);
    }

    @Override
    protected void initView() {
        this.viewHolder = new ViewHolder(mRootView);

        proDialog = DialogUtils.createProDialog(mContext, "", "");

        viewHolder.tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewHolder.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  // Keeps repeated taps from sending a second request while one is still pending.
                  if(!proDialog.isShowing()){
                      proDialog.show();
                      confirmLogin();

                  }

            }
        });

    }

    @Override
    protected void initData() {
        code = getIntent().getStringExtra("code");
    }



    /**
     * 确定登录
     */
    public void confirmLogin() {
        FirmBean firmBean = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();

        // Without an organisation no request is made; the dialog opened by submit is closed before
        // the prompt to create one.
        if(firmBean == null){
            if(proDialog.isShowing()){
                proDialog.dismiss();
            }
            ToastUtils.showToast("请先创建组织");
            return;
        }

        // Sends the organisation id, the scanned code and "0"; the code is null if the screen was
        // started without the extra.
        MyApplication.getHttpManager().executNetworkRequests(new WoDeImp(null).committwodimensionscode(firmBean.orgId, code, "0", new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                }

                // Starts ShMainActivity, then passes the same class to
                // AppActivityManager.finshActivityToX with true.
                ShMainActivity.launcherActivity(mContext);
                AppActivityManager.getInstance().finshActivityToX(ShMainActivity.class , true);


            }

            @Override
            public void onError(String code, Throwable e, String method) {

                // On failure only the dialog is closed; the screen stays open and the user can
                // submit again.
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                }
            }
        }));
    }



}
