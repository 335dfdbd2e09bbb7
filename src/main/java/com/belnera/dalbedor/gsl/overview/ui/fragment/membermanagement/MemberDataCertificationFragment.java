/*
 * Shows a firm's member certification status: an overall certified-versus-total bar with floating
 * labels, plus one row per list entry with its own bar and labels. setUserVisibleHint triggers
 * getData, which stores the result, fills the header and then builds rows through setAroundData.
 * Label positions depend on measured widths, so each is computed in a one-shot global layout
 * listener that removes itself before adjusting margins. tv_more posts the last stored result as a
 * sticky event before opening the detail screen, so that screen can read it after it starts.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.event.MemberDataMore;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.DoubtRateBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberDoubtRateBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.MembershipVertificationAcivity;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MemberDataCertificationFragment extends BaseCommonFragment {

    /**
     * Set in onCreateView; every callback reaches its views through it.
     */
    ViewHolder viewHolder;
    //标题
    private String title = "会员认证情况";
    /**
     * Replaced by each response's list; the row layout listener reads it after layout, not at
     * request time.
     */
    private ArrayList<DoubtRateBean> mList =  new ArrayList<>();
    private LayoutInflater mLayoutInflaterm;
    /**
     * The last non-null response; it is null until the first one arrives, and tv_more sends
     * whatever it holds.
     */
    private MemberDoubtRateBean memberDoubtRateBean;
    /**
     * The label's left margin as defined in the layout, read before any response moves it, so the
     * label can be put back when it no longer fits inside the bar.
     */
    private int mSuccessDefaultLeftMargin;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_data_certification, null);
        viewHolder = new ViewHolder(rootView);
        mSuccessDefaultLeftMargin = ((LinearLayout.LayoutParams) viewHolder.tv_recorded_success.getLayoutParams()).leftMargin;
        return rootView;
    }

    @Override
    public void initView() {
        mLayoutInflaterm = LayoutInflater.from(mContext);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null,null, drawable,null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted sticky before the launch, so the new activity gets the event when it
                // registers even though it did not exist when the event was posted.
                EventBus.getDefault().postSticky(new MemberDataMore(memberDoubtRateBean));
                MembershipVertificationAcivity.launcherActivity(mContext,1,title);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            getData();
        }
    }

    private void getData(){
        // The firm id is turned into a string with "" before it is passed.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).
                getMemberDoubtRate(BaseInfoApplication.getInstance().
                        getApplicationConfigInfo().getFirmId()+"",1, new HttpOnNextListener<MemberDoubtRateBean>() {
            @Override
            public void onNext(MemberDoubtRateBean result, String method) {
                if (result != null){
                    memberDoubtRateBean = result;
                    viewHolder.tv_recorded_success.setText("已认证: "+result.currentMemberCount);
                    viewHolder.tv_recorded_should.setText("总会员:  "+result.totalMemberCount);
                    // The percent string is parsed by NumFormatUtils.getNum and truncated to an
                    // int for the bar.
                    viewHolder.pb.setProgress((int) NumFormatUtils.getNum(result.totalFilledPercent));
                    viewHolder.tv_percentage.setText(result.totalFilledPercent);
                    final LinearLayout.LayoutParams layoutParams1 =
                            (LinearLayout.LayoutParams)  viewHolder.tv_recorded_success.getLayoutParams();
                    // getWidth is 0 until layout has run, so the label is measured in this
                    // listener; removing it first makes it run once per response.
                    viewHolder.tv_recorded_success.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout()  {
                            viewHolder.tv_recorded_success.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // Fill width is (mWidth − 32dp) × progress / 100. At density 3 with
                            // mWidth 1080, progress 50 and a 200px label, 984 × 0.5 = 492 > 200,
                            // so leftMargin = 492 − 200 + 48 = 340 and the label ends 16dp past
                            // the fill end.
                            if( (mWidth-DensityUtil.dp2px(32))*viewHolder.pb.getProgress()*0.01>viewHolder.tv_recorded_success.getWidth()) {
                                //左边 16padding 右边 16 padding+16margin
                                layoutParams1.leftMargin =(int)( ((mWidth-DensityUtil.dp2px(32))*viewHolder.pb.getProgress()*0.01 - viewHolder.tv_recorded_success.getWidth()+DensityUtil.dp2px(16)) );
                                viewHolder.tv_recorded_success.setLayoutParams(layoutParams1);
                            } else {
                                // When the fill is narrower than the label, the saved layout
                                // margin is restored so an earlier shift does not carry over.
                                layoutParams1.leftMargin = mSuccessDefaultLeftMargin;
                                viewHolder.tv_recorded_success.setLayoutParams(layoutParams1);
                            }

                        }
                    });
                    final FrameLayout.LayoutParams layoutParam2 =
                            (FrameLayout.LayoutParams)  viewHolder.tv_percentage.getLayoutParams();
                    viewHolder.tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            viewHolder.tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            //左边 16padding 右边 16 padding
                            double leftMargin =(((mWidth-DensityUtil.dp2px(32))*viewHolder.pb.getProgress()*0.01 -viewHolder.tv_percentage.getWidth()));
                            if(leftMargin>0){
                                layoutParam2.leftMargin = (int) leftMargin;
                                viewHolder.tv_percentage.setTextColor(Color.parseColor("#ffffff"));
                            }else {
                                layoutParam2.leftMargin =  DensityUtil.dp2px(21);
                                viewHolder.tv_percentage.setTextColor(Color.parseColor("#444a6d"));
                            }
                            viewHolder.tv_percentage.setLayoutParams(layoutParam2);
                        }
                    });

                    mList = result.list;
                    // With an empty list ll_data is cleared and the method returns before the row
                    // listener is attached.
                    if (mList.isEmpty()){
                        viewHolder.ll_data.removeAllViews();
                        return;
                    }
                    // Rows need ll_data's measured height to know how many fit, so they are built
                    // after layout.
                    final ViewTreeObserver viewTreeObserver = viewHolder.ll_data.getViewTreeObserver();
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 每当添加删除View或View隐藏显示都会调用此方法
                            viewTreeObserver.removeGlobalOnLayoutListener(this);
                            //获取高
                            int mHeight = viewHolder.ll_data.getHeight();
                            //一页显示条数
                            int showNum = mHeight/DensityUtil.dp2px(55);
                            int listBigNum = mList.size();
                            // Cleared inside the listener so rows from an earlier response are not
                            // kept alongside the new ones.
                            viewHolder.ll_data.removeAllViews();
                            // Rows are 55dp tall: a 600px-high container at density 3 (165px per
                            // row) shows 3 rows, and never more than the list holds.
                            for (int i =0; i<(listBigNum<showNum?listBigNum:showNum);i++ ) {
                                DoubtRateBean doubtRateBean = mList.get(i);
                                // The arguments are crossed on purpose: currentCount ends up in
                                // tv_actual_number and totalCount in tv_compile_number.
                                viewHolder.ll_data.addView( setAroundData(doubtRateBean.percent,""+doubtRateBean.currentCount,
                                        doubtRateBean.name,""+doubtRateBean.totalCount,R.drawable.progressbar_horizontal_green_and_bk_white));
                            }

                        }
                    });
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }
    /**
     * Builds one row without attaching it (attach is false), so the caller adds it; percent drives
     * the bar and both label positions.
     */
    private View setAroundData(String percent,String compileNumber,String region,
                      String actualNumber,int drawablePg){
        View view = mLayoutInflaterm.inflate(R.layout.item_renzheng,viewHolder.ll_data,false);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(drawablePg));
        float pro  = NumFormatUtils.getNum(percent);
        // Any percent above 0 and below 1 is raised to 1 so a small nonzero share still shows a
        // sliver, for example 0.4 becomes 1; 0 stays empty.
        if(pro>0&&pro<1){
            pro=1;
        }
        progressBar.setProgress((int) pro);
        TextView tv_compile_number = (TextView) view.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(actualNumber);
        TextView tv_region = (TextView) view.findViewById(R.id.tv_region);
        tv_region.setText(region);
        final TextView tv_actual_number= (TextView) view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(compileNumber);
        final TextView tv_percentage= (TextView) view.findViewById(R.id.tv_percentage);
        tv_percentage.setText(percent);
        // The row bar's track width, used as the 100% length for both label offsets.
        final int width = mWidth-DensityUtil.dp2px(137);  // 已认证 12+文字长度+5+文字长度+8+文字长度+ 32padding +16margin

        final RelativeLayout.LayoutParams layoutParams1 =
                (RelativeLayout.LayoutParams)  tv_actual_number.getLayoutParams();
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Right-aligns the count label with the fill end when the fill is wider than the
                // label: width 600 at 40% is 240, so an 80px label gets margin 160. Otherwise the
                // layout margin is kept.
                if(width*NumFormatUtils.getNum(percent)/100>tv_actual_number.getWidth()){
                    // 16文字样式+56文字样式+8样式
                    layoutParams1.leftMargin =(int) (width*NumFormatUtils.getNum(percent)/100 - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });
        final FrameLayout.LayoutParams layoutParam2 =
                (FrameLayout.LayoutParams)  tv_percentage.getLayoutParams();
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 16文字样式+56文字样式+8样式
                double leftMargin = width*NumFormatUtils.getNum(percent)/100 - tv_percentage.getWidth()-DensityUtil.dp2px(8);
               if(leftMargin>0){
                   layoutParam2.leftMargin =(int) leftMargin;
               }else {
                   layoutParam2.leftMargin =(int) (width*NumFormatUtils.getNum(percent)/100+DensityUtil.dp2px(8));
                   tv_percentage.setTextColor(0xff878b99);
               }
                tv_percentage.setLayoutParams(layoutParam2);
            }
        });
        return view;
    }
    /**
     * Holds the header views, found once when the fragment's view is created.
     */
    public static class ViewHolder {
        public CustomTextView tv_recorded_success;
        public CustomTextView tv_recorded_should;
        public LinearLayout ll_data;
        public ProgressBar pb;
        public TextView tv_percentage;
        public View rootView;
        public TextView tv_more;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_recorded_success = (CustomTextView) rootView.findViewById(R.id.tv_recorded_success);
            this.tv_recorded_should = (CustomTextView) rootView.findViewById(R.id.tv_recorded_should);
            this.ll_data = (LinearLayout) rootView.findViewById(R.id.ll_data);
            this.pb = (ProgressBar) rootView.findViewById(R.id.pb);
            this.tv_percentage = (TextView) rootView.findViewById(R.id.tv_percentage);
            this.tv_more = (TextView) rootView.findViewById(R.id.tv_more);

        }

    }
}
