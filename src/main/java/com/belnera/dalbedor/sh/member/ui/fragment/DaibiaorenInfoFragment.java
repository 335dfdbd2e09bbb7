/*
 * Builds the same fragment_baseinfo screen and ViewFactory flow as the basic-info fragment. The
 * difference is that the last ViewFactory argument depends on the member type of the host
 * MoreInfoActivity. onCreateView must have built the ViewHolder before setData is called, and the
 * fragment must be attached to a MoreInfoActivity.
 */
package com.belnera.dalbedor.sh.member.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.viewfactory.ViewFactory;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.entity.MoreInfoBean;
import com.belnera.dalbedor.sh.member.ui.activity.MoreInfoActivity;
import com.belnera.component.base.fragment.BaseCommonFragment;

public class DaibiaorenInfoFragment extends BaseCommonFragment {
    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baseinfo, null);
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
     * The last initData argument is 1 when the activity's member type equals
     * ShConstantInfo.MEMBER_TYPE_ORGANIZATION, and 2 for any other type. For example, an
     * organization member yields 1. getActivity() is cast twice, so a host of any other activity
     * class would fail here with a ClassCastException.
     */
    public void setData(MoreInfoBean result) {
        ViewFactory viewFactory = new ViewFactory();
        viewFactory.initData(mContext, result.ctn, viewHolder.ll_contains,
                BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "",
                ((MoreInfoActivity) getActivity()).getMemberType(),
                ((MoreInfoActivity)getActivity()).getMemberType()==ShConstantInfo.MEMBER_TYPE_ORGANIZATION?1: 2);
        viewFactory.parserTemp();

    }

    /**
     * Holds the inflated root and the ll_contains LinearLayout that setData hands to ViewFactory.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_contains;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            ll_contains = rootView.findViewById(R.id.ll_contains);
        }

    }
}
