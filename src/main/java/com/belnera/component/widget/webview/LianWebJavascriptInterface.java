/*
 * An object exposed to page JavaScript. The page calls its methods, and the ones that reply post
 * to the WebView's thread and call a page function through loadUrl("javascript:..."). Replies pass
 * json or obj, which native code must set beforehand through the setters. call opens the phone
 * dialer, and getHeight returns a value straight to the page.
 */
package com.belnera.component.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belnera.component.apputils.DensityUtil;

import org.json.JSONObject;

public class LianWebJavascriptInterface
{

	private WebView webView;
	private Context mContext;

	private JSONObject json;//给网页传递数据专用
	private Object obj;//给网页传递数据专用

	private View headView;

	public LianWebJavascriptInterface(WebView webView, Context mContext)
	{
		this.webView = webView;
		this.mContext = mContext;
	}

	public Object getObj()
	{
		return obj;
	}

	public View getHeadView()
	{
		return headView;
	}

	public void setHeadView(View headView)
	{
		this.headView = headView;
	}

	public void setObj(Object obj)
	{
		this.obj = obj;
	}

	public JSONObject getJson()
	{
		return json;
	}

	public void setJson(JSONObject json)
	{
		this.json = json;
	}

	@JavascriptInterface
	public void gotoNewPager(String pager)
	{
	}
    
    /**
     * 点击报纸的加载更多按钮
     *
     */
    @JavascriptInterface
    public void loadMoreInterface()
    {
       	// JavaScript interface methods run on a thread other than the WebView's own, and the
       	// WebView may only be used from its own thread, hence the post.
       	webView.post(new Runnable()
       	{
            @Override
            public void run()
            {
				Log.e("PUBLISH", "加载更多。。。。。");
				webView.loadUrl("javascript:loadMore()");
            }
        });
    }
    
    /**
     * 给网页推送消息类
     *
     */
    @JavascriptInterface
    public void lianwebPush()
    {
    	webView.post(new Runnable()
       	{
            @Override
            public void run()
            {
				Log.e("PUBLISH", "加载更多。。。。。");
				// String.valueOf turns a null json into the text null, and JSONObject.quote wraps
				// the text as an escaped JavaScript string literal, so {"a":1} arrives as the
				// string "{\"a\":1}" for the page to parse.
				webView.loadUrl("javascript:obtainPushInfo(" + JSONObject.quote(String.valueOf(json)) + ")");
            }
        });
    }

    /**
     * 网页打电话
     */
    @JavascriptInterface
	public void call(String telphoneNum)
    {
		// ACTION_DIAL opens the dialer with the number filled in but places no call. Uri.fromParts
		// encodes the number as the scheme-specific part.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", telphoneNum, null));
		mContext.startActivity(intent);
    }

    /**
     * 和网页互相传递参数
     */
    @JavascriptInterface
    public void receive_params()
    {
    	webView.post(new Runnable()
		{
			@Override
			public void run()
			{
				// obj is passed as the quoted text of its toString, or as null when it is unset.
				webView.loadUrl("javascript:deal_params(" + JSONObject.quote(String.valueOf(obj)) + ")");

			}
		});
    }

    @JavascriptInterface
    public int getHeight()
	{
		// The page gets the height as the call's value; 0 while no head view is set.
		return headView == null ? 0 : DensityUtil.dp2px(headView.getHeight());
	}
}
