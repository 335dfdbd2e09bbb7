/*
 * Shows the detail of one pushed policy notice: a name, the submitting unit and a rich-text body,
 * all passed in as Intent extras by activityLauncher. initView reads the extras and binds the
 * views, and initData then copies the stored strings into them, so initView must run first.
 * onDestroy tears down the rich-text view.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.base.CustomTextView;

/**
 * 政策信息推送详情
 */

public class PolicyInfomationDetailsActivity extends BaseCommonActivity {

    /**
     * Looks up every view of the detail layout once, from the root view the base activity
     * supplies, so later code reads fields instead of calling findViewById again.
     */
    public static class ViewHolder {
        public android.view.View rootView;
        public android.widget.LinearLayout ll_title_bar_left;
        public com.belnera.component.widget.textview.CustomDefaultTextView tv_title_bar_title;
        public android.widget.LinearLayout ll_title_bar_right;
        public android.widget.RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_name;
        public CustomTextView tv_dec;
        public RichTxtWebview tv_detail;

        public ViewHolder(android.view.View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (com.belnera.component.widget.textview.CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (android.widget.RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_dec = rootView.findViewById(R.id.tv_dec);
            this.tv_detail = rootView.findViewById(R.id.tv_detail);
        }
    }

    ViewHolder viewHolder;
    private String autoId;
    private String iacName;
    private String name;
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_policinfomation_details);
    }

    @Override
    protected void initView() {
        // Any extra missing from the Intent comes back as null, and that null is what initData
        // later puts into the views.
        autoId = getIntent().getStringExtra("autoId");
        iacName = getIntent().getStringExtra("iacName");
        name = getIntent().getStringExtra("name");
        detail = getIntent().getStringExtra("detail");
        // mRootView must already hold the inflated layout set in onCreate, or every lookup in the
        // holder returns null.
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("政策信息推送详情");
    }

    @Override
    protected void initData() {
        viewHolder.tv_name.setText(name);
        // A fixed label comes before the unit name; if the extra was absent, the string
        // concatenation turns the null into the text "null".
        viewHolder.tv_dec.setText("提交单位：" + iacName);
        viewHolder.tv_detail.setText(detail);
    }


    /**
     * The extra keys here must match the ones initView reads, letter for letter, or the detail
     * screen shows empty values.
     */
    public static void activityLauncher(Context context, String autoId, String iacName, String name, String detail) {
        Intent intent = new Intent(context, PolicyInfomationDetailsActivity.class);
        intent.putExtra("autoId", autoId);
        intent.putExtra("iacName", iacName);
        intent.putExtra("name", name);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null after destroy means a second pass through here skips the
        // destroy call.
        if (viewHolder.tv_detail != null) {
            viewHolder.tv_detail.destroy();
            viewHolder.tv_detail = null;
        }
    }
}
