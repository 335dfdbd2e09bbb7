/*
 * Shows a membership summary screen: an overall progress bar with counts, plus one bar row per
 * region. The data object arrives as a sticky EventBus event, caught by the subscriber after
 * onCreate registers; the type and title come from the launching Intent. initView sets up the
 * title bar and the first label placement, and initData fills the texts and bars and inflates the
 * region rows. Labels are positioned after layout by one-shot global-layout listeners, which place
 * them relative to the end of each bar's progress.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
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

/**
 * Screen width mWidth, mContext and mRootView are read here but never assigned in this class, so
 * they must be ready before initView and initData run.
 */
public class MembersRecordAcivity extends BaseCommonActivity {

    private ViewHolder viewHolder;
    /**
     * Stays null until a MemberDataMore event carrying a non-null bean is delivered; while it is
     * null, initData fills nothing.
     */
    private MemberDoubtRateBean memberDoubtRateBean;
    /**
     * Picks the counter label: 1 gives the first wording, and any other value, including the
     * default 0, gives the second.
     */
    private int mType;
    private LayoutInflater mLayoutInflater;
    /**
     * getStringExtra returns null when the caller passed no title, so this default does not
     * survive a launch without one.
     */
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_certification);
        // The guard avoids registering twice; a second register call on an already registered
        // subscriber would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The extra keys "type" and "title" must match the keys read in initView.
     */
    public static void launcherActivity(Context context, int type, String title) {
        context.startActivity(new Intent(context, MembersRecordAcivity.class).putExtra("type", type).putExtra("title", title));
    }

    /**
     * Sticky mode delivers the last posted MemberDataMore even if it was posted before this screen
     * registered. MAIN mode runs the handler on the UI thread. A null event, or one without a
     * bean, keeps the bean held earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(MemberDataMore message) {
        if (message != null) {
            if (message.getMemberDoubtRateBean() != null) {
                memberDoubtRateBean = message.getMemberDoubtRateBean();
            }
        }

    }


    @Override
    protected void initView() {
        Intent mIntent = getIntent();
        mType = mIntent.getIntExtra("type", 0);
        mTitle = mIntent.getStringExtra("title");

        // The inflater is kept for setAroundData and setDataSuccess, so those methods can only run
        // after initView.
        mLayoutInflater = LayoutInflater.from(mContext);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText(mTitle);
        viewHolder.tv_des_bottom.setText("各地区会员录入率");

        TextView tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The main bar spans the screen minus 32dp of side padding. At 1080px wide and density 3,
        // width = 1080 - 96 = 984.
        int width = mWidth - DensityUtil.dp2px(32f);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tv_registration_number.getLayoutParams();
        viewHolder.tv_registration_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once; left attached, setLayoutParams
                // would start another layout pass and call it again.
                viewHolder.tv_registration_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Moves the label only when the filled part of the bar is wider than the label.
                // With width 984 and progress 50, the fill is 492px; a 200px label gets margin 492
                // - 200 + 48 = 340, so its right edge sits at the fill end plus 16dp of padding.
                if (width * viewHolder.pb.getProgress() * 0.01 > viewHolder.tv_registration_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * viewHolder.pb.getProgress() * 0.01 - viewHolder.tv_registration_number.getWidth() + DensityUtil.dp2px(16f));
                    viewHolder.tv_registration_number.setLayoutParams(layoutParams1);
                }
            }
        });
    }

    @Override
    protected void initData() {

        if (memberDoubtRateBean != null) {
            // Both branches show currentMemberCount and totalMemberCount; only the prefix of the
            // first label differs.
            if (mType == 1) {
                viewHolder.tv_registration_number.setText("已认证: " + memberDoubtRateBean.currentMemberCount);
                viewHolder.tv_all.setText("总会员:  " + memberDoubtRateBean.totalMemberCount);
            } else {
                viewHolder.tv_registration_number.setText("存疑数: " + memberDoubtRateBean.currentMemberCount);
                viewHolder.tv_all.setText("总会员:  " + memberDoubtRateBean.totalMemberCount);
            }
            // NumFormatUtils.getNum's result is truncated to int, so 45.9 shows as progress 45.
            viewHolder.pb.setProgress((int) NumFormatUtils.getNum(memberDoubtRateBean.totalFilledPercent));

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tv_registration_number.getLayoutParams();
            // The label text changed above, so its width is measured again after the next layout.
            // This second listener places it with the same rule as in initView, now using the new
            // text width and the progress just set.
            viewHolder.tv_registration_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.tv_registration_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if ((mWidth - DensityUtil.dp2px(32f)) * viewHolder.pb.getProgress() * 0.01 > viewHolder.tv_registration_number.getWidth()) {
                        layoutParams1.leftMargin = (int) ((mWidth - DensityUtil.dp2px(32f)) * viewHolder.pb.getProgress() * 0.01 - viewHolder.tv_registration_number.getWidth() + DensityUtil.dp2px(16f));
                        viewHolder.tv_registration_number.setLayoutParams(layoutParams1);
                    }
                }
            });

            FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) viewHolder.tv_percentage.getLayoutParams();
            viewHolder.tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // The percentage sits with its right edge at the fill end when it fits. With
                    // fill 492 and label 120 the margin is 372. If the label is wider than the
                    // fill, the else branch starts it at the fill end instead.
                    double leftMargin = (mWidth - DensityUtil.dp2px(32f)) * viewHolder.pb.getProgress() * 0.01 - viewHolder.tv_percentage.getWidth();
                    if (leftMargin > 0) {
                        layoutParam2.leftMargin = (int) leftMargin;
                    } else {
                        layoutParam2.leftMargin = (int) ((mWidth - DensityUtil.dp2px(32f)) * viewHolder.pb.getProgress() * 0.01);
                    }
                    viewHolder.tv_percentage.setLayoutParams(layoutParam2);
                }
            });

            // A null or empty list leaves ll without rows. Each region is shown as currentCount
            // over totalCount with a green bar.
            if (memberDoubtRateBean.list != null && memberDoubtRateBean.list.size() > 0) {
                for (DoubtRateBean doubtRateBean : memberDoubtRateBean.list) {
                    viewHolder.ll.addView(setAroundData(doubtRateBean.percent, doubtRateBean.currentCount + "", doubtRateBean.name, doubtRateBean.totalCount + "", R.drawable.progressbar_horizontal_green_and_bk_white));
                }
            }
        }
    }

    /**
     * progress is the percent text shown as-is, and its number from NumFormatUtils.getNum drives
     * the bar and label positions. As called from initData, compileNumber (current count) goes to
     * tv_actual_number and actualNumber (total count) goes to tv_compile_number.
     */
    private View setAroundData(String progress, String compileNumber, String region, String actualNumber, int drawable) {
        View inflate = mLayoutInflater.inflate(R.layout.item_renzheng, viewHolder.ll, false);
        LinearLayout ll = inflate.findViewById(R.id.ll);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        // A 70dp right margin keeps the bar clear of the row's trailing content. This matches the
        // 137dp subtracted from the screen width below.
        layoutParams.rightMargin = DensityUtil.dp2px(70f);
        ll.setLayoutParams(layoutParams);
        ProgressBar pb = inflate.findViewById(R.id.pb);
        pb.setProgressDrawable(mContext.getResources().getDrawable(drawable));
        pb.setProgress((int) NumFormatUtils.getNum(progress));
        TextView tv_compile_number = inflate.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(actualNumber);
        TextView tv_region = inflate.findViewById(R.id.tv_region);
        tv_region.setText(region);
        TextView tv_actual_number = inflate.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(compileNumber);
        TextView tv_percentage = inflate.findViewById(R.id.tv_percentage);
        tv_percentage.setText(progress);

        // Row bar width. At 1080px and density 3: 1080 - 411 = 669.
        int width = mWidth - DensityUtil.dp2px(137f);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The count label ends at the fill end when it fits. With width 669 and progress
                // 50, the fill is 334.5; a 100px label gets margin 234.
                if (width * NumFormatUtils.getNum(progress) / 100f > tv_actual_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100f - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });

        FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // An 8dp gap is kept inside the fill. With progress 20, the fill is 133.8; a 90px
                // label gives 133.8 - 90 - 24 = 19.8, so it goes inside at margin 19. A narrower
                // fill moves it outside, 8dp past the fill end, in gray (ARGB 0xff878b99).
                double leftMargin = width * NumFormatUtils.getNum(progress) / 100f - tv_percentage.getWidth() - DensityUtil.dp2px(8f);
                if (leftMargin > 0) {
                    layoutParam2.leftMargin = (int) leftMargin;
                } else {
                    layoutParam2.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100f + DensityUtil.dp2px(8f));
                    tv_percentage.setTextColor(0xff878b99);
                }
                tv_percentage.setLayoutParams(layoutParam2);
            }
        });
        return inflate;
    }

    /**
     * Unlike setAroundData, progress here is a fraction from 0 to 1, scaled by 100 for the bar and
     * the text. 0.456 gives bar 45 and text "45%".
     */
    private View setDataSuccess(double progress, String compileNumber, String region, String actualNumber, int drawable) {
        View inflate = mLayoutInflater.inflate(R.layout.item_federation_industry_compile_urgent, viewHolder.ll, false);
        ProgressBar pb = inflate.findViewById(R.id.pb);
        pb.setProgressDrawable(mContext.getResources().getDrawable(drawable));
        pb.setProgress((int) (progress * 100));
        TextView tv_compile_number = inflate.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(compileNumber);
        TextView tv_region = inflate.findViewById(R.id.tv_region);
        tv_region.setText(region);
        TextView tv_actual_number = inflate.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(actualNumber);
        TextView tv_percentage = inflate.findViewById(R.id.tv_percentage);
        tv_percentage.setText((int) (progress * 100) + "%");

        TextView tv_urgent = inflate.findViewById(R.id.tv_urgent);
        // Each tap builds and shows a new UrgentPopup through the XPopup builder.
        tv_urgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext)
                        .asCustom(new UrgentPopup(mContext, "北京", "北京", "北京", "北京", "北京", "北京"))
                        .show();
            }
        });

        // This row layout reserves 126dp, so its bar width differs from setAroundData's 137dp.
        int width = mWidth - DensityUtil.dp2px(126f);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // progress is already a fraction, so width * progress is the fill length in
                // pixels, with no division by 100.
                if (width * progress > tv_actual_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * progress - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });

        FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double leftMargin = width * progress - tv_percentage.getWidth() - DensityUtil.dp2px(8f);
                if (leftMargin > 0) {
                    layoutParam2.leftMargin = (int) leftMargin;
                } else {
                    layoutParam2.leftMargin = (int) (width * progress + DensityUtil.dp2px(8f));
                    tv_percentage.setTextColor(0xff878b99);
                }
                tv_percentage.setLayoutParams(layoutParam2);
            }
        });
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further event delivery to this finished activity. The guard avoids
        // unregistering a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Looks up the header views once from the root view so the layout callbacks reuse them. Any id
     * missing from the layout leaves its field null.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_registration_number;
        public TextView tv_percentage;
        public CustomTextView tv_all;
        public ProgressBar pb;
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
