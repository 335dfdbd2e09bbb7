/*
 * Fetches the firm's member template versions and downloads each template whose version changed.
 * goToCheck() throttles calls, can show a progress dialog, and requests the versions. On a
 * non-null result, checkAll() compares the three server versions with those stored by
 * VersionManager and queues a getTemp request for each one that differs. doUpdate() starts every
 * queued request. updateProgress() counts their completions, successes and errors alike, to
 * advance the percentage and close the dialog. The listener gets the raw version result or error,
 * and the context must be an AppCompatActivity because MemberImp is built from that cast.
 */
package com.belnera.dalbedor.sh.member.utils;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.database.VersionManager;
import com.belnera.dalbedor.base.conmon.VersionsBean;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.api.MemberImp;
import com.belnera.component.BaseApplication;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.api.BaseApi;
import com.belnera.component.network.retrofit_rx.listener.HttpOnApiCallback;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class VersionCheck {
    private String firmId;
    private CustomProgressDailog proDialog;
    private List<BaseApi> baseApiList = new ArrayList<>();
    private Context context;
    private int updateCount;
    private HttpOnApiCallback<VersionsBean> listener;
    private boolean isShowpProgress;
    /**
     * Static, so the two-second throttle applies across all instances.
     */
    private static long getVersionLastTime;

    public VersionCheck(Context context, String firmId, boolean isShowpProgress, HttpOnApiCallback<VersionsBean> listener) {
        this.context = context;
        this.firmId = firmId;
        this.isShowpProgress = isShowpProgress;
        this.listener = listener;
    }

    public void setListener(HttpOnApiCallback listener) {
        this.listener = listener;
    }

    public void goToCheck() {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.myLogByPrint("currentTimeMillis=" + currentTimeMillis + " -  getVersionLastTime=" + getVersionLastTime + "  ==  " + (currentTimeMillis - getVersionLastTime));
        // For example, a last start at 10,000 ms and now 11,500 ms gives 1,500 < 2,000. The
        // listener then gets onError with all nulls and the timestamp is left unchanged.
        if (2 * 1000L > (currentTimeMillis - getVersionLastTime)) {
            if (listener != null) {
                listener.onError(null, null, null);
            }
            return;
        } else {
            // Stamped before the request, so a failed request still blocks retries for two
            // seconds.
            getVersionLastTime = currentTimeMillis;
        }
        if (isShowpProgress && context != null) {
            proDialog = DialogUtils.createProDialog(context, "", "正在载入数据 0 %");
            proDialog.setCancelable(false);
            proDialog.show();
        }
        LogUtils.myLogByPrint("=====开始获取最新版本号======");
        BaseApplication.getHttpManager().executNetworkRequests(new MemberImp((AppCompatActivity) context).getVersions(firmId + "", new HttpOnNextListener<VersionsBean>() {
            @Override
            public void onNext(VersionsBean result, String method) {
                // A null result only closes the dialog, but the listener still receives it.
                if (result == null) {
                    dismissProgress();
                } else {
                    checkAll(result);
                }

                if (listener != null) {
                    listener.onNext(result, method);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                if (listener != null) {
                    listener.onError(code, e, method);
                }
                dismissProgress();
            }
        }));

    }

    private void checkAll(VersionsBean result) {
        // Reset per check so the completion count is measured against this check's queue only.
        baseApiList.clear();
        updateCount = 0;
        // Local versions are read under type keys "1", "2" and "3" for the firm.
        long personVersion = VersionManager.getInstance(context).getTempVersion(firmId + "", "1");
        long groupVersion = VersionManager.getInstance(context).getTempVersion(firmId + "", "2");
        long companyVersion = VersionManager.getInstance(context).getTempVersion(firmId + "", "3");
        // A server version of 0 is skipped. For example, server 5 and local 4 queues a download,
        // while server 5 and local 5 does not.
        if (result.personalTemplateVersionNumber != 0 && result.personalTemplateVersionNumber != personVersion) {
            baseApiList.add(new MemberImp((AppCompatActivity) context).getTemp(firmId + "", ShConstantInfo.MEMBER_TYPE_PERSIOSN, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result, String method) {
                    updateProgress();
                }

                @Override
                public void onError(String code, Throwable e, String method) {
                    updateProgress();
                }
            }));
        }
        if (result.enterpriseTemplateVersionNumber != 0 && result.enterpriseTemplateVersionNumber != companyVersion) {
            baseApiList.add(new MemberImp((AppCompatActivity) context).getTemp(firmId + "", ShConstantInfo.MEMBER_TYPE_ENTERPRISE, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result, String method) {
                    updateProgress();
                }

                @Override
                public void onError(String code, Throwable e, String method) {
                    updateProgress();
                }
            }));
        }
        if (result.organizationTemplateVersionNumber != 0 && result.organizationTemplateVersionNumber != groupVersion) {
            baseApiList.add(new MemberImp((AppCompatActivity) context).getTemp(firmId + "", ShConstantInfo.MEMBER_TYPE_ORGANIZATION, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result, String method) {
                    updateProgress();
                }

                @Override
                public void onError(String code, Throwable e, String method) {
                    updateProgress();
                }
            }));
        }
        // When nothing is queued, the dialog is closed here instead of by updateProgress().
        if (baseApiList.size() > 0)
            doUpdate();
        else {
            if (isShowpProgress) {
                if (proDialog != null && proDialog.isShowing())
                    dismissProgress();
            }
        }
    }

    private void doUpdate() {
        try {
            // All requests start at once without waiting. Their callbacks may finish in any order.
            for (BaseApi baseApi : baseApiList) {
                BaseApplication.getHttpManager().executNetworkRequests(baseApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isShowpProgress) {
                if (proDialog != null && proDialog.isShowing())
                    dismissProgress();
            }
        }
    }

    /**
     * Synchronized so completion callbacks do not race on updateCount. With 3 queued, integer
     * division gives 33 %, then 66 %, then the third reaches the size and dismisses.
     */
    private synchronized void updateProgress() {

        updateCount++;
        if (updateCount >= baseApiList.size()) {
            if (proDialog != null) {
                proDialog.setMessage("正在载入数据 100 %");
                proDialog.dismiss();
            }
        } else {
            if (proDialog != null)
                proDialog.setMessage("正在载入数据 " + (updateCount * 100 / baseApiList.size()) + " %");
        }
    }

    /**
     * Only acts on a dialog that exists and is showing, so calls without progress enabled do
     * nothing.
     */
    private void dismissProgress() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.setMessage("正在载入数据 100 %");
            proDialog.dismiss();
        }
    }
}
