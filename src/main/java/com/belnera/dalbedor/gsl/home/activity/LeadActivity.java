/*
 * Shows a screen with three tab headers over a pager of three fragments, and keeps those fragments
 * in step with an organisation-level picker. initView reads the firm's orgId as the default id,
 * then builds the picker, the three fragments and the pager adapter, and wires the three headers
 * to onClick. Each header click moves the underline and the dark text colour onto its own tab and
 * switches the pager to the matching page. Each picker choice is passed to all three fragments
 * through setType, so they always share the same level and id.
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
import com.belnera.dalbedor.gsl.home.fragment.DxxsFragment;
import com.belnera.dalbedor.gsl.home.fragment.HdxgFragment;
import com.belnera.dalbedor.gsl.home.fragment.JyzfFragment;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

public class LeadActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Built in initView from mRootView, and read by onClick to move the underline, change the
     * colours and change pages.
     */
    ViewHolder viewHolder;
    private Fragment[] fragments;
    HdxgFragment hdxgFragment;
    DxxsFragment dxxsFragment;
    JyzfFragment jyzfFragment;
    private int type;
    /**
     * Organisation id sent to the fragments when the picker's level 0 is chosen; it stays -1 when
     * no FirmBean is configured.
     */
    private int iacId=-1;

    /**
     * Passes no extras: the screen takes its default id from the application config, not from the
     * intent.
     */
    public static void startLeadActivity(Context context) {
        Intent intent = new Intent(context, LeadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout whose ids ViewHolder looks up later in initView.
        setContentView(R.layout.ngo_activity_lead);
    }


    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("思想引领");
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if(null!=firmBean){
            // orgId is parsed as a decimal integer: for example "1024" gives iacId 1024, and a
            // non-numeric value makes Integer.valueOf throw NumberFormatException.
            iacId=Integer.valueOf(firmBean.orgId);
        }
        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        //层级选择监听
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                //如果是第一个item，默认是请求自己的团体对应的id
                if (ngoDataListBean.level==0){
                    hdxgFragment.setType(ngoDataListBean.level,iacId);
                    dxxsFragment.setType(ngoDataListBean.level,iacId);
                    jyzfFragment.setType(ngoDataListBean.level,iacId);
                }else {
                    hdxgFragment.setType(ngoDataListBean.level,ngoDataListBean.associationId);
                    dxxsFragment.setType(ngoDataListBean.level,ngoDataListBean.associationId);
                    jyzfFragment.setType(ngoDataListBean.level,ngoDataListBean.associationId);
                }
            }
        });
        hdxgFragment = new HdxgFragment();
        dxxsFragment = new DxxsFragment();
        jyzfFragment = new JyzfFragment();
        // The array order fixes the page indices: 0, 1 and 2 here are the values onClick passes to
        // setCurrentItem for ll_xghd, ll_dxxs and ll_jyzf.
        fragments = new Fragment[]{hdxgFragment, dxxsFragment,jyzfFragment};
        viewHolder = new ViewHolder(mRootView);
        // Swiping is disabled, so pages change only through onClick, which is the only place the
        // underline and colours are updated to match.
        viewHolder.viewPager.setCanScroll(false);
        // With three pages and a limit of 3, every page stays created once it has loaded, so a
        // later setType from the picker reaches fragments that still have their views.
        viewHolder.viewPager.setOffscreenPageLimit(3);
        viewHolder.viewPager.setCurrentItem(0);
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances, so the pager shows the same objects that the
                // picker callback updates.
                return fragments[position];

            }

            @Override
            public int getCount() {
                return fragments.length;

            }
        });

        viewHolder.ll_xghd.setOnClickListener(this);
        viewHolder.ll_dxxs.setOnClickListener(this);
        viewHolder.ll_jyzf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case shows only its own underline, gives its own label #303030 and the other two
        // #8f8e94, then selects its page. A new tab would need a new case here and an update to
        // every existing case.
        switch (v.getId()) {
            case R.id.ll_dxxs:
                viewHolder.ll_xghd_line.setVisibility(View.GONE);
                viewHolder.ll_dxxs_line.setVisibility(View.VISIBLE);
                viewHolder.ll_jyzf_line.setVisibility(View.GONE);
                viewHolder.tv_dxxs.setTextColor(Color.parseColor("#303030"));
                viewHolder.tv_jyzf.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_xghd.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.viewPager.setCurrentItem(1);
                break;
            case R.id.ll_xghd:
                viewHolder.ll_xghd_line.setVisibility(View.VISIBLE);
                viewHolder.ll_dxxs_line.setVisibility(View.GONE);
                viewHolder.ll_jyzf_line.setVisibility(View.GONE);
                viewHolder.tv_dxxs.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_jyzf.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_xghd.setTextColor(Color.parseColor("#303030"));
                viewHolder.viewPager.setCurrentItem(0);
                break;
            case R.id.ll_jyzf:
                viewHolder.ll_xghd_line.setVisibility(View.GONE);
                viewHolder.ll_dxxs_line.setVisibility(View.GONE);
                viewHolder.ll_jyzf_line.setVisibility(View.VISIBLE);
                viewHolder.tv_dxxs.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_jyzf.setTextColor(Color.parseColor("#303030"));
                viewHolder.tv_xghd.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.viewPager.setCurrentItem(2);
                break;
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Holds views looked up once from the root view. Each cast must match the widget type in the
     * layout, or the constructor throws ClassCastException.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_xghd;
        public LinearLayout ll_xghd_line;
        public LinearLayout ll_xghd;
        public CustomTextView tv_dxxs;
        public LinearLayout ll_dxxs_line;
        public LinearLayout ll_dxxs;
        public CustomTextView tv_jyzf;
        public LinearLayout ll_jyzf_line;
        public LinearLayout ll_jyzf;
        public FragmentViewPager viewPager;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_xghd = (CustomTextView) rootView.findViewById(R.id.tv_xghd);
            this.ll_xghd_line = (LinearLayout) rootView.findViewById(R.id.ll_xghd_line);
            this.ll_xghd = (LinearLayout) rootView.findViewById(R.id.ll_xghd);
            this.tv_dxxs = (CustomTextView) rootView.findViewById(R.id.tv_dxxs);
            this.ll_dxxs_line = (LinearLayout) rootView.findViewById(R.id.ll_dxxs_line);
            this.ll_dxxs = (LinearLayout) rootView.findViewById(R.id.ll_dxxs);
            this.tv_jyzf = (CustomTextView) rootView.findViewById(R.id.tv_jyzf);
            this.ll_jyzf_line = (LinearLayout) rootView.findViewById(R.id.ll_jyzf_line);
            this.ll_jyzf = (LinearLayout) rootView.findViewById(R.id.ll_jyzf);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);

        }
    }
}
