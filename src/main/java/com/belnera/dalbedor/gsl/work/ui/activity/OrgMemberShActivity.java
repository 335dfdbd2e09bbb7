/*
 * Shows a member screen with three tabs and two filters, and keeps each filter choice between
 * taps. onClick routes every tapped view. The three tab views call setSelect, which sets
 * memberType to "1", "2" or "3", shows the matching panel and restyles the filter button from that
 * tab's stored map. The organization picker is built on first tap and only reshown afterwards, and
 * its callback writes the chosen ids back into the activity's fields. The category filter is
 * rebuilt on each tap from the current tab's stored map, and its callback replaces that map.
 */
package com.belnera.dalbedor.gsl.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.work.utils.SelectOrgUtil;
import com.belnera.dalbedor.gsl.work.utils.SelectUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OrgMemberShActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Current tab key: "1" pairs with tv_geren and result_member, "2" with tv_tuanti and
     * result_tuanti, and any other value with tv_qiye and result_qiye. It starts at "2" without
     * setSelect having run, so no tab restyling happens until a tab is tapped.
     */
    String memberType = "2";
    ViewHolder viewHolder;
    SelectOrgUtil selectOrgUtil;
    /**
     * One filter selection per tab, held across SelectUtil instances so that switching tabs or
     * reopening the filter restores the earlier choice. Each map is replaced as a whole in the
     * SelectUtil callback.
     */
    HashMap<String, ArrayList<String>> result_member = new HashMap<>();
    HashMap<String, ArrayList<String>> result_qiye = new HashMap<>();
    HashMap<String, ArrayList<String>> result_tuanti = new HashMap<>();
    /**
     * The region ids start null and are filled only by the organization picker callback. orgId and
     * orgLevel are overwritten in initData from the application config, and orgLevel only when a
     * firm record exists.
     */
    private String provinceId, cityId, areaId, xzId, resultId, orgId = "-1", orgLevel = "0";

    /**
     * Starts the screen with no extras; everything it needs is read from the application config in
     * initData.
     */
    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, OrgMemberShActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgmember);
    }

    @Override
    protected void initView() {
        // Binds every view once. All listed clicks go to this activity's onClick, which tells them
        // apart by view id.
        viewHolder = new ViewHolder(mRootView);

        viewHolder.ll_back.setOnClickListener(this);
        viewHolder.ll_search.setOnClickListener(this);
        viewHolder.tv_tuanti.setOnClickListener(this);
        viewHolder.tv_qiye.setOnClickListener(this);
        viewHolder.tv_geren.setOnClickListener(this);
        viewHolder.tv_org.setOnClickListener(this);
        viewHolder.tv_select.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // resultId starts equal to the firm's own id, so it holds a value before the picker has
        // ever been used.
        orgId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        resultId = orgId;
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            orgLevel = firmBean.orgLevel;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_tuanti:
                setSelect(2);
                break;
            case R.id.tv_qiye:
                setSelect(3);
                break;
            case R.id.tv_geren:
                setSelect(1);
                break;
            case R.id.tv_org:
                // The picker is constructed only once, so the ids passed here are the ones current
                // at the first tap. On later taps the same instance is reshown, and selections
                // reach this activity only through onItemClick.
                if (selectOrgUtil == null) {
                    selectOrgUtil = new SelectOrgUtil(viewHolder.tv_org, mContext, provinceId, cityId, areaId, xzId, orgId, orgLevel, new SelectOrgUtil.OnOrgItemClick() {
                        @Override
                        public void onItemClick(String _provinceId, String _cityId, String _areaId, String _xzId, String _resultId, String _orgName) {
                            // Stores the picked hierarchy and the final id the picker returns. The
                            // button text changes to the organization name in bold black to mark
                            // that a choice exists.
                            provinceId = _provinceId;
                            cityId = _cityId;
                            areaId = _areaId;
                            xzId = _xzId;
                            resultId = _resultId;

                            viewHolder.tv_org.setText(_orgName);
                            viewHolder.tv_org.setTextColor(getResources().getColor(R.color.black_gsl));
                            viewHolder.tv_org.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    selectOrgUtil.showAsBottom();
                } else {
                    // Reopens the existing picker only when it is not already visible.
                    if (!selectOrgUtil.isShowing()) {
                        selectOrgUtil.showAsBottom();
                    }
                }
                break;
            case R.id.ll_search:
                WorkSearchActivity.launcherActivity(mContext);
                break;
            case R.id.tv_select:
                // Closes the organization picker first, so that it and the category filter are not
                // open together.
                if (selectOrgUtil != null) {
                    if (selectOrgUtil.isShowing()) {
                        selectOrgUtil.dismiss();
                    }
                }
                HashMap<String, ArrayList<String>> result;
                // Picks the stored selection of the active tab, using the same key mapping as
                // memberType.
                if (memberType.equals("1")) {
                    result = result_member;
                } else if (memberType.equals("2")) {
                    result = result_tuanti;
                } else {
                    result = result_qiye;
                }
                // A new SelectUtil is made on each tap and seeded with the active tab's stored
                // map, so its starting state comes from that map rather than from an earlier
                // instance.
                new SelectUtil(viewHolder.tv_select, mContext, memberType, result, new SelectUtil.OnItemClick() {
                    @Override
                    public void onItemClick(HashMap<String, ArrayList<String>> map) {
                        // memberType is read when the callback fires. The stored map is cleared
                        // before copying, so keys missing from map are dropped. Example: a stored
                        // {a:[x]} and a callback map {} leave the stored map empty and the button
                        // grey.
                        if (memberType.equals("1")) {
                            result_member.clear();
                            result_member.putAll(map);
                        } else if (memberType.equals("2")) {
                            result_tuanti.clear();
                            result_tuanti.putAll(map);
                        } else {
                            result_qiye.clear();
                            result_qiye.putAll(map);
                        }
                        // A non-empty selection shows the button in bold black; an empty one
                        // returns it to grey at normal weight.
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
    }

    /**
     * Index 1 selects geren, 2 tuanti and 3 qiye. All three tab texts and panels are reset first,
     * so only the chosen one ends up highlighted and visible. An index outside 1 to 3 leaves every
     * panel hidden and memberType unchanged.
     */
    private void setSelect(int index){
        viewHolder.tv_tuanti.setTextColor(getResources().getColor(R.color.blue_black_gsl));
        viewHolder.tv_qiye.setTextColor(getResources().getColor(R.color.blue_black_gsl));
        viewHolder.tv_geren.setTextColor(getResources().getColor(R.color.blue_black_gsl));

        viewHolder.ll_tuanti.setVisibility(View.GONE);
        viewHolder.ll_qiye.setVisibility(View.GONE);
        viewHolder.ll_geren.setVisibility(View.GONE);

        switch (index){
            case 1:
                memberType = "1";
                viewHolder.tv_geren.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_geren.setVisibility(View.VISIBLE);
                break;
            case 2:
                memberType = "2";
                viewHolder.tv_tuanti.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_tuanti.setVisibility(View.VISIBLE);
                break;
            case 3:
                memberType = "3";
                viewHolder.tv_qiye.setTextColor(getResources().getColor(R.color.main_style_gsl_bg));
                viewHolder.ll_qiye.setVisibility(View.VISIBLE);
                break;
        }
        // The filter button reflects the stored selection of the tab now active.
        HashMap<String, ArrayList<String>> current = memberType.equals("1") ? result_member : memberType.equals("2") ? result_tuanti : result_qiye;
        // Uses the same two styles as the SelectUtil callback in onClick, so both paths show a
        // selection identically.
        if (!current.isEmpty()) {
            viewHolder.tv_select.setTextColor(getResources().getColor(R.color.black_gsl));
            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.tv_select.setTextColor(Color.parseColor("#878b99"));
            viewHolder.tv_select.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Looks up each view of activity_orgmember once from the root view, so onClick and setSelect
     * reach the views through fields.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_back;
        public LinearLayout ll_search;
        public CustomTextView tv_tuanti;
        public LinearLayout ll_tuanti;
        public CustomTextView tv_qiye;
        public LinearLayout ll_qiye;
        public CustomTextView tv_geren;
        public LinearLayout ll_geren;
        public CustomTextView tv_org;
        public CustomTextView tv_select;
        public com.belnera.component.widget.textview.base.CustomTextView tv_num;
        public ImageView iv_select;
        public LinearLayout ll_select;
        public ListView list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
            this.ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
            this.tv_tuanti = (CustomTextView) rootView.findViewById(R.id.tv_tuanti);
            this.ll_tuanti = (LinearLayout) rootView.findViewById(R.id.ll_tuanti);
            this.tv_qiye = (CustomTextView) rootView.findViewById(R.id.tv_qiye);
            this.ll_qiye = (LinearLayout) rootView.findViewById(R.id.ll_qiye);
            this.tv_geren = (CustomTextView) rootView.findViewById(R.id.tv_geren);
            this.ll_geren = (LinearLayout) rootView.findViewById(R.id.ll_geren);
            this.tv_org = (CustomTextView) rootView.findViewById(R.id.tv_org);
            this.tv_select = (CustomTextView) rootView.findViewById(R.id.tv_select);
            this.tv_num = (com.belnera.component.widget.textview.base.CustomTextView) rootView.findViewById(R.id.tv_num);
            this.iv_select = (ImageView) rootView.findViewById(R.id.iv_select);
            this.ll_select = (LinearLayout) rootView.findViewById(R.id.ll_select);
            this.list = (ListView) rootView.findViewById(R.id.list);

        }
    }
}
