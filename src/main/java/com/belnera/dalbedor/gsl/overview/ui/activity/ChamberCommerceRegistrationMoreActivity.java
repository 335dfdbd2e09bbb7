/*
 * Lists, for each area, how many chambers of commerce are registered out of a total, each shown as
 * a coloured progress bar with a count label and a percentage label placed along it. The rows
 * arrive in a sticky ChamberCommerceRegistrationEvent, and onGetStickyEvent stores them in mList
 * once initView has registered with EventBus. initData then shows a fixed message for orgLevel
 * "XZJB-04", builds one row per entry through setAroundData, or shows an empty-data message.
 * setAroundData places its labels in one-shot layout callbacks because it needs their measured
 * widths. The subscription is dropped in onDestroy.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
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

public class ChamberCommerceRegistrationMoreActivity extends BaseCommonActivity {
    /**
     * Rows from the last non-empty sticky event; null until one is delivered, and then initData
     * shows the empty-data message.
     */
    private List<FirmRegisterDataBean.ListBean> mList;
    private ViewHolder mViewHolder;
    private LayoutInflater mLayoutInflaterm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chamber_commerce_registration_more);

    }


    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, ChamberCommerceRegistrationMoreActivity.class));
    }

    @Override
    protected void initView() {
        // The handler only stores the list, so registering before the view holder is built touches
        // no views; initData must run after this call to see the rows.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mLayoutInflaterm = LayoutInflater.from(mContext);
        mViewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("各地商会登记情况");
    }

    /**
     * This handler leaves the sticky event in place, so EventBus delivers it again whenever a
     * subscriber registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(ChamberCommerceRegistrationEvent message) {
        // A null or empty list is ignored, and any rows stored earlier are kept.
        if (null != message && null != message.getList() && !message.getList().isEmpty()) {
            mList = message.getList();
        }
    }

    @Override
    protected void initData() {

        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        // Organisations at level "XZJB-04" get the no-subordinates message whatever rows were
        // received.
        if (firmBean != null && firmBean.orgLevel.equals("XZJB-04")) {
            mViewHolder.ll_part.setVisibility(View.GONE);
            mViewHolder.ll_empty.setVisibility(View.VISIBLE);
            mViewHolder.empty_tv.setText("无下级组织");
        } else if (null != mList && !mList.isEmpty()) {
            mViewHolder.ll_part.setVisibility(View.VISIBLE);
            mViewHolder.ll_empty.setVisibility(View.GONE);
            int sum = 0;
            for (FirmRegisterDataBean.ListBean listBean : mList) {
                // sum counts the rows built so far, so rows alternate blue (even) and green (odd),
                // starting with blue.
                if (sum % 2 == 0) {
                    // The register count is passed as compileNumber and the total as actualNumber;
                    // setAroundData shows them in tv_actual_number and tv_compile_number.
                    mViewHolder.ll_part.addView(setAroundData(listBean.getPercent(), "" + listBean.getRegisterCount(), listBean.getName(), "" + listBean.getTotal(), R.drawable.progressbar_horizontal_blue_and_bk_white));
                } else {
                    mViewHolder.ll_part.addView(setAroundData(listBean.getPercent(), "" + listBean.getRegisterCount(), listBean.getName(), "" + listBean.getTotal(), R.drawable.progressbar_horizontal_green_and_bk_white));
                }
                sum++;
            }
        } else {
            mViewHolder.ll_part.setVisibility(View.GONE);
            mViewHolder.ll_empty.setVisibility(View.VISIBLE);
            mViewHolder.empty_tv.setText("当前暂无数据");
        }
    }

    /**
     * Inflates one row. It sets the bar's drawable and progress from the parsed percentage and
     * fills the text labels. It then adds two layout callbacks that place the count and percentage
     * labels against the end of the filled part of the bar.
     */
    private View setAroundData(final String progress, final String compileNumber, String region, final String actualNumber, int drawable) {
        final View view = mLayoutInflaterm.inflate(R.layout.item_federation_industry_compile, mViewHolder.ll_part, false);
        final ProgressBar progressBar = view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(drawable));
        // Progress is the integer part of the parsed percentage; with a maximum of 100, a parsed
        // 37.8 shows as 37.
        progressBar.setProgress((int) NumFormatUtils.getNum(progress));
        TextView tv_compile_number = view.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(actualNumber);
        TextView tv_region = view.findViewById(R.id.tv_region);
        tv_region.setText(region);
        final TextView tv_actual_number = view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(compileNumber);
        final TextView tv_percentage = view.findViewById(R.id.tv_percentage);
        tv_percentage.setText(progress);
        // Track width used for label placement is mWidth from the base activity less 137dp for the
        // rest of the row; it is worked out before layout, and both callbacks use it.
        final int width = mWidth - DensityUtil.dp2px(137);

        final RelativeLayout.LayoutParams actualNumberParams = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        ViewTreeObserver.OnGlobalLayoutListener actualNumberListener;
        // Waits until the label has been measured, since its width is 0 before layout; the
        // listener removes itself so it runs once.
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(actualNumberListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The label moves only when the fill is longer than the label, so that its right
                // edge meets the end of the fill. For example, width 600, a parsed 50 and a 100px
                // label give leftMargin 300 - 100 = 200. Shorter fills keep the layout's margin.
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
                // Room left inside the fill after the label and an 8dp gap.
                double margin = NumFormatUtils.getNum(progress) * width / 100 - tv_percentage.getWidth() - DensityUtil.dp2px(8);
                // A positive margin means the label fits inside the fill and is drawn white;
                // otherwise it goes 8dp past the fill end in dark grey. With width 600 and
                // dp2px(8) = 24: a parsed 50 and a 60px label give 300 - 60 - 24 = 216, so it sits
                // inside. A parsed 5 gives 30 - 84 < 0, so leftMargin becomes 30 + 24 = 54.
                if (margin > 0) {
                    percentageParams.leftMargin = (int) margin;
                    tv_percentage.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    percentageParams.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100 + DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(Color.parseColor("#444a4d"));
                }
                tv_percentage.setLayoutParams(percentageParams);
            }
        });
        return view;
    }

    /**
     * Binds only the row container and the empty-state views.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_part;
        LinearLayout ll_empty;
        TextView empty_tv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_part = rootView.findViewById(R.id.ll_part);
            this.ll_empty = rootView.findViewById(R.id.ll_empty);
            this.empty_tv = rootView.findViewById(R.id.empty_dec);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from being called for a subscriber that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
