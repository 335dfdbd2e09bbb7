/*
 * Runs a full-screen login screen with two modes: username and password (login_type 0) or phone
 * number and SMS code (login_type 1). One click listener routes every tappable view, and one text
 * watcher enables the submit button from whichever fields the current mode needs. Both login calls
 * return a list of firms. With several firms, the list goes to OrgsActivity as a sticky EventBus
 * event. With exactly one, getUserInfo exchanges that firm's code for a token and profile, stores
 * them, and opens WelcomeActivity.
 */
package com.belnera.dalbedor.gsl.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.FirmListBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.conmon.WebViewJSActivity;
import com.belnera.dalbedor.base.splashmanager.RecordLoginSys;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.gsl.login.utils.OrgsEvent;
import com.belnera.dalbedor.gsl.manager.ui.activity.WelcomeActivity;
import com.belnera.dalbedor.sh.login.ui.ShLoginActivity;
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

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseCommonActivity {

    /**
     * Built in initView from mRootView; every listener and mode switch reaches the views through
     * it, so it must exist before any of them fire.
     */
    ViewHolder viewHolder;
    /**
     * Phone number that getCode last tried to request an SMS code for; loginByCode rejects any
     * other number, so the code must be requested from the same number that submits it.
     */
    String userPhone;
    boolean isComplete = true;
    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why this and the
        // fullscreen flag come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Assigned on every start rather than once in onCreate, so this static value is applied
        // again whenever the screen returns to the foreground.
        HttpManager.appType = 2;
    }

    @Override
    protected void initView() {
        // Asks for storage, camera, phone and microphone permissions together as the screen opens;
        // no callback is passed, so the result is not handled here.
        PermissionsUtils.permissionsCheck(this, null, PermissionGroups.STORAGE, PermissionGroups.CAMERA,PermissionGroups.PHONE,PermissionGroups.MICROPHONE);
        viewHolder = new ViewHolder(mRootView);
        // One watcher is shared by all three input fields, so a change in any field re-evaluates
        // the submit button using the current mode.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three fields are read on every change, whichever one fired, so the button
                // state always reflects the whole form.
                String tempUserName = viewHolder.et_phone.getText().toString().trim();
                String tempPwd = viewHolder.et_pass.getText().toString().trim();
                String code = viewHolder.et_code.getText().toString().trim();

                // Password mode needs account and password; code mode needs phone and SMS code.
                // Trimmed whitespace-only input counts as empty and keeps submit disabled.
                if (login_type == 0) {
                    viewHolder.tv_submit.setEnabled(!TextUtils.isEmpty(tempUserName) && !TextUtils.isEmpty(tempPwd));
                } else {
                    viewHolder.tv_submit.setEnabled(!TextUtils.isEmpty(tempUserName) && !TextUtils.isEmpty(code));
                }
            }
        };
        // The mode switch calls setText on et_phone after changing login_type, which fires this
        // watcher and refreshes the submit state for the new mode.
        viewHolder.et_phone.addTextChangedListener(textWatcher);
        viewHolder.et_pass.addTextChangedListener(textWatcher);
        viewHolder.et_code.addTextChangedListener(textWatcher);
        viewHolder.tv_service_agreement.setOnClickListener(onSingleClickListener);
        viewHolder.tv_privacy_policy.setOnClickListener(onSingleClickListener);
        viewHolder.tv_submit.setOnClickListener(onSingleClickListener);
        viewHolder.tv_change_sys.setOnClickListener(onSingleClickListener);
        viewHolder.tv_forget.setOnClickListener(onSingleClickListener);
        viewHolder.tv_dt_login.setOnClickListener(onSingleClickListener);
        viewHolder.tv_sms.setOnClickListener(onSingleClickListener);
        viewHolder.iv_shoe_hide.setOnClickListener(onSingleClickListener);
        // Prefills the last account saved by a successful password login; login_type starts at 0,
        // so the screen opens in password mode.
        viewHolder.et_phone.setText(SpUtils.getAcount(SpUtils.ACOUNT_GSL));
    }

    @Override
    protected void initData() {

    }

    /**
     * Single listener for every clickable view, dispatched by view id.
     */
    private ViewUtils.OnSingleClickListener onSingleClickListener = new ViewUtils.OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The keyboard is hidden before any action, including ones that leave the screen.
            HideSoftKeyBoard.hideSoftKeyboard(v.getContext());
            switch (v.getId()){
                case R.id.tv_privacy_policy:
                    // The privacy policy opens from a remote page, while the service agreement
                    // below is loaded from a file bundled in the app assets.
                    WebViewJSActivity.activityLauncher(v.getContext(), "http://privacy.example/shanghui-privacyPolicy.html");
                    break;
                case R.id.tv_service_agreement:
                    WebViewJSActivity.activityLauncher(v.getContext(), "file:///android_asset/belnera/serviceAgreement.html");
                    break;
                case R.id.tv_submit:
                    // The submit button routes by the current mode; each login method repeats its
                    // own field checks, even though the watcher already gated the button.
                    if(login_type == 0){
                        loginByPass();
                    }else{
                        loginByCode();
                    }
                    break;
                case R.id.tv_change_sys:
                    // Switches to the other login activity and finishes this one, so Back does not
                    // return here.
                    ShLoginActivity.launcherActivity(mContext);
                    finish();
                    break;
                case R.id.tv_forget:
                    // The forgot-password tap shows a popup anchored to the link instead of
                    // opening a new screen.
                    showNickPopuWindow(viewHolder.tv_forget);
                    break;
                case R.id.tv_dt_login:
                    // Toggles the mode and swaps which input row is visible. Each mode clears the
                    // fields, then refills et_phone from its own saved key: PHONE_GSL for SMS
                    // mode, ACOUNT_GSL for password mode, matching what each login saves on
                    // success.
                    if(login_type == 0){
                        login_type = 1;
                        viewHolder.tv_dt_login.setText("账号密码登录");
                        viewHolder.rel_dt.setVisibility(View.VISIBLE);
                        viewHolder.rel_pass.setVisibility(View.GONE);
                        viewHolder.et_code.setHint("动态密码");
                        viewHolder.et_phone.setHint("请输入手机号");
                        viewHolder.et_phone.setText("");
                        viewHolder.et_code.setText("");
                        // Phone input type brings up the numeric keypad for SMS mode; password
                        // mode below restores plain text, since usernames need not be numeric.
                        viewHolder.et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
                        viewHolder.et_phone.setText(SpUtils.getAcount(SpUtils.PHONE_GSL));
                    }else{
                        login_type = 0;
                        viewHolder.tv_dt_login.setText("动态密码登录");
                        viewHolder.rel_dt.setVisibility(View.GONE);
                        viewHolder.rel_pass.setVisibility(View.VISIBLE);
                        viewHolder.et_pass.setHint("请输入密码");
                        viewHolder.et_phone.setHint("请输入用户名");
                        viewHolder.et_phone.setText("");
                        viewHolder.et_pass.setText("");
                        viewHolder.et_phone.setInputType(InputType.TYPE_CLASS_TEXT);
                        viewHolder.et_phone.setText(SpUtils.getAcount(SpUtils.ACOUNT_GSL));
                    }
                    break;
                case R.id.tv_sms:
                    getCode();
                    break;
                case R.id.iv_shoe_hide:
                    // isShow starts false with the password masked. The first tap unmasks it and
                    // shows the icon_showorhide icon; the next tap masks it again with icon_hide.
                    if(isShow){
                        isShow = false;
                        viewHolder.et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        viewHolder.iv_shoe_hide.setImageResource(R.mipmap.icon_hide);
                    }else{
                        isShow = true;
                        viewHolder.et_pass.setInputType(InputType.TYPE_CLASS_TEXT);
                        viewHolder.iv_shoe_hide.setImageResource(R.mipmap.icon_showorhide);
                    }
                    break;
            }
        }
    };

    private void isComplete(){
        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).isComplete("1234", new HttpOnNextListener<String>() {
            @Override
            public void onNext(String o, String method) {
                if(TextUtils.isEmpty(o)){
                    OrgsActivity.launcherActivity(mContext);
                    return;
                }
                try {
                    if(o.equals("1")){
                        //已录入完成
                        OrgsActivity.launcherActivity(mContext);
                    }else{
                        boolean isImproveInformation = BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.isImproveInformation.equals("1");
                        if(isImproveInformation){
                            //完善信息
                            AddInfoActivity.launcherActivity(mContext, "123");
                        }else{
                            OrgsActivity.launcherActivity(mContext);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    OrgsActivity.launcherActivity(mContext);
                }
            }

            @Override
            public void onError(String codestr, Throwable e, String method) {

            }
        }));
    }
    /**
     * Checks that account and password are non-empty, showing a toast and stopping otherwise, then
     * sends them to userPasswordLogin.
     */
    private void loginByPass(){
        final String phone = viewHolder.et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast("账号不能为空");
            return;
        }

        final String code = viewHolder.et_pass.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            ToastUtils.showToast("密码不能为空");
            return;
        }

        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).userPasswordLogin(phone, code, new HttpOnNextListener<FirmListBean>() {
            @Override
            public void onNext(FirmListBean result, String method) {
                // On success, the login system, the phone and the account under ACOUNT_GSL are
                // stored before the firm list is examined, so they persist even if no firm is
                // returned.
                RecordLoginSys.saveLoginSys(RecordLoginSys.LOGIN_NGO);
                AppSpUtils.saveLOginPhone(phone);
                SpUtils.saveAcount(SpUtils.ACOUNT_GSL, phone);
                // A null or empty firm list leads nowhere, and the user stays on this screen.
                if(result!=null&&result.ctn!=null && result.ctn.size() >0) {
                    if (result.ctn.size() > 1) {
                        //多个单位，进入选择页
                        OrgsActivity.launcherActivity(mContext);
                        // Sticky posting keeps the event available, so OrgsActivity can still
                        // receive the firm list after it is created, even though it is launched
                        // first.
                        EventBus.getDefault().postSticky(new OrgsEvent(result));
                        finish();
                    }else{
                        // With exactly one firm there is no choice to make, so login completes
                        // directly with that firm.
                        getUserInfo(result.ctn.get(0));
                    }
                }
            }

            @Override
            public void onError(String codestr, Throwable e, String method) {

            }
        }));
    }

    /**
     * Same result handling as loginByPass, but the phone must be non-empty, pass
     * validateUserPhone, and equal the number the code was sent to. The phone is saved under
     * PHONE_GSL rather than ACOUNT_GSL.
     */
    private void loginByCode(){
        final String phone = viewHolder.et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast("请填写手机号码");
            return;
        }
        if(!StringUtils.validateUserPhone(phone)){
            ToastUtils.showToast("手机号码有误");
            return;
        }

        // If the user edits the number after requesting a code, even to another valid number, this
        // check fails with the same invalid-number toast.
        if(!phone.equals(userPhone)){
            ToastUtils.showToast("手机号码有误");
            return;
        }

        final String code = viewHolder.et_code.getText().toString().trim();
        if(TextUtils.isEmpty(code)){
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).userLogin(phone, code, new HttpOnNextListener<FirmListBean>() {
            @Override
            public void onNext(FirmListBean result, String method) {
                RecordLoginSys.saveLoginSys(RecordLoginSys.LOGIN_NGO);
                AppSpUtils.saveLOginPhone(phone);
                SpUtils.saveAcount(SpUtils.PHONE_GSL, phone);
                if(result!=null&&result.ctn!=null && result.ctn.size() >0) {
                    if (result.ctn.size() > 1) {
                        //多个单位，进入选择页
                        OrgsActivity.launcherActivity(mContext);
                        EventBus.getDefault().postSticky(new OrgsEvent(result));
                        finish();
                    }else{
                        getUserInfo(result.ctn.get(0));
                    }
                }
            }

            @Override
            public void onError(String codestr, Throwable e, String method) {

            }
        }));
    }

    /**
     * 0 selects password login and 1 selects SMS-code login; the field defaults to 0 and only the
     * mode-switch click changes it.
     */
    int login_type;
    private void getCode(){
        // userPhone is overwritten before validation, so a rejected entry still replaces the
        // number loginByCode will compare against.
        userPhone = viewHolder.et_phone.getText().toString().trim();
        if(TextUtils.isEmpty(userPhone)){
            ToastUtils.showToast("请填写手机号码");
            return;
        }
        if(!StringUtils.validateUserPhone(userPhone)){
            ToastUtils.showToast("手机号码有误");
            return;
        }
        // The countdown starts as soon as the request is dispatched, without waiting for its
        // result; the response body is not used.
        viewHolder.tv_sms.startCount();
        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).sendLoginSmsCode(userPhone, new HttpOnNextListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean result, String method) {

            }

            @Override
            public void onError(String codestr, Throwable e, String method) {

            }
        }));
    }

    /**
     * Created on the first forgot-password tap and reused afterwards, together with its inflated
     * layout.
     */
    PopupWindow popupWindow;
    View layout;
    /**
     * Tracks whether the password is currently shown in plain text; false means masked.
     */
    boolean isShow;
    /**
     * Builds the popup once, then places it so its right edge lines up with the anchor's right
     * edge and its bottom sits 10 px above the anchor's top.
     */
    private void showNickPopuWindow(View view) {

        if (popupWindow == null) {

            layout = LayoutInflater.from(mContext).inflate(R.layout.item_forget, null);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            // A transparent background drawable lets PopupWindow handle touches outside it, so
            // outside taps can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        }
        // Returns early if the popup is already visible, so a repeated tap does not show it a
        // second time.
        if (popupWindow.isShowing())
            return;

        // The popup has not been laid out yet, so it is measured unconstrained to learn its
        // natural size before positioning.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = layout.getMeasuredWidth();  //获取测量后的宽度
        int popupHeight = layout.getMeasuredHeight();//获取测量后的高度

        // 弹窗右边与目标视图右边对齐，显示在其上方
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: anchor at screen (600, 1200), 200 px wide, with a 300 × 150 popup gives x = 600
        // + 200 − 300 = 500 and y = 1200 − 150 − 10 = 1040.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() - popupWidth, location[1] - popupHeight - 10);
    }

    /**
     * Looks up each view by id once from the root view; casts assume the layout declares these
     * exact widget types.
     */
    static class ViewHolder{
        View view;
        CustomTextView tv_change_sys;
        CustomEditText et_phone;
        ImageView iv_shoe_hide;
        CustomEditText et_pass;
        RelativeLayout rel_pass;
        CustomEditText et_code;
        CountTimeTextView tv_sms;
        RelativeLayout rel_dt;
        CustomTextView tv_dt_login;
        CustomTextView tv_submit;
        CustomTextView tv_forget;
        CustomTextView tv_service_agreement;
        CustomTextView tv_privacy_policy;
        ViewHolder(View view) {
            this.view = view;
            tv_change_sys = (CustomTextView)view.findViewById(R.id.tv_change_sys);
            et_phone = (CustomEditText)view.findViewById(R.id.et_phone);
            iv_shoe_hide = (ImageView)view.findViewById(R.id.iv_shoe_hide);
            et_pass = (CustomEditText)view.findViewById(R.id.et_pass);
            rel_pass = (RelativeLayout)view.findViewById(R.id.rel_pass);
            et_code = (CustomEditText)view.findViewById(R.id.et_code);
            tv_sms = (CountTimeTextView)view.findViewById(R.id.tv_sms);
            rel_dt = (RelativeLayout)view.findViewById(R.id.rel_dt);
            tv_dt_login = (CustomTextView)view.findViewById(R.id.tv_dt_login);
            tv_submit = (CustomTextView)view.findViewById(R.id.tv_submit);
            tv_forget = (CustomTextView)view.findViewById(R.id.tv_forget);
            tv_service_agreement = (CustomTextView)view.findViewById(R.id.tv_service_agreement);
            tv_privacy_policy = (CustomTextView)view.findViewById(R.id.tv_privacy_policy);
        }
    }

    /**
     * Completes login for one chosen firm: codeLoginV2 is sent with the firm's code, and the
     * returned token and user profile are saved.
     */
    private void getUserInfo(final FirmBean bean){
        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).codeLoginV2(bean.code, new HttpOnNextListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean result, String method) {
                // The token and profile are written both to persistent storage through AppSpUtils
                // and to the in-memory application config, so later code can use either source.
                AppSpUtils.setToken(result.getToken());
                AppSpUtils.setUserInfo(result.getUserProfile());
                BaseInfoApplication.getInstance().getApplicationConfigInfo().setTokenInfo(result.getToken());
                BaseInfoApplication.getInstance().getApplicationConfigInfo().setUserInfo(result.getUserProfile());
                AppSpUtils.saveFirmInfo(bean);
                MyApplication.getInstance().getApplicationConfigInfo().setFirmBean(bean);
                // Opens the welcome screen only after token, profile and firm are all stored, then
                // finishes so Back cannot return to login.
                WelcomeActivity.launcherActivity(mContext);
                finish();
            }

            @Override
            public void onError(String codestr, Throwable e, String method) {

            }
        }));
    }
}
