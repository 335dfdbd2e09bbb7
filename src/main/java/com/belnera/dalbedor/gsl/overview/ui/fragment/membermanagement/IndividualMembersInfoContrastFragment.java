/*
 * Shows the individual-member breakdown: a header with the total, federation and chamber counts
 * and percentages, and a pie chart of members grouped by a field code. Each time the fragment
 * becomes visible it sends two independent network requests. The header callback fills the text
 * views, and the list callback rebuilds the pie entries, swapping the chart for the empty layout
 * when nothing is left to plot. The scroll view's touch listener reports over EventBus whether it
 * can still scroll. The listener and both callbacks rely on viewHolder having been built in
 * onCreateView before initView runs.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberCountBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberCountListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberDataByFieldCodeBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.PieChartMoreActivity;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndividualMembersInfoContrastFragment extends BaseCommonFragment{
    /**
     * Built in onCreateView; initView and both network callbacks dereference it, so it must exist
     * before any of them run.
     */
    ViewHolder viewHolder;

    /**
     * Reused across loads: it is cleared at the start of each non-empty list response, so entries
     * from an earlier visit don't pile up.
     */
    private ArrayList<PieEntry> pieEntryListAll = new ArrayList<>();
    /**
     * Sent as the grouping field in the list request; the pie slices are the groups the server
     * returns for it.
     */
    private String fieldCode = "personalMemberCategory";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_individual_members_info_contrast,null);
        viewHolder = new ViewHolder(view);
        return view;
    }


    @Override
    public void initView() {
        // Bounds are set by hand because setCompoundDrawables does not apply intrinsic bounds;
        // here the arrow is 6dp by 12dp, to the right of the text.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null, null, drawable, null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieChartMoreActivity.launcherActivity(mContext,0);
            }
        });
        // Tracks vertical finger movement to tell subscribers whether the scroll view can still
        // scroll the way the finger is going.
        viewHolder.scl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Remembered so the first MOVE measures its delta from the touch-down
                        // point.
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mCurY=event.getY();
                        // Positive when the finger moves down. Example: last Y 100 and current Y
                        // 130 give 30, so canScrollVertically(-30) asks whether the content can
                        // still scroll toward the top; at the top it posts 2, otherwise 0.
                        int mark= (int) (mCurY-mLastY);
                        // Updated on every move so each delta covers only the last step, not the
                        // whole gesture.
                        mLastY=mCurY;
                        if(viewHolder.scl.canScrollVertically(-mark)){
                            // Posts a bare Integer, so EventBus delivers it to subscribers of the
                            // Integer type; 0 is sent here and 2 below.
                            EventBus.getDefault().post(0);//可以
                        }else {
                            EventBus.getDefault().post(2);//不可以滑动了
                        }

                        break;


                }
                // Returning false leaves the event unconsumed, so the scroll view still does its
                // own scrolling.
                return false;
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Y of the previous touch event; only the touch listener reads and writes it.
     */
    float mLastY;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both requests run on every switch to visible, so the header and the chart reload each
        // time; their callbacks may arrive in either order, since they touch different views.
        if(isVisibleToUser){
            getHeadData();
            getListData();
        }
    }


    /**
     * Caches the layout's views once so the callbacks don't repeat findViewById.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_total_number;
        CustomTextView tv_federation_industry_commerce_member;
        CustomTextView tv_federation_industry_commerce_member_percentage;
        CustomTextView tv_chamber_commerce_member;
        CustomTextView tv_chamber_commerce_member_percentage;
        TextView tv_more;
        PieView pie;
        LinearLayout ll1;
        ScrollView scl;
        ViewHolder(View view) {
            this.view = view;
            tv_total_number=view.findViewById(R.id.tv_total_number);
            tv_federation_industry_commerce_member=view.findViewById(R.id.tv_federation_industry_commerce_member);
            tv_federation_industry_commerce_member_percentage=view.findViewById(R.id.tv_federation_industry_commerce_member_percentage);
            tv_chamber_commerce_member=view.findViewById(R.id.tv_chamber_commerce_member);
            tv_chamber_commerce_member_percentage=view.findViewById(R.id.tv_chamber_commerce_member_percentage);
            tv_more=view.findViewById(R.id.tv_more);
            pie=view.findViewById(R.id.pie);
            ll1=view.findViewById(R.id.ll1);
            scl=view.findViewById(R.id.scl);
        }
    }

    /**
     * Requests member counts grouped by fieldCode for the current firm, across all org types and
     * limited to individual members, and draws them as a pie.
     */
    private void getListData(){

        MyApplication.getHttpManager()
                .executNetworkRequests(new OverViewImp(mContext).getMemberDataByFieldCode(""+BaseInfoApplication
                        .getInstance().getApplicationConfigInfo().getFirmId(), GslConstantInfo.ORG_TYPE_ALL,GslConstantInfo.MEMBER_TYPE_PERSIOSN,fieldCode,new HttpOnNextListener<MemberDataByFieldCodeBean>() {
                    @Override
                    public void onNext(MemberDataByFieldCodeBean result,String method) {
                        // A missing or empty list hides the chart and shows ll1 instead, and
                        // returns before pieEntryListAll is cleared.
                        if(result==null|| result.getCtn()==null || result.getCtn().isEmpty()){
                            viewHolder.pie.setVisibility(View.GONE);
                            viewHolder.ll1.setVisibility(View.VISIBLE);
                            return;
                        }

                        pieEntryListAll.clear();
                        List<MemberDataByFieldCodeBean.CtnBean> ctn = result.getCtn();
                        for (MemberDataByFieldCodeBean.CtnBean ctnBean:ctn){
                            // Zero counts are dropped so no empty slices are drawn; if every group
                            // is dropped, the empty layout is shown below.
                            if(ctnBean.getMemberCount()>0){
                                pieEntryListAll.add(new PieEntry(ctnBean.getMemberCount(), ctnBean.getName()));
                            }
                        }
                        // Ordered with FbOrder before the list is handed to the chart.
                        Collections.sort(pieEntryListAll,new FbOrder());


                        if(pieEntryListAll.size()==0){
                            viewHolder.pie.setVisibility(View.GONE);
                            viewHolder.ll1.setVisibility(View.VISIBLE);
                        }else {

                            viewHolder.pie.setVisibility(View.VISIBLE);
                            viewHolder.ll1.setVisibility(View.GONE);
                            // Counts, descriptions and the centre hole are turned off before
                            // setData, so the chart draws with these settings.
                            viewHolder.pie.setShowCount(false);
                            viewHolder.pie.setmShowDec(false);
                            viewHolder.pie.setShowHole(false);
                            viewHolder.pie.setColors(PieCharColor.getColorListByType(7));
                            viewHolder.pie.setData(pieEntryListAll);
                        }

                    }

                    // Failures are ignored; the views keep whatever the previous load put there.
                    @Override
                    public void onError(String code, Throwable error,String method) {

                    }
                }));
    }


    /**
     * Loads the per-org member counts of individual members in the current firm and writes them
     * into the header.
     */
    private void getHeadData(){

        MyApplication.getHttpManager()
                .executNetworkRequests(new OverViewImp(mContext).getMemberCountResultByOrg(""+BaseInfoApplication
                        .getInstance().getApplicationConfigInfo().getFirmId(), GslConstantInfo.MEMBER_TYPE_PERSIOSN,GslConstantInfo.ORG_TYPE_ALL,new HttpOnNextListener<MemberCountListBean>() {
                    @Override
                    public void onNext(MemberCountListBean result,String method) {
                        if(result==null|| result.ctn==null || result.ctn.isEmpty()){
                            return;
                        }
                        ArrayList<MemberCountBean> ctn = result.ctn;
                        // Index 1 feeds the federation row and index 2 the chamber row; each is
                        // read only if the list is long enough, so a one-entry list updates just
                        // the total.
                        MemberCountBean memberCountBean1 = ctn.size() > 1 ? ctn.get(1) : null;
                        if(memberCountBean1!=null){
                            viewHolder.tv_federation_industry_commerce_member.setText(NumFormatUtils.getFormatNumGroup(memberCountBean1.getMemberCount()));
                            // The percentage is shown as returned, turned into text by string
                            // concatenation with no formatting.
                            viewHolder.tv_federation_industry_commerce_member_percentage.setText(""+memberCountBean1.getMemberCountPercent());
                        }

                        MemberCountBean memberCountBean2 = ctn.size() > 2 ? ctn.get(2) : null;
                        if(memberCountBean2!=null){
                            viewHolder.tv_chamber_commerce_member.setText(NumFormatUtils.getFormatNumGroup(memberCountBean2.getMemberCount()));
                            viewHolder.tv_chamber_commerce_member_percentage.setText(""+memberCountBean2.getMemberCountPercent());
                        }

                        // Index 0 is the total; it always exists here because an empty list
                        // returned above.
                        MemberCountBean memberCountBean3 = ctn.get(0);
                        if(memberCountBean3!=null){
                            viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(memberCountBean3.getMemberCount()));
                        }

                    }

                    // Errors leave the header unchanged.
                    @Override
                    public void onError(String code, Throwable error,String method) {

                    }
                }));
    }
}
