/*
 * Hosts two fragment pages for party-building work, switched by two tabs rather than by swiping,
 * with a drop-down under the title bar that picks one of three scopes. initView binds the views,
 * builds the pop-up, wires the title bar to show or hide it, and gives both fragments to a pager.
 * Choosing a scope in the pop-up renames the title, highlights that row and passes a type number
 * to both fragments. The public setDJnum and setDXnum let other code write counts into the two tab
 * labels.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.fragment.PartyBuildFragment;
import com.belnera.dalbedor.gsl.home.fragment.TypicalFragment;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.viewutils.ViewUtils;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

/**
 * 党建工作
 */

public class PrivatePartyActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Looks up the views of the activity layout once, including the two tabs, their underline bars
     * and the fragment pager.
     */
    public static class ViewHolder {
        public android.view.View rootView;
        public android.widget.LinearLayout ll_title_bar_left;
        public com.belnera.component.widget.textview.CustomDefaultTextView tv_title_bar_title;
        public android.widget.LinearLayout ll_title_bar_right;
        public android.widget.RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_djqk;
        public android.widget.LinearLayout ll_djqk_line;
        public android.widget.LinearLayout ll_djqk;
        public CustomTextView tv_dxtj;
        public android.widget.LinearLayout ll_dxtj_line;
        public android.widget.LinearLayout ll_dxtj;
        public FragmentViewPager viewPager;

        public ViewHolder(android.view.View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (com.belnera.component.widget.textview.CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (android.widget.RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_djqk = rootView.findViewById(R.id.tv_djqk);
            this.ll_djqk_line = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_djqk_line);
            this.ll_djqk = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_djqk);
            this.tv_dxtj = rootView.findViewById(R.id.tv_dxtj);
            this.ll_dxtj_line = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_dxtj_line);
            this.ll_dxtj = (android.widget.LinearLayout) rootView.findViewById(R.id.ll_dxtj);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }
    }

    /**
     * Page order: index 0 is the party-building fragment and index 1 the typical fragment,
     * matching the pager positions that onClick selects.
     */
    private Fragment[] fragments;
    TypicalFragment typicalFragment;
    PartyBuildFragment partyBuildFragment;
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;

    public static void startPrivatePartyActivity(Context context) {
        Intent intent = new Intent(context, PrivatePartyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_privateparty);
    }


    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        // Kept in a field because the pop-up row listeners set the title text on it.
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("党建工作");
        // Puts the arrow icon beside the title text; each pop-up choice adds it again after
        // changing the title.
        ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
        // Must run before the title bar listener is used, since that listener reads
        // customPopwindow, which initPopu creates.
        initPopu();
        // The click goes on the title bar from the base class's holder, but the pop-up is anchored
        // to the title bar view found by this activity's ViewHolder.
        titleBarViewHolder.getRl_activity_titlebar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the pop-up is showing closes it; otherwise it opens below the
                // anchor with no offset.
                if (customPopwindow.isShowing()) {
                    customPopwindow.dismiss();
                } else
                    customPopwindow.showAsDropDown(viewHolder.rl_activity_titlebar, 0, 0, Gravity.BOTTOM);
            }
        });

        // The fields are set after initPopu, but the pop-up listeners read them only when a row is
        // clicked, so by then they hold these instances.
        partyBuildFragment = new PartyBuildFragment();
        typicalFragment = new TypicalFragment();
        fragments = new Fragment[2];
        fragments[0] = partyBuildFragment;
        fragments[1] = typicalFragment;

        // Paging is left to the two tabs, which call setCurrentItem in onClick.
        viewHolder.viewPager.setCanScroll(false);
        // With only two pages, a limit of 2 keeps both fragments attached while the other page is
        // shown.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);
        // getItem returns the fragments made above instead of new ones, so the fields and the
        // pager's pages are the same objects that setType later reaches.
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

        });
        viewHolder.ll_djqk.setOnClickListener(this);
        viewHolder.ll_dxtj.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }

    /**
     * Each tab shows its own underline, hides the other's, gives itself the darker text colour,
     * dims the other tab and moves the pager to its page (0 or 1).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_djqk:
                viewHolder.ll_djqk_line.setVisibility(View.VISIBLE);
                viewHolder.ll_dxtj_line.setVisibility(View.GONE);
                viewHolder.tv_dxtj.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_djqk.setTextColor(Color.parseColor("#303030"));
                viewHolder.viewPager.setCurrentItem(0);
                break;
            case R.id.ll_dxtj:
                viewHolder.ll_djqk_line.setVisibility(View.GONE);
                viewHolder.ll_dxtj_line.setVisibility(View.VISIBLE);
                viewHolder.tv_djqk.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_dxtj.setTextColor(Color.parseColor("#303030"));
                viewHolder.viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Rewrites the first tab label with a count in brackets; a count of 3 gives the label followed
     * by "(3)".
     */
    public void setDJnum(int count) {
        viewHolder.tv_djqk.setText("党建情况" + "(" + count + ")");
    }

    /**
     * Same as setDJnum for the second tab label.
     */
    public void setDXnum(int count) {
        viewHolder.tv_dxtj.setText("典型推荐" + "(" + count + ")");
    }

    /**
     * Made by initPopu and read by the title bar listener and by every row listener in the pop-up.
     */
    CustomPopwindow customPopwindow;

    /**
     * Builds the drop-down content: three rows, each with a text, a check image and an underline.
     * Picking a row highlights only that row, updates the title and tells both fragments which
     * type to use.
     */
    private void initPopu() {
        customPopwindow = new CustomPopwindow(mContext, "");
        View view = LayoutInflater.from(this).inflate(R.layout.ngo_item_party_top, null);
        CustomTextView tv_all = (CustomTextView) view.findViewById(R.id.tv_all);
        ImageView iv_all = (ImageView) view.findViewById(R.id.iv_all);
        LinearLayout ll_all_line = (LinearLayout) view.findViewById(R.id.ll_all_line);
        LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);

        CustomTextView tv_all1 = (CustomTextView) view.findViewById(R.id.tv_all1);
        ImageView iv_all1 = (ImageView) view.findViewById(R.id.iv_all1);
        LinearLayout ll_all_line1 = (LinearLayout) view.findViewById(R.id.ll_all_line1);
        LinearLayout ll_all1 = (LinearLayout) view.findViewById(R.id.ll_all1);


        CustomTextView tv_all2 = (CustomTextView) view.findViewById(R.id.tv_all2);
        ImageView iv_all2 = (ImageView) view.findViewById(R.id.iv_all2);
        LinearLayout ll_all_line2 = (LinearLayout) view.findViewById(R.id.ll_all_line2);
        LinearLayout ll_all2 = (LinearLayout) view.findViewById(R.id.ll_all2);

        // A click on the outer container of the pop-up content only closes the pop-up, with no
        // change of scope.
        LinearLayout all = (LinearLayout) view.findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopwindow.dismiss();
            }
        });
        // First row: restores the default title, shows this row's image and underline, hides the
        // other two rows' and passes type 0 to both fragments.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarViewHolder.setTitleText("党建工作");
                ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
                tv_all.setTextColor(Color.parseColor("#2EA3FF"));
                iv_all.setVisibility(View.VISIBLE);
                ll_all_line.setVisibility(View.VISIBLE);
                tv_all1.setTextColor(Color.parseColor("#8f8e94"));
                iv_all1.setVisibility(View.GONE);
                ll_all_line1.setVisibility(View.GONE);
                tv_all2.setTextColor(Color.parseColor("#8f8e94"));
                iv_all2.setVisibility(View.GONE);
                ll_all_line2.setVisibility(View.GONE);
                // setType runs on fragments that may not be on screen; with the offscreen limit
                // both are kept by the pager.
                partyBuildFragment.setType(0);
                typicalFragment.setType(0);
                customPopwindow.dismiss();
            }
        });
        // Second row: party-building gets type 1 while the typical fragment stays on type 0.
        ll_all1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarViewHolder.setTitleText("工商联");
                ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
                tv_all1.setTextColor(Color.parseColor("#2EA3FF"));
                iv_all1.setVisibility(View.VISIBLE);
                ll_all_line1.setVisibility(View.VISIBLE);
                tv_all.setTextColor(Color.parseColor("#8f8e94"));
                iv_all.setVisibility(View.GONE);
                ll_all_line.setVisibility(View.GONE);
                tv_all2.setTextColor(Color.parseColor("#8f8e94"));
                iv_all2.setVisibility(View.GONE);
                ll_all_line2.setVisibility(View.GONE);
                // The two fragments get different types here: 1 for party-building and 0 for
                // typical.
                partyBuildFragment.setType(1);
                typicalFragment.setType(0);
                customPopwindow.dismiss();
            }
        });
        // Third row: both fragments get type 2.
        ll_all2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarViewHolder.setTitleText("商会");
                ViewUtils.addDrawable2TvById(titleBarViewHolder.getTv_title_bar_title(), R.mipmap.ngo_icon_arrow_botm, 3);
                tv_all2.setTextColor(Color.parseColor("#2EA3FF"));
                iv_all2.setVisibility(View.VISIBLE);
                ll_all_line2.setVisibility(View.VISIBLE);
                tv_all1.setTextColor(Color.parseColor("#8f8e94"));
                iv_all1.setVisibility(View.GONE);
                ll_all_line1.setVisibility(View.GONE);
                tv_all.setTextColor(Color.parseColor("#8f8e94"));
                iv_all.setVisibility(View.GONE);
                ll_all_line.setVisibility(View.GONE);
                partyBuildFragment.setType(2);
                typicalFragment.setType(2);
                customPopwindow.dismiss();
            }
        });
        // The content view is set only after every listener is attached, so the pop-up shows a
        // view whose rows already respond to clicks.
        customPopwindow.setContentView(view);
    }

    private void showPop() {
        PopupWindow popupWindow = new PopupWindow(this);
    }
}
