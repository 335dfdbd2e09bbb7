/*
 * Holds requests that must wait for an access-token refresh or a system-config fetch, and starts a
 * refresh only when none of that kind is already running. onToken and onSystemConfig each add the
 * caller's object to their own pool, tokenRequests or configRequests, and start the network call
 * only when the matching static flag is clear. The refresh callbacks clear the flag and pass the
 * pool to sendPoolRequest, onPoolRequestCancel or onPoolRequestError. Each of these handles an
 * entry by its type, BaseApi, FileInfoBean or RequestCallback, and then empties the pool.
 */
package com.belnera.dalbedor.base;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.SystemConfigBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.base.conmon.OnAppVersionUpdate;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.gsl.login.net.service.LoginService;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppTokenManager;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.filework.FileInfoBean;
import com.belnera.component.network.filework.FileUploadAndDownload;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.network.retrofit_rx.listener.RequestCallback;

import java.util.ArrayList;

public class OnRequestUtils {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static OnRequestUtils mInstance = null;
    /**
     * Set when a token refresh starts and cleared in its onNext, onError and onCancel; while it is
     * set, onToken only queues.
     */
    private static boolean isRequestTokening = false;
    /**
     * Works the same way for system-config fetches, cleared in each of that request's three
     * callbacks.
     */
    private static boolean isRequestSystemConfiging = false;
    /**
     * Entries may be BaseApi, FileInfoBean or RequestCallback; any other type is stored but
     * skipped by all three dispatch methods.
     */
    private ArrayList<Object> configRequests = new ArrayList<>();
    private ArrayList<Object> tokenRequests = new ArrayList<>();

    private OnRequestUtils() {
    }

    /**
     * Builds the instance on the first call and returns that same object every time after.
     */
    public static OnRequestUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OnRequestUtils();
        }
        return mInstance;
    }

    /**
     * A null obj queues nothing but can still start a refresh. An object already in the pool,
     * judged by equals, is not added again.
     */
    public void onToken(Object obj) {
        if (obj != null
                && !tokenRequests.contains(obj)) {
            tokenRequests.add(obj);
        }
        AppTokenManager appTokenManager = AppTokenManager.getInstance();
        // The user id from the app config is sent along with the stored refresh token.
        String accountId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId();

        // Example: three requests hit an expired token. The first one starts the refresh; the
        // other two only join the pool, and all three are replayed once onNext returns a token.
        if (!isRequestTokening) {
            isRequestTokening = true;
            // 全局更新access_token,refresh_token
            BaseApi<UserInfoBean.TokenBean, LoginService> baseApi = new LoginImp(null)
                    .refreshToken(appTokenManager.getRefreshToken(), accountId,
                            new HttpOnNextListener<UserInfoBean.TokenBean>() {
                                @Override
                                public void onNext(UserInfoBean.TokenBean data, String method) {
                                    isRequestTokening = false;
                                    LogUtils.myI("LZ_SYSTEM",
                                            "RequestToken请求缓存池有" + tokenRequests.size() + "个请求");
                                    // Success needs non-null data with a non-empty access token;
                                    // anything else cancels the whole pool. The new token is put
                                    // on the in-memory config before the pool is replayed, and
                                    // saved through AppSpUtils after.
                                    if (data != null && !TextUtils.isEmpty(data.getAccessToken())) {
                                        MyApplication.getInstance().getApplicationConfigInfo()
                                                .setTokenInfo(data);
                                        sendPoolRequest(tokenRequests);
                                        AppSpUtils.setToken(data);
                                    } else {
                                        onPoolRequestCancel(tokenRequests);
                                    }
                                }

                                @Override
                                public void onError(String errorCode, Throwable e, String method) {
                                    isRequestTokening = false;
                                    onPoolRequestError(tokenRequests, errorCode, e);
                                }
                            });
            // A cancelled refresh also clears the flag and cancels every waiting request, so a new
            // onToken can start a fresh attempt.
            baseApi.setOnApiCallback(new HttpOnApiCallback<UserInfoBean.TokenBean>() {
                @Override
                public void onCancel(String method) {
                    isRequestTokening = false;
                    onPoolRequestCancel(tokenRequests);
                }
            });

            // When the triggering object is a BaseApi, the refresh copies its activity, progress
            // flag, cancel-dialog flag and progress message. Otherwise the refresh keeps the
            // settings LoginImp gave it.
            if (obj instanceof BaseApi) {
                BaseApi api = (BaseApi) obj;
                AppCompatActivity appCompatActivity = api.getAppCompatActivity();
                baseApi.setAppCompatActivity(appCompatActivity);
                baseApi.setShowProgress(api.isShowProgress());
                baseApi.setCancelDialog(api.isCancelDialog());
                baseApi.setProMsg(api.getProMsg());
            }
            BaseApplication.getHttpManager().executNetworkRequests(baseApi);
        }
    }

    /**
     * isShowToast is used only on success, when it is passed to the version check.
     */
    public void onSystemConfig(Object obj, boolean isShowToast) {

        if (obj != null
                && !configRequests.contains(obj)) {
            configRequests.add(obj);
        }

        if (!isRequestSystemConfiging) {
            isRequestSystemConfiging = true;
            SystemConfigBean systemConfigBean = BaseInfoApplication.getInstance()
                    .getApplicationConfigInfo().getSystemConfigBean();
            // "-1" is sent when there is no cached config or its customConfig is null; otherwise
            // the cached systemConfigVersion is sent.
            String systemConfigVersion = "-1";
            if (systemConfigBean != null && systemConfigBean.customConfig != null) {
                systemConfigVersion = systemConfigBean.systemConfigVersion;
            }

            BaseApi<SystemConfigBean, LoginService> baseApi = new LoginImp(null).
                    getSystemConfig(systemConfigVersion, new HttpOnNextListener<SystemConfigBean>() {
                        @Override
                        public void onNext(SystemConfigBean systemConfigBean, String method) {
                            isRequestSystemConfiging = false;
                            LogUtils.myI("LZ_SYSTEM",
                                    "SystemConfig请求缓存池有" + configRequests.size() + "个请求");
                            // A null response cancels the pool. A non-null one is saved, set on
                            // the config and checked for an app update before the pool is
                            // replayed.
                            if (systemConfigBean != null) {
                                AppSpUtils.setSystemConfig(systemConfigBean);
                                BaseInfoApplication.getInstance().getApplicationConfigInfo()
                                        .setSystemConfigBean(systemConfigBean);
                                new OnAppVersionUpdate(null, isShowToast).checkVersion(systemConfigBean);
                                sendPoolRequest(configRequests);
                            } else {
                                onPoolRequestCancel(configRequests);
                            }
                        }

                        @Override
                        public void onError(String code, Throwable throwable, String method) {
                            isRequestSystemConfiging = false;
                            onPoolRequestError(configRequests, code, throwable);
                        }
                    }).setOnApiCallback(new HttpOnApiCallback<SystemConfigBean>() {
                        @Override
                        public void onCancel(String method) {
                            isRequestSystemConfiging = false;
                            onPoolRequestCancel(configRequests);
                        }
                    });

            // Only the activity is copied here; the progress and dialog settings that the token
            // refresh copies are left as LoginImp set them.
            if (obj instanceof BaseApi) {
                BaseApi api = (BaseApi) obj;
                AppCompatActivity appCompatActivity = api.getAppCompatActivity();
                baseApi.setAppCompatActivity(appCompatActivity);
            }
            BaseApplication.getHttpManager().executNetworkRequests(baseApi);
        }
    }

    /**
     * BaseApi entries get onCancel only through their api callback, not their onNext listener. A
     * FileInfoBean gets one onCancel for each download md5 and one for each upload path key. The
     * pool is cleared afterwards, so the next refresh starts empty.
     */
    private void onPoolRequestCancel(ArrayList<Object> requests) {
        for (Object obj : requests) {
            if (obj instanceof BaseApi) {
                BaseApi baseApi = (BaseApi) obj;
                HttpOnApiCallback apiCallback = baseApi.getOnApiCallback();
                if (apiCallback != null) {
                    apiCallback.onCancel(baseApi.getMethod());
                }
            } else if (obj instanceof FileInfoBean) {
                FileInfoBean fileInfoBean = (FileInfoBean) obj;
                if (fileInfoBean.mCallBack != null) {
                    if (fileInfoBean.downloadMd5s != null) {
                        for (String md5 : fileInfoBean.downloadMd5s) {
                            fileInfoBean.mCallBack.onCancel(md5);
                        }
                    }
                    if (fileInfoBean.uploadPaths != null) {
                        for (String filePath : fileInfoBean.uploadPaths.keySet()) {
                            fileInfoBean.mCallBack.onCancel(filePath);
                        }
                    }
                }
            } else if (obj instanceof RequestCallback) {
                ((RequestCallback) obj).onCancel();
            }
        }
        requests.clear();
    }

    /**
     * Each BaseApi is told of the error twice, through its onNext listener and through its api
     * callback, both with the refresh's code. File and RequestCallback entries get the throwable's
     * message instead.
     */
    private void onPoolRequestError(ArrayList<Object> requests,
                                    String errorCode, Throwable e) {
        for (Object obj : requests) {
            if (obj instanceof BaseApi) {
                BaseApi baseApi = (BaseApi) obj;
                HttpOnNextListener onNextListener = baseApi.getOnNextListener();
                if (onNextListener != null) {
                    onNextListener.onError(errorCode, e, baseApi.getMethod());
                }
                HttpOnApiCallback apiCallback = baseApi.getOnApiCallback();
                if (apiCallback != null) {
                    apiCallback.onError(errorCode, e, baseApi.getMethod());
                }
            } else if (obj instanceof FileInfoBean) {
                FileInfoBean fileInfoBean = (FileInfoBean) obj;
                if (fileInfoBean.mCallBack != null) {
                    if (fileInfoBean.downloadMd5s != null) {
                        for (String md5 : fileInfoBean.downloadMd5s) {
                            fileInfoBean.mCallBack.onError(md5, e.getMessage());
                        }
                    }
                    if (fileInfoBean.uploadPaths != null) {
                        for (String filePath : fileInfoBean.uploadPaths.keySet()) {
                            fileInfoBean.mCallBack.onError(filePath, e.getMessage());
                        }
                    }
                }
            } else if (obj instanceof RequestCallback) {
                ((RequestCallback) obj).onError(errorCode, e.getMessage());
            }
        }
        requests.clear();
    }

    /**
     * A BaseApi's base URL is reset to AppUrlManager's current one before it runs again. For a
     * FileInfoBean, a null downloadMd5s picks the upload path; for example, null md5s with
     * uploadPaths set goes to upLoadFile. A RequestCallback gets onSuccess and redoes its own
     * work.
     */
    private void sendPoolRequest(ArrayList<Object> requests) {
        for (Object obj : requests) {
            if (obj instanceof BaseApi) {
                BaseApi baseApi = (BaseApi) obj;
                baseApi.setBaseUrl(AppUrlManager.getInstance().getBaseUrl());
                BaseApplication.getHttpManager().executNetworkRequests(baseApi);
            } else if (obj instanceof FileInfoBean) {
                FileInfoBean fileInfoBean = (FileInfoBean) obj;
                if (fileInfoBean.downloadMd5s == null) {
                    FileUploadAndDownload.upLoadFile(fileInfoBean);
                } else {
                    FileUploadAndDownload.downloadFile(fileInfoBean);
                }
            } else if (obj instanceof RequestCallback) {
                ((RequestCallback) obj).onSuccess();
            }
        }
        // Emptied only after the loop ends, so every entry is dispatched once before the pool
        // resets.
        requests.clear();
    }
}
