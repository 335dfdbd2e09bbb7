/*
 * Shows an H5 meeting page in a CustomWebView with the base BaseJSHookMeet bridge, plus a native
 * back button that walks the web history before closing. The launchers pack the URL, back label
 * and scale extras; initView sets up the views and initData reads the label and loads the page, so
 * initData relies on the views initView made. The right title-bar button is added with empty text
 * and hidden at each page start and history jump. getH5Url is a static helper that builds such
 * page addresses: it appends encoded params, the client version and type, and user and
 * organisation ids from the shared config when params lack them.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.component.BaseApplication;
import com.belnera.component.apputils.AppUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.http.HttpManager;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.webview.CustomWebView;
import com.belnera.meet.R;
import com.belnera.meet.js.BaseJSHookMeet;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class WebViewMeetActivity extends BaseCommonActivity {
    private static final String EXTRA_H5_URL = "h5_url";
    CustomWebView webView;
    ProgressBar progressBar;
    private TextView barBackBtn;
    private TextView titleBarNoIconBtn;
    private String url;
    public static final int ADD_SIGNUP = 9;
    public static final int ADD_SCAN_SIGNUP = 10;
    public static final int ADD_SCAN_CHECKIN = 11;
    public static final int SIGNUP_SCAN = 12;
    public static final int ADD_WCHAT = 4;
    public static final int ADD_QQ = 5;
    public static final int ADD_CHECKIN = 2;

    public static void activityLauncher(Context mContext, String h5Url) {
        activityLauncher(mContext, h5Url, "返回");
    }

    public static void activityLauncher(Context mContext, String h5Url, String from) {
        activityLauncher(mContext, h5Url, from, false);
    }

    public static void activityLauncher(Context mContext, String h5Url, boolean needScale) {
        activityLauncher(mContext, h5Url, "返回", needScale);
    }

    /**
     * If h5Url is empty, neither the URL nor from is added, so nothing loads and the back label
     * stays as it was. The scale extra is always written.
     */
    public static void activityLauncher(Context mContext, String h5Url, String from, boolean needScale) {
        Intent intent = new Intent(mContext, WebViewMeetActivity.class);
        if (!TextUtils.isEmpty(h5Url)) {
            intent.putExtra(EXTRA_H5_URL, h5Url).putExtra("from", from);
        }
        intent.putExtra("scale", needScale);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewmeet);
    }

    @Override
    protected void initView() {

        webView = (CustomWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        barBackBtn = CustomButtons.getTitleBarBackBtn(mContext);
        titleBarNoIconBtn=CustomButtons.getTitleBarNoIconBtn(mContext,"");
        barBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks step back through the page history while there is any, and finish the
                // activity only at the first page.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        getTitleBarViewHolder().addBtnToTitleBar(barBackBtn, true);
        getTitleBarViewHolder().addBtnToTitleBar(titleBarNoIconBtn, false);

        webView.setShowProDialog(false);
        webView.setProgressBar(progressBar);
        // The page reaches the base bridge methods as window.androidJsInterface.
        webView.setJsInterface(new BaseJSHookMeet(mContext), "androidJsInterface");
        webView.setLoadListener(new CustomWebView.WebViewLoadListener() {

            @Override
            public boolean goBackOrForword(int steps) {
                // Hidden on every history jump, and in onPageStarted on every new page load.
                titleBarNoIconBtn.setVisibility(View.GONE);
                return super.goBackOrForword(steps);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                titleBarNoIconBtn.setVisibility(View.GONE);
                super.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (webView != null) {
                    String title = webView.getTitle();
                    // Only empty titles and those starting with http are skipped here, so a title
                    // such as one starting with apps is shown.
                    if (!TextUtils.isEmpty(title)&&!title.startsWith("http")) {
                        getTitleBarViewHolder().setTitleText(title);
                    }
                }

            }
            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
                if (!TextUtils.isEmpty(title)&&!title.startsWith("http")) {
                    getTitleBarViewHolder().setTitleText(title);
                }
            }
        });
        // Text zoom is set only when the scale extra is true.
        if (getIntent().hasExtra("scale")) {
            boolean scale = getIntent().getBooleanExtra("scale", false);
            if (scale) {
                webView.getSettings().setTextZoom(CustomWebView.getTextZoom());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Walks the web history first; at the first page the default back handling closes the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("from")) {
            String from = mIntent.getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                barBackBtn.setText(from);
            }
        }
        if (mIntent.hasExtra(EXTRA_H5_URL)) {
            url = mIntent.getStringExtra(EXTRA_H5_URL);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            try {
                Window window = this.getWindow();
                if (window != null) {

                    View v = window.getDecorView();
                    if (v != null && v instanceof ViewGroup) {

                        ((ViewGroup) v).removeAllViews();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 拼接H5地址：在baseUrl后附加params、客户端版本、客户端类型，
     * 以及params中未给出的userId、orgId、iacId
     */
    public static String getH5Url(final String baseUrl, LinkedHashMap<String, String> params) {
        String url = baseUrl;
        // With null or empty params nothing is added here, and the clientVersion separator below
        // depends on whether baseUrl already holds "?".
        if (null != params && params.size() > 0) {
            Iterator<String> it = params.keySet().iterator();
            StringBuffer sb = null;
            while (it.hasNext()) {
                String key = it.next();
                String value = params.get(key);
                // Only values are encoded, so keys must already be safe in a URL. An empty value
                // is written as key= with nothing after it.
                if (!TextUtils.isEmpty(value)) {
                    value = URLEncoder.encode(value);
                }
                if (sb == null) {
                    sb = new StringBuffer();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
            url = url + sb.toString();
        }
        String appVersionName = AppUtils.getAppVersionName(BaseApplication.getInstance());
        // "&" is used if a "?" is present anywhere, either from baseUrl or from the params just
        // added; otherwise "?" starts the query.
        url = url + (url.contains("?") ? "&" : "?") + "clientVersion=" + appVersionName;
        url = url + "&clientType=" + (int) HttpManager.appType;
        // A default is added only when get returns null, either because the key is missing or
        // because it maps to null. A caller that passes an empty string keeps it empty, and no
        // config value is appended.
        if (params == null || params.get("userId") == null) {
            url = url + "&userId=" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo().getUserId();
        }
        if (params == null || params.get("orgId") == null) {
            url = url + "&orgId=" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId;
        }
        if (params == null || params.get("iacId") == null) {
            url = url + "&iacId=" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgId;
        }
        return url;
    }
}
