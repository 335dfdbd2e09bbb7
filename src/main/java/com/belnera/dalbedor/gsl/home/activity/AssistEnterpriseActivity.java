/*
 * Shows two AssistEnterpriseFragment lists, types 1 and 2, in a pager linked to a TabLayout. The
 * launcher passes a firm id, a level and the index of the tab to open. Picking an item in
 * SelectTitleNgoUtil reloads both fragments for that item's association and level. setTabTitle
 * writes a count into a tab title, and each tab starts at "(0)".
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.fragment.AssistEnterpriseFragment;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AssistEnterpriseActivity extends BaseCommonActivity {
    private AssistEnterpriseFragment assistEnterpriseFragmentA;
    private AssistEnterpriseFragment assistEnterpriseFragmentB;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Firm whose data both fragments load; it is -1 when the launcher gave none.
     */
    private long firmId;
    private int level = 1;
    private String fragmentTitle1 = "受助企业";
    private String fragmentTitle2 = "上市挂牌企业";
    /**
     * Index of the tab selected at start; only 0 and 1 have tabs, so getTabAt returns nothing for
     * other values.
     */
    int select = 0;

    /**
     * Opens the first tab by default.
     */
    public static void activityLauncher(Context context, long firmId , int level) {
        activityLauncher(context, firmId, level,0);
    }

    public static void activityLauncher(Context context, long firmId , int level,int select) {
        context.startActivity(new Intent(context, AssistEnterpriseActivity.class)
                .putExtra("firmId", firmId)
                .putExtra("level", level)
                .putExtra("select", select)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_assist_enterprise);
    }


    @Override
    protected void initView() {
        select = getIntent().getIntExtra("select",0);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("企业融资");

        Intent it = getIntent();
        // Missing extras give -1, which replaces the field's initial level of 1; with level -1 the
        // org-name title lookup below is skipped.
        firmId = it.getLongExtra("firmId", -1);
        level = it.getIntExtra("level", -1);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SelectTitleNgoUtil util = new SelectTitleNgoUtil(AssistEnterpriseActivity.this);
        // setOnNgoItemClick returns the util, which lets setSelectIacId be chained onto the same
        // object.
        util.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean != null) {
                    // Type 1 goes to fragment A and type 2 to fragment B, matching how
                    // setupViewPager built them; these fields exist only after setupViewPager has
                    // run.
                    assistEnterpriseFragmentA.updateNet(1, ngoDataListBean.associationId, ngoDataListBean.level);
                    assistEnterpriseFragmentB.updateNet(2, ngoDataListBean.associationId, ngoDataListBean.level);
                }
            }
        }).setSelectIacId(firmId, level);

        if (level > 0) {
            NativeDataManager nativeDataManager = NativeDataManager.getInstance(mContext);
            // Looks the name up by the firm id as a string; an empty result leaves the default
            // title.
            String orgname = nativeDataManager.getOrgName(firmId + "");
            if(!TextUtils.isEmpty(orgname)){
                titleBarViewHolder.setTitleText(orgname);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager is called before an adapter exists; the TabLayout builds its tabs
        // from the page titles once setAdapter runs, which is why getTabAt comes only after it.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setupViewPager() {
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        assistEnterpriseFragmentA = AssistEnterpriseFragment.newInstance(firmId, level, 1);
        // Titles start at "(0)" until setTabTitle supplies the real count.
        adapter.addFragment(assistEnterpriseFragmentA, fragmentTitle1 + "(0)");

        assistEnterpriseFragmentB = AssistEnterpriseFragment.newInstance(firmId, level, 2);
        adapter.addFragment(assistEnterpriseFragmentB, fragmentTitle2 + "(0)");

        viewPager.setAdapter(adapter);
        tabLayout.getTabAt(select).select();
    }

    /**
     * select 0 picks the first title and any other value the second. Example: setTabTitle(1, 12)
     * sets tab 1 to fragmentTitle2 followed by "(12)".
     */
    public void setTabTitle(int select, int number) {
        String title = "";
        if (select == 0) {
            title = fragmentTitle1;

        } else {
            title = fragmentTitle2;

        }
        tabLayout.getTabAt(select).setText(title + "(" + number + ")");
    }


    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both together, so
     * index i always pairs a fragment with its title.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        private final List<AssistEnterpriseFragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(AssistEnterpriseFragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public AssistEnterpriseFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
