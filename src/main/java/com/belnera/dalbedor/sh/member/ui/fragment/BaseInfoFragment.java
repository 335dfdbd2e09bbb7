/*
 * Shows a member's basic information. onCreateView inflates fragment_baseinfo and caches its
 * ll_contains container in a ViewHolder. setData, called once a MoreInfoBean is available, passes
 * that container, the bean's ctn content, the firm id and the host activity's member type to a new
 * ViewFactory. setData therefore only works after onCreateView has built the holder, and while the
 * fragment is attached to a MoreInfoActivity.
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
import com.belnera.dalbedor.sh.member.net.entity.MoreInfoBean;
import com.belnera.dalbedor.sh.member.ui.activity.MoreInfoActivity;
import com.belnera.component.base.fragment.BaseCommonFragment;

public class BaseInfoFragment extends BaseCommonFragment {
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
     * A fresh ViewFactory is built on each call, and initData must run before parserTemp. The firm
     * id is turned into text before it is passed. The final argument is fixed at 0 here, where
     * DaibiaorenInfoFragment passes 1 or 2.
     */
    public void setData(MoreInfoBean result) {
        ViewFactory viewFactory = new ViewFactory();
        viewFactory.initData(mContext, result.ctn, viewHolder.ll_contains,
                BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "",
                ((MoreInfoActivity)getActivity()).getMemberType(), 0);
        viewFactory.parserTemp();
    }
    /**
     * Caches the inflated root and the ll_contains LinearLayout, which is looked up once by id.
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
