/*
 * Shows a form for name, mobile and telephone that belongs to an account handed in by the caller.
 * On confirm, it sends those values with the account through LoginImp.addInfo, using the shared
 * HTTP manager. A non-empty reply opens OrgsActivity; an empty one shows a failure toast, and
 * errors are ignored. The account travels as an Intent extra that initView reads, and ViewHolder
 * binds the layout's views from the root view.
 */
package com.belnera.dalbedor.gsl.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomEditText;
import com.belnera.component.widget.textview.base.CustomTextView;

public class AddInfoActivity extends BaseCommonActivity {

    ViewHolder viewHolder;

    String account;

    /**
     * The "account" extra stored here is read back under the same key in initView. A null account
     * is passed along unchanged.
     */
    public static void launcherActivity(Context context, String account) {
        context.startActivity(new Intent(context, AddInfoActivity.class).putExtra("account", account));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addinfo);
    }

    @Override
    protected void initView() {
        // Read before the confirm listener is attached, so addInfo always sees the caller's
        // account. It is null if the activity was started without the extra.
        account = getIntent().getStringExtra("account");
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();

        titleBarViewHolder.addTitleBarBackBtn(mContext, "    ");

        titleBarViewHolder.setTitleText("完善信息");

        viewHolder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInfo();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * The fields are trimmed but not validated, so empty strings are sent as they are. LoginImp
     * builds the request, the shared HTTP manager runs it, and the reply arrives on the listener
     * below.
     */
    private void addInfo() {
        String name = viewHolder.et_name.getText().toString().trim();
        String mobile = viewHolder.et_phone.getText().toString().trim();
        String tel = viewHolder.et_tel.getText().toString().trim();

        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).addInfo(account, mobile, name, tel, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String o, String method) {

                // A null or empty body counts as failure. Any other text, whatever it says, moves
                // on to OrgsActivity.
                if (TextUtils.isEmpty(o)) {
                    ToastUtils.showToast("添加信息失败");
                    return;
                } else {
                    OrgsActivity.launcherActivity(mContext);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));

    }


    /**
     * Looks up each view by id once, from the root view it is given. A field whose id is missing
     * from the layout comes back null and only fails when it is used.
     */
    public static class ViewHolder {
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomEditText et_name;
        public CustomEditText et_phone;
        public CustomEditText et_tel;
        public CustomTextView tv_confirm;

        public View rootView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;

            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.et_name = (CustomEditText) rootView.findViewById(R.id.et_name);
            this.et_phone = (CustomEditText) rootView.findViewById(R.id.et_phone);
            this.et_tel = (CustomEditText) rootView.findViewById(R.id.et_tel);
            this.tv_confirm = (CustomTextView) rootView.findViewById(R.id.tv_confirm);
        }
    }
}
