/*
 * Shows a pie chart of six fixed continent entries. onCreateView inflates the layout and creates
 * the ViewHolder, which initData needs in order to reach the chart. initData sorts the entries
 * with FbOrder, switches on count display, sets the palette from PieCharColor type 1, and then
 * passes the list to the chart. The entries are appended to a field list that is never cleared, so
 * each call to initData adds another six.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class YdylOtherFragment extends BaseCommonFragment {

    private int period = 1;
    private ArrayList<BarEntry> mDayList = new ArrayList<>();
    private ArrayList<BarEntry> mWeekList = new ArrayList<>();
    private ArrayList<BarEntry> mMontyList = new ArrayList<>();
    float mLastY;
    ViewHolder viewHolder;
    /**
     * This holds the chart data between calls, and the same list object is what setData receives.
     */
    ArrayList<PieEntry> pieEntryListFirst = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ydyl_other, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {


        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Only this type-1 palette reaches the chart; the list built on the line above is not
        // passed anywhere.
        ArrayList<Integer> colors1 = PieCharColor.getColorListByType(1);

        // Each entry takes a percent string, a name and a number. The percents here add up to
        // 109%.
        pieEntryListFirst.add(new PieEntry("30%", "亚洲", 3960));
        pieEntryListFirst.add(new PieEntry("20%", "欧洲", 2960));
        pieEntryListFirst.add(new PieEntry("10%", "北美洲", 1960));
        pieEntryListFirst.add(new PieEntry("19%", "南美洲", 2900));
        pieEntryListFirst.add(new PieEntry("21%", "澳洲", 2990));
        pieEntryListFirst.add(new PieEntry("9%", "非洲", 990));

        // The list is sorted in place, so the chart receives entries in the order FbOrder gives,
        // not the order they were added.
        Collections.sort(pieEntryListFirst, new FbOrder());

        // Count display and colors are set on the chart before setData hands it the entries.
        viewHolder.pie.setShowCount(true);


        viewHolder.pie.setColors(colors1);

        viewHolder.pie.setData(pieEntryListFirst);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * All lookups happen once when the view is created. The chart field pie must exist in
     * fragment_ydyl_other, or initData will get a null.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_people;
        CustomTextView tv_number;
        ImageView iv_top_or_bottom;
        CustomTextView tv_des_top;
        TextView tv_more;
        PieView2 pie;

        LinearLayout ll;

        ViewHolder(View view) {
            this.view = view;

            tv_people = view.findViewById(R.id.tv_people);
            tv_number = view.findViewById(R.id.tv_number);
            iv_top_or_bottom = view.findViewById(R.id.iv_top_or_bottom);
            tv_des_top = view.findViewById(R.id.tv_des_top);
            tv_more = view.findViewById(R.id.tv_more);
            pie = view.findViewById(R.id.pie);

            ll = view.findViewById(R.id.ll);
        }
    }


}
