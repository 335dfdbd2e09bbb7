/*
 * Inflates the daily and monthly addition layout and binds its views once into a ViewHolder. No
 * data is requested or written into those views, and initView and initData are empty.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.widget.textview.base.CustomTextView;

public class YdylAddFragment extends BaseCommonFragment {
    /**
     * Assigned in onCreateView, so it is null until the view has been created.
     */
    ViewHolder viewHolder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ydyl_add, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
    /**
     * Only forwards to super; becoming visible triggers no loading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Looks up each child view once per inflation and keeps the root in view.
     */
    static class ViewHolder{
        CustomTextView tv_day_add;
        CustomTextView tv_month_add;
        CustomTextView tv_3;
        CustomTextView tv_2;
        CustomTextView tv_1;
        View view1;
        View view2;
        LinearLayout ll_contains;
        View view;

        ViewHolder(View view){
            this.view=view;
            tv_day_add = (CustomTextView) view.findViewById(R.id.tv_day_add);
            tv_month_add = (CustomTextView) view.findViewById(R.id.tv_month_add);
            tv_3 = (CustomTextView) view.findViewById(R.id.tv_3);
            tv_2 = (CustomTextView) view.findViewById(R.id.tv_2);
            tv_1 = (CustomTextView) view.findViewById(R.id.tv_1);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);
            ll_contains = (LinearLayout) view.findViewById(R.id.ll_contains);
        }
    }
}
