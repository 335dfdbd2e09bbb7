/*
 * Handles touches on text that holds ClickableSpans. On press it selects the link under the
 * finger. On release it fires that link only if the press was shorter than the long-press timeout.
 * A touch off any link returns false, so the TextView's own listeners handle it. The press time is
 * stored on the instance, so views that share one instance also share that time.
 */
package com.belnera.im.control.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 文本中的链接可以点击；长按（以及不在链接上的点击）仍交给 TextView 自己的点击、长按监听处理。
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private long downTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Turns the touch point into layout coordinates by removing padding and adding scroll,
            // so the hit test still finds the right character after the text has scrolled.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Only spans that cover that exact character offset count. When several spans overlap,
            // the first one returned is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // 按下时间超过长按时长时，不当作点击链接
                    if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                        links[0].onClick(widget);
                    }
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                }
                return true;
            }
            // A press or release off any link clears a selection left by an earlier press. Move
            // events skip all of this and return false.
            Selection.removeSelection(buffer);
        }
        return false;
    }
}
