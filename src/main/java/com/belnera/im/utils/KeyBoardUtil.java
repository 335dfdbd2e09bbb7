/*
 * Shows or hides the soft keyboard for a given edit text through the system InputMethodManager,
 * and does nothing when that service is unavailable.
 */
package com.belnera.im.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开、关闭软键盘。
 */
public class KeyBoardUtil {

    public static void openKeybord(EditText editText, Context context) {
        // Focus is taken first so that the edit text is the view the keyboard types into.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding is keyed to the edit text's window token, so the view must be attached to a
            // window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
