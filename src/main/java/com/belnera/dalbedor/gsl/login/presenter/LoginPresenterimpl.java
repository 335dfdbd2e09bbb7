/*
 * Checks the phone number and code typed by the user, then passes SMS sending and login to
 * LoginModelimpl. A successful reply is reported to the view through getBaseMvpView(). When a
 * check fails, a toast is shown and no request goes out. Network errors end in empty onError
 * handlers. Sending an SMS first clears the stored application config and then writes the phone
 * number into the user info, so the new session starts from that number.
 */
package com.belnera.dalbedor.gsl.login.presenter;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.contract.LoginContract;
import com.belnera.dalbedor.gsl.login.model.LoginModelimpl;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.stringutils.StringUtils;

public class LoginPresenterimpl extends LoginContract.LoginPresenter {

    /**
     * Created once in the constructor and shared by every request this presenter makes.
     */
    private final LoginModelimpl loginModelimpl;

    public LoginPresenterimpl() {
        loginModelimpl = new LoginModelimpl();
    }

    @Override
    public void sendsms(AppCompatActivity mContext, String phone) {
        if (checkPhone(phone)) {


            // This runs only after checkPhone passes, so an empty or badly formed number leaves
            // the existing session untouched.
            cleanSession();
            BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo().setMobileNo(phone);
            loginModelimpl.sendSms(mContext, phone, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String o, String method) {
                    getBaseMvpView().onSendSms();
                }

                @Override
                public void onError(String code, Throwable e, String method) {

                }
            });
        }

    }


    @Override
    public void login(AppCompatActivity mContext, String phone, String coode, int loginType) {
        // The && stops early. If the phone number fails, its toast is shown and the code is never
        // checked, so the user sees at most one toast.
        if (checkPhone(phone) && checkPassword(coode)) {
            loginModelimpl.login(mContext, phone, coode, loginType, new HttpOnNextListener<UserInfoBean>() {
                @Override
                public void onNext(UserInfoBean o, String method) {
                    getBaseMvpView().onLogined(o);
                }

                @Override
                public void onError(String code, Throwable e, String method) {

                }
            });
        }


    }


    @Override
    public void cleanSession() {
        MyApplication.getInstance().getApplicationConfigInfo().cleanApplicationConfigInfo();
    }

    /**
     * Returns true only for a number that is not empty and that StringUtils.validateUserPhone
     * accepts. A null or empty string hits the "cannot be empty" toast before the format check
     * runs.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号码不能为空");
            return false;
        } else if (!StringUtils.validateUserPhone(phone)) {
            ToastUtils.showToast("手机号码有误");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Only checks that something was entered. Any string that is not empty passes, even one made
     * only of spaces.
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("验证码不能为空");
            return false;
        } else {
            return true;
        }

    }
}
