/*
 * Declares the MVP contract for login. The view is told when an SMS has been sent and when a user
 * is logged in, and the presenter takes the screen's requests. The two model interfaces run the
 * login and logout network calls and report back through HttpOnNextListener callbacks rather than
 * return values.
 */
package com.belnera.dalbedor.gsl.login.contract;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.belnera.component.base.mvp.model.BaseMvpModel;
import com.belnera.component.base.mvp.presenter.BaseMvpPresenter;
import com.belnera.component.base.mvp.view.BaseMvpView;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

public interface LoginContract {
    interface LoginView extends BaseMvpView {
        void onSendSms();

        void onLogined(UserInfoBean userInfoBean);
    }

    abstract class LoginPresenter extends BaseMvpPresenter<LoginView> {
        public abstract void sendsms(AppCompatActivity appCompatActivity, String mobileNo);

        public abstract void login(AppCompatActivity appCompatActivity, String mobileNo,
                                   String code, int loginType);

        public abstract void cleanSession();
    }

    interface LoginModel extends BaseMvpModel {
        void sendSms(AppCompatActivity appCompatActivity, String mobileNo,
                     HttpOnNextListener<String> listener);

        /**
         * The UserInfoBean result arrives later on userInfoListener, not as a return value, so
         * callers must react inside that listener.
         */
        void login(AppCompatActivity appCompatActivity, @NonNull String mobileNo,
                   @NonNull String code, final int loginType,
                   @NonNull HttpOnNextListener<UserInfoBean> userInfoListener);
    }

    interface LogoutModel extends BaseMvpModel {
        /**
         * In LogoutModelImpl, a stratType of 0 leads to LoginActivity after logout, and any other
         * value leads to ShLoginActivity.
         */
        void logout(@NonNull AppCompatActivity appCompatActivity, @NonNull int stratType,
                    HttpOnNextListener<String> userInfoListener);
    }

}
