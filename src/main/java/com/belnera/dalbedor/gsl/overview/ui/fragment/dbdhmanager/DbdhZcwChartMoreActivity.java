/*
 * Opens a screen with two pie charts, each filled from its own network request for the configured
 * firm's counts grouped by one field. initView builds the view holder and title bar, then fires
 * one request for "gender" and one for "birthdateMemberCategory". Both replies run the same
 * callback code, which picks the chart and empty-state layout by field code: "gender" drives
 * pc_famous_race with ll1, any other code drives pc_gender with ll2. The requests are independent,
 * so replies may arrive in either order and each touches only its own pair of views.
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
 * 总览--->代表大会---统计图
 */

public class DbdhZcwChartMoreActivity extends BaseCommonActivity {

    /**
     * Title bar from the base activity; initView gives it a back button and the fixed title.
     */
    private TitleBarViewHolder mTitleBarViewHolder;
    /**
     * Built in initView before any request goes out, since both callbacks read it.
     */
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are looked up later in initView from mRootView.
        setContentView(R.layout.activity_dbdh_renyuan_more);

    }

    @Override
    protected void initView() {
        // Must come before the getData calls below, which reach the views through this holder.
        mViewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext, "");
        mTitleBarViewHolder.setTitleText("人员信息对比");
        // Two requests are in flight at once; neither waits for the other.
        getData("gender");
        getData("birthdateMemberCategory");

    }

    @Override
    protected void initData() {

    }


    /**
     * Static entry point for opening this activity; it passes no extras.
     */
    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, DbdhZcwChartMoreActivity.class);
        context.startActivity(intent);
    }


    /**
     * CustomCode is both the field sent to the server and the switch that chooses which chart the
     * reply fills.
     */
    private void getData(String CustomCode) {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getExecutiveDataByFieldCode(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), CustomCode, new HttpOnNextListener<StatisticsListBean>() {
            @Override
            public void onNext(StatisticsListBean result, String method) {
                if (result != null) {
                    if (result.ctn != null && result.ctn.size() > 0) {
                        // A fresh list per reply keeps the two concurrent responses from mixing
                        // their entries.
                        ArrayList<PieEntry> pieEntryListAll = new ArrayList<>();
                        for (StatisticsBean bean : result.ctn) {
                            // Non-positive counts are left out: counts 4, 0 and 6 give two slices.
                            if (bean.memberCount > 0) {
                                pieEntryListAll.add(new PieEntry(bean.memberCount, bean.name));
                            }
                        }
                        // FbOrder sets the slice order before the list reaches either chart.
                        Collections.sort(pieEntryListAll, new FbOrder());
                        // The reply had rows but none with a positive count, so the empty layout
                        // for this code shows instead of its chart.
                        if (pieEntryListAll.size() == 0) {
                            if (CustomCode.equals("gender")) {
                                mViewHolder.ll1.setVisibility(View.VISIBLE);
                                mViewHolder.pc_famous_race.setVisibility(View.GONE);
                            } else {
                                mViewHolder.ll2.setVisibility(View.VISIBLE);
                                mViewHolder.pc_gender.setVisibility(View.GONE);
                            }

                            return;
                        }

                        // Only the exact string "gender" picks the first chart;
                        // "birthdateMemberCategory" and any other code go to the second.
                        if (CustomCode.equals("gender")) {
                            // Both charts are full pies with no hole, counts and descriptions off,
                            // and differ only in color list: 8 for gender, 9 otherwise.
                            mViewHolder.pc_famous_race.setShowCount(false);
                            mViewHolder.pc_famous_race.setmShowDec(false);
                            mViewHolder.pc_famous_race.setShowHole(false);
                            mViewHolder.pc_famous_race.setColors(PieCharColor.getColorListByType(8));
                            mViewHolder.pc_famous_race.setData(pieEntryListAll);
                            // Hiding the empty layout after setData also restores a chart that an
                            // earlier empty reply had hidden.
                            mViewHolder.ll1.setVisibility(View.GONE);
                            mViewHolder.pc_famous_race.setVisibility(View.VISIBLE);

                        } else {
                            mViewHolder.pc_gender.setShowCount(false);
                            mViewHolder.pc_gender.setmShowDec(false);
                            mViewHolder.pc_gender.setShowHole(false);
                            mViewHolder.pc_gender.setColors(PieCharColor.getColorListByType(9));
                            mViewHolder.pc_gender.setData(pieEntryListAll);
                            mViewHolder.ll2.setVisibility(View.GONE);
                            mViewHolder.pc_gender.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A missing or empty list gets the same empty-state handling as the
                        // all-zero case above.
                        if (CustomCode.equals("gender")) {
                            mViewHolder.ll1.setVisibility(View.VISIBLE);
                            mViewHolder.pc_famous_race.setVisibility(View.GONE);
                        } else {
                            mViewHolder.ll2.setVisibility(View.VISIBLE);
                            mViewHolder.pc_gender.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Errors are ignored, so a failed request leaves its chart as it was inflated.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }



    /**
     * Holds the looked-up views; getData pairs ll1 with pc_famous_race and ll2 with pc_gender.
     */
    static class ViewHolder {
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        PieView2 pc_famous_race;
        PieView2 pc_gender;
        View view;
        LinearLayout ll1;
        LinearLayout ll2;

        ViewHolder(View _view) {
            this.view = _view;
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
