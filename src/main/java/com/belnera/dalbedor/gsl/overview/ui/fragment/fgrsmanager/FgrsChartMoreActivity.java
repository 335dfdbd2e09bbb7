/*
 * Shows two pie charts comparing people-information breakdowns for the current firm, one per
 * statistics field code. initView sends both requests at once, and each reply is routed back to
 * its own chart by the field code that the callback captured. Entries with a zero count are
 * dropped and the rest are sorted with FbOrder before drawing. A chart's empty placeholder is
 * shown instead whenever no positive count comes back.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager;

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
import com.belnera.dalbedor.gsl.overview.net.entity.FgrsStatictisListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.NonPublicBean;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;
import java.util.Collections;

public class FgrsChartMoreActivity extends BaseCommonActivity{

    /**
     * Built in initView from mRootView, so the response callbacks depend on initView having run
     * before any reply arrives.
     */
    private ViewHolder mViewHolder;
    private TitleBarViewHolder mTitleBarViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fgrs_renyuan_more);
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext, "");
        mTitleBarViewHolder.setTitleText("人员信息对比");

        // Both requests run concurrently and may answer in either order; each callback touches
        // only the views tied to its own field code, so the order does not matter.
        getListData("nonpublicGender");
        getListData("birthdateMemberCategory");

    }

    @Override
    protected void initData() {

    }

    /**
     * Takes no extras, because the activity loads everything itself from the firm id held by
     * BaseInfoApplication.
     */
    public static void launcherActivity(Context context) {

        context.startActivity(new Intent(context, FgrsChartMoreActivity.class));
    }

    /**
     * 人员信息对比
     */
    private void getListData(String fieldCode){
        // The firm id is turned into a String by concatenation, and fieldCode picks which
        // statistic the server returns.
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getNonPublicNumByOrgId(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()+"",
                        fieldCode,new HttpOnNextListener<FgrsStatictisListBean>() {
                    @Override
                    public void onNext(FgrsStatictisListBean result, String method) {

                        // A null result, a null list and an empty list all go to the else branch,
                        // which shows the placeholder just as the all-zero case below does.
                        if (result != null&& result.statisticsList!=null&&result.statisticsList.size() > 0){
                            ArrayList<PieEntry> pieEntryListAll=new ArrayList<>();
                            for (NonPublicBean ctnBean : result.statisticsList) {
                                // Zero and negative counts are skipped, so a reply such as [a:3,
                                // b:0] gives a single slice and [a:0, b:0] ends in the empty
                                // branch.
                                if (ctnBean.count > 0) {
                                    pieEntryListAll.add(new PieEntry(ctnBean.count, ctnBean.name));
                                }
                            }
                            Collections.sort(pieEntryListAll, new FbOrder());
                            // The list can still be empty here even though the reply had rows,
                            // because every row may have been filtered out above.
                            if (pieEntryListAll.size() == 0){
                                // The "nonpublicGender" code is shown in pc_famous_race with
                                // placeholder ll1, and any other code is shown in pc_gender with
                                // ll2.
                                if (fieldCode.equals("nonpublicGender")){
                                    mViewHolder.ll1.setVisibility(View.VISIBLE);
                                    mViewHolder.pc_famous_race.setVisibility(View.GONE);
                                }else {
                                    mViewHolder.ll2.setVisibility(View.VISIBLE);
                                    mViewHolder.pc_gender.setVisibility(View.GONE);
                                }
                            }else {
                                if (fieldCode.equals("nonpublicGender")){
                                    mViewHolder.ll1.setVisibility(View.GONE);
                                    mViewHolder.pc_famous_race.setVisibility(View.VISIBLE);
                                    // Counts, descriptions and the centre hole are all switched
                                    // off before setData, so the chart draws as a plain pie with
                                    // this palette.
                                    mViewHolder.pc_famous_race.setShowCount(false);
                                    mViewHolder.pc_famous_race.setmShowDec(false);
                                    mViewHolder.pc_famous_race.setShowHole(false);
                                    // Each chart gets a different palette type (8 here, 9 for the
                                    // other chart), so the two pies are coloured differently.
                                    mViewHolder.pc_famous_race.setColors(PieCharColor.getColorListByType(8));
                                    mViewHolder.pc_famous_race.setData(pieEntryListAll);
                                }else {
                                    mViewHolder.ll2.setVisibility(View.GONE);
                                    mViewHolder.pc_gender.setVisibility(View.VISIBLE);
                                    mViewHolder.pc_gender.setShowCount(false);
                                    mViewHolder.pc_gender.setmShowDec(false);
                                    mViewHolder.pc_gender.setShowHole(false);
                                    mViewHolder.pc_gender.setColors(PieCharColor.getColorListByType(9));
                                    mViewHolder.pc_gender.setData(pieEntryListAll);
                                }
                            }
                        }else {
                            if (fieldCode.equals("nonpublicGender")){
                                mViewHolder.ll1.setVisibility(View.VISIBLE);
                                mViewHolder.pc_famous_race.setVisibility(View.GONE);
                            }else {
                                mViewHolder.ll2.setVisibility(View.VISIBLE);
                                mViewHolder.pc_gender.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Failures change no view, so both the chart and its placeholder keep whatever
                    // visibility the layout gave them.
                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    /**
     * Caches the views of activity_fgrs_renyuan_more, looked up once from the root view. Only the
     * two charts and their placeholders are used by the callbacks.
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
        LinearLayout ll2;

        ViewHolder(View view) {
            this.view = view;
            ll_title_bar_left = (LinearLayout) view.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = (CustomDefaultTextView) view.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = (LinearLayout) view.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = (RelativeLayout) view.findViewById(R.id.rl_activity_titlebar);
            pc_famous_race = (PieView2) view.findViewById(R.id.pc_famous_race);
            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            pc_gender = (PieView2) view.findViewById(R.id.pc_gender);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        }
    }
}
