/*
 * Shows a pie chart of non-public personnel by category, with the category total and an "as of
 * yesterday" caption naming the organisation. Each time the fragment becomes visible to the user,
 * a request is sent for the current firm's category statistics. The response drives the total, the
 * pie entries and the switch between pie and empty view. A touch listener on the scroll view posts
 * an integer on EventBus after each drag step, telling other code whether this view can still
 * scroll in that direction.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView2;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.FgrsStatictisListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.NonPublicBean;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * 非公人员分页总览
 */

public class FgrsRenyuanFragment extends BaseCommonFragment {

    ViewHolder viewHolder;
    /**
     * Reused across responses and cleared before each refill, so repeated visibility does not pile
     * up entries.
     */
    private ArrayList<PieEntry> pieEntryListAll = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fgrs_renyuan, null);
        viewHolder = new ViewHolder(rootView);
        return rootView;
    }

    @Override
    public void initView() {

        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null, null, drawable, null);

        // Tapping "more" opens the chart detail screen; no data is passed with it.
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FgrsChartMoreActivity.launcherActivity(mContext);
            }
        });
        // Only DOWN and MOVE are handled; mLastY carries the previous finger position between
        // calls.
        viewHolder.scl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mLastY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mCurY = ev.getY();
                        // The sign of mark is the drag direction: positive when the finger moves
                        // down the screen.
                        int mark = (int) (mCurY - mLastY);
                        mLastY = mCurY;
                        // canScrollVertically(-mark) asks whether content can still move against
                        // the finger. Dragging down gives mark 5 and checks -5, which is scrolling
                        // up. The result posts 0 when it can and 2 when it cannot.
                        if (viewHolder.scl.canScrollVertically(-mark)){
                            EventBus.getDefault().post(0);
                        }else {
                            EventBus.getDefault().post(2);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally.
                return false;
            }
        });

    }

    /**
     * Declared here but written only by the touch listener above.
     */
    float mLastY;

    @Override
    public void initData() {

        FirmBean firm = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firm != null && !TextUtils.isEmpty(firm.orgName)) {
            String firmShortName;
            // "工商联" is appended only when the name lacks it, so a name already containing it is
            // not suffixed twice.
            if (firm.orgName.contains("工商联")) {
                firmShortName = firm.orgName;
            } else {
                firmShortName = firm.orgName + "工商联";
            }
            viewHolder.tv_dec.setText("截止到昨日" + firmShortName);
        }
    }

    /**
     * A fresh request is made on every switch to visible, not once per fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getData();
        }
    }

    private void getData() {

        // The firm id comes from the app-wide config, and "nonpublicMemberCategory" selects the
        // category breakdown.
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getNonPublicNumByOrgId(
                        BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(),
                        "nonpublicMemberCategory", new HttpOnNextListener<FgrsStatictisListBean>() {
                            @Override
                            public void onNext(FgrsStatictisListBean result, String method) {

                                if (result != null) {
                                    //非公人员 人员分类总数
                                    viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.total));

                                    //解析人员分类列表
                                    if (result.statisticsList != null && result.statisticsList.size() > 0) {
                                        viewHolder.ll_empty.setVisibility(View.GONE);
                                        viewHolder.pie.setVisibility(View.VISIBLE);
                                        // Visibility is set before filtering, but it is re-decided
                                        // below once zero counts have been dropped.
                                        pieEntryListAll.clear();

                                        for (NonPublicBean ctnBean : result.statisticsList) {
                                            // Categories with a count of 0 or less are left out,
                                            // so a list of all zeros ends in the empty view.
                                            if (ctnBean.count > 0) {
                                                pieEntryListAll.add(new PieEntry(ctnBean.count, ctnBean.name));
                                            }
                                        }

                                        // Entries are ordered by FbOrder before being handed to
                                        // the chart.
                                        Collections.sort(pieEntryListAll,new FbOrder());
                                        if(pieEntryListAll.size()==0){
                                            viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                            viewHolder.pie.setVisibility(View.GONE);
                                            return;
                                        }else{
                                            viewHolder.ll_empty.setVisibility(View.GONE);
                                            viewHolder.pie.setVisibility(View.VISIBLE);
                                        }


                                        viewHolder.pie.setShowCount(false);
                                        viewHolder.pie.setmShowDec(false);
                                        viewHolder.pie.setShowHole(true);

                                        // The colour list is picked by a fixed type code from
                                        // PieCharColor.
                                        viewHolder.pie.setColors(PieCharColor.getColorListByType(7));

                                        viewHolder.pie.setData(pieEntryListAll);

                                    } else {
                                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                        viewHolder.pie.setVisibility(View.GONE);
                                    }

                                }
                            }

                            // On failure nothing changes, and whatever the views showed before
                            // stays on screen.
                            @Override
                            public void onError(String code, Throwable e, String method) {
                            }
                        }));


    }

    static class ViewHolder {

        View view;
        CustomTextView tv_total_number;
        CustomTextView tv_dec;
        TextView tv_more;
        PieView2 pie;
        LinearLayout ll_empty;
        CustomScrollView scl;

        ViewHolder(View view) {


            this.view = view;

            this.tv_total_number = (CustomTextView) view.findViewById(R.id.tv_total_number);
            this.tv_dec = (CustomTextView) view.findViewById(R.id.tv_dec);
            this.tv_more = (TextView) view.findViewById(R.id.tv_more);
            this.pie = (PieView2) view.findViewById(R.id.pie);
            this.ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            this.scl = view.findViewById(R.id.scl);
        }
    }


}
