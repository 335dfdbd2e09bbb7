/*
 * Hosts an H5 page in a CustomWebView and lets the page drive the native title bar and the meeting
 * screens through a JavaScript bridge registered as androidJsInterface. The static launchers pack
 * the URL and options into Intent extras. initView reads the share fields and builds the title bar
 * and web view, and initData then sets the back label and loads the URL, so it relies on the views
 * that initView created. Through the bridge the page sets controlTitleFlag, which the title-bar
 * clicks and onBackPressed check before handing a click to the page's controlLeftButton or
 * controlRightButton. Meeting actions post a sticky EventBus list of ApplyInfo and then start the
 * next activity, and a ManagerMeetEvent either reloads the stored URL or closes this screen.
 */
package com.belnera.meet.ui.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbedor.baseinfo.database.entity.LabelBean;
import com.alibaba.fastjson.JSONArray;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.logger.LogUtils;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.CustomButtons;
import com.belnera.component.widget.webview.CustomWebView;
import com.belnera.meet.R;
import com.belnera.meet.js.BaseJSHookMeet;
import com.belnera.meet.net.meet.bean.ApplyInfo;
import com.belnera.meet.ui.event.ManagerMeetEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebJSActivity extends BaseCommonActivity {
    /**
     * Extra key shared by every launcher, initView and initData; when it is absent, no page is
     * loaded.
     */
    private static final String EXTRA_H5_URL = "h5_url";
    private CustomWebView webView;
    private ProgressBar progressBar;
    private TextView barBackBtn;
    private TextView titleBarNoIconBtn;
    /**
     * These share fields are filled from the extras in initView. Only activityLauncherCanShare
     * supplies them, so after any other launcher they are null.
     */
    public String source;
    public String title;
    public String content;
    public String picMd5;
    /**
     * Set only when the cardJson extra is present, which only activityLauncherFormScan adds. The
     * page reads it back through getCardJson.
     */
    public String cardJson;
    private String url;
    private boolean isCanShare = false;
    /**
     * 动态控制标题按钮的标识
     * 第一位：回退交给H5处理
     * 第二位：右侧按钮点击交给H5处理
     */
    private int controlTitleFlag;

    /**
     * When false, back presses and the page's MeeetingWebViewGoBack call skip the web history and
     * finish the activity. It is set from the isCanBack extra, which only activityLauncherMeet
     * supplies; otherwise it defaults to true.
     */
    private boolean isCanBack = true;

    /**
     * initView overwrites this with the shareType extra, which is null when a launcher did not put
     * one.
     */
    private String shareType = "1";
    /**
     * Collects the share values and the start URL in initView; entries may be null because missing
     * extras come back as null.
     */
    private HashMap<String, String> data = new HashMap<>();

    /**
     * Scan entry: it adds no from or scale extra, so the back button keeps its default text and no
     * text zoom is applied.
     */
    public static void activityLauncherFormScan(Context mContext, String h5FormScanUrl, String strJson) {
        mContext.startActivity(new Intent(mContext, WebJSActivity.class).putExtra(EXTRA_H5_URL, h5FormScanUrl).putExtra("cardJson", strJson));
    }

    public static void activityLauncher(Context mContext, String h5Url) {
        Log.i("devlog", h5Url);
        activityLauncher(mContext, h5Url, "返回");
    }

    /**
     * Meeting entry: scale is fixed to false, and isCanBack decides whether back may walk the web
     * history before closing.
     */
    public static void activityLauncherMeet(Context context, String h5Url, boolean isCanBack) {
        LogUtils.myI("----------会议--------" + h5Url);
        Intent intent = new Intent(context, WebJSActivity.class);
        intent.putExtra(EXTRA_H5_URL, h5Url).putExtra("from", "返回").putExtra("isCanBack", isCanBack);
        intent.putExtra("scale", false);
        context.startActivity(intent);
    }

    /**
     * Share entry: carries the share fields read in initView, with text zoom off.
     */
    public static void activityLauncherCanShare(Context context, String h5Url, String source, String title, String content,
                                                String picMd5, boolean isCanShare, String shareType) {
        LogUtils.myI("----------通知、图文推送--------" + h5Url);
        Intent intent = new Intent(context, WebJSActivity.class);
        intent.putExtra(EXTRA_H5_URL, h5Url).putExtra("from", "返回")
                .putExtra("source", source).putExtra("title", title).putExtra("content", content).putExtra("picMd5", picMd5)
                .putExtra("isCanShare", isCanShare).putExtra("shareType", shareType);
        intent.putExtra("scale", false);
        context.startActivity(intent);
    }

    public static void activityLauncher(Context mContext, String h5Url, String from) {
        activityLauncher(mContext, h5Url, from, false);
    }

    public static void activityLauncher(Context mContext, String h5Url, boolean needScale) {
        activityLauncher(mContext, h5Url, "返回", needScale);
    }

    /**
     * If h5Url is empty, neither the URL nor from is added, so initData loads nothing and leaves
     * the back text as it was. The scale extra is always written, so initWebView always finds it.
     */
    public static void activityLauncher(Context mContext, String h5Url, String from, boolean needScale) {
        Intent intent = new Intent(mContext, WebJSActivity.class);
        if (!TextUtils.isEmpty(h5Url)) {
            intent.putExtra(EXTRA_H5_URL, h5Url).putExtra("from", from);
        }
        intent.putExtra("scale", needScale);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webmeetview);
    }

    /**
     * Builds both title-bar buttons before initWebView. The right button starts with empty text,
     * and the page sets its label later through showRightBtnText.
     */
    @Override
    protected void initView() {
        Intent mIntent = getIntent();
        source = mIntent.getStringExtra("source");
        title = mIntent.getStringExtra("title");
        content = mIntent.getStringExtra("content");
        picMd5 = mIntent.getStringExtra("picMd5");
        isCanShare = mIntent.getBooleanExtra("isCanShare", false);
        shareType = mIntent.getStringExtra("shareType");
        isCanBack = mIntent.getBooleanExtra("isCanBack", true);

        data.put("source", source);
        data.put("title", title);
        data.put("content", content);
        data.put("picMd5", picMd5);
        data.put("shareType", shareType);
        data.put("url", mIntent.getStringExtra(EXTRA_H5_URL));

        webView = (CustomWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        barBackBtn = CustomButtons.getTitleBarBackBtn(mContext);
        titleBarNoIconBtn = CustomButtons.getTitleBarNoIconBtn(mContext, "");
        titleBarNoIconBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bit 0x2 of controlTitleFlag hands the right click to the page. For example, flag
                // 3 sets both bits and flag 1 sets only the back bit; with this bit clear, the
                // click does nothing.
                if ((controlTitleFlag & 0x2) > 0) {
                    webView.loadUrl("javascript:controlRightButton()");
                }
            }
        });
        getTitleBarViewHolder().addBtnToTitleBar(titleBarNoIconBtn, false);
        // Routed through onBackPressed, so the title-bar back and the hardware back follow the
        // same rules.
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
        Intent mIntent = getIntent();
        // Only a non-empty from replaces the back button text; for example "返回" from the default
        // launchers keeps the usual label.
        if (mIntent.hasExtra("from")) {
            String from = mIntent.getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                barBackBtn.setText(from);
            }
        }
        if (mIntent.hasExtra("cardJson")) {
            cardJson = mIntent.getStringExtra("cardJson");
            LogUtils.myLogByPrint("cardJson:" + cardJson);
        }
        if (mIntent.hasExtra(EXTRA_H5_URL)) {
            // Kept in a field so onEventMainThread can reload the same page after a record is
            // added.
            url = mIntent.getStringExtra(EXTRA_H5_URL);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    private void initWebView() {
        webView.setShowProDialog(false);
        webView.setProgressBar(progressBar);
        // The page reaches the KangZhuangJsHook methods as window.androidJsInterface.
        webView.setJsInterface(new KangZhuangJsHook(mContext), "androidJsInterface");

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        webView.setCacheEnabled(false);
        // Text zoom is applied only when scale is true; otherwise the web view keeps its own
        // setting.
        if (getIntent().hasExtra("scale")) {
            boolean scale = getIntent().getBooleanExtra("scale", false);
            if (scale) {
                webView.getSettings().setTextZoom(CustomWebView.getTextZoom());
            }
        }
        webView.setLoadListener(new CustomWebView.WebViewLoadListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (webView != null) {
                    String title = webView.getTitle();
                    // Titles that are empty or start with http, apps or member.app.example are
                    // skipped, so the bar keeps its previous text. onReceivedTitle below uses the
                    // same filter.
                    if (!TextUtils.isEmpty(title)&&!title.startsWith("http")&&!title.startsWith("apps")&&!title.startsWith("member.app.example")) {
                        getTitleBarViewHolder().setTitleText(title);
                    }

                }

            }
            @Override
            public void onReceivedTitle(String title) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")&&!title.startsWith("apps")&&!title.startsWith("member.app.example")) {
                    getTitleBarViewHolder().setTitleText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Checks are made in order. Offline or with no web view, the activity finishes. With bit
        // 0x1 set, control goes to the page's controlLeftButton and the activity stays open.
        // Otherwise it goes back in history if it can and isCanBack is true, and if not it
        // finishes.
        if (webView != null && NetWorkUtils.isNetworkAvailable()) {
            if ((controlTitleFlag & 0x1) > 0) {
                webView.loadUrl("javascript:controlLeftButton()");
            } else if (webView.canGoBack() && isCanBack) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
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
        // The web view is set to null after destroy, and the handler checks for null. The decor
        // view's children are removed first so the web view is out of the window before destroy.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the web view after the base class has handled it.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 定义接口待H5调用
     */
    public class KangZhuangJsHook extends BaseJSHookMeet {

        /**
         * Bridge methods run on a WebView background thread, so any that touch views post their
         * work with runOnUiThread.
         */
        public KangZhuangJsHook(AppCompatActivity context) {
            super(context);
        }

        @JavascriptInterface
        public void showRightBtnText(final String rightBtnName) {
            LogUtils.myLogByPrint("H5 调用了 showRightBtn=============" + rightBtnName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty name hides the right button; any other text shows it with that
                    // label.
                    if (!TextUtils.isEmpty(rightBtnName)) {
                        titleBarNoIconBtn.setText(rightBtnName);
                        titleBarNoIconBtn.setVisibility(View.VISIBLE);
                    } else {
                        titleBarNoIconBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showLeftBtnText(final String leftBtnName) {
            LogUtils.myLogByPrint("H5 调用了 showLeftBtnText=============" + leftBtnName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(leftBtnName)) {
                        barBackBtn.setText(leftBtnName);
                        // Only the exact text "返回" gets the left-arrow drawable. Any other label
                        // drops the drawable and shows just the text.
                        if ("返回".equals(leftBtnName)) {
                            ViewUtils.addDrawable2TvById(barBackBtn, com.belnera.component.R.mipmap.arrow_left_gray, 1);
                        } else {
                            ViewUtils.addDrawable2TvById(barBackBtn, 0, 1);
                        }
                        barBackBtn.setVisibility(View.VISIBLE);
                    } else {
                        barBackBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * 设置标题按钮的控制标识
         */
        @JavascriptInterface
        public void controlTitleBtn(int controlFlag) {

            LogUtils.myLogByPrint("H5 调用了 控制按钮 controlTitleBtn=============" + controlFlag);
            // Stored as given and read later on the main thread by the click handlers and
            // onBackPressed. For example, 0 returns both buttons to native handling.
            controlTitleFlag = controlFlag;
        }

        @JavascriptInterface
        public void setTitleText(final String titleText) {
            LogUtils.myLogByPrint("H5 调用了 setTitleText=============" + titleText);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTitleBarViewHolder().setTitleText(titleText);
                }
            });
        }

        @JavascriptInterface
        public void auditMeetingMember(String meetingId, String applyId, int type) {
            LogUtils.myLogByPrint("H5 调用了 auditMeetingMember=============" + meetingId + "==" + applyId + "=====" + type);

        }

        /**
         * 会议报名同意
         */
        @JavascriptInterface
        public void meetingSignUpAgree(String applyId, String applyName, String meetId) {
            LogUtils.myLogByPrint("H5 调用了 auditMeetingMember=============" + applyId + "=====" + applyName + "====" + meetId);
            // A one-element sticky list is posted, so AgreeActivity can still receive it when it
            // subscribes after starting. Only applyId and name are filled.
            ApplyInfo applyInfo = new ApplyInfo();
            applyInfo.applyId = applyId;
            applyInfo.name = applyName;
            ArrayList<ApplyInfo> array = new ArrayList<>();
            array.add(applyInfo);
            EventBus.getDefault().postSticky(array);
            AgreeActivity.startAgreeActivity(WebJSActivity.this, meetId);
        }

        /**
         * 会议报名拒绝
         */
        @JavascriptInterface
        public void meetingSignUpRefuse(String applyId, String applyName, String meetId) {
            LogUtils.myLogByPrint("H5 调用了 auditMeetingMember=============" + applyId + "=====" + applyName + "======" + meetId);
            // Same hand-off as meetingSignUpAgree, but RefuseActivity is started with meetId.
            ApplyInfo applyInfo = new ApplyInfo();
            applyInfo.applyId = applyId;
            applyInfo.name = applyName;
            ArrayList<ApplyInfo> mAtry = new ArrayList<>();
            mAtry.add(applyInfo);
            EventBus.getDefault().postSticky(mAtry);
            RefuseActivity.startRefuseActivity(WebJSActivity.this, meetId);
        }

        @JavascriptInterface
        public void MeetingSignUpSuccess() {

        }

        /**
         * 添加记录
         */
        @JavascriptInterface
        public void meetingSignInAddRecord(String applyId, String applyName, String meetId) {
            LogUtils.myLogByPrint("H5 调用了 meetingSignInAddRecord=============" + applyId + "=====" + applyId);
            // Only applyId is passed on; applyName and meetId are not used here.
            AddRecoderActivity.startAddRecoderActivity(WebJSActivity.this, applyId);
        }

        /**
         * 添加备注
         */
        @JavascriptInterface
        public void meetingSignInAddRemark(String applyId, String applyName, String meetId,String msg) {
            LogUtils.myLogByPrint("H5 调用了 meetingSignInAddRemark=============" + applyId + "=====" + applyId);
            // Same target as meetingSignInAddRecord, with msg passed along as the remark text.
            AddRecoderActivity.startAddRecoderActivity(WebJSActivity.this, applyId,msg);
        }

        /**
         * 添加标签
         */
        @JavascriptInterface
        public void meetingSignInAddLabel(String applyId, String applyName, String meetId,String msg) {
            LogUtils.myLogByPrint("H5 调用了 meetingSignInAddLable=============" + applyId + "=====" + applyId);
            ArrayList<ApplyInfo> arr = new ArrayList<>();
            ApplyInfo applyInfo = new ApplyInfo();
            applyInfo.applyId = applyId;
            // msg must be a JSON array of LabelBean objects. When it is empty, label stays unset
            // and the list is still posted for AddMeetLabelActivity.
            if (!TextUtils.isEmpty(msg)) {
                applyInfo.label =(ArrayList<LabelBean>) JSONArray.parseArray(msg, LabelBean.class);
            }
            arr.add(applyInfo);
            EventBus.getDefault().postSticky(arr);
            AddMeetLabelActivity.activityLauncher(WebJSActivity.this, meetId);
        }

        /**
         * 返回
         */
        @JavascriptInterface
        public void MeeetingWebViewGoBack() {
            LogUtils.myLogByPrint("H5 调用了 MeeetingWebViewGoBack=============");
            // Message 0 hands navigation to the main thread through handler. Unlike onBackPressed,
            // it does not check controlTitleFlag, so the page can leave even when it has taken
            // over back.
            handler.sendEmptyMessage(0);
        }

        /**
         * 获得名片的json字符串
         */
        @JavascriptInterface
        public String getCardJson() {
            // Returns null unless the activity was started by activityLauncherFormScan with a
            // cardJson extra.
            return cardJson;
        }

    }

    /**
     * 接收添加记录的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ManagerMeetEvent event) {
        // ADD_RECORD_TYPE reloads the stored url so the page shows fresh data, and does nothing
        // when no URL was loaded. Any other event type closes this screen.
        if (event.getType() == ManagerMeetEvent.ADD_RECORD_TYPE) {
            if (!TextUtils.isEmpty(url)) {
                LogUtils.myI("加载了....");
                webView.loadUrl(url);
            }
        } else {
            finish();
        }
    }

    /**
     * Runs on the main thread and repeats onBackPressed's history-or-finish rule for
     * MeeetingWebViewGoBack, whatever the message contents.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (webView != null && NetWorkUtils.isNetworkAvailable()) {
                if (webView.canGoBack() && isCanBack) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    };
}
