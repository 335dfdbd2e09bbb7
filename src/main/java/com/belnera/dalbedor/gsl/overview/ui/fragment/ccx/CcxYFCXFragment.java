/*
 * Shows a pie chart of research and patent counts. onCreateView inflates fragment_yfcx_overview
 * and builds the holder, which initData then reads. initData clears the field list, adds four
 * fixed counts, sorts them with FbOrder, sets colour set 1 and the two-part caption, and passes
 * the list to the chart.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.ccx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.data.BarEntry;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView2;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;

public class CcxYFCXFragment extends BaseCommonFragment {
    float mLastY;
    ViewHolder viewHolder;
    private int period = 1;
    private ArrayList<BarEntry> mDayList = new ArrayList<>();
    private ArrayList<BarEntry> mWeekList = new ArrayList<>();
    private ArrayList<BarEntry> mMontyList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container's layout params are not applied
        // to the root.
        View rootView = inflater.inflate(R.layout.fragment_yfcx_overview, null);
        viewHolder = new ViewHolder(rootView);
        return rootView;
    }
    @Override
    public void initView() {

    }

    /**
     * This list is a field, so it keeps its entries after initData returns.
     */
    ArrayList<PieEntry> pieEntryListFirst = new ArrayList<>();

    @Override
    public void initData() {
        final ArrayList<PieEntry> pieEntryList = new ArrayList<>();
        ArrayList<Integer> colors1 = PieCharColor.getColorListByType(1);
        // Clearing before adding means a second initData call still gives four entries instead of
        // eight.
        pieEntryListFirst.clear();
        // The first argument is fixed label text and is not worked out from the values; the counts
        // total 1966 + 1699 + 1314 + 1318 = 6297.
        pieEntryListFirst.add(new PieEntry("60%", "科研机构总数", 1966));
        pieEntryListFirst.add(new PieEntry("60%", "已授权的发明专利数", 1699));
        pieEntryListFirst.add(new PieEntry("40%", "已授权的外观设计专利数", 1314));
        pieEntryListFirst.add(new PieEntry("40%", "有效专利数", 1318));

        // FbOrder sets the order in which the entries reach setData.
        Collections.sort(pieEntryListFirst, new FbOrder());

        // 一级
        viewHolder.pie.setShowCount(true);
        // The centre caption is set in two parts, through setTxt1 and setTxt2.
        viewHolder.pie.setTxt1("研发");
        viewHolder.pie.setTxt2("创新");
        viewHolder.pie.setColors(colors1);
        viewHolder.pie.setData(pieEntryListFirst);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * initData reaches the chart through pie, so fragment_yfcx_overview must contain a PieView2
     * with that id.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_day_add;
        CustomTextView tv_month_add;
        PieView2 pie;
        LinearLayout ll;
        ViewHolder(View view) {
            this.view = view;
            this.tv_day_add = (CustomTextView) view.findViewById(R.id.tv_day_add);
            this.tv_month_add = (CustomTextView) view.findViewById(R.id.tv_month_add);
            this.pie = (PieView2) view.findViewById(R.id.pie);
            this.ll = (LinearLayout) view.findViewById(R.id.ll);
        }
    }
}
