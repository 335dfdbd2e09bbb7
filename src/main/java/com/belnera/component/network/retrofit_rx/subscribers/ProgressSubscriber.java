/*
 * RxJava observer for one BaseApi request that ties its lifecycle to an optional progress dialog
 * and to listeners taken from the BaseApi. onStart records the start time and shows the dialog.
 * onNext gives the value to the before-next hook, closes the dialog and notifies the next
 * listeners. onError closes the dialog, fires completion, converts the error to an ApiException,
 * and either routes an expired token to HttpManager's listener or reports the error code. Success,
 * cancel and non-token errors go to HttpUtils.uploadNetInfo with the URL and start time;
 * exceptions inside these callbacks are printed, not rethrown.
 */
package com.belnera.component.network.retrofit_rx.subscribers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.exception.ApiException;
import com.belnera.component.network.retrofit_rx.exception.ExceptionEngine;
import com.belnera.component.network.retrofit_rx.exception.errorcode.ServerErrorCode;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnBeforeNextListener;
import com.belnera.component.network.retrofit_rx.listener.HttpOnCompletedListener;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.network.retrofit_rx.utils.HttpUtils;
import com.belnera.component.threadutils.Optional;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.DialogUtils;

import io.reactivex.observers.DefaultObserver;

import java.lang.ref.WeakReference;

/**
 * <p>回调封装：<br/>
 * 1.负责进度框的显示、隐藏及取消<br/>
 * 2.非ApiException的异常通过ExceptionEngine转换为ApiException<br/>
 * 3.将结果及错误分发给各监听<br/>
 */

public class ProgressSubscriber<T> extends DefaultObserver<Optional<T>> {
    /**
     * 是否显示进度条
     */
    private boolean showPorgress = true;
    /**
     * Built once in the constructor when the BaseApi asks for progress and an activity is
     * reachable. It stays null otherwise, which turns show and dismiss into no-ops.
     */
    private CustomProgressDailog progressDialog;
    private BaseApi baseApi;
    /**
     * Held weakly so a pending request does not keep the activity alive. The one-argument
     * constructor wraps null, so get() returns null and no dialog is built.
     */
    private WeakReference<AppCompatActivity> mActivity;
    /**
     * Listeners are copied from the BaseApi once, at construction; any of them may be null, and
     * every call site checks.
     */
    private HttpOnNextListener<T> onNextListener;
    private HttpOnCompletedListener<T> onCompletedListener;
    private HttpOnBeforeNextListener<T> onBeforeNextListener;
    private HttpOnApiCallback<T> httpApiCallback;
    /**
     * Set in onStart and passed to each uploadNetInfo call together with the outcome.
     */
    private long startRequestTime;

    public <E> ProgressSubscriber(BaseApi<T,E> api) {
        this(api, null);
    }

    public <E> ProgressSubscriber(BaseApi<T,E> api, AppCompatActivity mActivity) {
        this.baseApi = api;
        this.mActivity = new WeakReference<AppCompatActivity>(mActivity);
        this.onNextListener = api.getOnNextListener();
        this.httpApiCallback = api.getOnApiCallback();
        this.onCompletedListener = api.getOnCompletedListener();
        this.onBeforeNextListener = api.getOnBeforeNextListener();
        // showPorgress mirrors isShowProgress and gates both showing and dismissing the dialog.
        setShowPorgress(api.isShowProgress());
        if (api.isShowProgress()) {
            initProgressDialog(api.isCancelDialog());
        }
        // Registers this subscriber's cancel path on the BaseApi. Cancelling through the api
        // closes the dialog, notifies onCancel, disposes the subscription and reports "cancel".
        api.setCancelRequest(new CancelRequest() {
            @Override
            public void cancel() {
                onCancelProgress();
            }
        });
    }

    /**
     * 初始化ProgressDialog
     *
     * @param isCancelable
     */
    private void initProgressDialog(boolean isCancelable) {
        try {
            if (mActivity != null) {
                Context context = mActivity.get();
                if (progressDialog == null && context != null) {
                    progressDialog = DialogUtils.createProDialog(context, null, null);
                    progressDialog.setCanceledOnTouchOutside(isCancelable);//点击空白是否消失
                    progressDialog.setCancelable(true);//设置Dialog可被取消
                    // An empty or null message from the BaseApi is passed on as null.
                    if (!TextUtils.isEmpty(baseApi.getProMsg())) {
                        progressDialog.setMessage(baseApi.getProMsg());
                    } else {
                        progressDialog.setMessage(null);
                    }
                    // setCancelable(true) above always lets the back key close the dialog, but
                    // only a cancelable dialog gets this listener. With isCancelable false, back
                    // closes the dialog while the request keeps running.
                    if (isCancelable) {
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onCancelProgress();
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            startRequestTime = System.currentTimeMillis();
            showProgressDialog();
            if (httpApiCallback != null)
                httpApiCallback.onStart(baseApi.getMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        try {
            dismissProgressDialog();
            if (onCompletedListener != null)
                onCompletedListener.onCompleted(baseApi.getMethod());
            if (httpApiCallback != null)
                httpApiCallback.onCompleted(baseApi.getMethod());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            dismissProgressDialog();
            // onComplete is called here so completion listeners also fire on errors, before the
            // error listeners. Its own dismiss then finds the dialog already hidden.
            onComplete();
            // Only an Exception is converted. An Error or other Throwable is reported with code
            // "2000" and skips the token check.
            if (e instanceof Exception) {
                ApiException apiException;
                if (e instanceof ApiException) {//回调ApiException
                    apiException = (ApiException) e;
                } else {
                    LogUtils.myI("出现未捕获非ApiException网络请求异常");
                    // Any other exception is converted through ExceptionEngine using the BaseApi's
                    // isDoneException flag.
                    apiException = ExceptionEngine.handleException(e, baseApi.isDoneException(), null);
                }
                // The code string is parsed as an int and compared with ACCESS_TOKEN_EXPIRE. A
                // match hands this BaseApi to HttpManager's token listener and returns early, so
                // neither the error listeners nor uploadNetInfo run.
                if (ServerErrorCode.ACCESS_TOKEN_EXPIRE.equalsValue(Integer.parseInt(apiException.getCode()))) {//Token 过期
                    HttpManager.OnRequestListener requestListener = HttpManager.getInstance().getOnRequestListener();
                    if (requestListener != null) {
                        requestListener.onRequestToken(baseApi);
                    } else {
                        ToastUtils.showToast("回调监听异常");
                    }
                    return;
                } else {
                    if (onNextListener != null)
                        onNextListener.onError(apiException.getCode(), e, baseApi.getMethod());
                    if (httpApiCallback != null)
                        httpApiCallback.onError(apiException.getCode(), e, baseApi.getMethod());
                }
            } else { //回调Exception
                if (onNextListener != null)
                    onNextListener.onError(String.valueOf(2000), e, baseApi.getMethod());
                if (httpApiCallback != null)
                    httpApiCallback.onError(String.valueOf(2000), e, baseApi.getMethod());
            }
            // Reached on every error except the token-expiry return; the report text is "error:"
            // followed by the throwable's message.
            HttpUtils.uploadNetInfo(baseApi.getUrl(), "error:" + e.getMessage(), startRequestTime);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onNext(Optional<T> t) {
        try {
            if (onBeforeNextListener != null)
                onBeforeNextListener.onBeforeNext(t.getIncludeNull());
            dismissProgressDialog();
            if (onNextListener != null)
                onNextListener.onNext(t.getIncludeNull(), baseApi.getMethod());
            if (httpApiCallback != null)
                httpApiCallback.onNext(t.getIncludeNull(), baseApi.getMethod());
            // Sent after both listeners; if either one throws, the catch skips this report.
            HttpUtils.uploadNetInfo(baseApi.getUrl(), "success", startRequestTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCancelProgress() {
        try {
            dismissProgressDialog();
            // The dialog's cancel listener is cleared so that a later cancel of this dialog does
            // not run this method again.
            if (progressDialog != null)
                progressDialog.setOnCancelListener(null);
            if (httpApiCallback != null)
                httpApiCallback.onCancel(baseApi.getMethod());
            // DefaultObserver.cancel() disposes the upstream subscription, so no further onNext,
            // onError or onComplete arrives.
            cancel();
            HttpUtils.uploadNetInfo(baseApi.getUrl(), "cancel", startRequestTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isShowPorgress() {
        return showPorgress;
    }

    private void setShowPorgress(boolean showPorgress) {
        this.showPorgress = showPorgress;
    }


    /**
     * 显示Dialog
     */
    private void showProgressDialog() {
        try {
            // Nothing is shown when progress is off, when the dialog was never built, or when the
            // activity has been collected.
            if (!isShowPorgress()) return;
            if (mActivity != null) {
                Context context = mActivity.get();
                if (progressDialog == null || context == null) return;
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏Dialog
     */
    private void dismissProgressDialog() {
        try {
            // Dismissing needs no activity check, only a dialog that is currently showing, so
            // repeated calls do nothing after the first.
            if (!isShowPorgress()) return;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
