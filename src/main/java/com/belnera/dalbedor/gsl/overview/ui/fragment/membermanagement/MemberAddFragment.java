/*
 * Shows a firm's new-member counts: a header with day, week and month totals and trend arrows, and
 * a hand-built stacked bar chart of growth per period. Each time the fragment becomes visible to
 * the user, it fetches both the header figures and the chart data. Choosing day, week or month
 * stores the choice in period and fetches the chart again. setChart works out a rounded axis top
 * (mMax) and three tick labels from the largest bar total, then addChartData inflates one sized
 * bar for each of at most seven entries. The scroll view's touch listener posts 0 or 2 on the
 * default EventBus, depending on whether it can still scroll in the drag direction.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.github.mikephil.charting.data.BarEntry;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.AreaMemberGrowthListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberTypeGrowthBean;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberTypeGrowthListBean;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MemberAddFragment extends BaseCommonFragment {

    /**
     * Filled once in onCreateView and read by every other method, including the network callbacks,
     * so it must be set before any of them runs.
     */
    ViewHolder viewHolder;
    /**
     * Period sent with the chart request: 1 for day, 2 for week, 3 for month, as set by the radio
     * listener. It starts at 1.
     */
    private int period = 1;
    private ArrayList<BarEntry> mDayList = new ArrayList<>();
    private ArrayList<BarEntry> mWeekList = new ArrayList<>();
    private ArrayList<BarEntry> mMontyList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_add, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // An id outside the three buttons leaves period unchanged, but the chart is still fetched
        // again.
        viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    default:
                        break;
                    case R.id.rb_day:
                        period = 1;
                        break;
                    case R.id.rb_week:
                        period = 2;
                        break;
                    case R.id.rb_month:
                        period = 3;
                        break;
                }
                getListData();
            }
        });

        viewHolder.scl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the touch-down position so the first MOVE has a starting point to
                        // measure from.
                        mLastY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mCurY = ev.getY();
                        // mark is the drag step in pixels, positive when the finger moves down.
                        // canScrollVertically(-mark) then asks about the opposite direction: a
                        // finger going from y 300 to 310 gives mark 10 and checks whether the view
                        // can scroll by -10, toward its top.
                        int mark = (int) (mCurY - mLastY);
                        // Updating after each MOVE makes every step measure only the distance
                        // since the previous event, not since touch-down.
                        mLastY = mCurY;
                        //还能继续滚动时发送 0，否则发送 2
                        if (viewHolder.scl.canScrollVertically(-mark)) {
                            EventBus.getDefault().post(0);
                        } else {
                            EventBus.getDefault().post(2);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the scroll view still performs
                // its own scrolling.
                return false;
            }
        });

    }


    @Override
    public void initData() {

    }

    /**
     * Both requests are issued every time the fragment turns visible, so the figures refresh on
     * each return to the page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getHeadData();
            getListData();
        }
    }


    /**
     * Fetches the header totals for the firm id from the application config, turned into a string.
     * A null result leaves the header unchanged, and the empty onError keeps whatever was shown
     * before.
     */
    private void getHeadData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext)
                .getAreaMemberGrowthByJoinTime("" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<AreaMemberGrowthListBean>() {
                    @Override
                    public void onNext(AreaMemberGrowthListBean result, String method) {
                        if (result != null) {
                            // A zero count hides the arrow, a positive one shows the up arrow and
                            // a negative one the down arrow. For example, weekNewCount -3 shows
                            // the down arrow next to the formatted number. The same rule repeats
                            // for week and month.
                            if (result.dayNewCount == 0) {
                                viewHolder.iv_day.setVisibility(View.GONE);
                            } else {
                                viewHolder.iv_day.setVisibility(View.VISIBLE);
                                ImageLoader.load(mContext, viewHolder.iv_day, result.dayNewCount > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                            }
                            viewHolder.tv_day_add.setText(NumFormatUtils.getFormatNumGroup1(result.dayNewCount));
                            if (result.weekNewCount == 0) {
                                viewHolder.iv_week.setVisibility(View.GONE);
                            } else {
                                viewHolder.iv_week.setVisibility(View.VISIBLE);
                                ImageLoader.load(mContext, viewHolder.iv_week, result.weekNewCount > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                            }
                            viewHolder.tv_week_add.setText(NumFormatUtils.getFormatNumGroup1(result.weekNewCount));
                            if (result.monthNewCount == 0) {
                                viewHolder.iv_month.setVisibility(View.GONE);
                            } else {
                                viewHolder.iv_month.setVisibility(View.VISIBLE);
                                ImageLoader.load(mContext, viewHolder.iv_month, result.monthNewCount > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                            }
                            viewHolder.tv_month_add.setText(NumFormatUtils.getFormatNumGroup1(result.monthNewCount));
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                    }
                }));
    }

    private void getListData() {
        // Captures period at call time. onNext drops the reply if the user has switched since, so
        // a slow earlier response cannot overwrite a newer chart. For example, tapping week and
        // then month gives the week reply requestPeriod 2 while period is 3, so that reply is
        // ignored.
        final int requestPeriod = period;
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext)
                .getMemberTypeGrowthByJoinTime("" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), requestPeriod, new HttpOnNextListener<MemberTypeGrowthListBean>() {
                    @Override
                    public void onNext(MemberTypeGrowthListBean result, String method) {
                        if (result != null && requestPeriod == period) {
                            // A null or empty list leaves the previous chart in place instead of
                            // clearing it.
                            if (result.ctn != null && !result.ctn.isEmpty()) {
                                ArrayList<MemberTypeGrowthBean> ctn = result.ctn;
                                setChart(ctn);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                    }
                }));
    }


    private void setChart(List<MemberTypeGrowthBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Bars from the previous fetch are removed first; otherwise each refresh would append
        // another set.
        viewHolder.ll.removeAllViews();
        int mark = 0, mMax = 0;
        int maxValue = 0;
        // maxValue is the largest stacked total (personal plus enterprise plus organization)
        // across every entry, including any that are not among the seven drawn.
        for (int i = 0; i < list.size(); i++) {
            MemberTypeGrowthBean memberTypeGrowthBean = list.get(i);
            if (maxValue < memberTypeGrowthBean.personalMemberCount + memberTypeGrowthBean.enterpriseMemberCount + memberTypeGrowthBean.organizationMemberCount) {
                maxValue = memberTypeGrowthBean.personalMemberCount + memberTypeGrowthBean.enterpriseMemberCount + memberTypeGrowthBean.organizationMemberCount;
            }
        }
        // When every total is zero, the axis defaults to 0 to 400 with ticks at 100, 200 and 300.
        if (maxValue == 0) {
            viewHolder.tv_1.setText("" + 100);
            viewHolder.tv_2.setText("" + 200);
            viewHolder.tv_3.setText("" + 300);
            mMax = 400;
        } else if (maxValue <= 40) {
            if (maxValue % 4 == 0) {
                viewHolder.tv_1.setText("" + maxValue / 4);
                viewHolder.tv_2.setText("" + maxValue / 2);
                viewHolder.tv_3.setText("" + maxValue * 3 / 4);
                mMax = maxValue;
            } else {
                float mark1 = maxValue * 1.0f;
                float mark2 = 4.0f;
                mark1 = mark1 / mark2;
                mark = (int) mark1 + 1;
                viewHolder.tv_1.setText("" + mark);
                viewHolder.tv_2.setText("" + (mark * 2));
                viewHolder.tv_3.setText("" + (mark * 3));
                mMax = mark * 4;
            }

        } else if (maxValue > 40 && maxValue <= 400) {
            if (maxValue % 40 == 0) {
                viewHolder.tv_1.setText("" + maxValue / 4);
                viewHolder.tv_2.setText("" + maxValue / 2);
                viewHolder.tv_3.setText("" + maxValue * 3 / 4);
                mMax = maxValue;
            } else {
                float mark1 = maxValue * 1.0f;
                float mark2 = 40.0f;
                mark1 = mark1 / mark2;
                mark = ((int) mark1 + 1) * 10;
                viewHolder.tv_1.setText("" + mark);
                viewHolder.tv_2.setText("" + (mark * 2));
                viewHolder.tv_3.setText("" + (mark * 3));
                mMax = mark * 4;
            }

        } else if (maxValue > 400 && maxValue <= 4000) {
            if (maxValue % 400 == 0) {
                viewHolder.tv_1.setText("" + maxValue / 4);
                viewHolder.tv_2.setText("" + maxValue / 2);
                viewHolder.tv_3.setText("" + maxValue * 3 / 4);
                mMax = maxValue;
            } else {
                float mark1 = maxValue * 1.0f;
                float mark2 = 400.0f;
                mark1 = mark1 / mark2;
                mark = ((int) mark1 + 1) * 100;
                viewHolder.tv_1.setText("" + mark);
                viewHolder.tv_2.setText("" + (mark * 2));
                viewHolder.tv_3.setText("" + (mark * 3));
                mMax = mark * 4;
            }

        } else if (maxValue > 4000 && maxValue <= 40000) {
            if (maxValue % 4000 == 0) {
                viewHolder.tv_1.setText("" + maxValue / 4);
                viewHolder.tv_2.setText("" + maxValue / 2);
                viewHolder.tv_3.setText("" + maxValue * 3 / 4);
                mMax = maxValue;
            } else {
                float mark1 = maxValue * 1.0f;
                float mark2 = 4000.0f;
                mark1 = mark1 / mark2;
                mark = ((int) mark1 + 1) * 1000;
                viewHolder.tv_1.setText("" + mark);
                viewHolder.tv_2.setText("" + (mark * 2));
                viewHolder.tv_3.setText("" + (mark * 3));
                mMax = mark * 4;
            }

        } else if (maxValue > 40000 && maxValue <= 400000) {
            if (maxValue % 40000 == 0) {
                viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(maxValue / 4));
                viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(maxValue / 2));
                viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(maxValue * 3 / 4));
                mMax = maxValue;
            } else {
                float mark1 = maxValue * 1.0f;
                float mark2 = 40000.0f;
                mark1 = mark1 / mark2;
                mark = ((int) mark1 + 1) * 10000;
                viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(mark));
                viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(mark * 2));
                viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(mark * 3));
                mMax = mark * 4;
            }


        } else if (maxValue > 400000 && maxValue <= 4000000) {
            if (maxValue % 400000 == 0) {
                viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(maxValue / 4));
                viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(maxValue / 2));
                viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(maxValue * 3 / 4));
                mMax = maxValue;
            } else {
                float mark1 = maxValue * 1.0f;
                float mark2 = 400000.0f;
                mark1 = mark1 / mark2;
                mark = ((int) mark1 + 1) * 100000;
                viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(mark));
                viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(mark * 2));
                viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(mark * 3));
                mMax = mark * 4;
            }


        } else if (maxValue > 4000000 && maxValue <= 40000000) {
            if (maxValue % 4000000 == 0) {
                viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(maxValue / 4));
                viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(maxValue / 2));
                viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(maxValue * 3 / 4));
                mMax = maxValue;
            } else {
                float mark1 = maxValue * 1.0f;
                float mark2 = 4000000.0f;
                mark1 = mark1 / mark2;
                mark = ((int) mark1 + 1) * 1000000;
                viewHolder.tv_1.setText("" + NumFormatUtils.getFormatNum2(mark));
                viewHolder.tv_2.setText("" + NumFormatUtils.getFormatNum2(mark * 2));
                viewHolder.tv_3.setText("" + NumFormatUtils.getFormatNum2(mark * 3));
                mMax = mark * 4;
            }

        } else {
            // Above 40000000, only a toast is shown; the tick labels keep their previous text.
            ToastUtils.showToast("新增会员数量过大,请联系技术支持");
        }

        ArrayList<MemberTypeGrowthBean> listBeans = new ArrayList<>();
        int maxNumber;
        // Only the last seven entries are drawn, in list order. For example, 10 entries draw
        // indices 3 to 9. maxNumber is the bar count that addChartData splits the width by.
        if (list.size() > 7) {
            maxNumber = 7;
            for (int i = list.size() - 7; i < list.size(); i++) {
                listBeans.add(list.get(i));

            }
        } else {
            maxNumber = list.size();
            listBeans.addAll(list);
        }
        // Each bar gets its stacked total, the three type counts, the entry name as its label and
        // the shared axis top.
        for (int i = 0; i < listBeans.size(); i++) {
            MemberTypeGrowthBean listBean = listBeans.get(i);
            addChartData(maxNumber, listBean.personalMemberCount + listBean.enterpriseMemberCount + listBean.organizationMemberCount
                    , listBean.personalMemberCount, listBean.enterpriseMemberCount, listBean.organizationMemberCount, listBean.name, mMax);
        }

    }


    /**
     * Builds one bar. The item is inflated with attachToRoot false, so its layout params can be
     * read and changed before the addView at the end.
     */
    private void addChartData(int maxNumber, int memberCount, int personalMemberCount, int enterpriseMemberCount, int organizationMemberCount, String showDate, int mMax) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_fragment_member_add_gsl, viewHolder.ll, false);
        LinearLayout ll = view.findViewById(R.id.ll);
        View view1 = view.findViewById(R.id.view1);//总数
        View view2 = view.findViewById(R.id.view2);//企业+组织
        View view3 = view.findViewById(R.id.view3);//组织
        CustomTextView tv1 = view.findViewById(R.id.tv1);

        // Dashes in the label become dots before it is shown under the bar.
        showDate = showDate.replace("-", ".");
        tv1.setText(showDate);


        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        // The screen width minus 66dp is split evenly among the bars. For example, on a 1080px
        // screen where 66dp is 198px, seven bars each get 882 / 7 = 126px.
        int mWidth = (width - DensityUtil.dp2px(66)) / maxNumber;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
        layoutParams.width = mWidth;
        ll.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view3.getLayoutParams();
        // Every height is its count divided by mMax and scaled to a 160dp full height, so a total
        // of 80 against mMax 160 fills half. The 1.0 forces floating division; integer division
        // would give 0 for any count below mMax. The three views are overlaid, each covering a
        // smaller subset of the total.
        layoutParams1.height = (int) (memberCount * 1.0 / mMax * DensityUtil.dp2px(160));
        view1.setLayoutParams(layoutParams1);
        layoutParams2.height = (int) ((enterpriseMemberCount + organizationMemberCount) * 1.0 / mMax * DensityUtil.dp2px(160));
        view2.setLayoutParams(layoutParams2);
        layoutParams3.height = (int) (organizationMemberCount * 1.0 / mMax * DensityUtil.dp2px(160));
        view3.setLayoutParams(layoutParams3);
        viewHolder.ll.addView(view);
    }


    /**
     * Looks up every view in the fragment layout once. ll is the container the bars are added to,
     * and tv_1 to tv_3 are the axis tick labels.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_day_add, tv_week_add, tv_month_add, tv_3, tv_2, tv_1;
        ImageView iv_day, iv_week, iv_month;
        LinearLayout ll;
        CustomScrollView scl;
        RadioButton rb_day, rb_week, rb_month;
        RadioGroup rg;

        ViewHolder(View view) {
            this.view = view;
            tv_day_add = view.findViewById(R.id.tv_day_add);
            iv_day = view.findViewById(R.id.iv_day);
            tv_week_add = view.findViewById(R.id.tv_week_add);
            iv_week = view.findViewById(R.id.iv_week);
            tv_month_add = view.findViewById(R.id.tv_month_add);
            iv_month = view.findViewById(R.id.iv_month);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_1 = view.findViewById(R.id.tv_1);
            ll = (LinearLayout) view.findViewById(R.id.ll_contains);
            scl = view.findViewById(R.id.scl);
            rb_day = view.findViewById(R.id.rb_day);
            rb_week = view.findViewById(R.id.rb_week);
            rb_month = view.findViewById(R.id.rb_month);
            rg = view.findViewById(R.id.rg);

        }

    }


    /**
     * Last touch Y seen by the scroll listener, written on DOWN and on each MOVE.
     */
    float mLastY;

}
