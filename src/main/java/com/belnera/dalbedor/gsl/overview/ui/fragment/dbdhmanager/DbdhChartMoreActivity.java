/*
 * Shows two plain pie charts comparing personnel data. One chart is driven by the "gender" field
 * code and the other by "birthdateMemberCategory". initView sets up the title bar and then fires
 * one independent request per field code. Each callback fills only the chart and placeholder tied
 * to its own code, so the two responses may arrive in any order. Categories with no members are
 * dropped. An empty or missing result, or one where every count is zero, shows that chart's
 * placeholder instead of the pie.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView2;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.StatisticsBean;
import com.belnera.dalbedor.gsl.overview.net.entity.StatisticsListBean;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 描述：人员信息对比
 *
 */

public class DbdhChartMoreActivity extends BaseCommonActivity {

    private TitleBarViewHolder mTitleBarViewHolder;
    private DbdhChartMoreActivity.ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdh_renyuan_more);
    }

    @Override
    protected void initView() {
        mViewHolder = new DbdhChartMoreActivity.ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext,"");
        mTitleBarViewHolder.setTitleText("人员信息对比");
        getListData("gender");
        getListData("birthdateMemberCategory");
    }

    @Override
    protected void initData() {

    }

    /**
     * Static entry point. It needs only a Context and passes no extras, because the screen loads
     * its own data.
     */
    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, DbdhChartMoreActivity.class);
        context.startActivity(intent);
    }

    /**
     * fieldCode both selects the server statistic and decides which chart and placeholder pair the
     * callback updates. "gender" maps to pc_famous_race and ll1, and any other code maps to
     * pc_gender and ll2.
     */
    private void getListData(final String fieldCode) {

        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getRepresentDataByFieldCode(BaseInfoApplication.getInstance()
                .getApplicationConfigInfo().getFirmId() + "", fieldCode, new HttpOnNextListener<StatisticsListBean>() {
            @Override
            public void onNext(StatisticsListBean result, String method) {
                // A null or empty ctn goes to the else branch, which shows the placeholder for
                // this code's chart.
                if (result.ctn!=null&&result.ctn.size()>0) {

                    ArrayList<PieEntry> pieEntryListAll = new ArrayList<>();
                    for (StatisticsBean temp : result.ctn){
                        // Only positive counts become slices, so a zero-member category never
                        // produces an empty wedge.
                        if (temp.memberCount>0) {
                            pieEntryListAll.add(new PieEntry(temp.memberCount,temp.name));
                        }
                    }
                    // Sorted with the shared FbOrder comparator so slice order matches the other
                    // overview charts.
                    Collections.sort(pieEntryListAll, new FbOrder());
                    // Reached when ctn had entries but all counts were zero. It produces the same
                    // placeholder state as an empty result.
                    if (pieEntryListAll.size()==0){
                        if (fieldCode.equals("gender")) {
                            mViewHolder.ll1.setVisibility(View.VISIBLE);
                            mViewHolder.pc_famous_race.setVisibility(View.GONE);
                        }else{
                            mViewHolder.ll2.setVisibility(View.VISIBLE);
                            mViewHolder.pc_gender.setVisibility(View.GONE);
                        }
                        return;
                    }

                    if (fieldCode.equals("gender")) {//性别
                        // Count labels, slice descriptions and the center hole are all turned off,
                        // so this chart draws as a solid pie. The color palette is chosen by type
                        // 8 here and type 9 in the other branch, which keeps the two charts
                        // visually distinct.
                        mViewHolder.pc_famous_race.setShowCount(false);
                        mViewHolder.pc_famous_race.setmShowDec(false);
                        mViewHolder.pc_famous_race.setShowHole(false);
                        mViewHolder.pc_famous_race.setColors(PieCharColor.getColorListByType(8));
                        mViewHolder.pc_famous_race.setData(pieEntryListAll);
                        mViewHolder.ll1.setVisibility(View.GONE);
                        mViewHolder.pc_famous_race.setVisibility(View.VISIBLE);
                    }else{
                        mViewHolder.pc_gender.setShowCount(false);
                        mViewHolder.pc_gender.setmShowDec(false);
                        mViewHolder.pc_gender.setShowHole(false);
                        mViewHolder.pc_gender.setColors(PieCharColor.getColorListByType(9));
                        mViewHolder.pc_gender.setData(pieEntryListAll);
                        mViewHolder.ll2.setVisibility(View.GONE);
                        mViewHolder.pc_gender.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (fieldCode.equals("gender")) {//性别
                        mViewHolder.ll1.setVisibility(View.VISIBLE);
                        mViewHolder.pc_famous_race.setVisibility(View.GONE);
                    }else{
                        mViewHolder.ll2.setVisibility(View.VISIBLE);
                        mViewHolder.pc_gender.setVisibility(View.GONE);
                    }
                }
            }

            // Errors are ignored, so on failure both the chart and its placeholder keep their
            // layout-defined visibility.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Holds the title bar and chart widgets found by id in the root view. Each chart is paired
     * with the LinearLayout placeholder that replaces it when there is no data.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        PieView2 pc_famous_race;
        LinearLayout ll1;
        PieView2 pc_gender;
        LinearLayout ll2 ;

        ViewHolder(View view) {
            this.view = view;
            ll_title_bar_left = view.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = view.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = view.findViewById(R.id.rl_activity_titlebar);
            pc_famous_race = view.findViewById(R.id.pc_famous_race);
            ll1 = view.findViewById(R.id.ll1);
            pc_gender = view.findViewById(R.id.pc_gender);
            ll2 = view.findViewById(R.id.ll2);
        }
    }

}
