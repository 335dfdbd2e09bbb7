/*
 * Shows one web page, whose address arrives as an intent extra, in a CustomWebView with a
 * JavaScript bridge and a title bar back button. activityLauncher builds that intent. initView
 * finds the views and configures the web view, and initData then loads the URL, so initView must
 * run first. Titles that look like addresses stay out of the title bar, and back walks web history
 * while online. onDestroy detaches and destroys the web view.
 */
package com.belnera.dalbedor.base.conmon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.webview.CustomWebView;
import com.belnera.component.widget.webview.LianWebJavascriptInterface;

/**
 * 类描述： 该类用于展示H5网页
 */
public class WebViewJSActivity extends BaseCommonActivity {
    private String url;
    /**
     * Intent key written by activityLauncher and read by initData.
     */
    private static final String EXTRA_H5_URL = "h5_url";
    private CustomWebView webView;
    private ProgressBar progressBar;
    private TextView barBackBtn;

    /**
     * 封装的跳转。使用的时候，可以直接调用
     *
     * @param h5url 要加载的网址
     */
    public static void activityLauncher(Context context, String h5url) {
        // No new-task flag is added, so the context passed in should be an Activity.
        Intent intent = new Intent(context, WebViewJSActivity.class);

        //要跳转的url
        intent.putExtra(EXTRA_H5_URL, h5url);
        context.startActivity(intent);
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        // Routing the title bar button to onBackPressed makes it follow web history like the
        // system back key.
        barBackBtn = CustomButtons.getTitleBarBackBtn(mContext);
        barBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getTitleBarViewHolder().addBtnToTitleBar(barBackBtn, true);

        initWebView();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without the extra, or with an empty value, nothing loads and the page stays blank.
        if (intent.hasExtra(EXTRA_H5_URL)) {
            this.url = intent.getStringExtra(EXTRA_H5_URL);//获取加载连接的h5网址
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }

    }

    private void initWebView() {
        webView.setShowProDialog(false);
        webView.setProgressBar(progressBar);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setCacheEnabled(false);
        // 网页调用的JS桥（打电话、加载更多、传参）
        webView.setJsInterface(new LianWebJavascriptInterface(webView, mContext), "androidJsInterface");
        // activityLauncher never sets "scale", so text zoom applies only when a caller builds its
        // own intent with it set to true.
        if (getIntent().hasExtra("scale")){
            boolean scale = getIntent().getBooleanExtra("scale", false);
            if (scale) {
                webView.getSettings().setTextZoom(CustomWebView.getTextZoom());
            }
        }
        // 页面标题不是链接时，显示为标题栏文字
        webView.setLoadListener(new CustomWebView.WebViewLoadListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (webView != null) {
                    // Re-reads the title when loading ends and applies the same filter as
                    // onReceivedTitle.
                    String title = webView.getTitle();
                    if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("apps") && !title.startsWith("member.portal.example")) {
                        getTitleBarViewHolder().setTitleText(title);
                    }
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                // Titles starting with "http", "apps" or the portal host are treated as addresses
                // and skipped, so the title bar keeps its previous text.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.startsWith("apps") && !title.startsWith("member.portal.example")) {
                    getTitleBarViewHolder().setTitleText(title);
                }
            }
        });
    }

    // 点击返回上一页面而不是退出程序
    @Override
    public void onBackPressed() {
        // Offline, back always closes the screen even when history exists. Online, it steps back
        // one page until history runs out.
        if (webView != null && NetWorkUtils.isNetworkAvailable()) {
            if (webView.canGoBack()) {// 如果webview中可以返回
                webView.goBack();// 实现webview的back效果，只要当前WebView可以返回，WebView就会执行"返回"操作
            } else {
                // 如果不可以，则结束该Activity
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause pauses work such as animations while the screen is hidden.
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
            // 将WebView从Activity界面中移除
            // 释放WebView资源
            try {
                // Clearing the window content detaches the web view before destroy, and a failure
                // here is only logged so destroy still runs.
                View decorView = getWindow().getDecorView();
                if (decorView != null) {
                    ViewGroup view = (ViewGroup) decorView;
                    view.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.destroy();
            // Nulled so that the back handler and the load listener, which both check it, skip the
            // destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
