/*
 * Lists, one row per region, how many people are registered against a total, as progress bars with
 * count and percentage labels. The rows come from a sticky ChamberCommerceRegistrationEvent that
 * EventBus delivers when initView registers the activity. initData then builds one row per list
 * entry, with alternating bar colours. Each row places its labels only after layout, measured
 * against the width of the bar.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager;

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
import com.belnera.dalbedor.gsl.overview.event.ChamberCommerceRegistrationEvent;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmRegisterDataBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FgrsMoreActivity extends BaseCommonActivity {
    private ViewHolder mViewHolder;
    private LayoutInflater mLayoutInflaterm;
    /**
     * Stays null unless a sticky event carrying a non-empty list has been delivered, and initData
     * treats null as nothing to show.
     */
    private List<FirmRegisterDataBean.ListBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fgrs_more);
    }

    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, FgrsMoreActivity.class));
    }

    @Override
    protected void initView() {
        // Registering delivers any pending sticky event to onGetStickyEvent, which fills mList for
        // initData. The isRegistered check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mLayoutInflaterm = LayoutInflater.from(mContext);
        mViewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext,"");
        titleBarViewHolder.setTitleText("非公经济人士分布情况");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(final ChamberCommerceRegistrationEvent message) {
        // Null or empty events are ignored, so an earlier non-empty list is kept rather than
        // cleared.
        if (message == null || message.getList() == null || message.getList().isEmpty()) {
            return;
        } else {
            mList = message.getList();
        }
    }

    @Override
    protected void initData() {
        if (mList != null && !mList.isEmpty()) {
            int count = 0;
            for (FirmRegisterDataBean.ListBean listBean : mList) {
                // count is post-incremented, so the first entry tests 0 and gets the blue bar, the
                // second tests 1 and gets green, and the colours alternate from there.
                if (count++ % 2 == 0) {
                    mViewHolder.ll_part.addView(setAroundData(listBean.getPercent(), listBean.getRegisterCount() + "",
                            listBean.getName(), listBean.getTotal() + "", R.drawable.progressbar_horizontal_blue_and_bk_white));
                } else {
                    mViewHolder.ll_part.addView(setAroundData(listBean.getPercent(), listBean.getRegisterCount() + "",
                            listBean.getName(), listBean.getTotal() + "", R.drawable.progressbar_horizontal_green_and_bk_white));
                }
            }
        }
    }

    /**
     * progress is the percentage text, shown as is and parsed by NumFormatUtils.getNum for the bar
     * and the label offsets. compileNumber ends up in tv_actual_number and actualNumber in
     * tv_compile_number.
     */
    private View setAroundData(final String progress, String compileNumber, String region, String actualNumber, int drawable) {
        final View view = mLayoutInflaterm.inflate(R.layout.item_federation_industry_compile, mViewHolder.ll_part, false);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(drawable));
        progressBar.setProgress((int) NumFormatUtils.getNum(progress));

        final TextView tv_compile_number = (TextView) view.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(actualNumber);

        TextView tv_region = (TextView) view.findViewById(R.id.tv_region);
        tv_region.setText(region);

        final TextView tv_actual_number = (TextView) view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(compileNumber);

        final TextView tv_percentage = (TextView) view.findViewById(R.id.tv_percentage);
        tv_percentage.setText(progress);
        // Bar width in pixels, taken as the inherited mWidth minus 137dp for the fixed parts of
        // the row, and used by both layout listeners below.
        final int width = mWidth- DensityUtil.dp2px(137);
        final RelativeLayout.LayoutParams actualNumberParams = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        // Align the count label with the end of the filled part of the bar once it is measured
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the margin is computed only once, on the
                // first layout, when getWidth is known.
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Example: width 600px at 50 gives a filled end at 300px, so a label 80px wide
                // gets leftMargin 220 and ends exactly there. A label wider than the filled part
                // keeps its margin from the layout.
                if (width * NumFormatUtils.getNum(progress) / 100f > tv_actual_number.getWidth()) {
                    actualNumberParams.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100f - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(actualNumberParams);
                }
            }
        });
        final FrameLayout.LayoutParams percentageParams = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        // Put the percentage inside the bar if it fits, otherwise right after it in a darker color
        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // v is the start of a label that would end 8dp before the filled end. With a 300px
                // filled end, a 60px label and 8dp of 24px, v is 216, so the label sits inside the
                // bar.
                double v = width * NumFormatUtils.getNum(progress) / 100f - tv_percentage.getWidth() - DensityUtil.dp2px(8);
                if (v > 0) {
                    percentageParams.leftMargin = (int) v;
                } else {
                    // When the label would not fit, it starts 8dp past the filled end and turns
                    // grey, so it stays readable on the unfilled background.
                    percentageParams.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100f + DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(0xFF878B99);
                }
                tv_percentage.setLayoutParams(percentageParams);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to this destroyed activity and
        // calling it with later events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_part;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            ll_part = (LinearLayout) rootView.findViewById(R.id.ll_part);
        }
    }
}
