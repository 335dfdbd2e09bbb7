/*
 * Shows the number of chambers of commerce in each area as a list of horizontal bars sized by
 * percentage. The total count arrives as the "total" Intent extra, which launcherActivity sets.
 * The per-area rows arrive in a sticky ChamberCommerceOverview event, and onMeetingMemberList
 * keeps them in mListBeans. initData then shows one of three states: a fixed message for
 * organisations whose orgLevel is "XZJB-04", the bar list when rows exist, or an empty-data
 * message. The activity registers with EventBus in onCreate and unregisters in onDestroy, and
 * initData only sees rows delivered before it runs.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.event.ChamberCommerceOverview;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmAreaStatisticsDataBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商会概览 -- 更多
 * <p>
 */
public class ChamberCommerceOverviewMoreActivity extends BaseCommonActivity {
    /**
     * Holds the screen's views; initView creates it, and initData and its layout callback read it.
     */
    private ViewHolder mViewHolder;
    /**
     * Area rows from the last non-empty sticky event; while this is null, initData shows the
     * empty-data message.
     */
    private List<FirmAreaStatisticsDataBean.ListBean> mListBeans;
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chamber_commerce_overview_more);
        // The check avoids the exception EventBus throws when a subscriber registers twice;
        // registering on the main thread hands over any pending sticky ChamberCommerceOverview
        // straight away.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(mRootView);
        mLayoutInflater = LayoutInflater.from(mContext);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("商会分布情况");
        Intent intent = getIntent();
        // A missing extra falls back to 0, which is formatted like any other count.
        mViewHolder.tv_number.setText(NumFormatUtils.getFormatNumGroup(intent.getIntExtra("total", 0)));

    }

    /**
     * Sticky, so an event posted before this activity existed is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(ChamberCommerceOverview message) {
        if (message != null) {
            List<FirmAreaStatisticsDataBean.ListBean> listBeans = message.getListBeans();
            // A null or empty list leaves any rows stored earlier in place.
            if (null != listBeans && !message.getListBeans().isEmpty()) {
                mListBeans = listBeans;
            }
        }
        // Removing the sticky event stops EventBus from replaying it, so a later instance of this
        // screen only gets rows that are posted again.
        EventBus.getDefault().removeStickyEvent(message);
    }


    @Override
    protected void initData() {
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        // Organisations at level "XZJB-04" get the no-subordinates message whatever rows were
        // received.
        if (firmBean != null && firmBean.orgLevel.equals("XZJB-04")) {
            mViewHolder.ll.setVisibility(View.GONE);
            mViewHolder.ll_empty.setVisibility(View.VISIBLE);
            mViewHolder.empty_tv.setText("无下级组织");
        } else if (null != mListBeans && !mListBeans.isEmpty()) {
            mViewHolder.ll.setVisibility(View.VISIBLE);
            mViewHolder.ll_empty.setVisibility(View.GONE);
            ViewTreeObserver vto = mViewHolder.ll.getViewTreeObserver();
            // Bar widths depend on the container's measured width, which is 0 before layout, so
            // the rows are built in a global layout callback.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The callback removes itself first so it runs once; adding child views causes
                    // further layout passes that would otherwise rebuild the rows again.
                    mViewHolder.ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int llWeight = mViewHolder.ll.getWidth();
                    // Width left for bars after 156dp is kept for the rest of the row; for
                    // example, a 1080px container with dp2px(156) returning 468 leaves 612px.
                    int pbWidth = llWeight - DensityUtil.dp2px(156);
                    for (int i = 0; i < mListBeans.size(); i++) {
                        FirmAreaStatisticsDataBean.ListBean listBean = mListBeans.get(i);
                        View view = mLayoutInflater.inflate(R.layout.item_chanmer_commerce_overview, mViewHolder.ll, false);
                        TextView tv_region = view.findViewById(R.id.tv_region);
                        TextView tv_number = view.findViewById(R.id.tv_number);
                        ProgressBar pb = view.findViewById(R.id.pb);
                        // Odd-indexed rows switch to the green drawable and even rows keep the
                        // item layout's drawable, so the colours alternate.
                        if (i % 2 == 1) {
                            pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_horizontal_green));
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pb.getLayoutParams();
                        // Scales the free width by the row's percentage; if getNum returns 25 and
                        // pbWidth is 612, the bar is (int)(612 * 25 / 100) = 153px wide.
                        layoutParams.width = (int) (pbWidth * NumFormatUtils.getNum(listBean.getPercent()) / 100);
                        pb.setLayoutParams(layoutParams);
                        tv_region.setText(listBean.getName());
                        // Shows the formatted count followed by the raw percent string in
                        // parentheses.
                        tv_number.setText(NumFormatUtils.getFormatNum(listBean.getCount()) + "(" + listBean.getPercent() + ")");
                        mViewHolder.ll.addView(view);
                    }
                }
            });
        } else {
            mViewHolder.ll.setVisibility(View.GONE);
            mViewHolder.ll_empty.setVisibility(View.VISIBLE);
            mViewHolder.empty_tv.setText("当前暂无数据");
        }

    }

    public static void launcherActivity(Context context, int total) {
        context.startActivity(new Intent(context, ChamberCommerceOverviewMoreActivity.class)
                .putExtra("total", total));
    }


    /**
     * Looks up the layout's views once; ll is bound to R.id.ll_part and empty_tv to
     * R.id.empty_dec.
     */
    static class ViewHolder {
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        CustomTextView tv_number;
        LinearLayout ll;
        LinearLayout ll_empty;
        TextView empty_tv;
        View view;

        ViewHolder(View view) {
            this.view = view;
            ll_title_bar_left = view.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = view.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = view.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = view.findViewById(R.id.rl_activity_titlebar);
            tv_number = view.findViewById(R.id.tv_number);
            ll = view.findViewById(R.id.ll_part);
            ll_empty = view.findViewById(R.id.ll_empty);
            empty_tv = view.findViewById(R.id.empty_dec);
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
