/*
 * Hosts a login web page in a WebView and catches the redirect to the login callback address.
 * initView checks permissions, binds the views through ViewHolder and sets up the WebView in
 * initWebView. initData then loads the login page address from the cached system configuration, or
 * first fetches the configuration through getUrl when none is cached. MyWebViewClient loads every
 * other URL in this same WebView, but when a URL contains the callback prefix it pulls out the
 * code parameter and passes it to getData instead. MyWebChromeClient drives the progress bar and
 * answers geolocation prompts, and onDestroy wipes cookies, saved credentials and web storage.
 */
package com.belnera.dalbedor.gsl.login.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ProgressBar;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.SystemConfigBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.sh.login.ui.ShLoginActivity;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.PermissionGroups;
import com.belnera.component.apputils.PermissionsUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 网站登录页
 */
public class LoginBywebActivity extends BaseCommonActivity {
    /**
     * Set once in initView, and every callback below reaches the views through it, so none of them
     * may run before initView.
     */
    ViewHolder viewHolder;

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void launcherActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginBywebActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
    }

    @Override
    protected void initView() {
        // Asks for the storage, camera, phone and microphone permission groups before the WebView
        // is set up.
        PermissionsUtils.permissionsCheck(this, null, PermissionGroups.STORAGE, PermissionGroups.CAMERA,
                PermissionGroups.PHONE, PermissionGroups.MICROPHONE);
        viewHolder = new ViewHolder(mRootView);
        // Must run after the ViewHolder is built, because initWebView reads viewHolder.webView.
        initWebView();

        viewHolder.tv_change_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ShLoginActivity and finishes this one, so Back from there does not return
                // to this page.
                ShLoginActivity.launcherActivity(mContext);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // Prefers the login page address already held in the in-memory system configuration. When
        // the configuration is missing or its login_h5_url is empty, getUrl fetches it from the
        // server. The bean's customConfig is expected to be non-null whenever the bean exists.
        SystemConfigBean bean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean();
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.customConfig.login_h5_url)) {
                viewHolder.webView.loadUrl(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.login_h5_url);
            } else {
                getUrl();
            }
        } else {
            getUrl();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the static HttpManager.appType to 2 every time this screen starts, so requests made
        // afterward see that value until something else changes it.
        HttpManager.appType = 2;
    }

    /**
     * 获取配置信息
     */
    private void getUrl() {
        // Requests the system configuration with "-1" as its argument. On success the result is
        // persisted through AppSpUtils and also stored in the in-memory application config, so a
        // later initData finds it cached. The login page is then loaded from its login_h5_url.
        com.belnera.component.BaseApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).getSystemConfig("-1", new HttpOnNextListener<SystemConfigBean>() {
            @Override
            public void onNext(SystemConfigBean systemConfigBean, String request_method) {
                // A null result skips both the save and the page load.
                if (systemConfigBean != null) {
                    AppSpUtils.setSystemConfig(systemConfigBean);
                    BaseInfoApplication.getInstance().getApplicationConfigInfo().setSystemConfigBean(systemConfigBean);
                    viewHolder.webView.loadUrl(BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.login_h5_url);
                }
            }

            @Override
            public void onError(String errMsgCode, Throwable throwable, String request_method) {

            }
        }));

    }


    private void getData(String code) {
    }


    /**
     * 验证用户信息是否完善
     */
    private void isComplete() {
        // Routes the user after login. When isImproveInformation is not "1", the profile check is
        // skipped and OrgsActivity opens directly. Otherwise the server's isComplete answer for
        // the current user id decides.
        if (!BaseInfoApplication.getInstance().getApplicationConfigInfo().getSystemConfigBean().customConfig.isImproveInformation.equals("1")) {
            OrgsActivity.launcherActivity(mContext);
            finish();
        } else {
            MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).isComplete(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId(),
                    new HttpOnNextListener<String>() {
                        @Override
                        public void onNext(String aBoolean, String request_method) {
                            // An empty answer or "1" opens OrgsActivity, and any other value opens
                            // AddInfoActivity for the current user id. This screen finishes in
                            // every case, and if launching throws, the catch still falls back to
                            // OrgsActivity.
                            if (TextUtils.isEmpty(aBoolean)) {
                                OrgsActivity.launcherActivity(mContext);
                                finish();
                            } else {
                                try {
                                    if (aBoolean.equals("1")) {
                                        OrgsActivity.launcherActivity(mContext);
                                    } else {
                                        AddInfoActivity.launcherActivity(mContext, BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId());
                                    }
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    OrgsActivity.launcherActivity(mContext);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(String errMsgCode, Throwable throwable, String request_method) {

                        }

                    }));
        }
    }

    /**
     * Only the progress, cache quota and geolocation callbacks add behaviour; the title and
     * hide-prompt overrides just call the superclass.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // progressBar is null when the layout has no view with that id; the null check and
                // the catch keep a progress callback from crashing the page load.
                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setProgress(newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested size each time the cache limit is reached, e.g. a request
            // for 5 MB raises the quota to 10 MB.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();

        }

        /**
         * Shows a dialog for each geolocation request. Cancelling the dialog is treated like
         * pressing the refuse button, so the callback is answered on every path the dialog can
         * take.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            //注意个函数，第二个参数就是是否同意定位权限（由用户选择），第三个是是否希望内核记住
            new AlertDialog.Builder(LoginBywebActivity.this)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }
    }


    /**
     * Only the URL override, page start and finish, and error callbacks add behaviour;
     * doUpdateVisitedHistory does nothing and the rest defer to WebViewClient.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * 拦截登录回调地址并取出其中的code，其余地址都在本WebView中加载
         *
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.myI("LOG_WEB", "过滤到请求地址----->" + url);
            // Only URLs containing the login callback prefix are caught. For those, the code is
            // the text after "code=" up to the next "&", e.g. "...?code=ab12&state=x" gives
            // "ab12". Without "code=" the array access throws, the catch leaves code as "", and
            // getData still receives it.
            if (url.contains("http://apps.portal.example:8022/")) {
                String code = "";
                try {
                    String[] str1 = url.split("code=");
                    String newStr = str1[1];
                    String[] str3 = newStr.split("&");
                    code = str3[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getData(code);
            } else {
                // Any other URL is loaded explicitly in this WebView. Because the method always
                // returns true, the WebView never handles the navigation itself and no URL is
                // handed to an outside browser.
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * 拦截登录回调地址并取出其中的code，其余地址都在本WebView中加载
         *
         * @param view
         * @param request
         * @return
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            // Follows the same rule as the String overload; the WebView calls this overload from
            // API 24 on and the String one on older releases.
            if (url.toString().contains("http://apps.portal.example:8022/")) {
                String code = "";
                try {
                    String[] str1 = url.toString().split("code=");
                    String newStr = str1[1];
                    String[] str3 = newStr.split("&");
                    code = str3[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getData(code);
            } else {
                view.loadUrl(url.toString());
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if (viewHolder.progressBar != null) {
                    // Shows the progress bar at each page start; onPageFinished hides it again.
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only logs the error code, description and failing address; nothing is shown to the
            // user here.
            LogUtils.myI("LOG_WEB", "网页加载出错：errorCode=" + errorCode + "&description=" + description + "&failingUrl=" + failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {


        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }


    /**
     * 初始化webview
     */
    private void initWebView() {
        WebSettings ws = viewHolder.webView.getSettings();
        ws.setJavaScriptEnabled(true); // 允许JS执行
        ws.setBuiltInZoomControls(false); // 不显示缩放按钮
        ws.setSupportZoom(false); // 不支持缩放
        ws.setBlockNetworkImage(false); // 解决网页图片无法显示问题
        // setMixedContentMode exists only from API 21, hence the guard; ALWAYS_ALLOW lets an https
        // page load http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ws.setLoadWithOverviewMode(true);// 自适应屏幕
        ws.setUseWideViewPort(true);
        ws.setAllowFileAccess(true); // 允许访问文件
        ws.setLoadsImagesAutomatically(true); // 支持自动加载图片
        ws.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS打开窗口
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportMultipleWindows(true);
        ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        ws.setGeolocationEnabled(true);//启用地理定位
        // These two clients route the callback URLs and drive the progress bar, so initWebView
        // must run before any loadUrl call.
        viewHolder.webView.setWebViewClient(new MyWebViewClient());
        viewHolder.webView.setWebChromeClient(new MyWebChromeClient());
        viewHolder.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条样式

    }

    /**
     * 关闭界面，释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 清空WebView缓存
        viewHolder.webView.stopLoading(); //在网页下载过程中停止下载
        // CookieSyncManager.createInstance must come before getInstance, which throws otherwise.
        // The steps that follow clear cookies, saved usernames and passwords, form data, web
        // storage and icons, so the next visit starts without a stored session.
        CookieSyncManager.createInstance(mContext);
        CookieSyncManager.getInstance().startSync();//启动同步数据
        CookieManager.getInstance().removeSessionCookie();//删除session cookie
        CookieManager.getInstance().removeAllCookie();//删除所有cookie
        WebViewDatabase.getInstance(mContext).clearUsernamePassword();//清除WebView存储的用户名密码
        WebViewDatabase.getInstance(mContext).clearHttpAuthUsernamePassword();//用于清除保存的用户的网站的http身份验证的凭据
        WebViewDatabase.getInstance(mContext).clearFormData();//清空 WebView 所有自动填充的表单数据
        WebStorage.getInstance().deleteAllData();//清除WebStorage中存储的所有数据
        WebIconDatabase.getInstance().removeAllIcons();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and finishes the screen only once there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewHolder.webView.canGoBack()) {
                viewHolder.webView.goBack();
            } else {
                finish();
            }

            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Looks up the layout's views once from the root so callbacks can reuse the references; an id
     * missing from the layout leaves that field null.
     */
    public static class ViewHolder {
        public View rootView;
        public ProgressBar progressBar;
        public WebView webView;
        public CustomTextView tv_change_sys;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            this.webView = (WebView) rootView.findViewById(R.id.webView);
            this.tv_change_sys = (CustomTextView) rootView.findViewById(R.id.tv_change_sys);

        }

    }


}
