/*
 * Lets the user confirm a new phone number with an SMS code and then ends the session. The static
 * launcher first asks the server to send an SMS to the given phone. It opens this screen only from
 * that request's success callback, passing the phone as the "userphone" extra. Once shown, the
 * screen displays the number and enables submit while the code field has text; the keyboard's next
 * action also submits. verifySmsCode sends the code, the phone and the current user's id to
 * updateMobile, and on success logs the user out and asks them to log in again.
 */
package com.belnera.dalbedor.sh.wode.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.model.LogoutModelImpl;
import com.belnera.dalbedor.sh.wode.net.api.WoDeImp;
import com.belnera.component.apputils.HideSoftKeyBoard;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.listener.KeyboardChangeListener;
import com.belnera.component.network.retrofit_rx.exception.errorcode.ServerErrorCode;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomEditText;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 输入验证码
 */
public class InputVerifyCodeActivity extends BaseCommonActivity implements View.OnClickListener {


    /**
     * Views of the layout, built in initView; initData and every listener read through it, so they
     * rely on initView having run first.
     */
    private ViewHolder ivcViewHolder;
    /**
     * Phone number from the launch intent, filled in initData and sent with the code in
     * verifySmsCode; it stays empty until then.
     */
    private String userPhone = "";
    /**
     * Trimmed input text, refreshed on every edit by the text watcher.
     */
    private String code = "";

    /**
     * Sends the SMS first and opens this screen only from the success callback, so a failed send
     * never shows it. The intent is built before the request so that the callback can fill it and
     * start it.
     */
    public static void startInputVerifyCodeActivity(final AppCompatActivity context ,  final String userPhone){

        final Intent intent = new Intent(context, InputVerifyCodeActivity.class);
        MyApplication.getHttpManager().executNetworkRequests(
                new WoDeImp(context).sendSmsForBusiness("", userPhone, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                            // The key must match the one read in initData, otherwise the screen
                            // has no number to show or submit.
                            intent.putExtra("userphone" , userPhone);
                            context.startActivity(intent);

                    }

                    @Override
                    public void onError(String codestr, Throwable e, String method) {

                        // The error code arrives as a string and is parsed to compare with the
                        // server error enum. Only the already-registered case shows a message; any
                        // other error is silent.
                        int code = Integer.valueOf(codestr);

                        if(code == ServerErrorCode.USER_MOBILENO_REGISTERED.getValue()){
                            ToastUtils.showToast("该手机号已绑定");
                        }

                    }
                }));

    }




    /**
     * Looks up each view once from the given root; a field is null if the layout has no view with
     * that id.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_username;
        public CustomEditText et_verification_code;
        public CustomTextView tv_tips;
        public CustomTextView tv_submit;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_username = (CustomTextView) rootView.findViewById(R.id.tv_username);
            this.et_verification_code = (CustomEditText) rootView.findViewById(R.id.et_verification_code);
            this.tv_tips = (CustomTextView) rootView.findViewById(R.id.tv_tips);
            this.tv_submit = (CustomTextView) rootView.findViewById(R.id.tv_submit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verify_code_sh);
    }

    @Override
    protected void initView() {

        this.ivcViewHolder = new ViewHolder(mRootView);

        ivcViewHolder.et_verification_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's next action submits exactly as tapping the button would, and
                // consumes the event; other actions fall through to default handling.
                if (EditorInfo.IME_ACTION_NEXT == actionId) {
                    onClick(ivcViewHolder.tv_submit);
                    return true;
                }
                return false;
            }
        });

        setKeyboardLisener(new KeyboardChangeListener.KeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // The cursor is shown only while the soft keyboard is visible.
                ivcViewHolder.et_verification_code.setCursorVisible(isShow);
           }
        });

        ivcViewHolder.tv_submit.setOnClickListener(this);

        ivcViewHolder.et_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                code =  ivcViewHolder.et_verification_code.getText().toString().trim();

                // Submit is enabled while the raw text is non-empty. For example, input of two
                // spaces still enables it, and verifySmsCode then rejects it after trimming.
                if (!TextUtils.isEmpty(s)){
                    ivcViewHolder.tv_submit.setEnabled(true);
                }else {
                    ivcViewHolder.tv_submit.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext , "");
        titleBarViewHolder.setTitleText("填写验证码");

        // Whatever the launcher passed under "userphone" is both shown here and later sent to
        // updateMobile.
        userPhone = intent.getStringExtra("userphone");
        ivcViewHolder.tv_username.setText(userPhone);
        ivcViewHolder.tv_tips.setVisibility(View.VISIBLE);
        ivcViewHolder.tv_submit.setText("完成");
    }


    @Override
    public void onClick(View view) {

        // Hides the soft keyboard for any click before dispatching by view id; only the submit id
        // leads to a request.
        HideSoftKeyBoard.hideSoftKeyboard(mContext);
        switch (view.getId()) {
            case R.id.tv_submit: // 提交

                verifySmsCode();

                break;
            default:
                break;
        }

    }

    /**
     * 校验验证码
     */
    private void verifySmsCode() {

        // Trims the input, so a field holding only spaces counts as empty and shows the prompt
        // without sending anything. The user id sent below comes from the shared application
        // config.
        String code = ivcViewHolder.et_verification_code.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请填写验证码");
            return;
        }

        //更换绑定手机号，成功后重新登录
        MyApplication.getHttpManager().executNetworkRequests(
                new WoDeImp(mContext).updateMobile(code , userPhone ,  BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserInfo().getUserId() ,new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                         // On success the current session is ended through LogoutModelImpl before
                         // the toast asking the user to log in again.
                         new LogoutModelImpl().logout(mContext, 1 , null);
                         ToastUtils.showToast("更换成功，请重新登录");
                    }

                    // Errors are ignored here, so a failed update leaves the screen as it is with
                    // no message from this code.
                    @Override
                    public void onError(String code, Throwable e, String method) {
                    }
                }));

    }

}
