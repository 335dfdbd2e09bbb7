/*
 * Lets a multi-line edit text scroll its own content inside a scrolling parent. While the text can
 * scroll in either direction, each touch asks the parent not to intercept. The request is lifted
 * on up or cancel, so the parent can scroll again after the gesture.
 */
package com.belnera.component.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可在ScrollView中滚动内容的多行输入框：内容能滚动时不让父布局拦截触摸
 */
public class ScEditText extends AppCompatEditText {

    public ScEditText(Context context) {
        super(context);
    }

    public ScEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the content fits, no request is made and the parent handles touches as usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
