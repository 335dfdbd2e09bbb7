/*
 * Adds a clear button to an edit text, using the right compound drawable slot. init keeps any
 * right drawable set in XML, or else builds a filled circle, sizes it to 16dp and hides it. Focus
 * changes and text changes then show it only while the field is focused and not empty. A tap
 * released inside the right compound area empties the text.
 */
package com.belnera.component.widget.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除按钮，点击清空内容
 */
public class CleanEditText extends AppCompatEditText implements TextWatcher {

    private Drawable clearDrawable;

    public CleanEditText(Context context) {
        super(context);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable in left, top, right, bottom order, so a drawable given in
        // the layout is reused as the icon.
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xffcccccc);
            right = circle;
        }
        // setCompoundDrawables draws with the drawable's own bounds, and the new circle has none,
        // so both cases get 16dp converted to pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        right.setBounds(0, 0, size, size);
        clearDrawable = right;
        addTextChangedListener(this);
        // Starts hidden, so text set from XML shows no icon until the field gains focus or its
        // text changes while focused.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the other three drawables and swaps only the right one.
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Skips the update while clearDrawable is still null, that is, before init has run.
        if (clearDrawable != null) {
            setClearIconVisible(focused && length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit band runs from the start of the right compound area to the inner edge of the
            // right padding. For example, width 300, total right padding 40 and plain right
            // padding 8 means x between 260 and 292 clears the text.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() > left && event.getX() < getWidth() - getPaddingRight()) {
                // Clearing goes through onTextChanged, which hides the icon because the text is
                // now empty; returning true consumes the up event.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (clearDrawable != null) {
            // Uses the new text's length and also requires focus, so setText on an unfocused field
            // leaves the icon hidden.
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
