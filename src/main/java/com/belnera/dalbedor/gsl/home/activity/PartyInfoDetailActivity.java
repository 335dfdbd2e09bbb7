/*
 * Shows the details of one party-building entry, using only the values passed as intent extras by
 * startPartyBuildDetailActivity. The screen makes no network call. initView copies the extras into
 * fields, and initData binds those fields to the layout.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

public class PartyInfoDetailActivity extends BaseCommonActivity {
    PartyInfoDetailActivity.ViewHolder viewHolder;
    private String name;
    private String partyType;
    private int leadCount;
    private int type;
    private int count;

    /**
     * The keys used here must match the ones read in initView. Note that memberCount travels under
     * "leadCount" and instructorCount under "count".
     */
    public static void startPartyBuildDetailActivity(Context context, String name, String partyType, int memberCount, int type, int instructorCount) {
        context.startActivity(new Intent(context, PartyInfoDetailActivity.class)
                .putExtra("name", name)
                .putExtra("partyType", partyType)
                .putExtra("leadCount", memberCount)
                .putExtra("type", type)
                .putExtra("count", instructorCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_partybuild_info);
    }

    @Override
    protected void initView() {
        name = getIntent().getStringExtra("name");
        partyType = getIntent().getStringExtra("partyType");
        // The numeric extras default to 0 when absent, so the counts show "0" and the type falls
        // back to the non-2 icon.
        leadCount = getIntent().getIntExtra("leadCount", 0);
        type = getIntent().getIntExtra("type", 0);
        count = getIntent().getIntExtra("count", 0);

        // These fields are read by initData, so this extraction has to have happened before
        // binding.
        viewHolder = new PartyInfoDetailActivity.ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("党建详情");
    }

    @Override
    protected void initData() {
        viewHolder.tv_name.setText(name);
        viewHolder.tv_type.setText(partyType);
        // Type 2 selects the ngo_icon_default_coc_tuanti image. Any other value, including the
        // default 0, selects ngo_facegsl.
        viewHolder.iv_firm_type.setImageResource(type == 2 ? R.mipmap.ngo_icon_default_coc_tuanti : R.mipmap.ngo_facegsl);
        // Concatenating with "" turns the int into text. Passing the bare int to setText would be
        // read as a string resource id.
        viewHolder.tv_number_num.setText(leadCount + "");
        viewHolder.tv_num.setText(count + "");
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ImageView iv_firm_type;
        public CustomTextView tv_name;
        public CustomTextView tv_type;
        public CustomTextView tv_number_num;
        public CustomTextView tv_num;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.iv_firm_type = (ImageView) rootView.findViewById(R.id.iv_firm_type);
            this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
            this.tv_type = (CustomTextView) rootView.findViewById(R.id.tv_type);
            this.tv_number_num = (CustomTextView) rootView.findViewById(R.id.tv_number_num);
            this.tv_num = (CustomTextView) rootView.findViewById(R.id.tv_num);
        }
    }
}
