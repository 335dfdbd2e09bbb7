/*
 * Shows, for a firm and a chosen year, how many "四好" chambers of commerce exist at each level
 * (national, provincial, city, county) and the names listed at one selected level. Each time the
 * fragment becomes visible, getYears fetches the firm's years, builds one checkable button per
 * year and picks a default year, then calls getHeadData for the four counts and getData for the
 * name list. Clicking a year button or switching the bottom level radio changes the shared year or
 * type field and repeats both requests. The year field must hold a decimal integer string before
 * either request runs, because both parse it with Integer.parseInt.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.BestGslinfoBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BestOrgDataBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BestOrgDataListBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.ChamberCommerceFourGoodMoreAcivity;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.domain.DataInfo;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ChamberCommerceFourGoodFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    /**
     * Year buttons added by setTopData; rg_top is a LinearLayout rather than a RadioGroup, so this
     * list is what lets a click uncheck every other year.
     */
    private List<CheckedTextView> mTextViewList = new ArrayList<>();
    /**
     * Selected year as text; null until the first year list arrives, then kept across reloads so a
     * later visit does not reset the user's choice.
     */
    String year;
    /**
     * Set only by the bottom radio group; getData uses it both to pick the list key in the
     * response and to build the heading text.
     */
    int type = 1;//1 -- 全国 2 -- 省级  3 -- 市级  4 -- 县级

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout_* attributes are not
        // applied; the ViewHolder is built here, so it must exist before initView or any request
        // callback touches it.
        View view = inflater.inflate(R.layout.fragment_chamber_commerce_four_good, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // setCompoundDrawables draws a drawable only within its bounds, so the arrow is given an
        // explicit 4dp by 8dp size first; without setBounds it would have zero size and not show.
        Drawable img_arrow = mContext.getResources().getDrawable(
                R.mipmap.icon_right_arrow);
        img_arrow.setBounds(0, 0, DensityUtil.dp2px(4),
                DensityUtil.dp2px(8));
        viewHolder.tv_more.setCompoundDrawables(null, null, img_arrow, null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current year, which is still null if the year list has not loaded
                // yet.
                ChamberCommerceFourGoodMoreAcivity.launcherActivity(mContext,year);
            }
        });
        // Each level button sets type (1 to 4) and reloads both the counts and the name list; a
        // checked id outside the four cases changes nothing.
        viewHolder.rg_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_national_five_good:
                        type = 1;
                        getHeadData();
                        getData();
                        break;
                    case R.id.rb_provincial_five_good:
                        type = 2;
                        getHeadData();
                        getData();
                        break;
                    case R.id.rb_city_five_good:
                        type = 3;
                        getHeadData();
                        getData();
                        break;
                    case R.id.rb_town_five_good:
                        type = 4;
                        getHeadData();
                        getData();
                        break;
                }
            }
        });
        /** 将流式布局高度取整为 34dp 行高的整数倍*/
        final LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.id_flowlayout.getLayoutParams();
        // Runs once after the first layout pass, when the flow layout has been measured; the
        // listener removes itself so later layouts do not repeat the rounding.
        viewHolder.id_flowlayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewHolder.id_flowlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Integer division drops any partial row: if dp2px(34) returned 68 and the height
                // were 220, then 220 / 68 = 3 and the height becomes 3 * 68 = 204.
                layoutParams1.height = (layoutParams1.height / DensityUtil.dp2px(34)) * DensityUtil.dp2px(34);
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Replaces the tag flow layout's content with one TextView per string; removeAllViews clears
     * tags from a previous year or level before the new adapter is set.
     */
    private void setFlowlayoutData(ArrayList<String> datas) {
        viewHolder.id_flowlayout.removeAllViews();
        viewHolder.id_flowlayout.setAdapter(new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flowlayout_five_good_tv,
                        viewHolder.id_flowlayout, false);
                // Only the text before the first comma is shown, so "Name,extra" displays as
                // "Name"; a string without a comma is shown whole, and if the first part is empty
                // the TextView keeps whatever text its layout gives it.
                String content = s.split(",")[0];
                if (!TextUtils.isEmpty(content)) {
                    tv.setText(content);
                }
                return tv;
            }

            @Override
            public boolean setSelected(int position, String s) {
                // Returning false means no tag starts out selected.
                return false;
            }
        });
    }


    /**
     * Builds one year button and appends it to rg_top; this.year must already be non-null, which
     * getYears guarantees by choosing a default before its loop.
     */
    private void setTopData(String year) {
        View view = View.inflate(mContext, R.layout.item_year_radio_btn, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dp2px(20);
        final CheckedTextView textView = (CheckedTextView) view.findViewById(R.id.rb);
        textView.setText(year);
        // Only the button whose label equals the current selection starts checked, so after a
        // reload the earlier choice stays highlighted.
        if(this.year.equals(year)){
            textView.setChecked(true);
        }
        view.setLayoutParams(layoutParams);
        viewHolder.rg_top.addView(view);
        mTextViewList.add(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks buttons by matching their text, so exactly one stays checked unless two
                // buttons carry the same year label.
                for (CheckedTextView checkedTextView : mTextViewList) {
                    if (checkedTextView.getText().equals(textView.getText())) {
                        checkedTextView.setChecked(true);
                    } else {
                        checkedTextView.setChecked(false);
                    }
                }
                // The outer fragment's year field is updated before the reload, because both
                // requests read it when they are built.
                ChamberCommerceFourGoodFragment.this.year = textView.getText().toString();
                getHeadData();
                getData();
            }
        });


    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Years are fetched again each time the fragment becomes visible, and the year buttons are
        // rebuilt from the response.
        if (isVisibleToUser) {
           getYears();
        }
    }


    private void getYears(){
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getFirmYears(MyApplication.getInstance().getApplicationConfigInfo().getFirmId(),
                        new HttpOnNextListener<String>() {
                            @Override
                            public void onNext(String result, String method) {
                                // A null result, a result that does not parse, or an empty or
                                // missing year array all hide the content and show the ll_empty
                                // view instead.
                                if(result!=null){
                                    DataInfo dataInfo = JSON.parseObject(result,DataInfo.class);
                                    if(dataInfo!=null){
                                        JSONArray jsonArray = JSONArray.parseArray(dataInfo.getCtn());
                                        if(jsonArray!=null&&!jsonArray.isEmpty()){
                                            viewHolder.ll_contains.setVisibility(View.VISIBLE);
                                            viewHolder.ll_empty.setVisibility(View.GONE);
                                            // Clearing the list and the container first keeps
                                            // repeated visits from stacking duplicate year
                                            // buttons.
                                            mTextViewList.clear();
                                            viewHolder.rg_top.removeAllViews();
                                            /** 尚未选择年份时默认选中第一个年份*/
                                            if(TextUtils.isEmpty(year)){
                                                // The first element is turned into text by string
                                                // concatenation, so a numeric 2019 becomes "2019";
                                                // for years [2019, 2018] with nothing chosen yet,
                                                // year becomes "2019".
                                                year = jsonArray.get(0)+"";
                                            }
                                            for (int i=0;i<jsonArray.size();i++) {
                                                setTopData(jsonArray.get(i)+"");
                                            }
                                            // Both requests are sent only after year is known; in
                                            // the empty-year branches neither runs.
                                            getHeadData();
                                            getData();
                                        }else{
                                            viewHolder.ll_contains.setVisibility(View.GONE);
                                            viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        viewHolder.ll_contains.setVisibility(View.GONE);
                                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                    }
                                }else{
                                    viewHolder.ll_contains.setVisibility(View.GONE);
                                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                }
                            }

                            // Failures are ignored here, so the visibility of ll_contains and
                            // ll_empty stays as it was.
                            @Override
                            public void onError(String errorCode, Throwable throwable, String method) {

                            }
                        }));
    }
    /**
     * Loads the per-level totals for the selected year; type is not sent, so the four counts do
     * not depend on the level radio.
     */
    private void getHeadData() {
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).firmwhcount(MyApplication.getInstance().getApplicationConfigInfo().getFirmId(), Integer.parseInt(year),
                        new HttpOnNextListener<BestOrgDataListBean>() {
                            @Override
                            public void onNext(BestOrgDataListBean result, String method) {
                                // All four counts are reset to "0" first, so a level missing from
                                // the response shows zero instead of the previous year's number.
                                viewHolder.tv_national_five_good.setText("0");
                                viewHolder.tv_provincial_five_good.setText("0");
                                viewHolder.tv_city_five_good.setText("0");
                                viewHolder.tv_town_five_good.setText("0");
                                if (result != null && result.ctn != null && result.ctn.size()>0) {
                                    ArrayList<BestOrgDataBean> list = result.ctn;
                                    for (BestOrgDataBean bean:list) {
                                        // pdjb picks the target field: 1, 2 and 3 go to national,
                                        // provincial and city, and every other value goes to the
                                        // county field; if two beans share a level, the later one
                                        // wins.
                                        if(bean.pdjb==1){
                                            viewHolder.tv_national_five_good.setText(""+ NumFormatUtils.getFormatNumGroup(bean.total));
                                        }else if(bean.pdjb==2){
                                            viewHolder.tv_provincial_five_good.setText(""+NumFormatUtils.getFormatNumGroup(bean.total));
                                        }else if(bean.pdjb==3){
                                            viewHolder.tv_city_five_good.setText(""+NumFormatUtils.getFormatNumGroup(bean.total));
                                        }else {
                                            viewHolder.tv_town_five_good.setText(""+NumFormatUtils.getFormatNumGroup(bean.total));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String s, Throwable throwable, String s1) {

                            }
                        }));
    }


    /**
     * Loads the name list for the selected year and level; the year is parsed as an int, and type
     * is sent as the level filter.
     */
    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getFirmWhgInfo(MyApplication.getInstance().getApplicationConfigInfo().getFirmId(), Integer.parseInt(year),
                        type,
                        new HttpOnNextListener<BestGslinfoBean>() {
                            @Override
                            public void onNext(BestGslinfoBean result, String method) {
                                if (result != null && result.whgList!=null && !result.whgList.isEmpty()) {
                                    String levelType;
                                    // Maps type to the label shown in the heading; any value other
                                    // than 1, 2 or 3 falls through to "县级".
                                    if (type==1){
                                        levelType = "全国";
                                    }else if(type==2){
                                        levelType = "省级";
                                    }else if(type==3){
                                        levelType = "市级";
                                    }else {
                                        levelType = "县级";
                                    }
                                    // With year "2019" and type 2, the heading reads
                                    // 2019年省级"四好"商会名单.
                                    viewHolder.tv_des_bottom.setText(year+"年"+levelType+"\""+"四好"+"\"商会名单");
                                    ArrayList<String> list ;
                                    // Each level reads its list from a different key of whgList; a
                                    // missing key gives a null list and takes the empty branch
                                    // below.
                                    if(type==1){
                                        list = result.whgList.get("gjsh");
                                    }else if(type==2){
                                        list = result.whgList.get("sjsh");
                                    }else if(type==3){
                                        list = result.whgList.get("shjsh");
                                    }else{
                                        list = result.whgList.get("xjsh");
                                    }
                                    // Shows the flow layout only when the level has at least one
                                    // name; otherwise ll_empty1 is shown and the previous tags
                                    // stay hidden but not cleared.
                                    if (list != null && list.size()>0) {
                                        viewHolder.ll_empty1.setVisibility(View.GONE);
                                        viewHolder.ll_list.setVisibility(View.VISIBLE);
                                        setFlowlayoutData(list);
                                    } else {
                                        viewHolder.ll_empty1.setVisibility(View.VISIBLE);
                                        viewHolder.ll_list.setVisibility(View.GONE);
                                    }
                                }else{
                                    // Reached when the result, its whgList, or the whole map is
                                    // missing or empty; the heading text is not updated in this
                                    // case.
                                    viewHolder.ll_empty1.setVisibility(View.VISIBLE);
                                    viewHolder.ll_list.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(String s, Throwable throwable, String s1) {
                                // Unlike the other two requests, a failure here switches the list
                                // area to its empty view.
                                viewHolder.ll_empty1.setVisibility(View.VISIBLE);
                                viewHolder.ll_list.setVisibility(View.GONE);
                            }
                        }));
    }

    /**
     * Looks up every view once by id from the inflated root; each cast must match the view type in
     * fragment_chamber_commerce_four_good, or the constructor throws ClassCastException.
     */
    public static class ViewHolder {

        public View rootView;
        public LinearLayout rg_top;
        public RadioGroup rg_bottom;
        public CustomTextView tv_national_five_good;
        public CustomTextView tv_provincial_five_good;
        public CustomTextView tv_des_bottom;
        public TagFlowLayout id_flowlayout;
        public RadioButton rb_national_five_good;
        public RadioButton rb_provincial_five_good;
        public CustomTextView tv_city_five_good;
        public CustomTextView tv_town_five_good;
        public TextView tv_more;
        public LinearLayout ll_empty;
        public LinearLayout ll_empty1;
        public LinearLayout ll_contains;
        public LinearLayout ll_list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.rg_top = (LinearLayout) rootView.findViewById(R.id.rg_top);
            this.rg_bottom = (RadioGroup) rootView.findViewById(R.id.rg_bottom);
            this.tv_national_five_good = (CustomTextView) rootView.findViewById(R.id.tv_national_five_good);
            this.tv_provincial_five_good = (CustomTextView) rootView.findViewById(R.id.tv_provincial_five_good);
            this.tv_des_bottom = (CustomTextView) rootView.findViewById(R.id.tv_des_bottom);
            this.id_flowlayout = (TagFlowLayout) rootView.findViewById(R.id.id_flowlayout);
            this.rb_national_five_good = (RadioButton) rootView.findViewById(R.id.rb_national_five_good);
            this.rb_provincial_five_good = (RadioButton) rootView.findViewById(R.id.rb_provincial_five_good);
            this.tv_city_five_good = (CustomTextView) rootView.findViewById(R.id.tv_city_five_good);
            this.tv_town_five_good = (CustomTextView) rootView.findViewById(R.id.tv_town_five_good);
            this.tv_more = (TextView) rootView.findViewById(R.id.tv_more);
            this.ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
            this.ll_empty1 = (LinearLayout) rootView.findViewById(R.id.ll_empty1);
            this.ll_contains = (LinearLayout) rootView.findViewById(R.id.ll_contains);
            this.ll_list = (LinearLayout) rootView.findViewById(R.id.ll_list);
        }
    }
}
