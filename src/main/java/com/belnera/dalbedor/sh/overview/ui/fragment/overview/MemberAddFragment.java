/*
 * Fetches one firm's member growth figures and draws them as a simple hand-built bar chart.
 * initData calls getData, which sends a single request. Its callback sets the month and year
 * growth numbers, each with an up or down arrow. It then picks a rounded axis maximum from the
 * largest count, writes three axis labels, and calls addChartData once per entry to inflate a
 * column into the container. The ViewHolder created in onCreateView holds every view the callback
 * writes to, so onCreateView must run before any response arrives.
 */
package com.belnera.dalbedor.sh.overview.ui.fragment.overview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.github.mikephil.charting.data.BarEntry;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.sh.overview.net.api.OverViewImp;
import com.belnera.dalbedor.sh.overview.net.entity.MemberMonthYearGrowthBean;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class MemberAddFragment extends BaseCommonFragment {
    ArrayList<BarEntry> mList = new ArrayList<>();
    /**
     * Filled in onCreateView; the request callback and addChartData both read their views from it.
     */
    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_add_sh, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Each call starts a fresh request; when the response brings a non-empty list, its columns
        // replace the old ones rather than being added to them.
        getData();
    }

    public void getData() {
        // The firm id comes from the shared application config and is sent as a string. Failures
        // reach onError, which does nothing, so the screen keeps whatever it showed before.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberMonthYearGrowth(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()+"", new HttpOnNextListener<MemberMonthYearGrowthBean>() {
            @Override
            public void onNext(MemberMonthYearGrowthBean result, String method) {
                if (result != null) {
                    int monthGrowth = result.getMonthGrowth();
                    int yearGrowth = result.getYearGrowth();
                    // A zero growth hides the arrow. Any other value shows it, pointing up when
                    // positive and down when negative; the year figure below follows the same
                    // rule.
                    if (monthGrowth == 0) {
                        viewHolder.iv_month.setVisibility(View.GONE);
                    } else {
                        viewHolder.iv_month.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, viewHolder.iv_month, monthGrowth > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                    }
                    if (yearGrowth == 0) {
                        viewHolder.iv_year.setVisibility(View.GONE);
                    } else {
                        viewHolder.iv_year.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, viewHolder.iv_year, yearGrowth > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                    }
                    // Both growth numbers go through NumFormatUtils.getFormatNumGroup whatever
                    // their sign; the arrow set above is the only place the sign is shown as an
                    // icon.
                    viewHolder.tv_month_add.setText(NumFormatUtils.getFormatNumGroup(monthGrowth));
                    viewHolder.tv_year_add.setText(NumFormatUtils.getFormatNumGroup(yearGrowth));
                    List<MemberMonthYearGrowthBean.ListBean> list = result.getList();
                    if (list != null && !list.isEmpty()) {
                        // Old columns are removed before the scale is worked out. If the count
                        // turns out too large and the method returns early, the container is left
                        // empty.
                        viewHolder.ll.removeAllViews();
                        // max starts at 0, so a list whose counts are all zero or negative takes
                        // the zero branch below.
                        int max = 0;
                        int maxRound = 0;
                        //先找出最大值
                        for (int i = 0; i < list.size(); i++) {
                            MemberMonthYearGrowthBean.ListBean listBean = list.get(i);
                            if (max < listBean.getCount()) {
                                max = listBean.getCount();
                            }
                        }
                        // With nothing to scale, a fixed axis top of 1200 is used, labelled 300,
                        // 600 and 900 at its quarters.
                        if (max == 0) {
                            viewHolder.tv_1.setText(3 * 100 + "");
                            viewHolder.tv_2.setText(6 * 100 + "");
                            viewHolder.tv_3.setText(9 * 100 + "");
                            maxRound = 4 * 300;
                        } else {
                            // Every range below follows one rule: tv_1, tv_2 and tv_3 show one,
                            // two and three quarters of maxRound, the axis top that bar heights
                            // are measured against. If max splits evenly into four steps of the
                            // range's unit, the axis top is max itself; otherwise it is rounded up
                            // to the next multiple of four units. For max 37, 37 % 4 is 1 and
                            // round is 9 + 1 = 10, giving labels 10, 20, 30 and maxRound 40. For
                            // max 36, the labels are 9, 18, 27 and maxRound is 36.
                            if (max <= 40) {
                                if (max % 4 != 0) {
                                    int round = (int) (max * 1f / 4) + 1;
                                    viewHolder.tv_1.setText(round + "");
                                    viewHolder.tv_2.setText(2 * round + "");
                                    viewHolder.tv_3.setText(3 * round + "");
                                    maxRound = 4 * round;
                                } else {
                                    viewHolder.tv_1.setText(max / 4 * 1 + "");
                                    viewHolder.tv_2.setText(max / 4 * 2 + "");
                                    viewHolder.tv_3.setText(max / 4 * 3 + "");
                                    maxRound = max;
                                }

                            } else if (max > 40 && max <= 400) {
                                // Unit 10, step 40. For max 250, round is 6 + 1 = 7, giving labels
                                // 70, 140, 210 and maxRound 280. Max 400 falls in this range and
                                // divides evenly, giving labels 100, 200, 300 and maxRound 400.
                                if (max % 40 != 0) {
                                    int round = (int) (max * 1f / 40) + 1;
                                    viewHolder.tv_1.setText(round * 10 + "");
                                    viewHolder.tv_2.setText(2 * round * 10 + "");
                                    viewHolder.tv_3.setText(3 * round * 10 + "");
                                    maxRound = 4 * round * 10;
                                } else {
                                    viewHolder.tv_1.setText(max / 4 * 1 + "");
                                    viewHolder.tv_2.setText(max / 4 * 2 + "");
                                    viewHolder.tv_3.setText(max / 4 * 3 + "");
                                    maxRound = max;
                                }

                            } else if (max > 400 && max <= 4000) {
                                // Unit 100: max 1000 gives 1000 / 400 = 2.5, so round is 3, with
                                // labels 300, 600, 900 and maxRound 1200.
                                if (max % 400 != 0) {
                                    int round = (int) (max * 1f / 400) + 1;
                                    viewHolder.tv_1.setText(round * 100 + "");
                                    viewHolder.tv_2.setText(2 * round * 100 + "");
                                    viewHolder.tv_3.setText(3 * round * 100 + "");
                                    maxRound = 4 * round * 100;
                                } else {
                                    viewHolder.tv_1.setText(max / 4 * 1 + "");
                                    viewHolder.tv_2.setText(max / 4 * 2 + "");
                                    viewHolder.tv_3.setText(max / 4 * 3 + "");
                                    maxRound = max;
                                }

                            } else if (max > 4000 && max <= 40000) {
                                // Unit 1000: max 4001 gives round 2, with labels 2000, 4000, 6000
                                // and maxRound 8000.
                                if (max % 4000 != 0) {
                                    int round = (int) (max * 1f / 4000) + 1;
                                    viewHolder.tv_1.setText(round * 1000 + "");
                                    viewHolder.tv_2.setText(2 * round * 1000 + "");
                                    viewHolder.tv_3.setText(3 * round * 1000 + "");
                                    maxRound = 4 * round * 1000;
                                } else {
                                    viewHolder.tv_1.setText(max / 4 * 1 + "");
                                    viewHolder.tv_2.setText(max / 4 * 2 + "");
                                    viewHolder.tv_3.setText(max / 4 * 3 + "");
                                    maxRound = max;
                                }

                            } else if (max > 40000 && max <= 400000) {
                                // From this range up, the labels pass through
                                // NumFormatUtils.getFormatNum2 instead of being written as plain
                                // integers; the maxRound arithmetic stays the same.
                                if (max % 40000 != 0) {
                                    int round = (int) (max * 1f / 40000) + 1;
                                    viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(round * 10000));
                                    viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(2 * round * 10000));
                                    viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(3 * round * 10000));
                                    maxRound = 4 * round * 10000;
                                } else {
                                    viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(max / 4 * 1));
                                    viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(max / 4 * 2));
                                    viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(max / 4 * 3));
                                    maxRound = max;
                                }

                            } else if (max > 400000 && max <= 4000000) {
                                if (max % 400000 != 0) {
                                    int round = (int) (max * 1f / 400000) + 1;
                                    viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(round * 100000));
                                    viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(2 * round * 100000));
                                    viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(3 * round * 100000));
                                    maxRound = 4 * round * 100000;
                                } else {
                                    viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(max / 4));
                                    viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(max / 4 * 2));
                                    viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(max / 4 * 3));
                                    maxRound = max;
                                }

                            } else if (max > 4000000 && max <= 40000000) {
                                if (max % 4000000 != 0) {
                                    int round = (int) (max * 1f / 4000000) + 1;
                                    viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(round * 1000000));
                                    viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(2 * round * 1000000));
                                    viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(3 * round * 1000000));
                                    maxRound = 4 * round * 1000000;
                                } else {
                                    viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(max / 4));
                                    viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(max / 4 * 2));
                                    viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(max / 4 * 3));
                                    maxRound = max;
                                }

                            } else {
                                // Counts above 40,000,000 get no scale. A toast reports that the
                                // number is too large and no columns are drawn.
                                ToastUtils.showToast("新增会员数量过大,请联系技术支持");
                                return;
                            }
                        }
                        // count is the list size capped at 6; addChartData uses it as the divisor
                        // for column width.
                        int count = 6;
                        if (list.size() > 6) {
                            count = 6;
                        } else {
                            count = list.size();
                        }
                        for (int i = 0; i < list.size(); i++) {
                            MemberMonthYearGrowthBean.ListBean listBean = list.get(i);
                            addChartData(count, listBean.getCount(), listBean.getName(), maxRound);
                        }
                    }

                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }


        }));
    }

    /**
     * Inflates one column, labels it with name and sizes it. Its width is the screen width minus
     * 66dp, split into count equal parts. The bar's height is data / maxRound of 160dp, so data 30
     * against maxRound 40 gives 0.75 × 160dp. getData never passes a maxRound below 4, so the
     * division always has a non-zero divisor.
     */
    private void addChartData(int count, int data, String name, int maxRound) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing the container as parent with attachToRoot false lets the inflated root take its
        // layout params from the container; the view is attached later by addView.
        View view = inflater.inflate(R.layout.item_fragment_member_add_sh, viewHolder.ll, false);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        View view1 = view.findViewById(R.id.view1);
        CustomTextView tv1 = (CustomTextView) view.findViewById(R.id.tv1);
        tv1.setText(name);
        WindowManager wm = mContext.getWindowManager();
        // getDefaultDisplay().getWidth() gives pixels, and DensityUtil.dp2px turns the dp
        // constants into pixels, so both sides of the subtraction share a unit.
        int width = wm.getDefaultDisplay().getWidth();
        int mWidth = (width - DensityUtil.dp2px(66)) / count;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        layoutParams.width = mWidth;
        ll.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view1.getLayoutParams();
        // Multiplying by 1d forces floating-point division; integer division would give zero
        // height to every bar shorter than the axis top.
        double ratio = data * 1d / maxRound;
        params.height = (int) (ratio * DensityUtil.dp2px(160));
        view1.setLayoutParams(params);
        viewHolder.ll.addView(view);
    }


    /**
     * Looks up each view the data callback writes to once, at creation. ll is the container with
     * id ll_contains, whose children are the columns that addChartData adds.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_year_add;
        public ImageView iv_year;
        public CustomTextView tv_month_add;
        public ImageView iv_month;
        public CustomTextView tv_1;
        public CustomTextView tv_2;
        public CustomTextView tv_3;
        public LinearLayout ll;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_year_add = (CustomTextView) rootView.findViewById(R.id.tv_year_add);
            this.iv_year = (ImageView) rootView.findViewById(R.id.iv_year);
            this.tv_month_add = (CustomTextView) rootView.findViewById(R.id.tv_month_add);
            this.iv_month = (ImageView) rootView.findViewById(R.id.iv_month);
            this.tv_1 = (CustomTextView) rootView.findViewById(R.id.tv_1);
            this.tv_2 = (CustomTextView) rootView.findViewById(R.id.tv_2);
            this.tv_3 = (CustomTextView) rootView.findViewById(R.id.tv_3);
            this.ll = (LinearLayout) rootView.findViewById(R.id.ll_contains);
        }

    }


}
