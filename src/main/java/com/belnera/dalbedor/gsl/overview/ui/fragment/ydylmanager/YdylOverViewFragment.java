/*
 * Inflates the overview layout and caches its views in a ViewHolder. Neither initView nor initData
 * changes anything, so the screen shows the layout exactly as declared. setUserVisibleHint only
 * passes its argument to the superclass.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.data.BarEntry;
import com.belnera.dalbedor.R;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

public class YdylOverViewFragment extends BaseCommonFragment {
    private int period = 1;

    private ArrayList<BarEntry> mDayList = new ArrayList<>();
    private ArrayList<BarEntry> mWeekList = new ArrayList<>();
    private ArrayList<BarEntry> mMontyList = new ArrayList<>();

    float mLastY;

    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so any layout params on its root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_ydyl_overview, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * The holder binds the same field names as the area screen. Here ll_contains is bound to the
     * id ll_contains rather than ll, so the two layouts use different ids for their containers.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_day_add;
        CustomTextView tv_month_add;

        CustomTextView tv_3;
        CustomTextView tv_2;
        CustomTextView tv_1;

        View view1;
        View view2;

        LinearLayout ll_contains;

        ViewHolder(View view) {
            this.view = view;
            tv_day_add = view.findViewById(R.id.tv_day_add);

            tv_month_add = view.findViewById(R.id.tv_month_add);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_1 = view.findViewById(R.id.tv_1);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);

            // No view in this class reads this container, so it keeps the children declared in the
            // layout.
            ll_contains = view.findViewById(R.id.ll_contains);

        }
    }


}
