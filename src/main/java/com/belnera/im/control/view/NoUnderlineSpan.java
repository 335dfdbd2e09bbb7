/*
 * A span that draws text with underlining turned off.
 */
package com.belnera.im.control.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 取消 文本下划线
 */

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
