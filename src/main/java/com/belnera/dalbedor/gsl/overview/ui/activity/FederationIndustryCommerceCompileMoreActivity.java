/*
 * Compares each area's realNum with its authNum as coloured progress bars, with a label for each
 * number and a percentage label placed along the bar. The rows come from a sticky BzEvent that
 * onGetStickyEvent stores in data. initData clears the container and builds one row per BzBean
 * through setAroundData. Label positions depend on measured widths, so setAroundData sets them in
 * one-shot layout callbacks. When no rows were stored, initData leaves the inflated layout
 * unchanged.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.belnera.dalbedor.gsl.overview.net.entity.BzBean;
import com.belnera.dalbedor.gsl.overview.utils.BzEvent;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FederationIndustryCommerceCompileMoreActivity extends BaseCommonActivity {
    /**
     * Rows from the last non-empty BzEvent; while this is null, initData adds nothing.
     */
    private ArrayList<BzBean> data;
    private ViewHolder mViewHolder;
    private LayoutInflater mLayoutInflaterm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_federation_industry_commerce_compile_more);
    }

    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, FederationIndustryCommerceCompileMoreActivity.class));
    }

    @Override
    protected void initView() {
        mLayoutInflaterm = LayoutInflater.from(mContext);
        mViewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("各地工商联编制情况");
    }

    @Override
    protected void initData() {
        if (null != data && data.size() > 0) {
            int sum = 0;
            // Clearing first keeps a repeated initData call from adding a second copy of the rows.
            mViewHolder.ll_part.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                BzBean listBean = data.get(i);
                // sum counts the rows built so far, so rows alternate blue (even) and green (odd),
                // starting with blue.
                if (sum % 2 == 0) {
                    // realNum is passed as compileNumber and shown after "编制: "; authNum is passed
                    // as actualNumber and shown after "实有: ".
                    mViewHolder.ll_part.addView(setAroundData(listBean.percentage, "" + listBean.realNum, listBean.name, "" + listBean.authNum, R.drawable.progressbar_horizontal_blue_and_bk_white));
                } else {
                    mViewHolder.ll_part.addView(setAroundData(listBean.percentage, "" + listBean.realNum, listBean.name, "" + listBean.authNum, R.drawable.progressbar_horizontal_green_and_bk_white));
                }
                sum++;
            }
        }
    }

    /**
     * Builds one row the same way as the registration screen, from the item_gsl_bz_compile layout:
     * bar drawable, progress and labels, then two one-shot layout callbacks that place the labels
     * against the fill.
     */
    private View setAroundData(final String progress, final String compileNumber, String region, final String actualNumber, int drawable) {
        final View view = mLayoutInflaterm.inflate(R.layout.item_gsl_bz_compile, mViewHolder.ll_part, false);
        final ProgressBar progressBar = view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(drawable));
        // Progress is the integer part of the parsed percentage; with a maximum of 100, a parsed
        // 62.5 shows as 62.
        progressBar.setProgress((int) NumFormatUtils.getNum(progress));
        TextView tv_compile_number = view.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText("实有: " + actualNumber);
        TextView tv_region = view.findViewById(R.id.tv_region);
        tv_region.setText(region);
        final TextView tv_actual_number = view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText("编制: " + compileNumber);
        final TextView tv_percentage = view.findViewById(R.id.tv_percentage);
        tv_percentage.setText(progress);
        // Track width is mWidth from the base activity less 137dp; it is fixed before layout and
        // shared by both callbacks.
        final int width = mWidth - DensityUtil.dp2px(137);

        final RelativeLayout.LayoutParams actualNumberParams = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        ViewTreeObserver.OnGlobalLayoutListener actualNumberListener;
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(actualNumberListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // When the fill is longer than the label, the label's right edge is aligned with
                // the fill's end; for example, width 600, a parsed 40 and an 80px label give
                // leftMargin 240 - 80 = 160.
                if (NumFormatUtils.getNum(progress) * width / 100 > tv_actual_number.getWidth()) {
                    actualNumberParams.leftMargin = (int) (NumFormatUtils.getNum(progress) * width / 100 - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(actualNumberParams);
                }
            }
        });
        final FrameLayout.LayoutParams percentageParams = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        ViewTreeObserver.OnGlobalLayoutListener percentageListener;
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(percentageListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Room left inside the fill after the label and an 8dp gap; a positive value puts
                // the label inside the fill.
                double margin = NumFormatUtils.getNum(progress) * width / 100 - tv_percentage.getWidth() - DensityUtil.dp2px(8);
                // Inside the fill, the label keeps the text colour from the item layout. Otherwise
                // it goes 8dp past the fill end and turns grey. For example, with width 600 and
                // dp2px(8) = 24, a parsed 5 gives leftMargin 30 + 24 = 54.
                if (margin > 0) {
                    percentageParams.leftMargin = (int) margin;
                } else {
                    percentageParams.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100 + DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(0xff878B99);
                }
                tv_percentage.setLayoutParams(percentageParams);
            }
        });
        return view;
    }

    /**
     * Stores rows from a sticky BzEvent and ignores null or empty lists; the event is not removed,
     * so EventBus keeps it for later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(BzEvent message) {
        if (null != message && null != message.getData() && !message.getData().isEmpty()) {
            data = message.getData();
        }
    }

    /**
     * Binds only the container that receives the rows.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_part;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_part = rootView.findViewById(R.id.ll_part);
        }

    }
}
