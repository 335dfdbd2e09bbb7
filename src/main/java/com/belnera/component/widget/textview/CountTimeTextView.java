package com.belnera.component.widget.textview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 验证码获取倒计时控件
 */
public class CountTimeTextView extends CustomTextView {

    /**
     * Optional. When null the callbacks are skipped; they run after the view updates its own text
     * and state.
     */
    private OnCountCallBack onCountCallBack;

    private String defaultText = "获取验证码";//初始化text
    private String counttingText = "%ss后重新获取";//正在计时的text
    private long millisInFuture = 60000;//总共时间
    private long countDownInterval = 1000;//单位时间
    private CountDownTimer countDownTimer;

    private boolean isTicking = false;

    public CountTimeTextView(Context context) {
        this(context, null);
    }

    public CountTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(defaultText);
        // The timer is built here and again at each start from millisInFuture and
        // countDownInterval as they are at that point.
        countDownTimer = createTimer();
    }

    private CountDownTimer createTimer() {
        return new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so the seconds are truncated: 59985 ms
                // shows as 59.
                setText(String.format(counttingText, (int) millisUntilFinished / 1000));
                if (onCountCallBack != null) {
                    onCountCallBack.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // This text is fixed and is not defaultText. Only cancelAndDestroyCount puts
                // defaultText back.
                setText("重新获取");
                setEnabled(true);
                isTicking = false;
                if (onCountCallBack != null) {
                    onCountCallBack.onFinish();
                }
            }
        };
    }

    /**
     * 开始计时
     *
     * @return
     */
    public CountTimeTextView startCount() {
        // An enabled view means no count is running, so a call made while counting does not
        // restart the timer.
        if (countDownTimer != null && isEnabled()) {
            countDownTimer = createTimer();
            countDownTimer.start();
        }
        // Disabling blocks repeat taps until onFinish or cancelAndDestroyCount enables the view
        // again.
        setEnabled(false);
        isTicking = true;
        return this;
    }

    /**
     * 结束此定时器并销毁
     *
     * @return
     */
    public CountTimeTextView cancelAndDestroyCount() {
        // A disabled view means a count is running; when the view is idle the cancel is skipped.
        if (countDownTimer != null && !isEnabled()) {
            countDownTimer.cancel();
        }
        // Cancelling sends no onFinish callback.
        setText(defaultText);
        setEnabled(true);
        isTicking = false;
        return this;
    }

    /**
     * set the CountDownInterval time
     * @param countDownInterval  unit is ms
     * @return
     */
    public CountTimeTextView setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    /**
     * set the millisInFuture time
     * @param millisInFuture   unit is ms
     * @return
     */
    public CountTimeTextView setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    /**
     * @param counttingText  %s is refer to the surplus seconds
     * @return
     */
    public CountTimeTextView setCounttingText(String counttingText) {
        this.counttingText = counttingText;
        return this;
    }

    /**
     *  if cancelAndDestroyCount the default text of CountTimeTextView
     * @param defaultText
     * @return
     */
    public CountTimeTextView setDefaultText(String defaultText) {
        this.defaultText = defaultText;
        return this;
    }

    public CountTimeTextView setOnCountCallBack(OnCountCallBack onCountCallBack) {
        this.onCountCallBack = onCountCallBack;
        return this;
    }

    public boolean isTicking() {
        return isTicking;
    }

    public interface OnCountCallBack {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
