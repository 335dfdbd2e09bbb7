/*
 * Shows how many subordinate chamber organizations have registered. Each time the fragment becomes
 * visible it requests register data for the configured firm and fills in the registered count, the
 * total and a percentage bar. Once layout widths are known, it moves the count and percentage
 * labels so they line up with the end of the filled part of the bar. Below that, unless the firm's
 * orgLevel is XZJB-04, it lists sub-areas as rows built by setAroundData, only as many 55dp rows
 * as fit. The "more" link posts the current mList as a sticky ChamberCommerceRegistrationEvent,
 * then launches the detail activity.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce;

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
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.event.ChamberCommerceRegistrationEvent;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmRegisterDataBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.ChamberCommerceRegistrationMoreActivity;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChamberCommerceRegistrationFragment extends BaseCommonFragment {

    ViewHolder viewHolder;
    /**
     * The count label's left margin from the layout, kept so it can be restored when the bar fill
     * is too short to hold the label.
     */
    private int mRegistrationNumberMargin;
    private LayoutInflater mLayoutInflaterm;
    /**
     * Set to the response list before its emptiness check, so it can become null; it is not
     * updated when the XZJB-04 branch returns early.
     */
    private List<FirmRegisterDataBean.ListBean> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chamber_commerce_registration, null);
        viewHolder = new ViewHolder(view);
        // Read here, before any response handler has changed the label's layout params, so it
        // holds the original value.
        mRegistrationNumberMargin = ((LinearLayout.LayoutParams) viewHolder.tv_registration_number.getLayoutParams()).leftMargin;
        return view;
    }

    @Override
    public void initView() {
        mLayoutInflaterm = LayoutInflater.from(mContext);
        Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        drawableRight.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null, null, drawableRight, null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is posted as a sticky event before launching, so it is still on the bus
                // when the detail activity registers.
                EventBus.getDefault().postSticky(new ChamberCommerceRegistrationEvent(mList));
                ChamberCommerceRegistrationMoreActivity.launcherActivity(mContext);
            }
        });
    }


    @Override
    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getData();
        }
    }


    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getFirmRegisterData(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", new HttpOnNextListener<FirmRegisterDataBean>() {
                    @Override
                    public void onNext(FirmRegisterDataBean result, String method) {
                        // A null result leaves every view as it was.
                        if (result == null) {
                            return;
                        }
                        viewHolder.tv_registration_number.setText("已登记: " + result.getRegisterCount());
                        viewHolder.tv_all.setText("总:  " + result.getTotal());
                        // The cast truncates the value, e.g. 37.9 gives progress 37.
                        viewHolder.pb.setProgress((int) NumFormatUtils.getNum(result.getPercent()));
                        viewHolder.tv_percentage.setText(result.getPercent());
                        // The same params object is captured and changed later inside the layout
                        // listener, after the label's width is known.
                        final LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) viewHolder.tv_registration_number.getLayoutParams();
                        ViewTreeObserver viewTreeObserver = viewHolder.tv_registration_number.getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                viewHolder.tv_registration_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                // The filled part of the bar ends at (mWidth - 16dp) x progress /
                                // 100; e.g. with mWidth 1000px at 3x density, 952 x 0.5 = 476px,
                                // so a 200px label gets margin 276 and its right edge meets the
                                // fill end.
                                if ((mWidth - DensityUtil.dp2px(16)) * viewHolder.pb.getProgress() * 0.01 > viewHolder.tv_registration_number.getWidth()) {
                                    layoutParams1.leftMargin = (int) ((mWidth - DensityUtil.dp2px(16)) * viewHolder.pb.getProgress() * 0.01 - viewHolder.tv_registration_number.getWidth());
                                    viewHolder.tv_registration_number.setLayoutParams(layoutParams1);
                                } else {
                                    // The fill is narrower than the label, so the original layout
                                    // margin is put back.
                                    layoutParams1.leftMargin = mRegistrationNumberMargin;
                                    viewHolder.tv_registration_number.setLayoutParams(layoutParams1);
                                }
                            }
                        });
                        final FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) viewHolder.tv_percentage.getLayoutParams();
                        ViewTreeObserver viewTree2 = viewHolder.tv_percentage.getViewTreeObserver();
                        viewTree2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                viewHolder.tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                // The same fill-end width decides the percentage label: if it fits
                                // inside the fill it is placed flush to the fill end in white,
                                // otherwise it sits 19dp from the left in dark text.
                                double marginLeft = (mWidth - DensityUtil.dp2px(16)) * viewHolder.pb.getProgress() * 0.01 - viewHolder.tv_percentage.getWidth();
                                if (marginLeft > 0) {
                                    layoutParam2.leftMargin = (int) marginLeft;
                                    viewHolder.tv_percentage.setTextColor(Color.parseColor("#ffffff"));
                                } else {
                                    layoutParam2.leftMargin = DensityUtil.dp2px(19);
                                    viewHolder.tv_percentage.setTextColor(Color.parseColor("#444a6d"));
                                }
                                viewHolder.tv_percentage.setLayoutParams(layoutParam2);
                            }
                        });
                        // For XZJB-04 the list area is replaced by the "no subordinate
                        // organization" message and the row list is skipped.
                        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                        if (firmBean != null) {
                            if (firmBean.orgLevel.equals("XZJB-04")) {
                                viewHolder.ll.setVisibility(View.GONE);
                                viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                viewHolder.empty_tv.setText("无下级组织");
                                return;
                            }
                        }
                        mList = result.getList();
                        if (mList == null || mList.isEmpty()) {
                            viewHolder.ll.setVisibility(View.GONE);
                            viewHolder.ll_empty.setVisibility(View.VISIBLE);
                            viewHolder.empty_tv.setText("当前暂无数据");
                        } else {
                            viewHolder.ll.setVisibility(View.VISIBLE);
                            viewHolder.ll_empty.setVisibility(View.GONE);
                            // Old rows are cleared at once, so stale rows are not shown while
                            // waiting for layout.
                            viewHolder.ll.removeAllViews();
                            ViewTreeObserver viewTreeObserver1 = viewHolder.ll.getViewTreeObserver();
                            // The row count depends on the container height, which is only known
                            // after layout.
                            viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    viewTreeObserver1.removeGlobalOnLayoutListener(this);
                                    final int height = viewHolder.ll.getHeight();
                                    // 23dp is subtracted from the height first; e.g. at 3x density
                                    // an 800px container leaves 731px, and 731 / 165 gives 4 rows.
                                    int itemHeight = height-DensityUtil.dp2px(23);
                                    // only as many rows as fit into the container height
                                    int i = itemHeight / DensityUtil.dp2px(55);
                                    int size = mList.size();
                                    // Draws min(list size, rows that fit).
                                    for (int j = 0; j < (size < i ? size : i); j++) {
                                        FirmRegisterDataBean.ListBean listBean = mList.get(j);
                                        viewHolder.ll.addView(setAroundData(listBean.getPercent(), listBean.getRegisterCount() + "", listBean.getName(), listBean.getTotal() + "", R.drawable.progressbar_horizontal_green_and_bk_white));
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }
        ));
    }

    /**
     * Builds one unattached sub-area row. progress is the percent string: it drives the bar and
     * both label positions. The caller's registered count arrives as compileNumber and is shown in
     * tv_actual_number; the total arrives as actualNumber and is shown in tv_compile_number.
     */
    private View setAroundData(String progress, String compileNumber, String region, String actualNumber, int drawable) {
        View inflate = mLayoutInflaterm.inflate(R.layout.item_federation_industry_compile, viewHolder.ll, false);
        ProgressBar pb = inflate.findViewById(R.id.pb);
        pb.setProgressDrawable(mContext.getResources().getDrawable(drawable));
        //当进度条为小于1%时显示为1
        float pro =NumFormatUtils.getNum(progress);
        // Exactly 0 stays 0; only values strictly between 0 and 1 are raised, e.g. 0.4 draws as 1.
        if (pro>0&&pro<1) {
            pro=1;
        }
        pb.setProgress((int) pro);
        final TextView tv_compile_number = inflate.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText(actualNumber);
        TextView tv_region = inflate.findViewById(R.id.tv_region);
        tv_region.setText(region);
        final TextView tv_actual_number = inflate.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText(compileNumber);
        final TextView tv_percentage = inflate.findViewById(R.id.tv_percentage);
        // The label shows the percent string as received, not the rounded bar value.
        tv_percentage.setText(progress);
        // Full bar length for a row: mWidth minus 137dp kept for the other row content.
        final int width = mWidth - DensityUtil.dp2px(137);
        final RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        ViewTreeObserver viewTreeObserver = tv_actual_number.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The count label moves only when the fill is wider than the label; otherwise it
                // keeps its layout margin, which needs no restoring because each row is freshly
                // inflated.
                if (width * NumFormatUtils.getNum(progress) / 100 > tv_actual_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100 - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });
        final FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();
        ViewTreeObserver viewTree2 = tv_percentage.getViewTreeObserver();
        viewTree2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Puts the label 8dp inside the fill end in white when there is room; e.g. width
                // 600px at 50% with a 90px label and 8dp = 24px gives margin 186. At 10%, 60 - 90
                // - 24 is negative, so the label goes 8dp past the fill end (margin 84) in dark
                // text.
                double marginLeft = width * NumFormatUtils.getNum(progress) / 100 - tv_percentage.getWidth() - DensityUtil.dp2px(8);
                if (marginLeft > 0) {
                    layoutParam2.leftMargin = (int) marginLeft;
                    tv_percentage.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    layoutParam2.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100 + DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(Color.parseColor("#444a4d"));
                }
                tv_percentage.setLayoutParams(layoutParam2);
            }
        });
        // The caller adds the row to ll; the two listeners above run on the next layout pass after
        // it is attached.
        return inflate;
    }

    /**
     * Caches this fragment's view lookups once, in onCreateView; empty_tv is bound to the view
     * with id empty_dec.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_registration_number;
        public ProgressBar pb;
        public CustomTextView tv_all;
        public TextView tv_more;
        public TextView tv_percentage;
        public LinearLayout ll;
        LinearLayout ll_empty;
        TextView empty_tv;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_registration_number = (CustomTextView) rootView.findViewById(R.id.tv_registration_number);
            this.pb = (ProgressBar) rootView.findViewById(R.id.pb);
            this.tv_all = (CustomTextView) rootView.findViewById(R.id.tv_all);
            this.tv_more = (TextView) rootView.findViewById(R.id.tv_more);
            this.tv_percentage = (TextView) rootView.findViewById(R.id.tv_percentage);
            this.ll = (LinearLayout) rootView.findViewById(R.id.ll);
            ll_empty = rootView.findViewById(R.id.ll_empty);
            empty_tv = rootView.findViewById(R.id.empty_dec);
        }
    }
}
