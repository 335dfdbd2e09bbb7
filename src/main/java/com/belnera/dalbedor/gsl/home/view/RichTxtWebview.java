/*
 * Renders an HTML fragment in a WebView that does not follow links. setText reapplies the settings
 * on each call, strips dd and pre tags, and wraps the fragment in a page with a 15px font, images
 * limited to the view width, and long words allowed to break. Null, empty or whitespace-only input
 * shows "暂无信息" instead.
 */
package com.belnera.dalbedor.gsl.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView loads no page when a link is tapped.
                return true;
            }
        });
    }

    public void setText(String detail) {
        // init runs on every call because no constructor calls it.
        init();

        if (!TextUtils.isEmpty(detail) && !TextUtils.isEmpty(detail.trim())) {
            // 显示之前去掉 dd、pre 标签
            detail = detail
                    .replace("<dd>", "")
                    .replace("</dd>", "")
                    .replace("<pre>", "")
                    .replace("</pre>", "")
            ;
        } else {
            detail = "暂无信息";
        }
        String head = "<head><style>*{font-size:15px}img{max-width: 100%; width:auto; height: auto;}*{word-break:break-all}</style></head>";
        String resultStr = "<html>" + head + "<body style='margin:0;padding:0'>" + detail + "</body></html>";
        loadDataWithBaseURL("", resultStr, "text/html", "utf-8", null);
    }

}
