/*
 * Shows a member ranking screen for one member type. launcherActivity packs memberType and from
 * into the intent, and initView reads them back along with the organisation level from the shared
 * app config. From these it sets the two summary captions and the tab headers, then builds a pager
 * of one or two SameLevelFragment pages. initData separately requests the member count ranking for
 * the current firm, and its callback fills the title and both summary numbers. Both paths write
 * into the same ViewHolder and title bar holder, so initView must have assigned them before the
 * response lands.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.CountRankBean;
import com.belnera.dalbedor.gsl.overview.ui.fragment.rankinglist.SameLevelFragment;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

/**
 * 会员排行榜
 */
public class MemberLeaderBoardActivity extends BaseCommonActivity {

    /**
     * Views bound once in initView and shared by the pager listeners, the tab click handlers and
     * the network callback.
     */
    private ViewHolder mViewHolder;
    private TitleBarViewHolder mTitleBarViewHolder;
    /**
     * One or two pages built in initViewPager; the adapter reads this array on every getItem and
     * getCount call, so it must be assigned before the adapter is queried.
     */
    Fragment[] fragments;
    /**
     * Member type from the intent, defaulting to 1; it picks the caption word and is passed to
     * every fragment and to the count request.
     */
    int memberType;
    /**
     * Entry context from the intent, defaulting to 1; only values 1 to 4 change the captions, and
     * any other value leaves tv_one and tv_two as the layout set them.
     */
    int from;

    /**
     * Starts the screen with both values as int extras under the same keys initView reads back, so
     * the keys must stay in step.
     */
    public static void launcherActivity(Context context, int memberType, int from) {
        context.startActivity(new Intent(context, MemberLeaderBoardActivity.class)
                .putExtra("memberType", memberType)
                .putExtra("from", from)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_leader_board);
    }

    @Override
    protected void initView() {
        // Missing extras fall back to 1, so a plain intent behaves as memberType 1 and from 1.
        memberType = getIntent().getIntExtra("memberType", 1);
        from = getIntent().getIntExtra("from", 1);
        mViewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext, "");
        // An empty or null level skips all the text setup below and never sets a pager adapter.
        String orgLevel = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgLevel;
        // Stays empty when memberType matches none of the three constants, so the captions then
        // have no type word.
        String dec = "";
        if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
            dec = "个人";
        } else if (memberType == GslConstantInfo.MEMBER_TYPE_ORGANIZATION) {
            dec = "团体";
        } else if (memberType == GslConstantInfo.MEMBER_TYPE_ENTERPRISE) {
            dec = "企业";
        }
        if (!TextUtils.isEmpty(orgLevel)) {
            // Each from value pairs a level-dependent tv_one caption with a tv_two caption; e.g.
            // from 3 at XZJB-02 with MEMBER_TYPE_PERSIOSN gives the 各地市工商联直属 caption in tv_one and
            // the 不含下级 direct-member caption in tv_two.
            if (from == 1) {
                if ("XZJB-01".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各省份" + dec + "会员总数");
                } else if ("XZJB-02".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各地市" + dec + "会员总数");
                } else if ("XZJB-03".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各县市" + dec + "会员总数");
                } else {
                    mViewHolder.tv_one.setText("各乡镇" + dec + "会员总数");
                }
                mViewHolder.tv_two.setText("工商联直属" + dec + "会员及所属商会" + dec + "会员");
            } else if (from == 2) {
                if ("XZJB-01".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各省份工商联" + dec + "会员总数(含下级)");
                } else if ("XZJB-02".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各地市工商联" + dec + "会员总数(含下级)");
                } else if ("XZJB-03".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各县市工商联" + dec + "会员总数(含下级)");
                } else {
                    mViewHolder.tv_one.setText("各乡镇工商联" + dec + "会员总数(含下级)");
                }
                mViewHolder.tv_two.setText("工商联直属" + dec + "会员及所属商会" + dec + "会员");
            } else if (from == 3) {
                if ("XZJB-01".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各省份工商联直属" + dec + "会员总数(含下级)");
                } else if ("XZJB-02".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各地市工商联直属" + dec + "会员总数(含下级)");
                } else if ("XZJB-03".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各县市工商联直属" + dec + "会员总数(含下级)");
                } else {
                    mViewHolder.tv_one.setText("各乡镇工商联直属" + dec + "会员总数(含下级)");
                }
                mViewHolder.tv_two.setText("工商联直属" + dec + "会员(不含下级)");
            } else if (from == 4) {
                if ("XZJB-01".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各省份工商联所属商会" + dec + "会员总数(含下级)");
                } else if ("XZJB-02".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各地市工商联所属商会" + dec + "会员总数(含下级)");
                } else if ("XZJB-03".equals(orgLevel)) {
                    mViewHolder.tv_one.setText("各县市工商联所属商会" + dec + "会员总数(含下级)");
                } else {
                    mViewHolder.tv_one.setText("各乡镇工商联所属商会" + dec + "会员总数(含下级)");
                }
                mViewHolder.tv_two.setText("工商联所属商会" + dec + "会员(不含下级)");
            }

            // Only XZJB-02 and XZJB-03 get two pages, matching initViewPager, so every other level
            // hides the header because there is nothing to switch to.
            if (!"XZJB-02".equals(orgLevel) && !"XZJB-03".equals(orgLevel)) {// 只有一个选项卡,不显示切换头部
                mViewHolder.ll_head.setVisibility(View.GONE);
                if (orgLevel.equals("XZJB-01"))
                    mViewHolder.tv_compare.setText("各省份" + dec + "会员排行榜");
                else
                    mViewHolder.tv_compare.setText("排行榜");
            } else {// XZJB-02、XZJB-03 显示两个选项卡
                mViewHolder.tv_compare.setText("排行榜");
                mViewHolder.ll_head.setVisibility(View.VISIBLE);
                if (orgLevel.equals("XZJB-02"))
                    mViewHolder.tv_province.setText("各省份" + dec + "会员排行榜");
                else
                    mViewHolder.tv_province.setText("各市" + dec + "会员排行榜");
            }
            // Set for every level, though it is only seen when ll_head is visible.
            mViewHolder.tv_subordinate.setText("下级" + dec + "会员排行榜");
            // Runs only with a non-empty level, because the page count depends on it.
            initViewPager(mViewHolder, orgLevel);
        }
    }

    /**
     * Chooses pages by level: XZJB-02 and XZJB-03 get fragments with argument "0" then "1",
     * XZJB-01 gets only "0", and any other level gets only "1". The header tabs target pages 0 and
     * 1, which both exist only in the two-page case.
     */
    private void initViewPager(final ViewHolder viewHolder, String orgLevel) {
        // XZJB-02、XZJB-03 两个选项卡,其余一个
        if ("XZJB-02".equals(orgLevel) || "XZJB-03".equals(orgLevel)) {
            fragments = new Fragment[]{SameLevelFragment.newInstance("0", memberType),
                    SameLevelFragment.newInstance("1", memberType)};
        } else {
            if ("XZJB-01".equals(orgLevel)) {
                fragments = new Fragment[]{SameLevelFragment.newInstance("0", memberType)};
            } else {//乡镇
                fragments = new Fragment[]{SameLevelFragment.newInstance("1", memberType)};
            }
        }
        viewHolder.viewPager_msg.setCanScroll(true);
        viewHolder.viewPager_msg.setCurrentItem(0);
        viewHolder.viewPager_msg.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Keeps the header in step with swipes: page 0 highlights the subordinate tab and any
        // other page highlights the province tab, using the underline, blue text and bold type.
        viewHolder.viewPager_msg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mViewHolder.ll_subordinate_line.setVisibility(View.VISIBLE);
                    mViewHolder.ll_province_line.setVisibility(View.GONE);
                    mViewHolder.tv_subordinate.setTextColor(Color.parseColor("#2F72BF"));
                    mViewHolder.tv_province.setTextColor(Color.parseColor("#666666"));
                    mViewHolder.tv_subordinate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mViewHolder.tv_province.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    mViewHolder.ll_subordinate_line.setVisibility(View.GONE);
                    mViewHolder.ll_province_line.setVisibility(View.VISIBLE);
                    mViewHolder.tv_subordinate.setTextColor(Color.parseColor("#666666"));
                    mViewHolder.tv_province.setTextColor(Color.parseColor("#2F72BF"));
                    mViewHolder.tv_province.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mViewHolder.tv_subordinate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
        // Tapping a tab applies the same styling directly and then moves the pager, and the page
        // change listener restyles again when the page actually changes, so the two styling blocks
        // must stay identical.
        mViewHolder.ll_subordinate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.ll_subordinate_line.setVisibility(View.VISIBLE);
                mViewHolder.ll_province_line.setVisibility(View.GONE);
                mViewHolder.tv_subordinate.setTextColor(Color.parseColor("#2F72BF"));
                mViewHolder.tv_province.setTextColor(Color.parseColor("#666666"));
                mViewHolder.tv_subordinate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mViewHolder.tv_province.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mViewHolder.viewPager_msg.setCurrentItem(0);
            }
        });
        // Mirror of the subordinate tab handler for page 1.
        mViewHolder.ll_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder.ll_subordinate_line.setVisibility(View.GONE);
                mViewHolder.ll_province_line.setVisibility(View.VISIBLE);
                mViewHolder.tv_subordinate.setTextColor(Color.parseColor("#666666"));
                mViewHolder.tv_province.setTextColor(Color.parseColor("#2F72BF"));
                mViewHolder.tv_province.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mViewHolder.tv_subordinate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mViewHolder.viewPager_msg.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void initData() {
        // The result comes back only through the listener, and only onNext changes the UI.
        OverViewImp overViewImp = new OverViewImp(mContext);
        HttpOnNextListener<CountRankBean> listener =
                new HttpOnNextListener<CountRankBean>() {
            @Override
            public void onNext(CountRankBean result, String method) {
                // A null result leaves the title and the numbers untouched.
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getName())) {
                        // A name containing 工商联 has every occurrence removed before it becomes the
                        // title; an empty name falls back to the 会员列表 title.
                        if (!result.getName().contains("工商联")) {
                            mTitleBarViewHolder.setTitleText(result.getName());
                        } else {
                            String str = result.getName().replace("工商联", "");
                            mTitleBarViewHolder.setTitleText(str);
                        }
                    } else {
                        mTitleBarViewHolder.setTitleText("会员列表");
                    }
                    // Prefixing "" turns the counts into text, so a total of 12 shows as "12".
                    mViewHolder.tv_one_number.setText("" + result.getTotal());
                    mViewHolder.tv_two_number.setText("" + result.getDirectMemberCount());
                }
            }

            // Failures are ignored, so the title and the counts keep whatever the layout showed.
            @Override
            public void onError(String code, Throwable e, String method) {
            }
        };
        // Requests the ranking for the firm id from the shared config, made a string by the ""
        // prefix, and the current memberType; the HTTP manager runs it and calls the listener.
        MyApplication.getHttpManager().executNetworkRequests(overViewImp.getMemberCountRank("" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), memberType, listener));
    }

    /**
     * Holds the layout views looked up once from the root; viewPager_msg is bound to the view with
     * id viewPager.
     */
    public static class ViewHolder {
        public View rootView;
        public RelativeLayout ll_subordinate;
        public RelativeLayout ll_province;
        public CustomTextView tv_subordinate;
        public LinearLayout ll_subordinate_line;
        public LinearLayout ll_province_line;
        public FragmentViewPager viewPager_msg;
        public CustomTextView tv_one;
        public CustomTextView tv_one_number;
        public CustomTextView tv_two_number;
        public CustomTextView tv_two;
        public CustomTextView tv_compare;
        public LinearLayout ll_vp;
        public LinearLayout ll_head;
        public CustomTextView tv_province;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_subordinate = (RelativeLayout) rootView.findViewById(R.id.ll_subordinate);
            this.ll_province = (RelativeLayout) rootView.findViewById(R.id.ll_province);
            this.tv_subordinate = (CustomTextView) rootView.findViewById(R.id.tv_subordinate);
            this.ll_subordinate_line = (LinearLayout) rootView.findViewById(R.id.ll_subordinate_line);
            this.ll_province_line = (LinearLayout) rootView.findViewById(R.id.ll_province_line);
            this.viewPager_msg = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
            this.tv_one = (CustomTextView) rootView.findViewById(R.id.tv_one);
            this.tv_one_number = (CustomTextView) rootView.findViewById(R.id.tv_one_number);
            this.tv_two_number = (CustomTextView) rootView.findViewById(R.id.tv_two_number);
            this.tv_two = (CustomTextView) rootView.findViewById(R.id.tv_two);
            this.tv_compare = (CustomTextView) rootView.findViewById(R.id.tv_compare);
            this.ll_vp = (LinearLayout) rootView.findViewById(R.id.ll_vp);
            this.ll_head = (LinearLayout) rootView.findViewById(R.id.ll_head);
            this.tv_province = (CustomTextView) rootView.findViewById(R.id.tv_province);
        }
    }
}
