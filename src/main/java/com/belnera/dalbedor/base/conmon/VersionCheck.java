/*
 * Refreshes locally cached template and organization data for one firm when the server reports
 * different version numbers. goToCheck throttles itself through a static timestamp, can show a
 * progress dialog, and requests a VersionsBean. checkAll compares each number with what
 * VersionManager holds and queues one request per changed item, and doUpdate sends them. Every
 * queued request advances updateProgress on success or failure, and the dialog closes after the
 * last one. The context is cast to AppCompatActivity for each request, so it must be one.
 */
package com.belnera.dalbedor.base.conmon;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.dalbedor.baseinfo.database.VersionManager;
import com.dalbedor.baseinfo.database.entity.OrgInfoListBean;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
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
    private boolean isShowpProgress;
    private Context context;
    /**
     * May be null. It hears of success as soon as the follow-up requests are dispatched, not when
     * they finish.
     */
    private HttpOnApiCallback<VersionsBean> listener;
    private CustomProgressDailog proDialog;
    /**
     * Callbacks received for the current batch; checkAll resets it together with baseApiList.
     */
    private int updateCount;
    private List<BaseApi> baseApiList = new ArrayList<>();
    /**
     * Static, so the two-second throttle spans every VersionCheck instance in the process.
     */
    private static long getVersionLastTime;


    public void setListener(HttpOnApiCallback listener) {
        this.listener = listener;
    }

    public VersionCheck(Context context, String firmId, boolean isShowpProgress, HttpOnApiCallback<VersionsBean> listener) {
        this.context = context;
        this.firmId = firmId;
        this.isShowpProgress = isShowpProgress;
        this.listener = listener;
    }

    public void goToCheck() {
        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.myLogByPrint("currentTimeMillis=" + currentTimeMillis + " -  getVersionLastTime=" + getVersionLastTime + "  ==  " + (currentTimeMillis - getVersionLastTime));
        // Example: last accepted call at 10000 ms and now 11500 ms gives 1500 < 2000. The call is
        // rejected with onError(null, null, null) and the timestamp stays, because only accepted
        // calls move it.
        if (2 * 1000 > currentTimeMillis - getVersionLastTime) {
            if (listener != null) {
                listener.onError(null,null,null);
            }
            return;
        }
        getVersionLastTime = currentTimeMillis;
        // The dialog exists only when it was requested and a context is present; later steps check
        // proDialog for null before using it.
        if (isShowpProgress && context != null) {
            proDialog = DialogUtils.createProDialog(context, "", "正在载入数据 0 %");
            proDialog.setCancelable(false);
            proDialog.show();
        }
        LogUtils.myLogByPrint("=====开始获取最新版本号======");
        BaseApplication.getHttpManager().executNetworkRequests(new LoginImp((AppCompatActivity) context).getVersions("" + firmId, new HttpOnNextListener<VersionsBean>() {
            @Override
            public void onNext(VersionsBean result,String method) {
                // A null body closes the dialog but still reaches the listener. A non-null one
                // starts the follow-up requests before the listener is told.
                if (result == null) {
                    dismissProgress();
                } else {
                    checkAll(result);
                }
                if (listener != null) {
                    listener.onNext(result,method);
                }
            }

            @Override
            public void onError(String code, Throwable e,String method) {
                if (listener != null) {
                    listener.onError(code, e,method);
                }
                dismissProgress();
            }
        }));


    }

    /**
     * Clearing the list and counter keeps a reused instance from counting callbacks left over from
     * an earlier batch.
     */
    private void checkAll(VersionsBean result) {
        baseApiList.clear();
        updateCount = 0;
        // Keys "1", "2" and "3" are compared below with the personal, organization and enterprise
        // template numbers.
        long personVersion = VersionManager.getInstance(context).getTempVersion("" + firmId, "1");
        long groupVersion = VersionManager.getInstance(context).getTempVersion("" + firmId, "2");
        long companyVersion = VersionManager.getInstance(context).getTempVersion("" + firmId, "3");
        long orgInfoVersion = VersionManager.getInstance(context).getOrgInfoVersion("" + firmId);
        // A server number of 0 means nothing to fetch; any other difference, higher or lower,
        // queues a request. Example: server 6 with local 5 queues one, and server 5 with local 5
        // does not.
        if (result.orgInfoVersionNumber != 0 && result.orgInfoVersionNumber != orgInfoVersion) {
            baseApiList.add(new LoginImp((AppCompatActivity) context).getOrgInfoList("" + firmId, new HttpOnNextListener<OrgInfoListBean>() {
                @Override
                public void onNext(OrgInfoListBean result,String method) {
                    // Both outcomes advance the counter, so a failed request still lets the dialog
                    // reach 100 % and close.
                    updateProgress();
                }

                @Override
                public void onError(String code, Throwable e,String method) {
                    updateProgress();
                }
            }));
        }
        if (result.personalTemplateVersionNumber != 0 && result.personalTemplateVersionNumber != personVersion) {
            baseApiList.add(new OverViewImp((AppCompatActivity) context).getTemp("" + firmId, GslConstantInfo.MEMBER_TYPE_PERSIOSN, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result,String method) {
                    updateProgress();
                }

                @Override
                public void onError(String code, Throwable e,String method) {
                    updateProgress();
                }
            }));
        }
        if (result.enterpriseTemplateVersionNumber != 0 && result.enterpriseTemplateVersionNumber != companyVersion) {
            baseApiList.add(new OverViewImp((AppCompatActivity) context).getTemp("" + firmId, GslConstantInfo.MEMBER_TYPE_ENTERPRISE, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result,String method) {
                    updateProgress();
                }

                @Override
                public void onError(String code, Throwable e,String method) {
                    updateProgress();
                }
            }));
        }
        if (result.organizationTemplateVersionNumber != 0 && result.organizationTemplateVersionNumber != groupVersion) {
            baseApiList.add(new OverViewImp((AppCompatActivity) context).getTemp("" + firmId, GslConstantInfo.MEMBER_TYPE_ORGANIZATION, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String result,String method) {
                    updateProgress();
                }

                @Override
                public void onError(String code, Throwable e,String method) {
                    updateProgress();
                }
            }));
        }
        // With nothing queued no callback would close the dialog from goToCheck, so it is closed
        // here.
        if (baseApiList.size() > 0) {
            doUpdate();
        } else {
            if (isShowpProgress && proDialog != null && proDialog.isShowing()) {
                dismissProgress();
            }
        }

    }

    /**
     * Requests go out in list order. If sending one throws, the rest are not sent and the dialog
     * closes; requests already sent keep running and may still call updateProgress.
     */
    private void doUpdate() {
        try {
            for (BaseApi baseApi : baseApiList) {
                BaseApplication.getHttpManager().executNetworkRequests(baseApi);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isShowpProgress && proDialog != null && proDialog.isShowing()) {
                dismissProgress();
            }
        }
    }

    /**
     * Synchronized so that callbacks arriving together do not lose an increment. The percentage
     * uses integer division: 1 of 3 gives 33 %, 2 of 3 gives 66 %, and the third callback closes
     * the dialog.
     */
    private synchronized void updateProgress() {
        updateCount++;
        if (updateCount >= baseApiList.size()) {
            if (proDialog != null) {
                proDialog.setMessage("正在载入数据 100 %");
                proDialog.dismiss();
            }
        } else {
            if (proDialog != null) {
                proDialog.setMessage("正在载入数据 " + (updateCount * 100 / baseApiList.size()) + " %");
            }
        }

    }

    /**
     * Acts only while the dialog is showing, so a later call does nothing.
     */
    private void dismissProgress() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.setMessage("正在载入数据 100 %");
            proDialog.dismiss();
        }

    }
}
