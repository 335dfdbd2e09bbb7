/*
 * Shows a MoreInfoBean through ViewFactory in the same fragment_baseinfo container as
 * BaseInfoFragment. The difference is the final argument, which is derived from the host
 * activity's member type instead of being fixed. onCreateView must run first so the ViewHolder
 * exists before setData uses it.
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
import com.belnera.dalbedor.base.viewfactory.ViewFactory;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.search.net.entity.MoreInfoBean;
import com.belnera.dalbedor.gsl.search.ui.activity.MoreInfoActivity;
import com.belnera.component.base.fragment.BaseCommonFragment;

public class DaibiaorenInfoFragment extends BaseCommonFragment {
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
     * The host must be a MoreInfoActivity, because it is cast twice to read the member type. The
     * last initData argument is 1 when the member type equals
     * GslConstantInfo.MEMBER_TYPE_ORGANIZATION and 2 for any other value. The firm id is passed as
     * a String, and parserTemp runs only after initData.
     */
    public void setData(MoreInfoBean result){
        ViewFactory viewFactory=new ViewFactory();
        viewFactory.initData(mContext,result.ctn,viewHolder.ll_contains,BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()+"",((MoreInfoActivity)getActivity()).getMemberType(),((MoreInfoActivity)getActivity()).getMemberType()==GslConstantInfo.MEMBER_TYPE_ORGANIZATION?1:2);
        viewFactory.parserTemp();
    }
    /**
     * Stores the inflated root and its ll_contains for use by setData.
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
