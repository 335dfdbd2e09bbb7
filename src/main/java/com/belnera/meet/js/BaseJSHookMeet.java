/*
 * Base class that hands its hosting activity to subclasses through a protected field set in the
 * constructor.
 */
package com.belnera.meet.js;

import android.support.v7.app.AppCompatActivity;

/**
 * 会议H5页面的JS接口基类（以"androidJsInterface"注册到WebView），
 * 各页面的@JavascriptInterface方法写在子类中，子类通过mContext使用所在界面
 */
public class BaseJSHookMeet {

    protected AppCompatActivity mContext;

    public BaseJSHookMeet(AppCompatActivity context) {
        this.mContext = context;
    }
}
