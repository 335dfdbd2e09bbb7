/*
 * Shows the contact card of one organization whose id arrives under the extra key "orgId".
 * initView reads the id, binds the views through ViewHolder, sets a fixed title and makes the
 * phone number tappable. initData makes a single getOrgInfo request. Its callback fills the name
 * and contact fields and loads the portrait image, and errors leave the views as laid out.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.wode.net.api.WodeImp;
import com.belnera.dalbedor.gsl.wode.net.entity.OrgInfoBean;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class PreOrgActivity extends BaseCommonActivity {

    ViewHolder viewHolder;

    /**
     * Read in initView. getData sends it with + "", and Java string concatenation turns a null id
     * into the text "null".
     */
    String firmId;

    public static void launcherActivity(Context context, String firmId) {
        // The id is stored under "orgId", the key initView reads.
        context.startActivity(new Intent(context, PreOrgActivity.class).putExtra("orgId", firmId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preorg);
    }

    @Override
    protected void initView() {
        firmId = getIntent().getStringExtra("orgId");
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        // The back button gets a label of spaces, so only the fixed title text is shown.
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("上级工商联");

        viewHolder.tv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number comes from tv_tel's current text, so it is empty until the response
                // has filled mobile in. An empty or blank number makes the tap do nothing.
                String phone = viewHolder.tv_tel.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    // tv_name's text is passed to the call dialog as its label.
                    IntentUtils.startSystemCallWithDialog(mContext, viewHolder.tv_name.getText().toString().trim(), phone);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }


    private void getData() {
        // Requests the organization record through WodeImp.getOrgInfo and runs it on the shared
        // HTTP manager; a null bean changes nothing.
        MyApplication.getHttpManager().executNetworkRequests(new WodeImp(mContext).getOrgInfo(firmId + "", new HttpOnNextListener<OrgInfoBean>() {
            @Override
            public void onNext(OrgInfoBean bean, String method) {
                if (bean != null) {
                    viewHolder.tv_name.setText(bean.orgName);
                    // mobile goes into tv_tel, which is what the dial handler reads.
                    viewHolder.tv_tel.setText(bean.mobile);
                    viewHolder.tv_fax.setText(bean.fax);
                    viewHolder.tv_email.setText(bean.email);
                    viewHolder.tv_address.setText(bean.address);

                    // The portrait key is turned into a download URL by
                    // ImageLoader.buildImageDownloadUrl with the argument "4". The URL is then
                    // loaded into the round iv_userphoto.
                    String photpoUrl = ImageLoader.buildImageDownloadUrl(bean.portrait, "4");

                    WodeImageLoader.load(mContext, viewHolder.iv_userphoto, photpoUrl);
                }
            }

            // Errors are swallowed, so the fields keep their layout text.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }


    /**
     * Resolves the card's views once from the activity root, so the request callback can write to
     * them directly.
     */
    public static class ViewHolder {
        public View rootView;

        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public RoundImageView iv_userphoto;
        public CustomTextView tv_name;
        public CustomTextView tv_tel;
        public CustomTextView tv_fax;
        public CustomTextView tv_email;
        public CustomTextView tv_address;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.iv_userphoto = (RoundImageView) rootView.findViewById(R.id.iv_userphoto);
            tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            tv_tel = (CustomTextView) rootView.findViewById(R.id.tv_tel);
            tv_fax = (CustomTextView) rootView.findViewById(R.id.tv_fax);
            tv_email = (CustomTextView) rootView.findViewById(R.id.tv_email);
            tv_address = (CustomTextView) rootView.findViewById(R.id.tv_address);


        }
    }

}
