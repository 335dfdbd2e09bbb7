/*
 * Builds the login module's network requests. Each public method returns a configured BaseApi
 * naming a LoginService call, the result class, the listener for the parsed result and the bound
 * activity, without sending anything. The caller runs it, as LogoutModelImpl does through
 * HttpManager.executNetworkRequests. Calls that need a body fill a HashMap given to
 * setBodyParameters, and their getObservable passes getStringRequestBody() to the service; the
 * others pass their arguments straight to the service method.
 */
package com.belnera.dalbedor.gsl.login.net.api;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.OrgInfoManager;
import com.dalbedor.baseinfo.database.VersionManager;
import com.dalbedor.baseinfo.database.entity.FirmListBean;
import com.dalbedor.baseinfo.database.entity.OrgInfoListBean;
import com.dalbedor.baseinfo.database.entity.SystemConfigBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.database.entity.VersionBean;
import com.belnera.dalbedor.base.conmon.VersionsBean;
import com.belnera.dalbedor.gsl.login.net.service.LoginService;
import com.belnera.dalbedor.gsl.login.utils.RSACoder;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.im.control.base.initmanager.InitIMManager;

import io.reactivex.Observable;

import java.util.HashMap;

public class LoginImp {
    /**
     * Set once in the constructor and handed to every builder through setAppCompatActivity.
     * getOrgInfoList also uses it as the context for its local storage managers.
     */
    private AppCompatActivity appCompatActivity;

    public LoginImp(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Sends account, mobile, name and telephone as the body, with department always set to an
     * empty string. The request shows progress and applies setCancelDialog(false).
     */
    public BaseApi<String, LoginService> addInfo(String account, String mobile,
                                                 String name, String telephone,
                                                 HttpOnNextListener<String> listener) {
        HashMap<String, Object> mapBody = new HashMap<>();
        mapBody.put("account", account);
        mapBody.put("department", "");
        mapBody.put("mobile", mobile);
        mapBody.put("name", name);
        mapBody.put("telephone", telephone);
        return new BaseApi<String, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                // The body map is filled in the enclosing method before this builder exists, so
                // getObservable only forwards getStringRequestBody() at execution time.
                return methods.addInfo(getStringRequestBody());
            }
        }.setResultClazz(String.class).
                setOnNextListener(listener).setBodyParameters(mapBody)
                .setServiceClazz(LoginService.class).setAppCompatActivity(appCompatActivity)
                .setShowProgress(true).setCancelDialog(false);
    }

    /**
     * account travels as a direct argument of LoginService.isComplete, not in a request body. The
     * String result goes to listener, and the token flag is left at the BaseApi default.
     */
    public BaseApi<String, LoginService> isComplete(String account, HttpOnNextListener<String> listener) {
        return new BaseApi<String, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.isComplete(account);
            }
        }.setResultClazz(String.class).
                setOnNextListener(listener).setShowProgress(true).setCancelDialog(false)
                .setServiceClazz(LoginService.class).setAppCompatActivity(appCompatActivity);
    }

    /**
     * 获取导航地址
     */
    public BaseApi<SystemConfigBean, LoginService> getSystemConfig(@NonNull String systemConfigVersion,
                                                                   HttpOnNextListener<SystemConfigBean>
                                                                           httpOnNextListener) {
        //调用获取导航地址的接口
        HashMap<String, Object> bodyParameters = new HashMap<>();

        // Unlike the other builders, this one passes AppUrlManager's navigation URL to the BaseApi
        // constructor. It turns off both saving and reading the cache and calls
        // setPutToken(false).
        return new BaseApi<SystemConfigBean, LoginService>(AppUrlManager.getInstance().getNavigationUrl()) {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.getSystemConfig();
            }
        }.setResultClazz(SystemConfigBean.class).setOnNextListener(httpOnNextListener)
                .setSaveCache(false).setGetCache(false).setShowProgress(true)
                .setCancelDialog(false).setPutToken(false)
                .setServiceClazz(LoginService.class)
                .setAppCompatActivity(appCompatActivity);
    }

    //刷新token
    public BaseApi<UserInfoBean.TokenBean, LoginService> refreshToken(@NonNull String refreshToken,
                                                                      @NonNull String userId,
                                                                      @NonNull HttpOnNextListener<UserInfoBean.TokenBean>
                                                                              tokenBeanListener) {
        // The refresh token and userId form the body. This request calls setPutToken(false) but
        // sets no progress or cancel-dialog flags, unlike the login builders below.
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("refreshToken", refreshToken);
        body.put("userId", userId);
        return new BaseApi<UserInfoBean.TokenBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.refreshToken(getStringRequestBody());
            }
        }.setResultClazz(UserInfoBean.TokenBean.class).setOnNextListener(tokenBeanListener)
                .setServiceClazz(LoginService.class).setBodyParameters(body)
                .setAppCompatActivity(appCompatActivity).setPutToken(false);
    }

    //手机号与短信验证码登录
    public BaseApi<FirmListBean, LoginService> userLogin(@NonNull String mobileNo,
                                                         @NonNull String code,
                                                         @NonNull HttpOnNextListener<FirmListBean>
                                                                 userInfoListener) {
        //调用登录接口
        HashMap<String, Object> bodyParameters = new HashMap<>();
        // When DeviceUtils returns a null or empty IMEI, TextUtils.isEmpty sends the fixed
        // "100000001" as machineCode instead, so that field is never empty.
        String imei = DeviceUtils.getIMEI(BaseApplication.getInstance());
        bodyParameters.put("machineCode", TextUtils.isEmpty(imei) ? "100000001" : imei);
        // The API level is sent as text; for example, SDK_INT 28 becomes "28".
        bodyParameters.put("osVersion", Build.VERSION.SDK_INT + "");
        bodyParameters.put("phoneModel", DeviceUtils.getModel());
        // The push token from InitIMManager is sent under the key uMengDeviceToken, together with
        // the SMS code and mobile number added next.
        bodyParameters.put("uMengDeviceToken", InitIMManager.getInstance().getPushToken());
        bodyParameters.put("smsCode", code);
        bodyParameters.put("mobileNo", mobileNo);

        return new BaseApi<FirmListBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                // Login calls here use setPutToken(false), and their FirmListBean result is handed
                // to userInfoListener.
                return methods.userMobileLogin(getStringRequestBody());
            }
        }.setResultClazz(FirmListBean.class).setOnNextListener(userInfoListener)
                .setServiceClazz(LoginService.class).setBodyParameters(bodyParameters)
                .setShowProgress(true).setCancelDialog(false).setPutToken(false)
                .setAppCompatActivity(appCompatActivity);

    }

    //账号与密码登录
    public BaseApi<FirmListBean, LoginService> userPasswordLogin(@NonNull String mobileNo,
                                                                 @NonNull String code,
                                                                 @NonNull HttpOnNextListener<FirmListBean>
                                                                           userInfoListener) {
        //调用登录接口
        HashMap<String, Object> bodyParameters = new HashMap<>();
        // Gathers the same device fields and IMEI fallback as userLogin. Here the parameter code
        // carries the password, and mobileNo is sent as userName.
        String imei = DeviceUtils.getIMEI(BaseApplication.getInstance());
        bodyParameters.put("machineCode", TextUtils.isEmpty(imei) ? "100000001" : imei);
        bodyParameters.put("osVersion", Build.VERSION.SDK_INT + "");
        bodyParameters.put("phoneModel", DeviceUtils.getModel());
        bodyParameters.put("uMengDeviceToken", InitIMManager.getInstance().getPushToken());
        //密码经RSA加密后上传
        bodyParameters.put("password", RSACoder.getStr(code));
        bodyParameters.put("userName", mobileNo);

        return new BaseApi<FirmListBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.userPasswordLogin(getStringRequestBody());
            }
        }.setResultClazz(FirmListBean.class).setOnNextListener(userInfoListener)
                .setServiceClazz(LoginService.class).setBodyParameters(bodyParameters)
                .setShowProgress(true).setCancelDialog(false).setPutToken(false)
                .setAppCompatActivity(appCompatActivity);

    }

    //发送登录短信验证码
    public BaseApi<UserInfoBean, LoginService> sendLoginSmsCode(@NonNull String mobileNo,
                                                                @NonNull HttpOnNextListener<UserInfoBean>
                                                                        userInfoListener) {
        //调用发送验证码接口
        HashMap<String, Object> bodyParameters = new HashMap<>();
        // Only the mobile number goes into the body. The response is parsed as UserInfoBean for
        // userInfoListener.
        bodyParameters.put("mobileNo", mobileNo);
        return new BaseApi<UserInfoBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.sendLoginSmsCode(getStringRequestBody());
            }
        }.setResultClazz(UserInfoBean.class).setOnNextListener(userInfoListener)
                .setServiceClazz(LoginService.class).setBodyParameters(bodyParameters)
                .setShowProgress(true).setCancelDialog(false).setPutToken(false)
                .setAppCompatActivity(appCompatActivity);

    }

    //使用code登录
    public BaseApi<UserInfoBean, LoginService> codeLoginV2(@NonNull String code,
                                                            @NonNull HttpOnNextListener<UserInfoBean>
                                                                        userInfoListener) {
        //调用登录接口
        HashMap<String, Object> bodyParameters = new HashMap<>();
        // Uses the same device fields and IMEI fallback as userLogin, with the single code field
        // replacing the mobile number and SMS code.
        String imei = DeviceUtils.getIMEI(BaseApplication.getInstance());
        bodyParameters.put("machineCode", TextUtils.isEmpty(imei) ? "100000001" : imei);
        bodyParameters.put("osVersion", Build.VERSION.SDK_INT + "");
        bodyParameters.put("phoneModel", DeviceUtils.getModel());
        bodyParameters.put("uMengDeviceToken", InitIMManager.getInstance().getPushToken());
        bodyParameters.put("code", code);
        return new BaseApi<UserInfoBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.codeLoginV2(getStringRequestBody());
            }
        }.setResultClazz(UserInfoBean.class).setOnNextListener(userInfoListener)
                .setServiceClazz(LoginService.class).setBodyParameters(bodyParameters)
                .setShowProgress(true).setCancelDialog(false).setPutToken(false)
                .setAppCompatActivity(appCompatActivity);

    }

    //退出登录
    public BaseApi<String, LoginService> loginout(@NonNull HttpOnNextListener<String>
                                                          userInfoListener) {
        //调用退出登录接口
        return new BaseApi<String, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                // No body map is attached here. This call and loginoutsh are the only builders in
                // this class that call setPutToken(true).
                return methods.loginout(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(userInfoListener)
                .setServiceClazz(LoginService.class)
                .setShowProgress(true).setCancelDialog(false).setPutToken(true)
                .setAppCompatActivity(appCompatActivity);

    }

    //退出登录
    public BaseApi<String, LoginService> loginoutsh(@NonNull HttpOnNextListener<String>
                                                            userInfoListener) {
        //调用退出登录接口
        return new BaseApi<String, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                // Differs from loginout only in the LoginService method called. LogoutModelImpl
                // picks this one when HttpManager.appType is not 2.
                return methods.loginoutsh(getStringRequestBody());
            }
        }.setResultClazz(String.class).setOnNextListener(userInfoListener)
                .setServiceClazz(LoginService.class)
                .setShowProgress(true).setCancelDialog(false).setPutToken(true)
                .setAppCompatActivity(appCompatActivity);

    }


    /**
     * 用户账号所属的企业列表
     */
    public BaseApi<FirmListBean, LoginService> getOrgInfoListByUser(int businessId,
                                                                    HttpOnNextListener<FirmListBean>
                                                                            listener) {
        return new BaseApi<FirmListBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                // businessId goes to the service as a direct argument, and no local callback sits
                // between the response and listener.
                return methods.getOrgInfoListByUser(businessId);
            }
        }.setResultClazz(FirmListBean.class).
                setOnNextListener(listener).setShowProgress(true).setCancelDialog(false)
                .setServiceClazz(LoginService.class).setAppCompatActivity(appCompatActivity);
    }

    // 获取组织列表并保存其版本号
    public BaseApi<OrgInfoListBean, LoginService> getOrgInfoList(final String orgId, final HttpOnNextListener<OrgInfoListBean>
            listener) {
        return new BaseApi<OrgInfoListBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                return methods.getOrgInfoList(orgId);
            }
        }.setResultClazz(OrgInfoListBean.class).
                setOnNextListener(listener).setShowProgress(true).setCancelDialog(false)
                .setServiceClazz(LoginService.class).setAppCompatActivity(appCompatActivity).setOnApiCallback(new HttpOnApiCallback<OrgInfoListBean>() {
            @Override
            public void onNext(OrgInfoListBean result, String method) {
                // A null result skips local storage but still reaches super.onNext.
                if (result != null) {
                    // Saves result.list first, then a VersionBean tagged type "1" that carries the
                    // server version and the orgId the request was made for.
                    OrgInfoManager.getInstance(appCompatActivity).saveData(result.list);
                    VersionBean bean = new VersionBean();
                    bean.type = "1";
                    bean.version = result.version;
                    bean.orgId = orgId;
                    VersionManager.getInstance(appCompatActivity).saveData(bean);
                }
                // super.onNext runs only after both local saves have been written.
                super.onNext(result, method);
            }
        });
    }

    //获取版本号
    public BaseApi<VersionsBean, LoginService> getVersions(final String orgId, final HttpOnNextListener<VersionsBean>
            listener) {
        return new BaseApi<VersionsBean, LoginService>() {
            @Override
            public Observable<String> getObservable(LoginService methods) {
                // orgId is passed straight to LoginService.getVersions. Unlike getOrgInfoList,
                // nothing is stored locally before listener receives the VersionsBean.
                return methods.getVersions(orgId);
            }
        }.setResultClazz(VersionsBean.class).
                setOnNextListener(listener).setShowProgress(true).setCancelDialog(false)
                .setServiceClazz(LoginService.class).setAppCompatActivity(appCompatActivity);
    }
}
