/*
 * Shows a two-page detail screen for one member of an organisation: a basic-info page and a second
 * page, both filled from the same fetched data. The static launcher passes orgId, memberId, period
 * and an int type through the Intent. initView reads these and builds the pager, and initData then
 * picks one of three request chains by type. Each chain fetches a template string by orgId and
 * period, and only after that arrives fetches a MoreInfoBean by orgId and memberId, handing both
 * to the two fragments. Swiping is turned off, so pages change only through header taps, and
 * setSelect restyles the headers to match.
 */
package com.belnera.dalbedor.gsl.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.search.net.api.SearchImp;
import com.belnera.dalbedor.gsl.search.net.entity.MoreInfoBean;
import com.belnera.dalbedor.gsl.search.ui.fragment.BaseInfoHasQyFragment;
import com.belnera.dalbedor.gsl.search.ui.fragment.DaibiaorenInfoHasQyFragment;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

/**
 * Implements OnClickListener so a single onClick handles the back button and both page headers.
 */
public class MoreInfoHasQyActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Built in initView; the views are looked up once here, so later code reads fields instead of
     * calling findViewById again.
     */
    ViewHolder viewHolder;


    /**
     * orgId and period key the template requests, while orgId and memberId key the detail
     * requests.
     */
    String orgId;
    String memberId;
    String period;

    /**
     * Chooses the endpoint pair: 1 and 2 each select their own pair, and any other value selects
     * the third.
     */
    int type;
    /**
     * Kept as fields because the network callbacks push data into these exact instances, which are
     * the ones the pager shows.
     */
    BaseInfoHasQyFragment baseInfoFragment;
    DaibiaorenInfoHasQyFragment daibiaorenInfoFragment;
    /**
     * Array order is page order: index 0 is the basic page and index 1 is the second page,
     * matching the indices setSelect uses.
     */
    Fragment[] fragments;

    /**
     * The extra keys must match the ones initView reads, or the fields stay null, or type falls
     * back to its default.
     */
    public static void laucherActivity(Context context,  String orgId, String memberId, String period,int type) {
        context.startActivity(new Intent(context, MoreInfoHasQyActivity.class)
                .putExtra("orgId", orgId)
                .putExtra("memberId", memberId)
                .putExtra("period", period)
                .putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreinfo_hasqy);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);

        memberId = getIntent().getStringExtra("memberId");
        orgId = getIntent().getStringExtra("orgId");
        period = getIntent().getStringExtra("period");
        // Defaults to 2 when the extra is absent, so a screen started without laucherActivity runs
        // the getChdbTemp chain.
        type = getIntent().getIntExtra("type", 2);
        // The pager and fragments must exist before initData's callbacks call setData on them.
        initViewPager();


        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.rel_base.setOnClickListener(this);
        viewHolder.rel_daibiaoren.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 先按类型获取模板，模板返回后再加载详细数据
        if (type == 1) {
            getZcwTemp();
        } else if (type == 2) {
            getChdbTemp();
        } else {
            // Any type other than 1 or 2, for example 0 or 3, lands here.
            getFgrsTemp();
        }



    }

    private void initViewPager() {
        baseInfoFragment = new BaseInfoHasQyFragment();
        daibiaorenInfoFragment = new DaibiaorenInfoHasQyFragment();

        fragments = new Fragment[]{baseInfoFragment, daibiaorenInfoFragment};
        // With swiping off, setSelect is the only path that changes the page, which keeps the
        // header styling in step with the visible page.
        viewHolder.viewPager.setCanScroll(false);
        // Keeps both pages alive beside the current one, so the second fragment can receive
        // setData before the user opens it.
        viewHolder.viewPager.setOffscreenPageLimit(2);
        viewHolder.viewPager.setCurrentItem(0);
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int pos) {
                // Returns the prebuilt instances instead of creating new ones, so the fragment
                // fields and the displayed pages are the same objects.
                return fragments[pos];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    private void getZcwTemp() {
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getZcwTemp(orgId, period, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                        if (result != null) {
                            // The detail request starts only after the template succeeds, so the
                            // two requests run one after the other and both results reach the
                            // fragments together.
                            getZcwData(result);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    private void getChdbTemp() {
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getChdbTemp(orgId, period, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                        if (result != null) {
                            getChdbData(result);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    private void getFgrsTemp() {
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getFgrsTemp(orgId, period, new HttpOnNextListener<String>() {
                    @Override
                    public void onNext(String result, String method) {
                        if (result != null) {
                            getFgrsData(result);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }


    private void getZcwData(String temp) {
        MyApplication.getHttpManager().executNetworkRequests(
                new SearchImp(mContext).getZcwDetailInfo(orgId,memberId,new HttpOnNextListener<MoreInfoBean>() {
                    @Override
                    public void onNext(MoreInfoBean result, String method) {
                        if (result != null) {
                            // Across all three chains the basic page gets mode 1; here, for type
                            // 1, the second page gets mode 2.
                            baseInfoFragment.setData(result, temp,1);
                            daibiaorenInfoFragment.setData(result, temp,2);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    private void getChdbData(String temp) {
        MyApplication.getHttpManager().executNetworkRequests(
                new SearchImp(mContext).getChdbDetailInfo(orgId,memberId,new HttpOnNextListener<MoreInfoBean>() {
                    @Override
                    public void onNext(MoreInfoBean result, String method) {
                        if (result != null) {
                            // Same as the type 1 chain except the second page's mode: getChdbTemp,
                            // then getChdbData, then mode 3.
                            baseInfoFragment.setData(result, temp,1);
                            daibiaorenInfoFragment.setData(result, temp,3);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    private void getFgrsData(String temp) {
        MyApplication.getHttpManager().executNetworkRequests(
                new SearchImp(mContext).getFgrsDetailInfo(orgId,memberId,new HttpOnNextListener<MoreInfoBean>() {
                    @Override
                    public void onNext(MoreInfoBean result, String method) {
                        if (result != null) {
                            // Reached for any type other than 1 or 2; the second page gets mode 4.
                            baseInfoFragment.setData(result,temp,1);
                            daibiaorenInfoFragment.setData(result, temp,4);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {


                    }
                }));
    }


    @Override
    public void onClick(View v) {
        // Any clicked view whose id is not listed here matches no case and does nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rel_base:
                setSelect(0);
                break;
            case R.id.rel_daibiaoren:
                setSelect(1);
                break;

        }
    }

    /**
     * poi is a page index; 0 highlights the basic header, and any other value is treated as the
     * second page.
     */
    private void setSelect(int poi) {
        viewHolder.viewPager.setCurrentItem(poi);

        // Both headers are reset before one is highlighted, so exactly one underline and one bold
        // title show, whatever the previous state was.
        viewHolder.ll_baseinfo_line.setVisibility(View.GONE);
        viewHolder.ll_daibiaoren_line.setVisibility(View.GONE);

        viewHolder.tv_base.setTextColor(Color.parseColor("#666666"));
        viewHolder.tv_base.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        viewHolder.tv_daibiaoren.setTextColor(Color.parseColor("#666666"));
        viewHolder.tv_daibiaoren.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Example: with poi 1, the basic underline stays hidden and its title stays grey and
        // normal, while the second underline shows and its title turns dark and bold.
        if (poi == 0) {
            viewHolder.ll_baseinfo_line.setVisibility(View.VISIBLE);
            viewHolder.tv_base.setTextColor(Color.parseColor("#4c5466"));
            viewHolder.tv_base.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.ll_daibiaoren_line.setVisibility(View.VISIBLE);
            viewHolder.tv_daibiaoren.setTextColor(Color.parseColor("#4c5466"));
            viewHolder.tv_daibiaoren.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

    }

    /**
     * The casts assume each id in the layout has the listed view type; a different type throws
     * ClassCastException when the holder is built.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_back;
        public CustomTextView tv_base;
        public LinearLayout ll_baseinfo_line;
        public RelativeLayout rel_base;
        public CustomTextView tv_daibiaoren;
        public LinearLayout ll_daibiaoren_line;
        public RelativeLayout rel_daibiaoren;
        public FragmentViewPager viewPager;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
            this.tv_base = (CustomTextView) rootView.findViewById(R.id.tv_base);
            this.ll_baseinfo_line = (LinearLayout) rootView.findViewById(R.id.ll_baseinfo_line);
            this.rel_base = (RelativeLayout) rootView.findViewById(R.id.rel_base);
            this.tv_daibiaoren = (CustomTextView) rootView.findViewById(R.id.tv_daibiaoren);
            this.ll_daibiaoren_line = (LinearLayout) rootView.findViewById(R.id.ll_daibiaoren_line);
            this.rel_daibiaoren = (RelativeLayout) rootView.findViewById(R.id.rel_daibiaoren);
            this.viewPager = (FragmentViewPager) rootView.findViewById(R.id.viewPager);
        }

    }
}
