/*
 * WebView subclass that shows an HTML fragment. setText configures the view and replaces blank
 * input with a placeholder text. In debug builds it also prefixes picture paths with a file base
 * URL. It then strips a few tags and wraps the fragment in a page with fixed font and image-width
 * styles. No constructor calls init, so init runs on every setText.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnera.dalbedor.BuildConfig;
import com.belnera.component.appmanager.AppUrlManager;
import com.belnera.component.stringutils.StringUtils;

/**
 * 使用WebView展示富文本内容
 */
public class RichTxtWebview extends WebView {

    public RichTxtWebview(Context context) {
        super(context);
    }

    public RichTxtWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTxtWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichTxtWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        this.getSettings().setJavaScriptEnabled(true);
        // 拦截所有链接跳转
        this.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, String url) {
                // Returning true handles every link request here without loading it, so the shown
                // content never navigates away.
                return true;
            }

        });
    }

    public void setText(String detail){
        init();
        if(TextUtils.isEmpty(detail) || TextUtils.isEmpty(detail.trim())){
            detail = "暂无信息";
        } else if(BuildConfig.DEBUG && detail.contains("/dfs/downloadpicture")) {
            String fileBaseUrl = AppUrlManager.getInstance().getFileBaseUrl();
            if (TextUtils.isEmpty(fileBaseUrl)) {
                fileBaseUrl = AppUrlManager.getInstance().getTempFileBaseUrl();
            }
            String url = StringUtils.getNotEmptyStr(fileBaseUrl);
            detail = detail.replace("/dfs/downloadpicture", url + "/dfs/downloadpicture");
        }
        // Removes the dd and pre tags themselves but keeps the text between them.
        detail = detail.replace("<dd>","").replace("</dd>","").replace("<pre>","").replace("</pre>","");

        String head = "<head><style>*{font-size:15px}img{max-width: 100%; width:auto; height: auto;}*{word-break:break-all}</style></head>";
        String resultStr = "<html>"+ head +"<body style='margin:0;padding:0'>"+ detail +"</body></html>";
        // With an empty base URL, any relative link that was not prefixed above has nothing to
        // resolve against.
        loadDataWithBaseURL("", resultStr, "text/html", "utf-8", null);
    }

}
