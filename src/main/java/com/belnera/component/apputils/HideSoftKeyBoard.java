/*
 * Hides the on-screen keyboard from whichever view has focus in an Activity, and returns whether
 * the input method service reported that it hid it.
 */
package com.belnera.component.apputils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Description: 隐藏软键盘
 */

public class HideSoftKeyBoard {


    /**
     * Returns false in these cases: the context is not an Activity, the window's soft input mode
     * exactly equals SOFT_INPUT_STATE_HIDDEN, no view has focus, or something throws. Only the
     * hideSoftInputFromWindow result can be true.
     */
    public static boolean hideSoftKeyboard(Context context) {
        try {
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                if (act.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                } else {
                    if (act.getCurrentFocus() != null) {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        return inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
