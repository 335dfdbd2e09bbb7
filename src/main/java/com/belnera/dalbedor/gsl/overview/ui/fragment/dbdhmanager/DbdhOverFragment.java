/*
 * Shows a page inflated from fragment_dbdh_over and keeps a reference to its ViewPager; it loads
 * no data, and its init methods and visibility callback add no behavior of their own beyond the
 * base class.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnera.dalbedor.R;
import com.belnera.component.base.fragment.BaseCommonFragment;

public class DbdhOverFragment extends BaseCommonFragment {
    ViewHolder viewHolder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dbdh_over, null);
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
     * Looks up the ViewPager once when the view is inflated; nothing in this class attaches an
     * adapter to it.
     */
    static class ViewHolder {
        ViewPager viewPager_dbdh;
        View view;

        ViewHolder(View _view) {
            this.view = _view;
            viewPager_dbdh = (ViewPager) view.findViewById(R.id.viewPager_dbdh);

        }
    }
}
