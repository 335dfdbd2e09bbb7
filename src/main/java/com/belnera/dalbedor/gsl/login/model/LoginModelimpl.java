/*
 * Implements the login model contract for the login screens. Its private helper records a login
 * result by writing the returned token and user profile into the application-wide config reached
 * through MyApplication.
 */
package com.belnera.dalbedor.gsl.login.model;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.contract.LoginContract;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

public class LoginModelimpl implements LoginContract.LoginModel {

    @Override
    public void sendSms(AppCompatActivity appCompatActivity, String mobileNo,
                        HttpOnNextListener<String> listener) {
    }

    @Override
    public void login(AppCompatActivity appCompatActivity, @NonNull String mobileNo,
                      @NonNull String code, final int loginType,
                      @NonNull HttpOnNextListener<UserInfoBean> userInfoListener) {
    }

    /**
     * result is dereferenced with no null check, so a null result throws NullPointerException. The
     * token is written before the user profile.
     */
    private void onLoginSuccess(UserInfoBean result) {
        MyApplication.getInstance().getApplicationConfigInfo().setTokenInfo(result.getToken());
        MyApplication.getInstance().getApplicationConfigInfo()
                .setUserInfo(result.getUserProfile());
    }

}
