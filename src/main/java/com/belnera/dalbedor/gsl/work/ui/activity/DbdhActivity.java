/*
 * Shows two DbdhFragment pages in a pager, built with from=1 and from=2, and lets the user narrow
 * them by organization, period and a per-page filter. initData takes the firm from the app config
 * and requests that org's current period; the fragments are created only when that request answers
 * or fails. Picking an org refetches the period and pushes org and period into both fragments,
 * while picking a period or filter pushes it straight in. The type field, "4" for page 0 and "10"
 * for page 1, decides which filter map, count and styling the shared controls show.
 */
package com.belnera.dalbedor.gsl.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.work.net.api.WorkImp;
import com.belnera.dalbedor.gsl.work.ui.fragment.DbdhFragment;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectSessionUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class DbdhActivity extends BaseCommonActivity implements View.OnClickListener {

    ViewHolder viewHolder;
    /**
     * Own firm's id as text once initData runs; it seeds the org picker and the first period
     * request, while resultId follows later picks.
     */
    private String orgId = "-1";
    /**
     * Replaced by the firm's orgLevel when the config holds a firm bean, otherwise stays "1"; it
     * is handed to the org picker.
     */
    private String orgLevel = "1";
    /**
     * Org handed to the fragments: starts equal to orgId and is set to each org picked afterwards.
     */
    private String resultId;
    /**
     * Region picks from the org picker; they are still null when the picker is built, since it is
     * built only once and then reused.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String xzId;
    /**
     * Rebuilt on every period tap, whereas selectOrgUtil is built once and reopened.
     */
    SelectSessionUtil sessionUtil;
    SelectOrgUtil selectOrgUtil;
    /**
     * Current period number; 0 until a period request succeeds, and overwritten whenever a new
     * org's period arrives, replacing any period the user picked.
     */
    int selectSession;

    /**
     * Tab key: "4" for the first page and "10" for the second, set by setSelect and passed to
     * SelectUtil.
     */
    String type = "4";
    /**
     * Filter picks kept per page, so reopening the filter starts from the last choice and
     * tv_select can show bold when the visible page has one.
     */
    HashMap<String, ArrayList<String>> result_zcw = new HashMap<>();
    HashMap<String, ArrayList<String>> result_chdb = new HashMap<>();

    /**
     * Both stay null until initViewPager runs after the first period answer.
     */
    DbdhFragment zcwFragment;
    DbdhFragment chdbFragment;
    private Fragment[] fragments;
    /**
     * Counts last reported through setCount; tv_num shows the one for the visible page.
     */
    private int zcwCount = 0;
    private int chdbCount = 0;

    /**
     * Starts the screen with no extras; its state comes from the app config in initData.
     */
    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, DbdhActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdh);
    }

    /**
     * Every clickable control routes to onClick, which switches on the view id.
     */
    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.ll_search.setOnClickListener(this);
        viewHolder.tv_zcw.setOnClickListener(this);
        viewHolder.tv_chdb.setOnClickListener(this);
        viewHolder.ll_org.setOnClickListener(this);
        viewHolder.tv_select.setOnClickListener(this);
        viewHolder.tv_jieci.setOnClickListener(this);
    }

    /**
     * Concatenating with an empty string gives the firm id as text. With no firm bean, orgLevel
     * stays "1" and tv_org keeps its layout text.
     */
    @Override
    protected void initData() {
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        orgId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "";
        resultId = orgId;
        if (firmBean != null) {
            orgLevel = firmBean.orgLevel;
            // The name gets 工商联 appended only when it does not already contain it anywhere, so a
            // name with it in the middle is shown unchanged.
            viewHolder.tv_org.setText(firmBean.orgName.contains("工商联") ? firmBean.orgName : firmBean.orgName + "工商联");
        }
        // hasInit is true here, so the answer builds the pager instead of updating fragments that
        // do not exist yet.
        getCurSessionData(true, orgId);
    }

    /**
     * The orgId parameter, not the field, is sent, so org picks query the picked org. hasInit
     * chooses between building the pager and updating the two existing fragments.
     */
    private void getCurSessionData(boolean hasInit, String orgId) {
        HttpOnNextListener listener = new HttpOnNextListener<Integer>() {
            @Override
            public void onNext(Integer result, String method) {
                // For example a result of 5 sets selectSession to 5 and the label to 第5届.
                selectSession = result;
                viewHolder.tv_jieci.setText("第" + result + "届");
                if (hasInit) {
                    initViewPager();
                } else {
                    // resultId was already set by the org pick before this request, so both
                    // fragments get the new org with its current period.
                    zcwFragment.setOrgIdAndPeriod(resultId, selectSession);
                    chdbFragment.setOrgIdAndPeriod(resultId, selectSession);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // On first load a failed request still builds the pager, using whatever
                // selectSession holds, which is 0. Later the new org goes out with the current period.
                if (hasInit) {
                    initViewPager();
                } else {
                    zcwFragment.setOrgIdAndPeriod(resultId, selectSession);
                    chdbFragment.setOrgIdAndPeriod(resultId, selectSession);
                }
            }
        };
        // The listener built above receives this request's outcome.
        MyApplication.getHttpManager().executNetworkRequests(new WorkImp(mContext).getCurrentPeriod(orgId, listener));
    }

    //初始化viewPager
    private void initViewPager() {
        // Each fragment gets the same org and period, told apart by from: 1 for the first page and
        // 2 for the second, the same values setCount takes.
        zcwFragment = new DbdhFragment();
        chdbFragment = new DbdhFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orgId", resultId);
        bundle.putInt("period", selectSession);
        bundle.putInt("from", 1);
        Bundle bundle1 = new Bundle();
        bundle1.putString("orgId", resultId);
        bundle1.putInt("period", selectSession);
        bundle1.putInt("from", 2);
        zcwFragment.setArguments(bundle);
        chdbFragment.setArguments(bundle1);
        // The adapter serves this array, so pager position 0 is zcwFragment and 1 is chdbFragment.
        fragments = new Fragment[]{zcwFragment, chdbFragment};

        viewHolder.viewPager.setCanScroll(true);
        // A limit of 2 with only two pages keeps both fragments alive while either is shown.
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
        // Swipes restyle the controls the same way the tab clicks do: setSelect updates type,
        // tv_num shows that page's count, and tv_select turns bold black_gsl when the page's
        // filter map is non-empty, #878b99 and normal weight otherwise.
        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setSelect(1);
                    viewHolder.tv_num.setText("" + zcwCount);
                    if (!result_zcw.isEmpty()) {
                        viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                } else {
                    setSelect(2);
                    viewHolder.tv_num.setText("" + chdbCount);
                    if (!result_chdb.isEmpty()) {
                        viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        });
    }

    /**
     * The two popups exclude each other: opening one dismisses the other before showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_org:   //选择组织结构
                // The arrow rotates up on each tap, even when the picker is already showing and
                // nothing else changes.
                rote(viewHolder.iv_arrow);
                if (sessionUtil != null && sessionUtil.isShowing()) {
                    sessionUtil.dismiss();
                }
                // An existing picker is reopened rather than rebuilt; the return skips building a
                // second one.
                if (selectOrgUtil != null) {
                    if (!selectOrgUtil.isShowing()) {
                        selectOrgUtil.showAsBottom();
                    }
                    return;
                }
                // The picker is seeded with the firm's own orgId and orgLevel, which never change
                // here. A pick stores the region ids, moves resultId, restyles the label and
                // refetches the period with hasInit false.
                selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org, mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel, new SelectOrgUtil.OnOrgItemClick() {
                    @Override
                    public void onItemClick(String province, String city, String area, String xz, String orgId, String orgName) {
                        provinceId = province;
                        cityId = city;
                        areaId = area;
                        xzId = xz;
                        resultId = orgId;
                        viewHolder.tv_org.setText(orgName);
                        viewHolder.tv_org.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_org.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // This orgId is the callback parameter, the picked org, not the firm's id
                        // held in the field.
                        getCurSessionData(false, orgId);
                    }

                    @Override
                    public void onDismiss() {
                        // Rotates the arrow back whenever the picker closes, however it was
                        // closed.
                        rote1(viewHolder.iv_arrow);
                    }
                });
                selectOrgUtil.showAsBottom();
                break;
            case R.id.tv_jieci://选择届次

                rote(viewHolder.iv_ssion);
                if (selectOrgUtil != null && selectOrgUtil.isShowing()) {
                    selectOrgUtil.dismiss();
                }
                if (sessionUtil != null && sessionUtil.isShowing()) {
                    sessionUtil.dismiss();
                }

                // A new period popup is built on each tap, starting from the current
                // selectSession.
                sessionUtil = new SelectSessionUtil(viewHolder.tv_jieci, mContext, selectSession, new SelectSessionUtil.OnItemClick() {
                    @Override
                    public void onItemClick(int item) {
                        selectSession = item;
                        viewHolder.tv_jieci.setText("第" + item + "届");
                        viewHolder.tv_jieci.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_jieci.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // Fragments exist only after the first period answer; both are made
                        // together, so checking one covers the other.
                        if (zcwFragment != null) {
                            zcwFragment.setPeriod(item);
                            chdbFragment.setPeriod(item);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        rote1(viewHolder.iv_ssion);
                    }
                });
                sessionUtil.showAsBottom();
                break;

            case R.id.ll_search://搜索
                WorkSearchActivity.launcherActivity(mContext);
                break;
            case R.id.tv_select://筛选
                if (selectOrgUtil != null && selectOrgUtil.isShowing()) {
                    selectOrgUtil.dismiss();
                }
                if (sessionUtil != null && sessionUtil.isShowing()) {
                    sessionUtil.dismiss();
                }

                // Page 0 (type "4") edits result_zcw; any other type edits result_chdb.
                HashMap<String, ArrayList<String>> result = result_chdb;
                if (type.equals("4")) {
                    result = result_zcw;
                }
                new SelectUtil(viewHolder.tv_select, mContext, type, result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> data) {
                        // type is read again when the pick arrives, so the map changed is that of
                        // the page shown then.
                        if (type.equals("4")) {
                            // Clearing before putAll makes the map equal to the new pick, so keys
                            // dropped in the popup disappear; an empty pick removes the filter and
                            // restores the plain button style.
                            result_zcw.clear();
                            result_zcw.putAll(data);
                            if (zcwFragment != null) {
                                zcwFragment.setSelect(data);
                            }
                        } else {
                            result_chdb.clear();
                            result_chdb.putAll(data);
                            if (chdbFragment != null) {
                                chdbFragment.setSelect(data);
                            }
                        }
                        if (!data.isEmpty()) {
                            viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                });
                break;
            case R.id.tv_zcw:
                // setCurrentItem fires onPageSelected only when the page changes, so this tab also
                // restyles the controls itself for the case where page 0 is already shown.
                viewHolder.viewPager.setCurrentItem(0);
                setSelect(1);
                viewHolder.tv_num.setText("" + zcwCount);
                if (!result_zcw.isEmpty()) {
                    viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case R.id.tv_chdb:
                // Mirrors the first tab for page 1: type becomes "10" and the chdb count and
                // filter state are shown.
                viewHolder.viewPager.setCurrentItem(1);
                setSelect(2);
                viewHolder.tv_num.setText("" + chdbCount);
                if (!result_chdb.isEmpty()) {
                    viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
        }
    }

    /**
     * Resets both tabs to unselected, then highlights one: 1 sets type to "4", 2 sets "10". Any
     * other value leaves both tabs unselected and type unchanged.
     */
    private void setSelect(int type) {
        viewHolder.tv_zcw.setTextColor(getResources().getColor(R.color.blue_black_gsl));
        viewHolder.tv_chdb.setTextColor(getResources().getColor(R.color.blue_black_gsl));
        viewHolder.ll_zcw.setVisibility(View.GONE);
        viewHolder.ll_chdb.setVisibility(View.GONE);
        viewHolder.tv_zcw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        viewHolder.tv_chdb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (type) {
            case 1:
                this.type = "4";
                viewHolder.tv_zcw.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_zcw.setVisibility(View.VISIBLE);
                viewHolder.tv_zcw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                this.type = "10";
                viewHolder.tv_chdb.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_chdb.setVisibility(View.VISIBLE);
                viewHolder.tv_chdb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Looks up each view once from the root view so the handlers reuse the references.
     */
    static class ViewHolder {
        LinearLayout ll_back;
        LinearLayout ll_search;
        CustomTextView tv_zcw;
        LinearLayout ll_zcw;
        CustomTextView tv_chdb;
        LinearLayout ll_chdb;
        CustomTextView tv_org;
        ImageView iv_arrow;
        LinearLayout ll_org;
        CustomTextView tv_jieci;
        ImageView iv_ssion;
        CustomTextView tv_select;
        CustomTextView tv_num;
        FragmentViewPager viewPager;

        View view;

        ViewHolder(View view) {
            this.view = view;
            ll_back = view.findViewById(R.id.ll_back);
            ll_search = view.findViewById(R.id.ll_search);
            tv_zcw = view.findViewById(R.id.tv_zcw);
            ll_zcw = view.findViewById(R.id.ll_zcw);
            tv_chdb = view.findViewById(R.id.tv_chdb);
            ll_chdb = view.findViewById(R.id.ll_chdb);
            tv_org = view.findViewById(R.id.tv_org);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            ll_org = view.findViewById(R.id.ll_org);
            tv_jieci = view.findViewById(R.id.tv_jieci);
            iv_ssion = view.findViewById(R.id.iv_ssion);
            tv_select = view.findViewById(R.id.tv_select);
            tv_num = view.findViewById(R.id.tv_num);
            viewPager = view.findViewById(R.id.viewPager);
        }
    }

    /**
     * Only from values 1 and 2 are stored. tv_num shows the visible page's count: with type "10",
     * setCount(1, 7) stores zcwCount as 7 but tv_num keeps showing chdbCount until page 0 is
     * selected.
     */
    public void setCount(int from, int count) {
        if (from == 1) {
            zcwCount = count;
        } else if (from == 2) {
            chdbCount = count;
        }
        if (type.equals("4")) {
            viewHolder.tv_num.setText("" + zcwCount);
        } else if (type.equals("10")) {
            viewHolder.tv_num.setText("" + chdbCount);
        }
    }

    /**
     * Plays rotate_up when a popup opens; rote1 plays rotate_down from the popups' onDismiss.
     */
    private void rote(ImageView iv) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        iv.startAnimation(animation);
    }

    private void rote1(ImageView iv) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        iv.startAnimation(animation);
    }
}
