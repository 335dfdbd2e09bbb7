/*
 * Shows a two-page screen with a member-info fragment and an activity fragment. Since pager
 * scrolling is turned off, the pages are switched by tapping two tab rows. initData reads the
 * firm's org id from the application config into iacId. The association selector wired up in
 * initView passes an id, a level and a name to both fragments whenever an entry is picked. Tab
 * taps swap the underline and text colors and move the pager, and setDXnum puts a count on the
 * second tab's label.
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
import com.belnera.dalbedor.gsl.home.fragment.PartyActivityFragment;
import com.belnera.dalbedor.gsl.home.fragment.PartyMemberInfoFragment;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

/**
 * 党支部页面
 */
public class PartyBranchActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    TitleBarViewHolder titleBarViewHolder;

    PartyMemberInfoFragment partyMemberInfoFragment;
    PartyActivityFragment partyActivityFragment;
    /**
     * Backs the pager adapter: index 0 is the member-info fragment and index 1 the activity
     * fragment, matching the page numbers that onClick passes to setCurrentItem.
     */
    private Fragment[] fragments;

    FirmBean firmBean;
    /**
     * Org id of the current firm, parsed in initData. It stays 0 when the config has no firm bean,
     * and it is the id that level-0 selections send to the fragments.
     */
    private long iacId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_party_branch);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText("党支部");
        partyMemberInfoFragment = new PartyMemberInfoFragment();
        partyActivityFragment = new PartyActivityFragment();
        // The fragment fields are kept next to the array so the selector callback can call setType
        // and setFirmName on the same instances the adapter hands to the pager.
        fragments = new Fragment[]{partyMemberInfoFragment, partyActivityFragment};
        // With scrolling turned off, onClick is the code path that changes pages. An offscreen
        // limit of 2 covers both pages, so the page not shown is still kept.
        viewHolder.viewPager.setCanScroll(false);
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

        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                // Level-0 entries send the firm's own iacId instead of the entry's associationId.
                // For example, a level-2 entry with associationId 15 sends 15 and level 2, while a
                // level-0 entry sends iacId and level 0. The entry's name is set as the firm name
                // in both cases.
                if(ngoDataListBean.level==0){
                    partyMemberInfoFragment.setType(iacId);
                    partyActivityFragment.setType(ngoDataListBean.level,iacId);
                }else{
                    partyMemberInfoFragment.setType(ngoDataListBean.associationId);
                    partyActivityFragment.setType(ngoDataListBean.level,ngoDataListBean.associationId);
                }
                partyMemberInfoFragment.setFirmName(ngoDataListBean.associationName);
            }
        });
        viewHolder.ll_djqk.setOnClickListener(this);
        viewHolder.ll_dxtj.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            iacId = Long.valueOf(firmBean.orgId);
        }
    }

    /**
     * Starts this screen from any context with an intent that carries no extras.
     */
    public static void activityLauncher(Context mContext){
        mContext.startActivity(new Intent(mContext,PartyBranchActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Each tab tap shows its own underline row and hides the other one. It gives its own label
        // the first color and the other label the second, then moves the pager to the tab's page
        // index, 0 or 1.
        switch (view.getId()){
            case R.id.ll_djqk:
                viewHolder.ll_djqk_line.setVisibility(View.VISIBLE);
                viewHolder.ll_dxtj_line.setVisibility(View.GONE);
                viewHolder.tv_party_member_info.setTextColor(Color.parseColor("#303030"));
                viewHolder.tv_party_activity.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.viewPager.setCurrentItem(0);
                break;
            case R.id.ll_dxtj:
                viewHolder.ll_djqk_line.setVisibility(View.GONE);
                viewHolder.ll_dxtj_line.setVisibility(View.VISIBLE);
                viewHolder.tv_party_member_info.setTextColor(Color.parseColor("#8f8e94"));
                viewHolder.tv_party_activity.setTextColor(Color.parseColor("#303030"));
                viewHolder.viewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Rewrites the activity tab's label with a count; for example, totalSize 7 gives 党建活动(7).
     */
    public void setDXnum(int totalSize){
        viewHolder.tv_party_activity.setText("党建活动("+totalSize+")");
    }

    public void setPartyInfo(int totalSize){

    }


    /**
     * Holds views looked up once by id from the layout root. The two rows ending in _line are the
     * underlines that onClick toggles.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_party_member_info;
        public LinearLayout ll_djqk_line;
        public LinearLayout ll_djqk;
        public CustomTextView tv_party_activity;
        public LinearLayout ll_dxtj_line;
        public LinearLayout ll_dxtj;
        public FragmentViewPager viewPager;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.tv_party_member_info = (CustomTextView) rootView.findViewById(R.id.tv_party_member_info);
            this.ll_djqk_line = (LinearLayout) rootView.findViewById(R.id.ll_djqk_line);
            this.ll_djqk = (LinearLayout) rootView.findViewById(R.id.ll_djqk);
            this.tv_party_activity = (CustomTextView) rootView.findViewById(R.id.tv_party_activity);
            this.ll_dxtj_line = (LinearLayout) rootView.findViewById(R.id.ll_dxtj_line);
            this.ll_dxtj = (LinearLayout) rootView.findViewById(R.id.ll_dxtj);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }

    }

}
