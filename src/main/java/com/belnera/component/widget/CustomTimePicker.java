/*
 * Builds a horizontal hour : minute picker from two NumberPickers created in code, with the hour
 * mode and the minute restriction held as shared state that the getters and setters interpret. The
 * hour picker runs 0 to 23, or 1 to 12 in 12-hour mode; the minute picker holds either the minute
 * itself or, after setMinuts, an index into the given labels. Changes go to two optional listeners
 * of one interface type, whose arguments mean different things for hours and minutes.
 */
package com.belnera.component.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 由两个NumberPicker组成的时间选择器：小时（0-23或1-12）和分钟。
 * 分钟可用setMinuts限定为几个值（如{"00","30"}），此时getCurrentMinute返回所选值的下标。
 */
public class CustomTimePicker extends FrameLayout {

    private final NumberPicker mHourSpinner;
    private final NumberPicker mMinuteSpinner;
    private boolean mIs24HourView = true;
    /**
     * Null until setMinuts; once set, the minute picker's value is an index into this array, not a
     * minute.
     */
    private String[] mMinuts;
    private OnMinuteChangedListener mOnHourChangedListener;
    private OnMinuteChangedListener mOnMinuteChangedListener;

    public CustomTimePicker(Context context) {
        this(context, null);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        mHourSpinner = new NumberPicker(context);
        mMinuteSpinner = new NumberPicker(context);
        TextView divider = new TextView(context);
        divider.setText(":");
        layout.addView(mHourSpinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mMinuteSpinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        mHourSpinner.setMinValue(0);
        mHourSpinner.setMaxValue(23);
        // Pads single digits, so 7 shows as 07.
        mHourSpinner.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        });
        mHourSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOnHourChangedListener != null) {
                    // Hour changes report the current hour and minute, read after the change.
                    mOnHourChangedListener.onMinuteChanged(picker, getCurrentHour(), getCurrentMinute());
                }
            }
        });
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(59);
        mMinuteSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOnMinuteChangedListener != null) {
                    // Minute changes report the picker's raw old and new values, which are indices
                    // when minutes are restricted.
                    mOnMinuteChangedListener.onMinuteChanged(picker, oldVal, newVal);
                }
            }
        });
    }

    public void setIs24HourView(boolean is24HourView) {
        if (mIs24HourView == is24HourView) {
            return;
        }
        // Read in the old mode before the range changes: 15 in 24-hour mode becomes 3, and 12 in
        // 12-hour mode becomes 0 when switching back.
        int hour = getCurrentHour();
        mIs24HourView = is24HourView;
        mHourSpinner.setMinValue(is24HourView ? 0 : 1);
        mHourSpinner.setMaxValue(is24HourView ? 23 : 12);
        setCurrentHour(hour);
    }

    /**
     * 限定可选的分钟值
     */
    public void setMinuts(String[] minuts) {
        mMinuts = minuts;
        // Cleared first so the old labels are not paired with the new range while min and max
        // change.
        mMinuteSpinner.setDisplayedValues(null);
        mMinuteSpinner.setMinValue(0);
        mMinuteSpinner.setMaxValue(minuts.length - 1);
        mMinuteSpinner.setDisplayedValues(minuts);
    }

    public void setTextColor(int color) {
        setPickerTextColor(mHourSpinner, color);
        setPickerTextColor(mMinuteSpinner, color);
    }

    private static void setPickerTextColor(NumberPicker picker, int color) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        try {
            // Unselected wheel entries are drawn with this private paint, which the child EditText
            // colour does not reach.
            Field field = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            field.setAccessible(true);
            ((Paint) field.get(picker)).setColor(color);
        } catch (Exception e) {
            // 没有该字段时只改输入框的颜色
        }
        // Redraw so the new colour shows at once.
        picker.invalidate();
    }

    public int getCurrentHour() {
        int value = mHourSpinner.getValue();
        // In 12-hour mode 12 maps to 0 and 1 to 11 stay, so the result runs 0 to 11 with no AM or
        // PM.
        return mIs24HourView ? value : value % 12;
    }

    public void setCurrentHour(int currentHour) {
        if (!mIs24HourView) {
            // Reverse of getCurrentHour: 0 and 12 both map to 12, 13 maps to 1.
            currentHour = currentHour % 12 == 0 ? 12 : currentHour % 12;
        }
        mHourSpinner.setValue(currentHour);
    }

    /**
     * 限定了分钟值时返回所选值的下标，否则返回分钟数
     */
    public int getCurrentMinute() {
        return mMinuteSpinner.getValue();
    }

    /**
     * 限定了分钟值时，参数等于某个可选值则选中它，否则按下标选中（超出范围选最后一个不大于它的值）
     */
    public void setCurrentMinute(int currentMinute) {
        // With labels {"00", "30"}: 30 matches and picks index 1; 45 is at least the label count,
        // so the last label not above it, "30", wins; 15 picks "00"; 1 matches nothing and is
        // below the count, so it becomes an index and picks "30".
        if (mMinuts != null) {
            int index = -1;
            for (int i = 0; i < mMinuts.length; i++) {
                try {
                    int v = Integer.parseInt(mMinuts[i]);
                    if (v == currentMinute) {
                        index = i;
                        break;
                    }
                    if (v <= currentMinute && currentMinute >= mMinuts.length) {
                        index = i;
                    }
                } catch (NumberFormatException e) {
                    // 非数字的显示值只能按下标选
                }
            }
            // No match: the argument is clamped into 0 to length - 1 and used as an index.
            if (index < 0) {
                index = Math.max(0, Math.min(currentMinute, mMinuts.length - 1));
            }
            mMinuteSpinner.setValue(index);
        } else {
            // Unrestricted minutes are set directly as 0 to 59.
            mMinuteSpinner.setValue(currentMinute);
        }
    }

    /**
     * Hour changes reuse the minute listener interface; passing null removes the listener.
     */
    public void setOnHourChangedListener(OnMinuteChangedListener listener) {
        mOnHourChangedListener = listener;
    }

    public void setOnMinuteChangedListener(OnMinuteChangedListener listener) {
        mOnMinuteChangedListener = listener;
    }

    /**
     * 小时、分钟变化的回调。小时变化时参数为(选择器, 小时, 分钟)，分钟变化时为(选择器, 旧值, 新值)
     */
    public interface OnMinuteChangedListener {
        void onMinuteChanged(NumberPicker spinner, int a, int b);
    }
}
