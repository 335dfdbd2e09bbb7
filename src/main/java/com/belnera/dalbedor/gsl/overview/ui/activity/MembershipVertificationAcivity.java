/*
 * Shows one regional membership figure as a headline progress bar with counts, followed by one
 * progress row per region. Type 1 selects the certification wording and any other type the doubt
 * wording. launcherActivity starts the screen with a type and title, and the data arrives as a
 * sticky MemberDataMore event once the activity registers with EventBus in onCreate. initView
 * reads the intent and sets up the title bar and caption, and initData fills the headline and
 * appends rows built by setAroundData. Labels beside each bar are placed after layout, once their
 * widths are known, so they line up with the end of the filled part.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.event.MemberDataMore;
import com.belnera.dalbedor.gsl.overview.net.entity.DoubtRateBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberDoubtRateBean;
import com.belnera.dalbedor.gsl.overview.ui.views.xpopup.UrgentPopup;
import com.belnera.dalbedor.gsl.overview.ui.views.xpopup.XPopup;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.base.CustomTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MembershipVertificationAcivity extends BaseCommonActivity {
    /**
     * Title and type are read from the launching intent in initView; type 1 picks the
     * certification wording and every other value the doubt wording.
     */
    private String mTitle = "";
    private int mType;
    /**
     * Set only by onGetStickyEvent; while it is null, initData fills nothing.
     */
    private MemberDoubtRateBean memberDoubtRateBean;
    /** 布局填充器 */
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the views of the content layout, built from mRootView in initView.
     */
    private MembershipVertificationAcivity.ViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_certification);
        // EventBus throws if the same subscriber registers twice, hence the check. Because the
        // subscriber is sticky, registering also delivers the last posted MemberDataMore to
        // onGetStickyEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Type and title travel as the "type" and "title" extras. A caller that omits type gets 0 in
     * initView, which shows the doubt wording.
     */
    public static void launcherActivity(Context context,int type,String title) {
        context.startActivity(
                new Intent(context, MembershipVertificationAcivity.class)
                        .putExtra("type", type)
                        .putExtra("title", title));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(MemberDataMore message) {
        // An event without a bean is ignored, so a bean received earlier is kept rather than
        // cleared.
        if (message != null && message.getMemberDoubtRateBean() != null) {
            memberDoubtRateBean = message.getMemberDoubtRateBean();
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null when no title extra was sent, and that null is passed on to
        // setTitleText.
        mType = intent.getIntExtra("type",0);
        mTitle = intent.getStringExtra("title");
        mLayoutInflater = LayoutInflater.from(mContext);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText(mTitle);
        if(mType ==1){
            viewHolder.tv_des_bottom.setText("各地区会员认证率");
        }else {
            viewHolder.tv_des_bottom.setText("各地区会员存疑率");
        }

        TextView tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // width is the headline bar length in pixels, mWidth less 32dp; a progress p out of 100
        // fills width*p/100 of it.
        int width = mWidth-DensityUtil.dp2px(32);
        final LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tv_registration_number.getLayoutParams();
        // Views report width 0 before they are measured, so the margin is computed in a global
        // layout callback.
        viewHolder.tv_registration_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the callback fires once; setLayoutParams below
                // starts another layout pass that would call it again.
                viewHolder.tv_registration_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The count label moves only when the fill is wider than the label. Example at
                // density 3 with mWidth 1080: width is 984 and progress 50 fills 492px, so a 200px
                // label gets leftMargin 492 - 200 + 48 = 340.
                if (width * viewHolder.pb.getProgress() * 0.01 > viewHolder.tv_registration_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * viewHolder.pb.getProgress() * 0.01
                            - viewHolder.tv_registration_number.getWidth()+ DensityUtil.dp2px(16));
                    viewHolder.tv_registration_number.setLayoutParams(layoutParams1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (memberDoubtRateBean != null) {
            if(mType==1) {
                viewHolder.tv_registration_number.setText("已认证: " + memberDoubtRateBean.currentMemberCount);
                viewHolder.tv_all.setText("总会员:  " + memberDoubtRateBean.totalMemberCount);
            }else {
                viewHolder.tv_registration_number.setText("存疑数: " + memberDoubtRateBean.currentMemberCount);
                viewHolder.tv_all.setText("总会员:  " + memberDoubtRateBean.totalMemberCount);
            }

            // The percent string is parsed by NumFormatUtils.getNum and truncated to an int for
            // the bar, while the label shows the string unchanged.
            viewHolder.pb.setProgress((int) NumFormatUtils.getNum(memberDoubtRateBean.totalFilledPercent));
            viewHolder.tv_percentage.setText(memberDoubtRateBean.totalFilledPercent);
            final LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tv_registration_number.getLayoutParams();
            // Repeats the count-label placement from initView. The callback reads the bar's
            // progress when it runs, which is after the setProgress call above.
            viewHolder.tv_registration_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.tv_registration_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if ((mWidth-DensityUtil.dp2px(32)) * viewHolder.pb.getProgress() * 0.01 > viewHolder.tv_registration_number.getWidth()) {
                        layoutParams1.leftMargin = (int) ((mWidth-DensityUtil.dp2px(32)) * viewHolder.pb.getProgress() * 0.01
                                - viewHolder.tv_registration_number.getWidth() + DensityUtil.dp2px(16));
                        viewHolder.tv_registration_number.setLayoutParams(layoutParams1);
            }
                }
            });

            // The percentage label's parent must be a FrameLayout and the count label's a
            // LinearLayout, or these casts fail.
            final FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) viewHolder.tv_percentage.getLayoutParams();
            viewHolder.tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // v is the fill length minus the label width. When v is positive, the label
                    // sits inside the fill with its end at the fill end, in white. Otherwise it
                    // goes to a fixed 19dp margin in another colour. Example: width 984 at
                    // progress 5 fills 49.2px, and a 120px label makes v negative.
                    double v = (mWidth - DensityUtil.dp2px(32)) * viewHolder.pb.getProgress() * 0.01 - viewHolder.tv_percentage.getWidth();
                    if (v > 0) {
                        layoutParam2.leftMargin = (int)v;
                        viewHolder.tv_percentage.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        layoutParam2.leftMargin = DensityUtil.dp2px(19);
                        viewHolder.tv_percentage.setTextColor(Color.parseColor("#444a6d"));
                    }

                    viewHolder.tv_percentage.setLayoutParams(layoutParam2);
                }
            });
            // Appends one row per region in list order. Each call inflates a new view, so running
            // initData again adds the rows a second time.
            if ( memberDoubtRateBean.list != null && memberDoubtRateBean.list.size() > 0){
                for (DoubtRateBean doubtRateBean : memberDoubtRateBean.list) {
                    viewHolder.ll.addView(setAroundData(doubtRateBean.percent, doubtRateBean.currentCount + "", doubtRateBean.name, doubtRateBean.totalCount + "", R.drawable.progressbar_horizontal_green_and_bk_white));
                }
            }
        }
    }

    /**
     * Builds one region row. progress is a percent string; compileNumber goes into
     * tv_actual_number and actualNumber into tv_compile_number. initData passes the region's
     * current count and its total count respectively.
     */
    private View setAroundData(String progress, String compileNumber, String region, String actualNumber,
                               int drawable) {
        // The row is inflated against ll so that it gets ll's LayoutParams type, but it is not
        // attached; the caller adds it.
        View view = mLayoutInflater.inflate(R.layout.item_renzheng, viewHolder.ll, false);
        LinearLayout ll = view.findViewById(R.id.ll);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // Reserves 70dp on the right of the row's bar area.
        layoutParams.rightMargin= DensityUtil.dp2px(70);
        ll.setLayoutParams(layoutParams);

        ProgressBar progressBar = view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(
                mContext.getResources().getDrawable(drawable));
        // Any value strictly between 0 and 1 is raised to 1 so that a tiny nonzero share still
        // shows a sliver; 0 stays empty. The label keeps the original string, and the placement
        // below uses the unraised value.
        float pro=NumFormatUtils.getNum(progress);
        if (pro>0&&pro<1){
            pro=1;
        }
        progressBar.setProgress((int) (pro));
        TextView tv_compile_number = view.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(actualNumber);
        TextView tv_region = view.findViewById(R.id.tv_region);
        tv_region.setText(region);
        final TextView tv_actual_number = view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(compileNumber);
        final TextView tv_percentage = view.findViewById(R.id.tv_percentage);
        tv_percentage.setText(progress);

        // The row bar is mWidth less 137dp long and fills width*p/100 of it. At density 3 with
        // mWidth 1080 that is 669px, so 40 percent fills about 267.6px.
        int width = mWidth - DensityUtil.dp2px(137);
        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        // Right-aligns the count label with the fill end when the fill is wider than the label;
        // otherwise the label keeps its layout position.
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (width * NumFormatUtils.getNum(progress) / 100 
                        > tv_actual_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100 
                            - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });
        final FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // When the label fits, it sits inside the fill and ends 8dp before the fill end.
                // Example: a 10 percent share fills 66.9px, and a 90px label gives v = 66.9 - 90 -
                // 24 < 0. The else branch then puts it at 66.9 + 24, about 90px, just past the
                // fill, in another colour.
                double v = width * NumFormatUtils.getNum(progress) / 100 - tv_percentage.getWidth() - DensityUtil.dp2px(8);
                if (v > 0) {
                    layoutParam2.leftMargin = (int)v;
                } else {
                    layoutParam2.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100 + DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(0xFF878b99);
                }

                tv_percentage.setLayoutParams(layoutParam2);
            }
        });
        return view;
    }
    /**
     * Builds a row that has an urgent button. Here progress is a fraction from 0 to 1, not a
     * percent string.
     */
    private View setDataSuccess(double progress, String compileNumber, String region,
                                String actualNumber,
                                int drawable) {
        View view = mLayoutInflater
                .inflate(R.layout.item_federation_industry_compile_urgent, viewHolder.ll, false);

        ProgressBar progressBar = view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(
                mContext.getResources().getDrawable(drawable));
        // The fraction is scaled to a percent and truncated, so 0.456 becomes 45 on the bar and
        // "45%" in the label.
        progressBar.setProgress((int)(progress*100));
        TextView tv_compile_number = view.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(compileNumber);
        TextView tv_region = view.findViewById(R.id.tv_region);
        tv_region.setText(region);
        final TextView tv_actual_number = view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(actualNumber);
        final TextView tv_percentage = view.findViewById(R.id.tv_percentage);
        tv_percentage.setText((int) (progress * 100) + "%");
        TextView tv_urgent = view.findViewById(R.id.tv_urgent);
        // Each tap builds a new UrgentPopup and shows it through the XPopup builder.
        tv_urgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new XPopup.Builder(mContext).asCustom(
                        new UrgentPopup(mContext, "北京", "北京", "北京", "北京", "北京", "北京"))
                        .show();
            }
        });
        // Bar length here is mWidth less 126dp; the fill is width*progress because progress is
        // already a fraction.
        int width = mWidth - DensityUtil.dp2px(126);
        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (width * progress
                        > tv_actual_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * progress - tv_actual_number.getWidth());

                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });
        final FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Same rule as in setAroundData: inside the fill ending 8dp before its end when
                // the label fits, otherwise 8dp past the fill end with a changed text colour.
                double v = (width * progress) - tv_percentage.getWidth() - DensityUtil.dp2px(8);
                if (v > 0) {
                    layoutParam2.leftMargin = (int)v;
                } else {
                    layoutParam2.leftMargin = (int) (width * progress + DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(0xFF878b99);
                }

                tv_percentage.setLayoutParams(layoutParam2);
            }
        });
        return view;
    }

    /**
     * Unregistering stops the bus from holding this activity and calling it after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up each view of the content layout once by id; findViewById leaves a field null when
     * the layout has no matching id.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_registration_number;
        public CustomTextView tv_all;
        public ProgressBar pb;
        public TextView tv_percentage;
        public CustomTextView tv_des_bottom;
        public LinearLayout ll;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_registration_number = rootView.findViewById(R.id.tv_registration_number);
            this.tv_percentage = rootView.findViewById(R.id.tv_percentage);
            this.tv_all = rootView.findViewById(R.id.tv_all);
            this.pb = rootView.findViewById(R.id.pb);
            this.tv_des_bottom = rootView.findViewById(R.id.tv_des_bottom);
            this.ll = rootView.findViewById(R.id.ll);
        }

    }
}
