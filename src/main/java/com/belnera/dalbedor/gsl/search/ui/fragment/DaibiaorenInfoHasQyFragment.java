/*
 * Shows a MoreInfoBean through ViewFactoryHasQy in the fragment_baseinfo container. onCreateView
 * creates the ViewHolder that setData later relies on. Everything except compId and leibie is
 * taken from the bean, the view and the application config.
 */
package com.belnera.dalbedor.gsl.search.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.viewfactory.ViewFactoryHasQy;
import com.belnera.dalbedor.gsl.search.net.entity.MoreInfoBean;
import com.belnera.component.base.fragment.BaseCommonFragment;

public class DaibiaorenInfoHasQyFragment extends BaseCommonFragment {
    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_baseinfo,null);
        viewHolder=new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * compId and leibie come from the caller, so no host activity cast is needed. initData
     * receives leibie and must run before parserTemp, which receives compId.
     */
    public void setData(MoreInfoBean result, String compId, int leibie){
        ViewFactoryHasQy viewFactory=new ViewFactoryHasQy();
        viewFactory.initData(mContext,result.ctn,viewHolder.ll_contains,BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()+"",leibie);
        viewFactory.parserTemp(compId);
    }
    /**
     * Stores the inflated root and its ll_contains, which setData fills.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_contains;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_contains = (LinearLayout) rootView.findViewById(R.id.ll_contains);
        }

    }

}
