/*
 * Wraps a WebView with app-wide defaults: JavaScript, DOM storage, app cache and geolocation
 * settings, native dialogs for page alerts, confirms, prompts and location requests, a photo-based
 * file chooser, and an error page for network failures. Navigation goes through the overridden
 * loadUrl and goBackOrForward, which hide any native error view first and let an optional
 * WebViewLoadListener veto or observe each step. The inner WebViewClient and WebChromeClient share
 * the outer fields for the progress dialog, progress bar, error state and pending upload
 * callbacks. A host that offers file uploads must forward onActivityResult here so the pending
 * chooser callback gets answered.
 */
package com.belnera.component.widget.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.belnera.component.BaseApplication;
import com.belnera.component.R;
import com.belnera.component.appmanager.AppActivityManager;
import com.belnera.component.encryptutils.MD5Util;
import com.belnera.component.fileutils.FileUtils;
import com.belnera.component.listener.OnScrollChangedListener;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.photopicker.ImageConfig;
import com.belnera.component.photopicker.SelectModel;
import com.belnera.component.photopicker.intent.PhotoPickerConfig;
import com.belnera.component.photopicker.intent.PhotoPickerManager;
import com.belnera.component.stringutils.StringUtils;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Deprecation warnings are suppressed because the settings, cookie and cache calls below use
 * deprecated platform APIs; the view also exposes itself to page scripts under
 * NATIVE_INTERFACE_NAME.
 */
@SuppressWarnings("deprecation")
public class CustomWebView extends CustomWebViewScroller {
    /**
     * Name under which this view is registered as a JavaScript interface in the constructor; the
     * script in addImageClickListener calls window.androidJsInterfaceNative, so both must match.
     */
    private static final String NATIVE_INTERFACE_NAME = "androidJsInterfaceNative";
    /**
     * Callbacks read the context through this reference and return early, deny the request or skip
     * the UI work when it has been cleared.
     */
    private WeakReference<Context> mContext;
    private CustomProgressDailog proDialog;
    private ProgressBar progressBar;
    private DefaultPageView mErrorView;
    /**
     * True only while showErrorPage has inserted the native error view; hideErrorPage resets it,
     * and reload uses it to decide whether to retry the failed URL.
     */
    boolean mIsErrorPage;
    /**
     * Asset page loaded on network errors; every check against it uses equals, so setErrorPageUrl
     * also changes which URLs the listener callbacks and history updates skip.
     */
    private String errorPageUrl = "file:///android_asset/weberrorpage/noNet.html";
    /**
     * Read by setSettings, setCacheEnabled and destroy; when false, destroy wipes cookies, saved
     * credentials, web storage and the cache directory.
     */
    private boolean cacheEnabled = true;
    private boolean showProDialog = true;
    private WebViewLoadListener loadListener;
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Pending chooser callbacks for the legacy single-Uri API and the array-based API; each is
     * nulled once answered so it is answered only once.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Last URL reported by onReceivedError, kept so reload can retry it while an error page is
     * showing.
     */
    private String failingUrls;

    /**
     * Routes every navigation through this view's own loadUrl or the dialer, reports page
     * progress, and replaces network failures with an error page.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never navigates on its own; the URL is loaded
         * through view.loadUrl, which hides the error view first. With a listener, a false from
         * onUrlLoading drops the navigation and a link to the error page itself is ignored;
         * without one, tel: links go to the dialer and everything else is loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.myI("LOG_WEB", "过滤到请求地址----->" + url);
            if (loadListener != null) {
                if (loadListener.onUrlLoading(url)) {
                    if (!errorPageUrl.equals(url)) {
                        if (url.startsWith("tel:")) {
                            call(Uri.parse(url));
                        } else {
                            view.loadUrl(url);
                        }
                    }
                }
            } else {
                if (url.startsWith("tel:")) {
                    call(Uri.parse(url));
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        /**
         * Same routing as the String variant, for the request-based callback on newer platforms;
         * the Uri is turned into a string for the listener and for the tel: and error-page checks.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            if (loadListener != null) {
                if (loadListener.onUrlLoading(url.toString())) {
                    if (!errorPageUrl.equals(url.toString())) {
                        if (url.toString().startsWith("tel:")) {
                            call(url);
                        } else {
                            view.loadUrl(url.toString());
                        }
                    }
                }
            } else {
                if (url.toString().startsWith("tel:")) {
                    call(url);
                } else {
                    view.loadUrl(url.toString());
                }
            }
            return true;
        }

        /**
         * Failures while showing the dialog or bar are only logged, so the listener still hears
         * about the page; the error page URL is not reported as a start.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if (showProDialog) {
                    if (!proDialog.isShowing()) {
                        proDialog.show();
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadListener != null && !errorPageUrl.equals(url)) {
                loadListener.onPageStarted(url, favicon);
            }
        }

        /**
         * Mirrors onPageStarted: the dialog is dismissed and the bar hidden before the listener is
         * told, and the error page URL is never reported as finished.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (showProDialog) {
                    if (proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadListener != null && !errorPageUrl.equals(url)) {
                loadListener.onPageFinished(url);
            }
            if (mIsErrorPage) {
            }
        }

        /**
         * Only host-lookup, connect and timeout errors switch to an error page; any other code is
         * just recorded and logged. A listener returning true gets the HTML error page loaded into
         * this view, while false shows the native DefaultPageView through showErrorPage instead.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Saved before the error page replaces the content, so a later reload goes back to
            // this URL rather than to the error page.
            failingUrls = failingUrl;
            LogUtils.myI("LOG_WEB", "网页加载出错：errorCode=" + errorCode + "&description=" + description + "&failingUrl=" + failingUrl);
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                    errorCode == WebViewClient.ERROR_CONNECT ||
                    errorCode == ERROR_TIMEOUT) {
                if (loadListener != null) {
                    if (loadListener.onPageLoadError(errorCode, description, failingUrl)) {
                        loadUrl(errorPageUrl);
                    } else {
                        showErrorPage();
                    }
                } else {
                    loadUrl(errorPageUrl);
                }
            }
        }

        /**
         * Resource loads except the error page go to the listener; the cast holds because this
         * private client is only installed on a CustomWebView, in the constructor.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (loadListener != null) {
                if (!errorPageUrl.equals(url)) {
                    loadListener.onLoadResource((CustomWebView) view, url);
                }
            }
        }

        /**
         * The error page is kept out of the visited-history notification; every other URL reaches
         * the base callback unchanged.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (!url.equals(errorPageUrl)) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        }

        /**
         * Lets the listener observe every request, then serves matching picture URLs from Glide's
         * download cache. A cached file is returned only when its MD5 matches the URL's last value
         * ignoring case; on a mismatch, an empty file or any exception the request falls through
         * to the normal network load.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            try {
                if (loadListener != null) {
                    loadListener.shouldInterceptRequest((CustomWebView) view, url);
                }
                if (url.contains("dfs/downloadpicture?")) {
                    LogUtils.myI("加载网页图片------>"+url);
                    // Integer.MIN_VALUE for both sizes asks Glide for the original image, and
                    // get() blocks until the file is ready; this callback runs on a WebView worker
                    // thread, not the UI thread.
                    File file = Glide
                            .with(view.getContext())
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    // Everything after the last '=', e.g. "a?id=7&sum=ab12" gives "ab12"; with no
                    // '=' lastIndexOf returns -1 and the whole URL is used.
                    String suffix = url.substring(url.lastIndexOf("=")+1);
                    if (file!=null&&file.exists()&&file.isFile()&&file.length()>0&&
                            StringUtils.getNotEmptyStr(suffix).equalsIgnoreCase(MD5Util.getMD5(file))) {
                        // The response is always labelled image/png; the WebView reads the file
                        // stream itself.
                        return new WebResourceResponse("image/png", "UTF-8", new FileInputStream(file));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Replaces WebView's built-in JavaScript dialogs and location prompt with the app's own
     * dialogs, drives the progress UI, and turns file-chooser requests into the photo options
     * popup.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Both chooser generations end here: the callback is stored in the outer field that
         * onActivityResult and cancelUpload answer, then the photo source popup is shown.
         */
        private OpenFileChooserCallBack mOpenFileChooserCallBack = new OpenFileChooserCallBack() {
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMsg = uploadMsg;
                showOptions();
            }

            @Override
            public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
                mUploadMsg5Plus = filePathCallback;
                showOptions();
            }
        };

        /**
         * Below API 23 WebView reports no HTTP errors, so a title containing 404, 500 or Error is
         * taken as a failed page; about:blank is loaded first to clear it before the error page.
         * The listener receives the title either way.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (Build.VERSION.SDK_INT < 23) {
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");
                    view.loadUrl(errorPageUrl);
                }
            }
            if (loadListener != null) {
                loadListener.onReceivedTitle(title);
            }
        }

        /**
         * The percentage shows in the dialog text only while the dialog is open, e.g. "加载中...45%"
         * at 45; the bar, if one was set, gets the same 0–100 value.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (showProDialog) {
                    if (proDialog.isShowing()) {
                        proDialog.setMessage("加载中..." + newProgress + "%");
                    }
                }
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadListener != null) {
                loadListener.onProgressChanged(newProgress);
            }
        }

        /**
         * Returning true tells WebView the alert is handled here, so it shows none of its own; the
         * page waits until the button calls result.confirm.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final Context context = mContext.get();
            if (context == null) {
                return true;
            }
            DialogUtils.createAlertDialog(context, "提示", message, new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                @Override
                public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                    result.confirm();
                }
            }).show();
            return true;
        }

        /**
         * The two buttons map to result.confirm and result.cancel, which the page sees as true and
         * false from confirm().
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            final Context context = mContext.get();
            if (context == null) {
                return true;
            }
            DialogUtils.createAlertDialog(context, "提示", message, new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                @Override
                public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                    result.confirm();
                }
            }, new CustomWidthAlertDialog.OnBtnClickListener("取消") {
                @Override
                public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                    result.cancel();
                }
            }).show();
            return true;
        }

        /**
         * OK sends the edit box's current text to the page, and Cancel makes prompt() return null.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, final String defaultValue, final JsPromptResult result) {
            final Context context = mContext.get();
            if (context == null) {
                return true;
            }
            // The answer starts as the page's default value, and the user can change it.
            final EditText input = new EditText(context);
            input.setText(defaultValue);
            CustomWidthAlertDialog dialog = DialogUtils.createAlertDialog(context, "提示", message, new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                @Override
                public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                    result.confirm(input.getText().toString());
                }
            }, new CustomWidthAlertDialog.OnBtnClickListener("取消") {
                @Override
                public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                    result.cancel();
                }
            });
            // Below the message, above the buttons.
            dialog.getViewHolder().linear_layout.addView(input, 2);
            dialog.show();
            return true;
        }

        /**
         * Grants double the requested space each time the app cache fills, e.g. 3 MB needed yields
         * a 6 MB quota.
         */
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        /**
         * These openFileChooser overloads are not overrides; older WebView versions call whichever
         * signature they know, and all three reach the same handler, with the capture hint
         * ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Returning true promises that filePathCallback will be answered later, which
         * onActivityResult or cancelUpload does; the accept types in the params are not read.
         */
        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback);
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        /**
         * With no context the request is denied at once; otherwise the answer waits for the user.
         * Retain is false in both branches, so WebView does not remember the decision and the
         * origin is asked again next time.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            final Context context = mContext.get();
            if (context == null) {
                callback.invoke(origin, false, false);
                return;
            }
            DialogUtils.createAlertDialog(context, "提示", origin + " 请求获取您的位置信息", new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                @Override
                public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                    callback.invoke(origin, true, false);
                }
            }, new CustomWidthAlertDialog.OnBtnClickListener("取消") {
                @Override
                public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                    callback.invoke(origin, false, false);
                }
            }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void setJsInterface(Object interfaceImpl, String inerfaceName) {
        addJavascriptInterface(interfaceImpl, inerfaceName);
    }


    public CustomWebView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: the weak context must exist before the progress dialog and setSettings, which
     * reads the cache directory from it, and both clients are installed before any load so every
     * navigation goes through them.
     */
    public CustomWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<Context>(context);
        proDialog = DialogUtils.createProDialog(context, null, null);
        setSettings();
        // The WebView itself downloads nothing; the URL goes to whichever app handles ACTION_VIEW
        // for it, and is dropped if the context is gone.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Context context = mContext.get();
                if (context != null) {
                    context.startActivity(intent);
                }
            }
        });
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        // Exposes this view itself to pages, so reload and onImageClicked can be called from
        // JavaScript.
        addJavascriptInterface(this, NATIVE_INTERFACE_NAME);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setSettings() {
        WebSettings settings = getSettings();
        //设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        //不显示缩放工具
        settings.setBuiltInZoomControls(false);
        //禁用缩放拖动
        settings.setSupportZoom(false);
        // 是否去除网页图片
        settings.setBlockNetworkImage(false);
        // 混合内容按兼容模式处理：安全页面不加载明文脚本
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 網頁內容的寬度會自動調適到螢幕寬度
        settings.setLoadWithOverviewMode(true);
        //设置是否自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //<meta> 指定寬度
        settings.setUseWideViewPort(true);
        // 当 WebView 加载一个包含多目标窗口的页面的时候，需要设置js解析开关，否则不会有任何响应
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动适配
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //多窗口
        settings.setSupportMultipleWindows(true);
        //允许webview对文件的操作
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //应用可以有缓存
        settings.setAppCachePath(mContext.get().getDir("web_cache", Activity.MODE_PRIVATE).getPath());
        //启用数据库存储
        settings.setDatabaseEnabled(true);
        //设置缓存大小
        settings.setAppCacheMaxSize(20 * 1024 * 1024);
        settings.setDomStorageEnabled(true);
        // 是否使用緩存機制
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(cacheEnabled);
        // 设置h5网页字体比例
        settings.setTextZoom(100);
        settings.setGeolocationEnabled(true);
    }

    /**
     * 获取字体放大倍数
     */
    public static int getTextZoom() {
        // Maps the application's font scale level to a text zoom percentage in steps of 10, e.g.
        // level 1 gives 100 and level 3 gives (3 - 1) * 10 + 100 = 120.
        return (BaseApplication.getInstance().getFontScaleLevel() - 1) * 10 + 100;
    }

    private void call(Uri uri) {
        // Starts the dialer from the first activity in the app activity manager's list, not from
        // this view's context; ACTION_DIAL only fills in the number, so no call permission is
        // needed.
        Activity activity = AppActivityManager.getInstance().getActivityManager().get(0);
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }


    /**
     * Both shortcuts go through goBackOrForward so the error view is hidden and the listener can
     * veto the move.
     */
    @Override
    public void goBack() {
        goBackOrForward(-1);
    }

    @Override
    public void goForward() {
        goBackOrForward(1);
    }

    /**
     * Loading the error page first loads about:blank through this same method, so the current
     * content is cleared; loadUrl(errorPageUrl) thus makes two super.loadUrl calls. Every load
     * also hides the native error view.
     */
    @Override
    public void loadUrl(String url) {
        LogUtils.myLogByPrint("Url="+url);
        if (errorPageUrl.equals(url)) {
            loadUrl("about:blank");
        }
        hideErrorPage();
        super.loadUrl(url);
    }

    /**
     * The error view is hidden even when the listener then returns false and the history position
     * stays unchanged.
     */
    @Override
    public void goBackOrForward(int steps) {
        hideErrorPage();
        if (loadListener != null) {
            boolean b = loadListener.goBackOrForword(steps);
            if (b) {
                super.goBackOrForward(steps);
            }
        } else {
            super.goBackOrForward(steps);
        }
    }

    /**
     * Forwards every scroll change to the listener after the base class has handled it.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * With caching on, only child views are removed before the base destroy. With caching off,
     * loading stops, the view leaves its parent, and cookies, saved passwords, form data, web
     * storage, icons, the app_webview directory, the cache and history are all wiped first.
     */
    @Override
    public void destroy() {
        if (!cacheEnabled) {
            Context context = mContext.get();
            stopLoading();
            //把WebView从父容器中移除
            ViewParent parent = getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
            //清除所有Cookie
            if (context != null) {
                // CookieSyncManager needs createInstance before getInstance can be used on older
                // platforms.
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().startSync();
                CookieManager.getInstance().removeSessionCookie();
                CookieManager.getInstance().removeAllCookie();
                WebViewDatabase.getInstance(context).clearUsernamePassword();
                WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword();
                WebViewDatabase.getInstance(context).clearFormData();
                WebStorage.getInstance().deleteAllData();
                WebIconDatabase.getInstance().removeAllIcons();
            }
            //清除缓存目录
            File file = new File("data/data/" + mContext.get().getPackageName() + "/app_webview");
            if (file.exists()) {
                deleteFile(file);
            }
            clearCache(true);
            clearHistory();
        }
        removeAllViews();
        super.destroy();
    }

    /**
     * 清空缓存文件
     */
    public void deleteFile(File file) {
        // Depth-first: children go before their directory, because File.delete fails on a
        // directory that is not empty; a missing file is left alone.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    //递归操作
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Replaces any earlier listener; null restores the built-in behaviour in every callback that
     * checks it.
     */
    public void setLoadListener(WebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public WebViewLoadListener getLoadListener() {
        return loadListener;
    }

    public OnScrollChangedListener getOnScrollChangedListener() {
        return mOnScrollChangedListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Applies immediately to the live settings and also decides whether destroy wipes stored data.
     */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        WebSettings settings = getSettings();
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(cacheEnabled);
    }

    public boolean isShowProDialog() {
        return showProDialog;
    }

    /**
     * Controls only the progress dialog; a progress bar set through setProgressBar is updated
     * either way.
     */
    public void setShowProDialog(boolean showProDialog) {
        this.showProDialog = showProDialog;
    }

    /**
     * Every hook has a default, so subclasses override only what they need; each boolean hook
     * returns true to let the default action go ahead.
     */
    public abstract static class WebViewLoadListener {
        public void onReceivedTitle(String title) {
        }

        public void onPageStarted(String url, Bitmap favicon) {

        }

        /**
         * False drops the navigation entirely, since shouldOverrideUrlLoading always returns true.
         */
        public boolean onUrlLoading(String url) {
            return true;
        }

        /**
         * Called before every history move, including goBack and goForward; false leaves the
         * position unchanged.
         */
        public boolean goBackOrForword(int steps) {
            return true;
        }


        public void onProgressChanged(int progress) {
        }

        public void onPageFinished(String url) {
        }

        /**
         * True loads errorPageUrl into the view, false shows the native error view instead; called
         * only for host-lookup, connect and timeout errors.
         */
        public boolean onPageLoadError(int errorCode, String description, String failingUrl) {
            return true;
        }

        public void onLoadResource(CustomWebView view, String url) {
            
        }

        /**
         * Runs on the WebView's request thread, and nothing it does changes the response.
         */
        public void shouldInterceptRequest(CustomWebView view, String url) {

        }
    }

    /**
     * Also changes which URL every error-page check in this class compares against.
     */
    public void setErrorPageUrl(String errorPageUrl) {
        this.errorPageUrl = errorPageUrl;
    }

    public String getErrorPageUrl() {
        return errorPageUrl;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * A bar set here is shown at page start, fed progress values and hidden at page finish.
     */
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }


    /**
     * Needs a ViewGroup parent. Children are removed from the front until one is left, so the web
     * view stays only if it was the last child; the error view is then inserted at index 0 filling
     * the parent, e.g. [header, web] becomes [error, web].
     */
    protected void showErrorPage() {
        ViewGroup webParentView = (ViewGroup) getParent();

        initErrorPage();

        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }

        ViewGroup.LayoutParams errorLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, errorLayoutParams);

        mIsErrorPage = true;
    }

    /**
     * Works with no parent or a never-built error view, so loadUrl and goBackOrForward can call it
     * on every load.
     */
    protected void hideErrorPage() {
        ViewGroup webParentView = (ViewGroup) getParent();
        mIsErrorPage = false;

        if (webParentView != null && mErrorView != null) {
            webParentView.removeView(mErrorView);
        }
    }

    /**
     * Built once and reused; tapping it calls reload, which retries failingUrls because
     * mIsErrorPage is still true.
     */
    protected void initErrorPage() {
        if (mErrorView == null) {
            mErrorView = new DefaultPageView(mContext.get(), null, "加载失败，轻触屏幕重新加载", null, R.mipmap.default_net_error);
            mErrorView.setGravity(Gravity.CENTER);
            mErrorView.setOrientation(LinearLayout.VERTICAL);
            mErrorView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }


    /**
     * Calls from page JavaScript arrive on a background thread, so the work is posted to the UI
     * thread. While the native error view is up or the error page is loaded, history is cleared
     * and the last failed URL loaded again, so back does not return to the error page; otherwise a
     * normal reload runs.
     */
    @JavascriptInterface
    @Override
    public void reload() {
        post(new Runnable() {
            @Override
            public void run() {
                if (failingUrls != null && (mIsErrorPage || errorPageUrl.equals(getUrl()))) {
                    clearHistory();
                    loadUrl(failingUrls);
                } else {
                    CustomWebView.super.reload();
                }
            }
        });
    }

    /**
     * Called by the script from addImageClickListener with the clicked image's src; nothing is
     * done with it here.
     */
    @JavascriptInterface
    public void onImageClicked(String data) {
    }

    /**
     * The injected handlers only reach img elements present when the script runs, so it must run
     * after the page's images exist.
     */
    private void addImageClickListener() {
        //这段js函数的功能就是，遍历所有的img标签，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                " for(var i=0;i<objs.length;i++) " +
                "{objs[i].onclick=function() { " +
                " window.androidJsInterfaceNative.onImageClicked(this.src); " +
                " } }})()");
    }

    /**
     * Must be forwarded by the host activity. Album picks read the first path from
     * "select_result", and camera shots come from PhotoPickerManager. Only one pending callback is
     * answered, the legacy one first, and it is then cleared; a cancelled result or any exception
     * answers with null instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                String photoPath = "";
                switch (requestCode) {
                    case PhotoPickerConfig.REQUEST_TAKE_PHOTO_CODE:
                        ArrayList<String> photos = data.getStringArrayListExtra("select_result");
                        photoPath = photos.get(0);
                        break;
                    case PhotoPickerConfig.REQUEST_CAMERA_CODE:
                        String photoCameraPath = PhotoPickerManager.getCameraPhotoPathResult(mContext.get(), resultCode);
                        if (photoCameraPath != null) {
                            photoPath = photoCameraPath;
                        }
                        break;
                }
                // With no chooser pending, the picked photo is dropped.
                if (mUploadMsg == null && mUploadMsg5Plus == null) {
                    return;
                }
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(FileUtils.getUriForFile(mContext.get(), new File(photoPath)));
                    mUploadMsg = null;
                } else {
                    mUploadMsg5Plus.onReceiveValue(new Uri[]{FileUtils.getUriForFile(mContext.get(), new File(photoPath))});
                    mUploadMsg5Plus = null;
                }
            } else {
                cancelUpload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelUpload();
        }
    }

    /** Answers a pending file chooser with no file, so the page's upload is not left waiting. */
    private void cancelUpload() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(null);
            mUploadMsg5Plus = null;
        }
    }

    /**
     * The context must be an Activity, as the cast and the picker managers require; results come
     * back through onActivityResult, and the popup's cancel path answers the chooser with null.
     */
    public void showOptions() {
        final Activity context = (Activity) mContext.get();
        CustomPopwindow pop = DialogUtils.createPopwindow(context,
                "", "取消",
                new CustomPopwindow.OnBtnClickListener("拍照") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View v) {
                        PhotoPickerManager.pickPhotoByCustomCamera(context);
                    }
                },
                new CustomPopwindow.OnBtnClickListener("从手机相册选择") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View v) {
                        PhotoPickerConfig intent = new PhotoPickerConfig(context);
                        intent.setSelectModel(SelectModel.SINGLE);
                        intent.setShowCarema(false); // 是否显示拍照
                        ImageConfig config = new ImageConfig();
                        // Album selection is limited to a single JPEG or PNG.
                        config.mimeType = new String[] {"image/jpeg","image/png"};
                        intent.setImageConfig(config);
                        PhotoPickerManager.pickPhotoByCustomAlbm(intent);
                    }
                });
        pop.setCancelListener(new CustomPopwindow.OnCancelListener() {
            @Override
            public void onCancel() {//取消
                cancelUpload();
            }
        }).showAtBottom(CustomWebView.this);
    }

    /**
     * Links the chrome client's chooser callbacks to the popup; both methods store their callback
     * for later and show the same options.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }
}
