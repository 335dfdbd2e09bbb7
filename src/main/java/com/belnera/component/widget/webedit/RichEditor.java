/*
 * A WebView that starts as an empty editable page. Each constructor leads to the three-argument
 * one. That constructor hides the scrollbars, turns on JavaScript and loads EDITOR_HTML inline
 * with no base URL. The page holds a single contenteditable div with id editor.
 */
package com.belnera.component.widget.webedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 基于WebView的富文本编辑器：加载一个可编辑（contenteditable）的页面
 */
public class RichEditor extends WebView {

    /**
     * min-height 100% makes the editable div cover the viewport height, so a tap anywhere on the
     * page lands in it; outline none hides the focus ring.
     */
    private static final String EDITOR_HTML = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
            + "<body><div id=\"editor\" contenteditable=\"true\" style=\"min-height:100%;outline:none\"></div></body></html>";

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        // Passes the platform's webViewStyle default, so a view built from XML is styled like a
        // plain WebView.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        loadDataWithBaseURL(null, EDITOR_HTML, "text/html", "utf-8", null);
    }
}
