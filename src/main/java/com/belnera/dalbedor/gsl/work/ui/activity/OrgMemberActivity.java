/*
 * Shows a three-page pager of MemberFragment lists (tuanti, qiye, geren) for one org id, under a
 * header whose tabs, count label and filter label follow the visible page. Tapping a tab and
 * swiping both go through setSelect, which sets memberType. memberType then decides which count
 * setCount shows and which of the three filter maps the tv_select dialog reads and writes. Choices
 * from the org picker, the filter dialog and the ll_select toggle are pushed to all fragments
 * through setOrgId, setSelect and setBhxj. initData writes to viewHolder and builds the pager, so
 * it needs initView to have run first.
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
import com.belnera.dalbedor.gsl.work.ui.fragment.MemberFragment;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.component.widget.viewpager.FragmentViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class OrgMemberActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Code of the active page: "1" for geren, "2" for tuanti and "3" for qiye, the same numbers
     * passed as "type" to the fragments. It starts at "2" because page 0, tuanti, is shown first.
     */
    String memberType = "2";
    /**
     * Last filter chosen for each page, kept apart so that switching tabs restores that page's own
     * filter state; result_member belongs to geren. Each map is cleared and refilled in place,
     * never replaced.
     */
    HashMap<String, ArrayList<String>> result_member = new HashMap<>();
    HashMap<String, ArrayList<String>> result_qiye = new HashMap<>();
    HashMap<String, ArrayList<String>> result_tuanti = new HashMap<>();
    SelectOrgUtil selectOrgUtil;
    /**
     * Region ids from the last org pick. They are null until the picker reports one, and are
     * handed to the picker when it is first built.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String xzId;
    /**
     * Replaced in initData by the configured firm id and handed to the org picker; resultId holds
     * the org actually sent to the fragments.
     */
    private String orgId = "-1";
    private String resultId;
    /**
     * Stays "1" when the config has no FirmBean.
     */
    private String orgLevel = "1";
    /**
     * Totals shown in tv_num and filled by setCount; each is zero until reported.
     */
    private int gerenCount;//个人数量
    private int qiyeCount;//企业数量
    private int tuantiCount;//团体数量
    MemberFragment tuantiFragment;//会员
    MemberFragment gerenFragment;
    MemberFragment qiyeFragment;

    /**
     * Include-subordinates flag toggled by ll_select: 0 is off, 1 is on.
     */
    private int bhxj = 0;
    /**
     * Page order is index 0 tuanti, 1 qiye, 2 geren; the tab handlers and onPageSelected rely on
     * this order.
     */
    private Fragment[] fragments;
    /**
     * Caller code from the launching intent, forwarded to every fragment; it is 1 when the extra
     * is missing.
     */
    int from;

    /**
     * Starts this screen with the "from" extra that initData reads back.
     */
    public static void launcherActivity(Context mContext, int from) {
        mContext.startActivity(new Intent(mContext, OrgMemberActivity.class).putExtra("from", from));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; viewHolder is built later in initView from mRootView.
        setContentView(R.layout.activity_orgmember);
    }

    @Override
    protected void initView() {
        // All later view access goes through this holder, so it must exist before initData or any
        // click.
        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.ll_search.setOnClickListener(this);
        viewHolder.tv_tuanti.setOnClickListener(this);
        viewHolder.tv_qiye.setOnClickListener(this);
        viewHolder.tv_geren.setOnClickListener(this);
        viewHolder.ll_org.setOnClickListener(this);
        viewHolder.tv_select.setOnClickListener(this);
        viewHolder.ll_select.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // orgId and resultId both start at the configured firm id, so all three pages first load
        // that org.
        orgId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        resultId = orgId;
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            orgLevel = firmBean.orgLevel;
            // Appends the suffix literal to the org name unless the name already contains it, so
            // the label never shows it twice.
            viewHolder.tv_org.setText(firmBean.orgName.contains("工商联") ? firmBean.orgName : firmBean.orgName + "工商联");
        }
        // Read before initViewPager so that each fragment's bundle carries it.
        from = getIntent().getIntExtra("from", 1);
        initViewPager();
    }

    private void initViewPager() {
        // Three fragments of the same class, told apart only by the "type" in their arguments:
        // tuanti 2, geren 1, qiye 3.
        tuantiFragment = new MemberFragment();//会员
        gerenFragment = new MemberFragment();//会员
        qiyeFragment = new MemberFragment();//会员
        Bundle bundle = new Bundle();
        bundle.putString("orgId", resultId);
        bundle.putInt("type", 2);
        bundle.putInt("from", from);
        Bundle bundle1 = new Bundle();
        bundle1.putString("orgId", resultId);
        bundle1.putInt("type", 1);
        bundle1.putInt("from", from);
        Bundle bundle2 = new Bundle();
        bundle2.putString("orgId", resultId);
        bundle2.putInt("type", 3);
        bundle2.putInt("from", from);
        tuantiFragment.setArguments(bundle);
        gerenFragment.setArguments(bundle1);
        qiyeFragment.setArguments(bundle2);

        // This order fixes page positions; changing it also means changing the position checks in
        // onPageSelected and the setCurrentItem indices in onClick.
        fragments = new Fragment[]{tuantiFragment, qiyeFragment, gerenFragment};
        viewHolder.viewPager.setCanScroll(true);
        // With only three pages, a limit of 3 keeps every page's view in place rather than tearing
        // it down when it is off screen.
        viewHolder.viewPager.setOffscreenPageLimit(3);
        viewHolder.viewPager.setCurrentItem(0);
        viewHolder.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands out the same instances stored in the fields, so calls made on those fields
                // act on the pages the pager shows.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        viewHolder.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping mirrors the tab clicks: position 0 maps to tuanti (code 2), 1 to qiye
                // (3) and any other to geren (1). The filter label turns bold when that page's
                // saved map is non-empty, and otherwise goes back to the #878b99 normal style.
                if (position == 0) {
                    setSelect(2);
                    viewHolder.tv_num.setText(tuantiCount + "");
                    if (!result_tuanti.isEmpty()) {
                        viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                } else if (position == 1) {
                    setSelect(3);
                    viewHolder.tv_num.setText(qiyeCount + "");
                    if (!result_qiye.isEmpty()) {
                        viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                        viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                } else {
                    setSelect(1);
                    viewHolder.tv_num.setText(gerenCount + "");
                    if (!result_member.isEmpty()) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            // A tab click sets memberType first and then moves the pager; when the page actually
            // changes, setCurrentItem also fires onPageSelected, which repeats the same styling.
            case R.id.tv_tuanti: {
                setSelect(2);
                viewHolder.viewPager.setCurrentItem(0);
                viewHolder.tv_num.setText(tuantiCount + "");
                if (!result_tuanti.isEmpty()) {
                    viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            }
            case R.id.tv_qiye: {
                setSelect(3);
                viewHolder.viewPager.setCurrentItem(1);
                viewHolder.tv_num.setText(qiyeCount + "");
                if (!result_qiye.isEmpty()) {
                    viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            }
            case R.id.tv_geren: {
                setSelect(1);
                viewHolder.viewPager.setCurrentItem(2);
                viewHolder.tv_num.setText(gerenCount + "");
                if (!result_member.isEmpty()) {
                    viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                    viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            }
            case R.id.tv_select: {
                // Closes the org picker if it is open, so the two popups do not stack.
                if (selectOrgUtil != null && selectOrgUtil.isShowing()) {
                    selectOrgUtil.dismiss();
                }
                // Picks the saved filter for the current memberType, so the dialog opens with that
                // page's earlier choices; any code other than "1" or "2" maps to qiye.
                HashMap<String, ArrayList<String>> result;
                if (memberType.equals("1")) {
                    result = result_member;
                } else if (memberType.equals("2")) {
                    result = result_tuanti;
                } else {
                    result = result_qiye;
                }
                // memberType is read again when onItemClick runs, so the map is stored for
                // whichever page is current at that moment.
                new SelectUtil(viewHolder.tv_select, mContext, memberType, result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> map) {
                        if (memberType.equals("1")) {
                            // Copies the entries in rather than keeping the passed reference, so
                            // the stored filter stays one object across picks.
                            result_member.clear();
                            result_member.putAll(map);

                            gerenFragment.setSelect(map);
                        } else if (memberType.equals("2")) {
                            result_tuanti.clear();
                            result_tuanti.putAll(map);

                            tuantiFragment.setSelect(map);
                        } else {
                            result_qiye.clear();
                            result_qiye.putAll(map);

                            qiyeFragment.setSelect(map);
                        }
                        // Example: confirming with nothing chosen gives an empty map, which
                        // empties the saved filter and resets the label to #878b99 normal.
                        if (!map.isEmpty()) {
                            viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
                            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                });
                break;
            }
            case R.id.ll_search: {
                WorkSearchActivity.launcherActivity(mContext);
                break;
            }
            case R.id.ll_org: {
                // The arrow rotates up on every tap and turns back only through the picker's
                // onDismiss.
                rote();

                // The picker is built once and then reused; later taps only show it again, so the
                // ids passed below are read on the first tap alone.
                if (selectOrgUtil != null) {
                    if (!selectOrgUtil.isShowing()) {
                        selectOrgUtil.showAsBottom();
                    }
                    return;
                }
                // The callback saves the picked region ids and result id, relabels tv_org, and
                // points all three fragments at the new org.
                selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org, mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel, new SelectOrgUtil.OnOrgItemClick() {
                    @Override
                    public void onItemClick(String provinceId, String cityId, String areaId, String xzId, String resultId, String orgName) {
                        OrgMemberActivity.this.provinceId = provinceId;
                        OrgMemberActivity.this.cityId = cityId;
                        OrgMemberActivity.this.areaId = areaId;
                        OrgMemberActivity.this.xzId = xzId;
                        // Stores the callback's resultId in the field, while orgId keeps the
                        // configured firm id.
                        OrgMemberActivity.this.resultId = resultId;
                        viewHolder.tv_org.setText(orgName);
                        viewHolder.tv_org.setTextColor(getResources().getColor(R.color.black_gsl));
                        viewHolder.tv_org.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        tuantiFragment.setOrgId(resultId);
                        gerenFragment.setOrgId(resultId);
                        qiyeFragment.setOrgId(resultId);

                    }


                    @Override
                    public void onDismiss() {
                        rote1();
                    }
                });
                selectOrgUtil.showAsBottom();
                break;
            }
            case R.id.ll_select: {
                // Toggles bhxj between 0 and 1 and swaps the icon, then sends the new value to all
                // three fragments so every page shares one include-subordinates setting.
                if (bhxj == 0) {
                    viewHolder.iv_select.setImageResource(R.mipmap.icon_baohan_select);
                    bhxj = 1;
                } else {
                    viewHolder.iv_select.setImageResource(R.mipmap.icon_bhxj_unselect);
                    bhxj = 0;
                }
                tuantiFragment.setBhxj(bhxj);
                gerenFragment.setBhxj(bhxj);
                qiyeFragment.setBhxj(bhxj);
                break;
            }
        }
    }

    /**
     * Resets all three tabs to the plain style and hides their ll_ views, then highlights only the
     * one for code i and sets memberType to match. An i outside 1 to 3 leaves every tab plain and
     * memberType unchanged.
     */
    private void setSelect(int i) {
        viewHolder.tv_tuanti.setTextColor(getResources().getColor(R.color.blue_black_gsl));
        viewHolder.tv_qiye.setTextColor(getResources().getColor(R.color.blue_black_gsl));
        viewHolder.tv_geren.setTextColor(getResources().getColor(R.color.blue_black_gsl));
        viewHolder.ll_tuanti.setVisibility(View.GONE);
        viewHolder.ll_qiye.setVisibility(View.GONE);
        viewHolder.ll_geren.setVisibility(View.GONE);
        viewHolder.tv_tuanti.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        viewHolder.tv_qiye.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        viewHolder.tv_geren.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        switch (i) {
            case 1: {
                memberType = "1";
                viewHolder.tv_geren.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_geren.setVisibility(View.VISIBLE);
                viewHolder.tv_geren.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 2: {
                memberType = "2";
                viewHolder.tv_tuanti.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_tuanti.setVisibility(View.VISIBLE);
                viewHolder.tv_tuanti.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
            case 3: {
                memberType = "3";
                viewHolder.tv_qiye.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_qiye.setVisibility(View.VISIBLE);
                viewHolder.tv_qiye.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            }
        }
    }

    /**
     * Stores a count under its type (1 geren, 2 tuanti, 3 qiye; other types are ignored) and
     * refreshes tv_num only with the count for the current memberType. A count for a hidden page
     * is kept until its tab is shown. Example: with memberType "2", setCount(3, 40) sets qiyeCount
     * to 40 while tv_num keeps showing tuantiCount.
     */
    public void setCount(int type, int count) {
        if (type == 1) {
            gerenCount = count;
        } else if (type == 2) {
            tuantiCount = count;
        } else if (type == 3) {
            qiyeCount = count;
        }
        if (memberType.equals("1")) {
            viewHolder.tv_num.setText(gerenCount + "");
        } else if (memberType.equals("2")) {
            viewHolder.tv_num.setText(tuantiCount + "");
        } else if (memberType.equals("3")) {
            viewHolder.tv_num.setText(qiyeCount + "");
        }
    }

    /**
     * Turns iv_arrow up when the org picker opens; rote1 plays the rotate_down counterpart from
     * the picker's onDismiss.
     */
    private void rote() {
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
        viewHolder.iv_arrow.startAnimation(anim2);
    }

    private void rote1() {
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.rotate_down);
        viewHolder.iv_arrow.startAnimation(anim2);
    }

    /**
     * Set in initView and null before it runs.
     */
    ViewHolder viewHolder;

    /**
     * Caches the header views, the tab markers and the pager found in the root view, so the
     * handlers do not repeat the lookups.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_back;//返回按钮
        LinearLayout ll_search;//搜索按钮
        CustomTextView tv_tuanti;//团体
        /**
         * Shown only under the active tab, by setSelect.
         */
        LinearLayout ll_tuanti;
        CustomTextView tv_qiye;//企业
        LinearLayout ll_qiye;
        CustomTextView tv_geren;//个人
        LinearLayout ll_geren;
        CustomTextView tv_org;//选择组织
        ImageView iv_arrow;//选择组织
        CustomTextView tv_select;//选择筛选
        CustomTextView tv_num;//会员数


        ImageView iv_select;//保含下级
        LinearLayout ll_select;//保含下级
        FragmentViewPager viewPager;
        LinearLayout ll_org;//组织点击

        /**
         * Looks up each view by id once; an id absent from the layout leaves its field null.
         */
        ViewHolder(View view) {
            this.view = view;
            ll_back = view.findViewById(R.id.ll_back);
            ll_search = view.findViewById(R.id.ll_search);
            tv_tuanti = view.findViewById(R.id.tv_tuanti);
            ll_tuanti = view.findViewById(R.id.ll_tuanti);
            tv_qiye = view.findViewById(R.id.tv_qiye);
            ll_qiye = view.findViewById(R.id.ll_qiye);
            tv_geren = view.findViewById(R.id.tv_geren);
            ll_geren = view.findViewById(R.id.ll_geren);
            tv_org = view.findViewById(R.id.tv_org);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            tv_select = view.findViewById(R.id.tv_select);
            tv_num = view.findViewById(R.id.tv_num);
            iv_select = view.findViewById(R.id.iv_select);
            ll_select = view.findViewById(R.id.ll_select);
            viewPager = view.findViewById(R.id.viewPager);
            ll_org = view.findViewById(R.id.ll_org);
        }
    }
}
