/*
 * Handles login with a phone number and an SMS code. The user requests a code through tv_sms,
 * which starts a countdown and sends the request, then submits phone and code through tv_submit. A
 * successful login stores the token, profile and phone in preferences and in the in-memory config,
 * then fetches the user's organizations. Several organizations lead to OrgsActivity; exactly one
 * is selected directly and leads to WelcomeActivity. One TextWatcher on both fields keeps the two
 * buttons enabled only when their inputs are present, and one single-click listener dispatches
 * every button by view id.
 */
package com.belnera.dalbedor.sh.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmListBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.conmon.WebViewJSActivity;
import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;
import com.belnera.dalbedor.gsl.login.ui.LoginActivity;
import com.belnera.dalbedor.sh.login.net.LoginImp.LoginImp;
import com.belnera.dalbedor.sh.wode.net.api.WoDeImp;
import com.belnera.component.apputils.HideSoftKeyBoard;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.stringutils.StringUtils;
import com.belnera.component.utils.SpUtils;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.textview.CountTimeTextView;
import com.belnera.component.widget.textview.base.CustomEditText;
import com.belnera.component.widget.textview.base.CustomTextView;

public class ShLoginActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    String userPhone;

    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, ShLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so the full-screen,
        // title-less window is configured ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sh_login);
    }

    @Override
    protected void initView() {
        // Asks for the storage, camera, phone and microphone groups each time the view is
        // initialised.
        PermissionsUtils.permissionsCheck(ShLoginActivity.this, null, PermissionGroups.STORAGE,
                PermissionGroups.CAMERA,
                PermissionGroups.PHONE, PermissionGroups.MICROPHONE);
        viewHolder = new ViewHolder(mRootView);
        TextWatcher tw = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit of either field. Trimmed values are used, so a phone made only
            // of spaces counts as empty. Submit needs both fields non-empty, while the SMS button
            // needs only the phone.
            public void afterTextChanged(Editable s) {
                String tempUserName = viewHolder.et_phone.getText().toString().trim();
                String tempPwd = viewHolder.et_pass.getText().toString().trim();
                viewHolder.tv_submit.setEnabled(!TextUtils.isEmpty(tempUserName) && !TextUtils.isEmpty(tempPwd));
                // While the countdown is ticking, the SMS button is left alone, so typing cannot
                // re-enable it early; onFinish restores it instead.
                if (!viewHolder.tv_sms.isTicking()) {
                    viewHolder.tv_sms.setEnabled(!TextUtils.isEmpty(tempUserName));
                }
            }
        };
        viewHolder.et_phone.addTextChangedListener(tw);
        viewHolder.et_pass.addTextChangedListener(tw);
        viewHolder.tv_service_agreement.setOnClickListener(onSingleClickListener);
        viewHolder.tv_privacy_policy.setOnClickListener(onSingleClickListener);
        viewHolder.tv_sms.setOnClickListener(onSingleClickListener);
        viewHolder.tv_submit.setOnClickListener(onSingleClickListener);
        viewHolder.tv_change_sys.setOnClickListener(onSingleClickListener);
        viewHolder.tv_sms.setOnCountCallBack(new CountTimeTextView.OnCountCallBack() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Checks the untrimmed length of the phone field, unlike the watcher, which trims
                // first.
                viewHolder.tv_sms.setEnabled(viewHolder.et_phone.length() != 0);
            }
        });
        // Prefills the phone saved after the last successful login. Because the watcher is already
        // attached, this setText also sets the initial state of both buttons.
        viewHolder.et_phone.setText(SpUtils.getAcount(SpUtils.PHONE_SH));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // HttpManager.appType is a static shared value. It is set on every start, which comes
        // before the user can trigger any request from this screen.
        HttpManager.appType = 3;
    }

    private void getCode() {
        userPhone = viewHolder.et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("请填写手机号码");
            return;
        }
        if (!StringUtils.validateUserPhone(userPhone)) {
            ToastUtils.showToast("手机号码有误");
            return;
        }

        // The countdown starts before the request is sent, and nothing here stops it if the
        // request fails.
        viewHolder.tv_sms.startCount();

        MyApplication.getHttpManager().executNetworkRequests(new WoDeImp(mContext).sendLoginSmsCode("", userPhone, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String result, String method) {

            }

            @Override
            public void onError(String codestr, Throwable e, String method) {

            }
        }));
    }

    /**
     * Validation runs in this order: phone present, phone well-formed, code present. It shows a
     * toast and returns at the first failure; for example, a valid phone with an empty code shows
     * only the code message.
     */
    private void login() {
        String phone = viewHolder.et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请填写手机号码");
            return;
        }

        if (!StringUtils.validateUserPhone(phone)) {
            ToastUtils.showToast("手机号码有误");
            return;
        }

        String code = viewHolder.et_pass.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }


        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).userLogin(phone, code, new HttpOnNextListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean result, String method) {
                // Records which login system was used, then stores the phone twice. The SpUtils
                // PHONE_SH entry is the value initView prefills on the next visit.
                RecordLoginSys.saveLoginSys(RecordLoginSys.LOGIN_COC);
                AppSpUtils.saveLOginPhone(phone);
                SpUtils.saveAcount(SpUtils.PHONE_SH,phone);
                // Token and profile go both to AppSpUtils and to the running application's config.
                AppSpUtils.setToken(result.getToken());
                AppSpUtils.setUserInfo(result.getUserProfile());
                BaseInfoApplication.getInstance().getApplicationConfigInfo().setTokenInfo(result.getToken());
                BaseInfoApplication.getInstance().getApplicationConfigInfo().setUserInfo(result.getUserProfile());
                // The organization request is made only after all of the session data above has
                // been stored.
                getData();

            }

            @Override
            public void onError(String codestr, Throwable e, String method) {

            }
        }));
    }

    private void getData() {
        // This call is fully qualified because the file already imports a different class named
        // LoginImp, which it uses for userLogin.
        MyApplication.getHttpManager().executNetworkRequests(new com.belnera.dalbedor.gsl.login.net.api.LoginImp(mContext).getOrgInfoListByUser(2,new HttpOnNextListener<FirmListBean>() {
            @Override
            public void onNext(FirmListBean result, String method) {
                // There are three outcomes. More than one organization hands the choice to
                // OrgsActivity, which loads the list again itself. Exactly one is stored the same
                // way as a selection made there and goes straight to WelcomeActivity. A null or
                // empty list leaves the user on this screen.
                if (result != null && result.ctn != null && result.ctn.size() > 0) {
                    if (result.ctn.size() > 1) {
                        OrgsActivity.launcherActivity(mContext);
                        finish();
                    } else {
                        AppSpUtils.saveFirmInfo(result.ctn.get(0));
                        MyApplication.getInstance().getApplicationConfigInfo().setFirmBean(result.ctn.get(0));
                        WelcomeActivity.launcherActivity(mContext);
                        finish();
                    }

                }

            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * One listener serves all five clickable views. The keyboard is hidden before any action, so
     * it is not left open over the next screen or web page.
     */
    private ViewUtils.OnSingleClickListener onSingleClickListener = new ViewUtils.OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            HideSoftKeyBoard.hideSoftKeyboard(view.getContext());
            switch (view.getId()) {
                case R.id.tv_service_agreement:
                    WebViewJSActivity.activityLauncher(view.getContext(),
                            "file:///android_asset/belnera/serviceAgreement.html");
                    break;
                case R.id.tv_privacy_policy:
                    WebViewJSActivity.activityLauncher(view.getContext(),
                            "http://work-app.example/privacy-policy.html");
                    break;
                // Switches to the other login screen and closes this one.
                case R.id.tv_change_sys:
                    LoginActivity.launcherActivity(mContext);
                    finish();
                    break;
                case R.id.tv_sms:
                    getCode();
                    break;
                case R.id.tv_submit:
                    login();
                    break;
            }
        }
    };

    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_change_sys;
        public CustomEditText et_phone;
        public CustomEditText et_pass;
        public CountTimeTextView tv_sms;
        public CustomTextView tv_submit;
        public CustomTextView tv_service_agreement;
        public CustomTextView tv_privacy_policy;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_change_sys = (CustomTextView) rootView.findViewById(R.id.tv_change_sys);
            this.et_phone = (CustomEditText) rootView.findViewById(R.id.et_phone);
            this.et_pass = (CustomEditText) rootView.findViewById(R.id.et_pass);
            this.tv_sms = (CountTimeTextView) rootView.findViewById(R.id.tv_sms);
            this.tv_submit = (CustomTextView) rootView.findViewById(R.id.tv_submit);
            this.tv_service_agreement = (CustomTextView) rootView.findViewById(R.id.tv_service_agreement);
            this.tv_privacy_policy = (CustomTextView) rootView.findViewById(R.id.tv_privacy_policy);
        }

    }
}
