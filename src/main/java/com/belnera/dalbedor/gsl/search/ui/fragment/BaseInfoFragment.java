/*
 * Shows a MoreInfoBean inside one container view. onCreateView inflates fragment_baseinfo and
 * stores its ll_contains in a ViewHolder. setData later passes the bean's ctn to a new
 * ViewFactory, which builds the content inside that container.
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
import com.belnera.dalbedor.gsl.search.net.entity.MoreInfoBean;
import com.belnera.dalbedor.gsl.search.ui.activity.MoreInfoActivity;
import com.belnera.component.base.fragment.BaseCommonFragment;

public class BaseInfoFragment extends BaseCommonFragment {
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
     * Requires onCreateView to have run, since viewHolder is only set there. The host must be a
     * MoreInfoActivity, because the activity is cast to read the member type. initData is called
     * before parserTemp. The firm id becomes a String by appending "", so 12 becomes "12". The
     * last argument is always 0.
     */
    public void setData(MoreInfoBean result){
        ViewFactory viewFactory=new ViewFactory();
        viewFactory.initData(mContext,result.ctn,viewHolder.ll_contains,BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()+"",((MoreInfoActivity)getActivity()).getMemberType(),0);
        viewFactory.parserTemp();
    }
    /**
     * Looks up ll_contains once when the view is created so setData does not search for it again.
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
