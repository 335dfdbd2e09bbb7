/*
 * Shows two fragments, proposals and recommendations, in a pager that can't be swiped, with two
 * header tabs that switch pages and restyle themselves. Choosing an item in the SelectTitleNgoUtil
 * picker passes a level and an id to both fragments. Level 0 uses the logged-in firm's orgId, and
 * other levels use the item's associationId. setTAnum and setTJnum write a count into each tab
 * label.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.fragment.ProposalFragment;
import com.belnera.dalbedor.gsl.home.fragment.RecommentFragment;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

public class AffairsActivity extends BaseCommonActivity implements View.OnClickListener {

    ViewHolder viewHolder;
    ProposalFragment proposalFragment;
    RecommentFragment recommentFragment;
    private Fragment[] fragments;

    /**
     * Id sent to the fragments for level-0 picks; it stays -1 when no firm is configured.
     */
    private long iacId = -1;

    public static void startAffairsActivity(Context context) {
        context.startActivity(new Intent(context, AffairsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_affairs);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("参政议政");
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();

        if (firmBean != null) {
            // orgId is parsed as a number, so a value that isn't numeric throws
            // NumberFormatException here.
            iacId = Long.valueOf(firmBean.orgId);
        }
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(AffairsActivity.this);

        // The callback runs only when an item is picked, so it can use the fragment fields that
        // are assigned later in this method. Example: level 0 gives setType(0, iacId), and level 2
        // gives setType(2, associationId).
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean.level == 0) {
                    proposalFragment.setType(ngoDataListBean.level, iacId);
                    recommentFragment.setType(ngoDataListBean.level, iacId);
                } else {
                    proposalFragment.setType(ngoDataListBean.level, ngoDataListBean.associationId);
                    recommentFragment.setType(ngoDataListBean.level, ngoDataListBean.associationId);
                }

            }
        });

        proposalFragment = new ProposalFragment();
        recommentFragment = new RecommentFragment();
        fragments = new Fragment[]{
                proposalFragment,
                recommentFragment
        };
        viewHolder = new ViewHolder(mRootView);
        viewHolder.viewPager.setCanScroll(false); //禁止Viewpager滑动
        // A limit of 2 keeps both pages alive, so neither fragment is rebuilt when the tabs
        // switch.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);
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
     * The tapped tab shows its underline and the darker color #303030, and the other tab hides its
     * line and turns #8f8e94. Then the pager moves to page 0 or 1 to match.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_djqk) {
            viewHolder.ll_djqk_line.setVisibility(View.VISIBLE);
            viewHolder.ll_dxtj_line.setVisibility(View.GONE);
            viewHolder.tv_dxtj.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_djqk.setTextColor(Color.parseColor("#303030"));

            viewHolder.viewPager.setCurrentItem(0);
        } else if (id == R.id.ll_dxtj) {
            viewHolder.ll_djqk_line.setVisibility(View.GONE);
            viewHolder.ll_dxtj_line.setVisibility(View.VISIBLE);
            viewHolder.tv_djqk.setTextColor(Color.parseColor("#8f8e94"));
            viewHolder.tv_dxtj.setTextColor(Color.parseColor("#303030"));

            viewHolder.viewPager.setCurrentItem(1);
        }
    }

    /**
     * Replaces the first tab's text with a fixed label followed by the count in brackets, for
     * example "(3)" for num 3.
     */
    public void setTAnum(int num) {
        viewHolder.tv_djqk.setText("提案(" + num + ")");
    }

    /**
     * Does the same for the second tab's label.
     */
    public void setTJnum(int num) {
        viewHolder.tv_dxtj.setText("推荐(" + num + ")");
    }

    /**
     * Holds the title bar and tab views looked up once from the root view by id.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_djqk;
        public LinearLayout ll_djqk_line;
        public LinearLayout ll_djqk;
        public CustomTextView tv_dxtj;
        public LinearLayout ll_dxtj_line;
        public LinearLayout ll_dxtj;
        public FragmentViewPager viewPager;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_djqk = (CustomTextView) rootView.findViewById(R.id.tv_djqk);
            this.ll_djqk_line = (LinearLayout) rootView.findViewById(R.id.ll_djqk_line);
            this.ll_djqk = (LinearLayout) rootView.findViewById(R.id.ll_djqk);
            this.tv_dxtj = (CustomTextView) rootView.findViewById(R.id.tv_dxtj);
            this.ll_dxtj_line = (LinearLayout) rootView.findViewById(R.id.ll_dxtj_line);
            this.ll_dxtj = (LinearLayout) rootView.findViewById(R.id.ll_dxtj);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }
    }
}
