/*
 * Lets the signed-in user type a new mobile number and, once it passes two checks, hands it to
 * InputVerifyCodeActivity. initView binds the views through ViewHolder, sets up the title bar and
 * wires the listeners. The next button is enabled only while the field holds exactly 11
 * characters, and both that button and the keyboard's Done action call tv_next. tv_next rejects a
 * number equal to the one in the current user info, then checks the format before moving on.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.ui.views.view.sortlistview.ClearEditText;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.listener.KeyboardChangeListener;
import com.belnera.component.stringutils.StringUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class ChangeMobileActivity extends BaseCommonActivity implements View.OnClickListener {

    private ViewHolder viewHolder;
    /**
     * Holds the trimmed number from the most recent tv_next call; it starts empty and is
     * overwritten on each attempt.
     */
    private String mobile = "";

    /**
     * Starts this screen with a plain Intent that carries no extras.
     */
    public static void startChangeMobileActivity(Context context) {
        context.startActivity(new Intent(context, ChangeMobileActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_sh);
    }

    @Override
    protected void initView() {
        // ViewHolder looks up each child view once, so the listeners below reach them through
        // fields rather than repeated lookups.
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("更换手机号码");
        // Replaces whatever style the title text had with a normal, non-bold typeface.
        titleBarViewHolder.getTv_title_bar_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // The phone input type brings up a phone keyboard but does not limit length; the text
        // watcher below gates the button on length.
        viewHolder.cet_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        viewHolder.cet_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done submits, and returning true consumes it. Other actions return false
                // and keep their default handling. This path calls tv_next even while the next
                // button is disabled, so the format check there still applies.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    tv_next();
                } else {
                    return false;
                }
                return true;
            }
        });

        setKeyboardLisener(new KeyboardChangeListener.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // The cursor follows the soft keyboard: it is shown while the keyboard is open and
                // hidden once it closes.
                viewHolder.cet_mobile.setCursorVisible(isShow);
            }
        });
        viewHolder.tv_next.setOnClickListener(this);
        viewHolder.cet_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, spaces included, so the button turns on only at exactly 11
                // characters; 10 or 12 characters leave it disabled, and trimming happens later in
                // tv_next.
                if (s.length() == 11) {
                    viewHolder.tv_next.setEnabled(true);
                } else {
                    viewHolder.tv_next.setEnabled(false);
                }
            }
        });
        viewHolder.cet_mobile.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the cursor on the first finger-down; returning false lets the field still
                // handle the touch for focus and editing.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    viewHolder.cet_mobile.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden each time the screen returns, so no cursor blinks until the user touches the
        // field or opens the keyboard.
        viewHolder.cet_mobile.setCursorVisible(false);
    }

    /**
     * Submits the entered number. When user info is null the duplicate test is skipped and
     * validation runs directly. Example: if the field holds the stored number with a trailing
     * space, trimming makes the two equal, so a toast is shown and nothing else happens.
     */
    private void tv_next() {
        mobile = viewHolder.cet_mobile.getText().toString().trim();
        if (BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo() != null
                && mobile.equals(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo().getMobileNo())) {
            ToastUtils.showToast("该手机号码与当前绑定的手机号码相同");
        } else {
            // The format is judged by StringUtils.validatePhoneNumberByLz, and only a passing
            // number is passed to the verification-code screen.
            if (StringUtils.validatePhoneNumberByLz(mobile)) {
                InputVerifyCodeActivity.startInputVerifyCodeActivity(mContext, mobile);
            } else {
                ToastUtils.showToast("手机号码有误");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Matches on view id, so only a click on tv_next triggers a submit.
        if (v.getId() == R.id.tv_next) {
            tv_next();
        }
    }

    /**
     * Holds direct references to the layout's views; each cast must match the view type declared
     * in the layout, or the constructor throws ClassCastException.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_country;
        public CustomTextView tv_mobile;
        public ClearEditText cet_mobile;
        public CustomTextView tv_next;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id
                    .tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id
                    .ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id
                    .rl_activity_titlebar);
            this.tv_country = (CustomTextView) rootView.findViewById(R.id
                    .tv_country);
            this.tv_mobile = (CustomTextView) rootView.findViewById(R.id
                    .tv_mobile);
            this.cet_mobile = (ClearEditText) rootView.findViewById(R.id
                    .cet_mobile);
            this.tv_next = (CustomTextView) rootView.findViewById(R.id
                    .tv_next);
        }
    }
}
