/*
 * Shows a member-doubt summary card: a count, a total, a percent bar, and a list of per-item bars
 * below it. Each time the fragment becomes visible it requests fresh data. The reply fills the
 * header views and then rebuilds the rows in ll_data through setAroundData. Placing the labels
 * against the bar fill needs measured widths, so that work runs in one-shot global-layout
 * listeners. The last reply is kept in memberDoubtRateBean and handed to the detail screen when
 * "more" is tapped.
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

/**
 * The inherited mWidth is the base width for every bar-fill calculation. It is reduced by fixed dp
 * paddings (32dp for the header bar, 137dp for the rows).
 */
public class MemberDataDoubtFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    private LayoutInflater mLayoutInflaterm;
    private MemberDoubtRateBean memberDoubtRateBean;
    /**
     * Passed as the title of the detail screen opened from tv_more.
     */
    private String title="会员存疑情况";
    private ArrayList<DoubtRateBean> mList=new ArrayList<>();
    /**
     * Holds the layout's original left margin for tv_recorded_success, so it can be restored when
     * the fill is too short to hold the label.
     */
    private int mSuccessDefaultLeftMargin;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params come only from the XML root's own
        // attributes.
        View view=inflater.inflate(R.layout.fragment_member_data_doubt,null);
        viewHolder=new ViewHolder(view);
        // Read once, before any reply has moved the view, so the saved value is the true XML
        // margin.
        mSuccessDefaultLeftMargin=((LinearLayout.LayoutParams)viewHolder.tv_recorded_success.getLayoutParams()).leftMargin;
        return view;
    }

    @Override
    public void initView() {
        mLayoutInflaterm = LayoutInflater.from(mContext);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        // setCompoundDrawables draws using the drawable's bounds, so they must be set first; here
        // they are 6x12dp.
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null,null,drawable,null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post is sticky so the activity launched on the next line can still receive
                // it after it subscribes. If no reply has arrived yet, the bean inside is null.
                EventBus.getDefault().postSticky(new MemberDataMore(memberDoubtRateBean));
                MembershipVertificationAcivity.launcherActivity(mContext,0,title);
            }
        });
    }
    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every switch to visible triggers a new request, so the card reloads each time the user
        // returns to it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            getData();
        }
    }

    private void getData(){
       // The firm id is turned into a string by concatenation; 2 is sent as the second request
       // argument.
       MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberDoubtRate(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()+"",2,new HttpOnNextListener<MemberDoubtRateBean>() {
           @Override
           public void onNext(MemberDoubtRateBean result, String method) {
               if (result!=null){
                   memberDoubtRateBean=result;
                   // Labels combine the fixed prefix text with the counts from the reply.
                   viewHolder.tv_recorded_success .setText("存疑数: "+result.currentMemberCount);
                   viewHolder.tv_recorded_should.setText("总会员:  "+result.totalMemberCount);
                   // totalFilledPercent is a string; NumFormatUtils turns it into a number, which
                   // is truncated to an int for the bar.
                   viewHolder.pb.setProgress((int) NumFormatUtils.getNum(result.totalFilledPercent));
                   viewHolder.tv_percentage.setText(result.totalFilledPercent);
                   LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)viewHolder.tv_recorded_success.getLayoutParams();
                   // Widths are only valid after layout, so this positioning waits for the next
                   // layout pass. The listener removes itself so it runs once per reply.
                   viewHolder.tv_recorded_success.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                       @Override
                       public void onGlobalLayout() {
                           viewHolder.tv_recorded_success.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                           // Fill width = (mWidth − 32dp) × progress / 100. Example: with 1000px
                           // and progress 40 the fill is 400px. A 200px label fits, so its left
                           // margin becomes 400px + 16dp, just past the fill end; otherwise the
                           // saved default margin is used.
                           if ((mWidth-DensityUtil.dp2px(32))*viewHolder.pb.getProgress()*0.01>viewHolder.tv_recorded_success.getWidth()){
                               layoutParams1.leftMargin=(int) ((mWidth-DensityUtil.dp2px(32))*viewHolder.pb.getProgress()*0.01)+DensityUtil.dp2px(16);
                               viewHolder.tv_recorded_success.setLayoutParams(layoutParams1);
                           }else {
                               layoutParams1.leftMargin=mSuccessDefaultLeftMargin;
                               viewHolder.tv_recorded_success.setLayoutParams(layoutParams1);
                           }
                       }
                   });
                   FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) viewHolder.tv_percentage.getLayoutParams();
                   viewHolder.tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                       @Override
                       public void onGlobalLayout() {
                           viewHolder.tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                           // v is the space left in the fill after the label. Example: fill 400px,
                           // label 100px gives v = 300. The label then sits inside the fill end in
                           // white. When v ≤ 0 it is placed 16dp from the left in the darker
                           // color.
                           double v = (mWidth-DensityUtil.dp2px(32))*viewHolder.pb.getProgress()*0.01-viewHolder.tv_percentage.getWidth();
                           if (v>0){
                               layoutParam2.leftMargin=(int)v;
                               viewHolder.tv_percentage.setTextColor(Color.parseColor("#ffffff"));
                           }else {
                               layoutParam2.leftMargin= DensityUtil.dp2px(16);
                               viewHolder.tv_percentage.setTextColor(Color.parseColor("#444a6d"));
                           }
                           viewHolder.tv_percentage.setLayoutParams(layoutParam2);
                       }
                   });
                   // The reply's list replaces the previous one, and the deferred row builder
                   // reads it.
                   mList=result.list;
                   if (!mList.isEmpty()){
                       final ViewTreeObserver viewTreeObserver=viewHolder.ll_data.getViewTreeObserver();
                       viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                           @Override
                           public void onGlobalLayout() {
                               viewTreeObserver.removeGlobalOnLayoutListener(this);
                               // show only as many 55dp rows as fit into the container
                               int height = viewHolder.ll_data.getHeight();
                               // Rows that fit = container height ÷ 55dp, using integer division.
                               // Example: 600px tall at density 3 (55dp = 165px) gives 3. With 5
                               // items, only 3 rows are added.
                               int px=height/DensityUtil.dp2px(55);
                               int size =mList.size();
                               // Rows from an earlier reply are removed before rebuilding, so
                               // repeated loads do not stack rows.
                               viewHolder.ll_data.removeAllViews();
                               for (int i=0;i<(size<px?size:px);i++){
                                   DoubtRateBean doubtRateBean=mList.get(i);
                                   // currentCount is passed as compileNumber and totalCount as
                                   // actualNumber.
                                   viewHolder.ll_data.addView(setAroundData(doubtRateBean.percent, doubtRateBean.currentCount+"",doubtRateBean.name,doubtRateBean.totalCount+"", R.drawable.progressbar_horizontal_green_and_bk_white));
                               }
                           }
                       });
                   }else {
                       // An empty list still clears rows left from a previous reply.
                       viewHolder.ll_data.removeAllViews();
                   }
               }
           }

           @Override
           public void onError(String code, Throwable e, String method) {

           }
       }));
    }




    /**
     * Builds one item_renzheng row whose bar shows progress as a percent string. The count labels
     * and percent label are positioned against the fill after layout. The row is inflated without
     * attaching, and the caller adds it to ll_data.
     */
    private View setAroundData(final String progress, final String compileNumber, final String region, final String actualNumber, int progressDrawableId) {
        View view = mLayoutInflaterm.inflate(R.layout.item_renzheng, viewHolder.ll_data, false);
        ProgressBar progressBar = view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(progressDrawableId));
        final float pro = NumFormatUtils.getNum(progress);
        // Any value strictly between 0 and 1 is raised to 1, so a tiny nonzero share still shows a
        // sliver. Example: 0.4 gives 1, while 0 stays 0.
        if (pro > 0f && pro < 1f) {
            progressBar.setProgress(1);
        } else {
            progressBar.setProgress((int) pro);
        }
        final TextView tv_compile_number = view.findViewById(R.id.tv_compile_number);
        // tv_compile_number shows actualNumber and tv_actual_number shows compileNumber, so with
        // the caller above they show totalCount and currentCount respectively.
        tv_compile_number.setText(actualNumber);
        final TextView tv_region = view.findViewById(R.id.tv_region);
        tv_region.setText(region);
        final TextView tv_actual_number = view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(compileNumber);
        final TextView tv_percentage = view.findViewById(R.id.tv_percentage);
        tv_percentage.setText(progress);
        // Track width for the row bar: mWidth minus 137dp of fixed row chrome.
        final int width = mWidth - DensityUtil.dp2px(137);
        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // If the fill is wider than the count label, the label is right-aligned to the
                // fill end. Example: width 800, progress 50 gives a 400px fill; a 120px label gets
                // margin 280. Otherwise the XML margin is kept.
                if (width*NumFormatUtils.getNum(progress)/100f>tv_actual_number.getWidth()){
                    layoutParams1.leftMargin= (int) (width*NumFormatUtils.getNum(progress)/100f-tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });
        final FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: fill 400px, label 80px, 8dp = 24px gives v = 296, so the label ends 8dp
                // inside the fill. If there is no room, it sits 8dp past the fill end in grey.
                double v = width*NumFormatUtils.getNum(progress)/100f-tv_percentage.getWidth()-DensityUtil.dp2px(8);
                if (v>0){
                    layoutParam2.leftMargin=(int)v;
                }else {
                    layoutParam2.leftMargin= (int) (width*NumFormatUtils.getNum(progress)/100f+DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(0xff878b99);
                }
                tv_percentage.setLayoutParams(layoutParam2);
            }
        });
        return view;
    }

    /**
     * Caches the card's view lookups once per inflated layout. The header callbacks and row
     * builder read them through viewHolder.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_recorded_success;
        public CustomTextView tv_recorded_should;
        public LinearLayout ll_data;
        public ProgressBar pb;
        public TextView tv_percentage;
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
