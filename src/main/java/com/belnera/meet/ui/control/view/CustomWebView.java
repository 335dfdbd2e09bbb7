/*
 * Wraps a WebView as an in-app browser that reports page events to an optional
 * WebViewLoadListener, replaces network failures with an error page, and answers the page's
 * JavaScript dialogs, file uploads and location requests with the app's own dialogs. The
 * constructor applies settings and installs the two inner clients, which share the outer fields:
 * the listener, the progress dialog and bar, the error page URL, the last failing URL and the
 * pending upload callbacks. A load error stores the failing URL, and reload() later uses it to
 * retry. A file chooser request stores its callback and opens a photo menu, and onActivityResult
 * or cancelUpload answers it. When caching is disabled, destroy() also wipes cookies, stored data
 * and the WebView directory.
 */
package com.belnera.meet.ui.control.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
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
import com.bumptech.glide.request.target.Target;
import com.belnera.component.BaseApplication;
import com.belnera.component.R;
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
import com.belnera.component.widget.webview.CustomWebViewScroller;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CustomWebView extends CustomWebViewScroller {

    /**
     * Name under which the constructor exposes this view to page scripts, so pages can call
     * reload() and onImageClicked(); the script in addImageClickListener uses the same name.
     */
    private static final String NATIVE_INTERFACE_NAME = "androidJsInterfaceNative";
    private CustomProgressDailog proDialog;
    /**
     * Held weakly so the view does not keep its Activity alive; every dialog handler checks get()
     * for null before building UI.
     */
    private WeakReference<Context> mContext;
    private ProgressBar progressBar;
    private WebViewLoadListener loadListener;
    private OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Local asset shown after connection errors; several callbacks compare URLs against it so the
     * listener never sees this page.
     */
    private String errorPageUrl = "file:///android_asset/weberrorpage/noNet.html";
    /**
     * True while the native error view is showing; reload() reads it to decide whether to retry
     * the failed URL.
     */
    boolean mIsErrorPage;
    private DefaultPageView mErrorView;
    /**
     * Only one of these two is normally pending: the legacy single-Uri chooser callback or the
     * multi-Uri callback, and it is cleared once answered.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * Last URL passed to onReceivedError; it is not cleared after a later successful load.
     */
    private String failingUrls;
    /**
     * Read by setSettings, setCacheEnabled and destroy; when false, destroy() wipes cookies,
     * storage and cache.
     */
    private boolean cacheEnabled = true;
    private boolean showProDialog = true;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet paramAttributeSet) {
        // The weak context must be set before setSettings(), which reads it to find the cache
        // directory.
        super(context, paramAttributeSet);
        this.mContext = new WeakReference<>(context);
        this.proDialog = DialogUtils.createProDialog(context, null, null);
        setSettings();
        // Both clients are inner classes and read this view's fields directly, so listener and
        // dialog changes take effect on the next callback.
        setWebViewClient(new MyWebViewClient());
        setWebChromeClient(new MyWebChromeClient());
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        addJavascriptInterface(this, NATIVE_INTERFACE_NAME);
    }

    @SuppressLint("JavascriptInterface")
    public void setJsInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    private void setSettings() {
        WebSettings webSetting = this.getSettings();

        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= 21)
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // getDir creates a private directory named with an "app_" prefix, so the cache lands in
        // "app_web_cache" under the app's data directory.
        webSetting.setAppCachePath(mContext.get().getDir("web_cache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabaseEnabled(true);
        // 20 MB; onReachedMaxAppCacheSize raises the quota further when this runs out.
        webSetting.setAppCacheMaxSize(20 * 1024 * 1024);
        webSetting.setDomStorageEnabled(true);
        // Runs from the constructor, where cacheEnabled still holds its initial true, so new views
        // start with normal caching until setCacheEnabled(false) is called.
        webSetting.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(cacheEnabled);
        // Pins page text at 100%, ignoring the system font scale; getTextZoom below computes a
        // scaled value but this method does not apply it.
        webSetting.setTextZoom(100);
        webSetting.setGeolocationEnabled(true);
    }

    /**
     * Adds 10 points per font level above 1: level 1 gives 100, level 3 gives 100 + 2 × 10 = 120.
     */
    public static int getTextZoom() {
        return 100 + (BaseApplication.getInstance().getFontScaleLevel() - 1) * 10;
    }

    @Override
    public void goBack() {
        // Both directions go through goBackOrForward so the listener can veto the move and the
        // error view is hidden first.
        goBackOrForward(-1);
    }

    @Override
    public void goForward() {
        goBackOrForward(1);
    }

    @Override
    public void loadUrl(String url) {
        LogUtils.myLogByPrint("Url=" + url);
        // Asking for the error page first loads a blank page so any half-rendered content is
        // cleared before the error page replaces it.
        if (errorPageUrl.equals(url))
            loadUrl("about:blank");
        // Any new navigation removes the native error view that showErrorPage may have inserted.
        hideErrorPage();
        super.loadUrl(url);
    }

    @Override
    public void goBackOrForward(int steps) {
        hideErrorPage();
        if (loadListener != null) {
            // The listener decides; for example goBack() passes -1, and returning false leaves the
            // history position unchanged.
            boolean shouldGo = loadListener.goBackOrForword(steps);
            if (shouldGo)
                super.goBackOrForward(steps);
        } else {
            super.goBackOrForward(steps);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null)
            mOnScrollChangedListener.onScroll(l, t, oldl, oldt);
    }

    @Override
    public void destroy() {

        // With caching on, none of the wiping runs and only the view teardown below happens.
        if (!cacheEnabled) {
            Context context = mContext.get();
            // Stopping and detaching from the parent come before the browser data is wiped and
            // before super.destroy().
            stopLoading();
            ViewGroup parentView = (ViewGroup) getParent();
            if (parentView != null)
                parentView.removeView(this);
            if (context != null) {
                // CookieSyncManager must be created before getInstance() can be used on older
                // platforms; cookies are then removed, session ones first.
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
            // Builds the path to the WebView's own data directory from the package name and
            // removes it recursively.
            File appCacheDir = new File("data/data/" + mContext.get().getPackageName() + "/app_webview");
            if (appCacheDir.exists())
                deleteFile(appCacheDir);

            clearCache(true);
            clearHistory();
        }
        removeAllViews();
        super.destroy();
    }

    /**
     * Deletes depth first: children are removed before their directory, because File.delete()
     * fails on a directory that still has entries.
     */
    public void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File files[] = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
                file.delete(); // 删除目录本身
            }
        }
    }

    public void setLoadListener(WebViewLoadListener listener) {
        loadListener = listener;
    }

    public WebViewLoadListener getLoadListener() {
        return loadListener;
    }

    public OnScrollChangedListener getOnScrollChangedListener() {
        return mOnScrollChangedListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.mOnScrollChangedListener = onScrollChangedListener;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        // Updates the live settings as well as the field, so the change applies to the next
        // request rather than waiting for a new view.
        WebSettings webSetting = getSettings();
        webSetting.setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(enabled);
    }

    public boolean isShowProDialog() {
        return showProDialog;
    }

    public void setShowProDialog(boolean showProDialog) {
        // Only gates the progress dialog; the optional ProgressBar is updated regardless.
        this.showProDialog = showProDialog;
    }

    public void setErrorPageUrl(String str) {
        this.errorPageUrl = str;
    }

    public String getErrorPageUrl() {
        return this.errorPageUrl;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    protected void showErrorPage() {
        // Needs a parent: the error view is inserted into this view's own container.
        ViewGroup parentView = (ViewGroup) this.getParent();
        this.initErrorPage();
        // Leaves exactly one child in the parent, removing from the front; for a container holding
        // [header, webview] this removes the header and keeps the web view.
        while (parentView.getChildCount() > 1) {
            parentView.removeViewAt(0);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the error view before the web view in the container's child order,
        // filling the parent.
        parentView.addView(this.mErrorView, 0, lp);
        this.mIsErrorPage = true;
    }

    protected void hideErrorPage() {
        ViewGroup parentView = (ViewGroup) this.getParent();
        this.mIsErrorPage = false;
        // Tolerates being called before the view is attached or before any error view exists,
        // which happens on the very first loadUrl.
        if (parentView != null && this.mErrorView != null) {
            parentView.removeView(this.mErrorView);
        }
    }

    protected void initErrorPage() {
        // Built once and reused; tapping it calls reload(), which retries the failing URL.
        if (this.mErrorView == null) {
            this.mErrorView = new DefaultPageView(this.mContext.get(), null, "加载失败，轻触屏幕重新加载", null, R.mipmap.default_net_error);
            this.mErrorView.setGravity(Gravity.CENTER);
            this.mErrorView.setOrientation(LinearLayout.VERTICAL);
            this.mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomWebView.this.reload();
                }
            });
        }
    }

    /**
     * Also callable from page scripts through the registered interface name.
     */
    @Override
    @JavascriptInterface
    public void reload() {
        // Posted because calls from JavaScript arrive on a background thread, and WebView methods
        // must run on the UI thread.
        CustomWebView.this.post(new Runnable() {
            public void run() {
                // If a load failed and the error view or error page is showing, retry the failed
                // URL and drop history so Back does not return to the error page; otherwise a
                // normal reload.
                if (failingUrls != null && (mIsErrorPage || errorPageUrl.equals(getUrl()))) {
                    CustomWebView.this.clearHistory();
                    CustomWebView.this.loadUrl(failingUrls);
                } else {
                    CustomWebView.super.reload();
                }
            }
        });
    }

    @JavascriptInterface
    public void onImageClicked(String dataStr) {

    }

    private void addImageClickListener() {
        // Injects a script that gives every img element already in the page a click handler
        // calling back into onImageClicked with the image's src.
        this.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                "{" +
                "objs[i].onclick=function() " +
                "{ " +
                " window.androidJsInterfaceNative.onImageClicked(this.src); " +
                " } " +
                "}" +
                "})()");
    }

    /**
     * Every hook has a default body, so a subclass overrides only what it needs; a boolean hook
     * returning true lets the default action go ahead.
     */
    public abstract static class WebViewLoadListener {

        public void onReceivedTitle(String title) {

        }

        public void onPageStarted(String url, Bitmap favicon) {

        }

        /**
         * Returning false drops the navigation, because shouldOverrideUrlLoading always claims the
         * URL and only reloads it when this allows.
         */
        public boolean onUrlLoading(String url) {
            return true;
        }

        public boolean goBackOrForword(int steps) {
            return true;
        }

        public void onProgressChanged(int newProgress) {

        }

        public void onPageFinished(String url) {

        }

        /**
         * True loads the error page URL; false shows the native error view instead. Only called
         * for host lookup, timeout and connect errors.
         */
        public boolean onPageLoadError(int errorCode, String description, String failingUrl) {
            return true;
        }

        public void onLoadResource(CustomWebView view, String url) {}

        /**
         * Notification only: it runs on the WebView's request thread and cannot supply a response.
         */
        public void shouldInterceptRequest(CustomWebView view, String url) {}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any non-OK result, such as the user backing out of the camera, answers the pending
            // chooser with null.
            if (resultCode == Activity.RESULT_OK) {
                String filePath = "";
                switch (requestCode) {
                    // album pick result
                    case PhotoPickerConfig.REQUEST_TAKE_PHOTO_CODE: {
                        // Single-select mode is requested in showOptions, so only the first
                        // selected path is used.
                        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                        filePath = paths.get(0);
                        break;
                    }
                    // camera capture result
                    case PhotoPickerConfig.REQUEST_CAMERA_CODE: {
                        // Stays an empty path if the camera helper returns null.
                        String cameraPhotoPathResult = PhotoPickerManager.getCameraPhotoPathResult(mContext.get(), resultCode);
                        if (cameraPhotoPathResult != null)
                            filePath = cameraPhotoPathResult;
                        break;
                    }
                }
                // No pending chooser means this result was not for the page, so nothing is
                // answered.
                if (mUploadMsg == null && mUploadMsg5Plus == null)
                    return;
                // The legacy callback is answered first; a picked file is wrapped through
                // FileUtils.getUriForFile before being handed to the page.
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(FileUtils.getUriForFile(mContext.get(), new File(filePath)));
                    mUploadMsg = null;
                } else {
                    mUploadMsg5Plus.onReceiveValue(new Uri[]{FileUtils.getUriForFile(mContext.get(),
                            new File(filePath))});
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
        // Both callbacks are checked because either chooser style may be the pending one.
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(null);
            mUploadMsg5Plus = null;
        }
    }

    public void showOptions() {
        // The cast assumes the view was created with an Activity, since the picker starts
        // Activities from it.
        final Activity context = (Activity) mContext.get();
        // Bottom sheet offering camera or album; dismissing it cancels the upload so the page gets
        // null.
        DialogUtils.createPopwindow(context, "", "取消"
                , new CustomPopwindow.OnBtnClickListener("拍照") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        PhotoPickerManager.pickPhotoByCustomCamera(context);
                    }
                }, new CustomPopwindow.OnBtnClickListener("从手机相册选择") {
                    @Override
                    public void onClick(CustomPopwindow popwindow, View view) {
                        PhotoPickerConfig intent = new PhotoPickerConfig(context);
                        // One image, no camera tile, and only JPEG and PNG types, matching the
                        // single path read in onActivityResult.
                        intent.setSelectModel(SelectModel.SINGLE);
                        intent.setShowCarema(false);

                        ImageConfig imgConfig = new ImageConfig();
                        imgConfig.mimeType = new String[]{"image/jpeg", "image/png"};
                        intent.setImageConfig(imgConfig);

                        PhotoPickerManager.pickPhotoByCustomAlbm(intent);
                    }
                }).setCancelListener(new CustomPopwindow.OnCancelListener() {
            @Override
            public void onCancel() {
                cancelUpload();
            }
        }).showAtBottom(CustomWebView.this);
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Both chooser paths store their callback in the outer field and open the same photo menu.
         */
        private OpenFileChooserCallBack mOpenFileChooserCallBack = new
                OpenFileChooserCallBack() {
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

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Below API 23 (M) HTTP errors are detected by title text only, for example a title
            // containing "404" or "Error".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    view.loadUrl(errorPageUrl);
                }
            }
            if (loadListener != null)
                loadListener.onReceivedTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // The message shows the percentage, for example progress 45 gives a message ending
                // in "45%".
                if (showProDialog) {
                    if (proDialog.isShowing()) {
                        proDialog.setMessage("加载中..." + newProgress + "%");
                    }
                }
                if (progressBar != null)
                    progressBar.setProgress(newProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (loadListener != null)
                loadListener.onProgressChanged(newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells WebView the app owns this dialog; the page waits until
            // result.confirm() is called.
            final Context context = mContext.get();
            if (context == null)
                return true;

            CustomWidthAlertDialog builder = DialogUtils.createAlertDialog(context, "提示", message
                    , new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            result.confirm();
                        }
                    });

            builder.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

            final Context context = mContext.get();
            if (context == null)
                return true;

            // OK confirms and Cancel cancels, which becomes the page's true or false return value.
            CustomWidthAlertDialog builder = DialogUtils.createAlertDialog(context, "提示", message
                    , new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            result.confirm();
                        }
                    }, new CustomWidthAlertDialog.OnBtnClickListener("取消") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            result.cancel();
                        }
                    });
            builder.show();
            return true;
        }


        @Override
        public boolean onJsPrompt(WebView view, String url, String message, final String defaultValue, final JsPromptResult result) {

            final Context context = mContext.get();
            if (context == null)
                return true;

            // The answer starts as the page's default value, and the user can change it.
            final EditText input = new EditText(context);
            input.setText(defaultValue);
            CustomWidthAlertDialog builder = DialogUtils.createAlertDialog(context, "提示", message
                    , new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            // The text the user has in the field at the moment OK is pressed
                            // becomes the prompt's return value.
                            result.confirm(input.getText().toString());
                        }
                    }, new CustomWidthAlertDialog.OnBtnClickListener("取消") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            result.cancel();
                        }
                    });
            // Below the message, above the buttons.
            builder.getViewHolder().linear_layout.addView(input, 2);
            builder.show();
            return true;
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            // Doubles the space requested, for example 5 MB needed grants a 10 MB quota.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }

        /**
         * These openFileChooser overloads are not overrides; older WebViews find them by
         * signature, and every overload ends in the two-argument version.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Used on API 21 and later; returning true means the app will answer filePathCallback
            // itself.
            mOpenFileChooserCallBack.showFileChooserCallBack(filePathCallback);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With no context left the request is denied straight away rather than left
            // unanswered.
            final Context context = mContext.get();
            if (context == null) {
                callback.invoke(origin, false, false);
                return;
            }

            CustomWidthAlertDialog builder = DialogUtils.createAlertDialog(context, "提示", origin + " 请求获取您的位置信息"
                    , new CustomWidthAlertDialog.OnBtnClickListener("允许") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            // The last argument false means the answer is not kept, so the page
                            // asks again next time.
                            callback.invoke(origin, true, false);
                        }
                    }, new CustomWidthAlertDialog.OnBtnClickListener("拒绝") {
                        @Override
                        public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                            callback.invoke(origin, false, false);
                        }
                    });
            builder.show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);

        }
    }

    /**
     * Two entry points, one per chooser style, each taking the callback that must later be
     * answered.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.myI("LOG_WEB", "过滤到请求地址----->" + url);
            if (loadListener != null) {
                // Even when allowed by the listener, a link to the error page is not followed.
                if (loadListener.onUrlLoading(url) && !errorPageUrl.equals(url))
                    view.loadUrl(url);
            } else
                view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                if (showProDialog) {
                    // Checks visibility first so redirects that start several pages do not stack
                    // dialogs.
                    if (!proDialog.isShowing()) {
                        proDialog.show();
                    }
                }

                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Error page loads are kept from the listener so it sees only real pages.
            if (loadListener != null && !errorPageUrl.equals(url))
                loadListener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (showProDialog) {
                    if (proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                }
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadListener != null && !errorPageUrl.equals(url))
                loadListener.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stored for reload(), which retries this URL when the user taps the error view.
            failingUrls = failingUrl;
            LogUtils.myI("LOG_WEB", "网页加载出错：errorCode=" + errorCode + "&description=" + description + "&failingUrl=" + failingUrl);
            // Other error codes are only logged and leave the platform's handling in place.
            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_CONNECT:
                    if (loadListener != null) {
                        if (loadListener.onPageLoadError(errorCode, description, failingUrl))
                            loadUrl(errorPageUrl);
                        else {
                            showErrorPage();
                        }
                    } else
                        loadUrl(errorPageUrl);
                    break;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Resources whose URL equals the error page are not reported to the listener.
            if (loadListener != null && !errorPageUrl.equals(url))
                loadListener.onLoadResource((CustomWebView) view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // The error page URL is not passed to the base history handler.
            if (!url.equals(errorPageUrl))
                super.doUpdateVisitedHistory(view, url, isReload);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Runs on a WebView background thread, so the blocking Glide get() below does not
            // stall the UI.
            try {
                if (loadListener != null)
                    loadListener.shouldInterceptRequest((CustomWebView) view, url);
                // Only picture downloads are intercepted; every other request falls through to
                // super, which loads from the network.
                if (url.contains("dfs/downloadpicture?")) {
                    LogUtils.myI("加载网页图片------>" + url);

                    // Glide fetches the full-size image into its disk cache and returns that file,
                    // reusing it on later requests for the same URL.
                    File cacheFile = Glide.with(view.getContext()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    // the text after the last '=' is the expected MD5 of the picture
                    String md5Str = url.substring(url.lastIndexOf("=") + 1);
                    // The cached file is served only if it is non-empty and its MD5 matches
                    // case-insensitively; on a mismatch or any exception the request goes to the
                    // network as usual.
                    if (cacheFile != null && cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0
                            && StringUtils.getNotEmptyStr(md5Str).equalsIgnoreCase(MD5Util.getMD5(cacheFile)))
                        return new WebResourceResponse("image/png", "UTF-8", new FileInputStream(cacheFile));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.shouldInterceptRequest(view, url);
        }
    }

}
