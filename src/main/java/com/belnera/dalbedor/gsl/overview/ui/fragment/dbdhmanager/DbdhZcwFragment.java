/*
 * Shows a headline total and a doughnut pie chart of counts grouped by "committeeType" for the
 * firm in the app config. Becoming visible to the user triggers getHeadData, which sets the title
 * and formatted total, and getData, which builds the chart or shows an empty layout. Both
 * callbacks read views through the ViewHolder made in onCreateView. The more label opens
 * DbdhZcwChartMoreActivity, and a touch listener on the inner scroll view posts an integer on the
 * default EventBus each time a drag moves.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.dbdhmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView2;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.StatisticsBean;
import com.belnera.dalbedor.gsl.overview.net.entity.StatisticsListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.StatisticsNumBean;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class DbdhZcwFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    /**
     * Slices for the chart; cleared at the start of every non-empty reply so repeat loads replace
     * rather than append.
     */
    private ArrayList<PieEntry> pieEntryListAll = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looks up the child views once; initView and both network callbacks use viewHolder, so
        // they depend on this having run.
        View view = inflater.inflate(R.layout.fragment_dbdh_zcw, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        // Arrow sized 6dp wide and 12dp tall; setCompoundDrawables uses the drawable's own bounds,
        // so without this it would keep empty bounds.
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null, null, drawable, null);
        // Opens DbdhZcwChartMoreActivity, which loads the gender and birthdate-category charts.
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DbdhZcwChartMoreActivity.launcherActivity(mContext);
            }
        });

        // The listener only observes: it returns false so the scroll view still scrolls normally.
        viewHolder.scl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the press point so the first ACTION_MOVE measures travel from
                        // there.
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mCurY = event.getY();
                        // Finger travel in whole pixels since the last event; a move from y 400 to
                        // 385 gives -15, and the negated 15 asks whether content can still scroll
                        // toward its bottom.
                        int mark = (int) (mCurY - mLastY);
                        mLastY = mCurY;
                        // Tell the outer page whether this inner scroll view can still scroll
                        if (viewHolder.scl.canScrollVertically(-mark)) {
                            // 0 is posted while the scroll view can still move in the drag's
                            // direction, 2 once it is at that edge.
                            EventBus.getDefault().post(0);
                        } else {
                            EventBus.getDefault().post(2);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Y of the previous touch event, updated on every move so travel is measured step by step.
     */
    float mLastY;

    /**
     * Empty: loading is tied to visibility rather than to init.
     */
    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to visible, so each return to the page re-requests both the total
        // and the chart.
        if (isVisibleToUser) {
            getHeadData();
            getData();

        }
    }

    private void getData() {
        // Requests per-type counts for "committeeType", using the same firm id as the headline
        // request.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getExecutiveDataByFieldCode(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), "committeeType", new HttpOnNextListener<StatisticsListBean>() {
            @Override
            public void onNext(StatisticsListBean result, String method) {
                // A null reply or an error, since onError is empty, leaves whatever the views
                // showed before.
                if (result != null) {
                    if (result.ctn != null && result.ctn.size() > 0) {
                        pieEntryListAll.clear();
                        for (StatisticsBean bean : result.ctn) {
                            // Zero and negative counts are dropped: a reply of 2, 0 and 7 yields
                            // two slices.
                            if (bean.memberCount > 0) {
                                pieEntryListAll.add(new PieEntry(bean.memberCount, bean.name));
                            }

                        }
                        // FbOrder sets the slice order before the list reaches the chart.
                        Collections.sort(pieEntryListAll, new FbOrder());
                        // Rows arrived but none had a positive count, so the empty layout is shown
                        // instead of the chart.
                        if (pieEntryListAll.size() == 0) {
                            viewHolder.ll_empty.setVisibility(View.VISIBLE);
                            viewHolder.pie.setVisibility(View.GONE);
                            return;
                        }
                        // Shows the chart again, undoing an earlier empty result, then sets a
                        // hole, hides counts and descriptions, and uses color list 7.
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.pie.setVisibility(View.VISIBLE);
                        viewHolder.pie.setShowCount(false);
                        viewHolder.pie.setmShowDec(false);
                        viewHolder.pie.setShowHole(true);
                        viewHolder.pie.setColors(PieCharColor.getColorListByType(7));
                        viewHolder.pie.setData(pieEntryListAll);
                    } else {
                        // A null or empty list makes the empty layout replace the chart.
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.pie.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }


    private void getHeadData() {

            // Gets the headline name and count for the firm through getExecutiveDataTotal.
            MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getExecutiveDataTotal(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<StatisticsNumBean>() {
                @Override
                public void onNext(StatisticsNumBean result, String method) {
                    if (result != null) {

                        FirmBean bean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
                        // The prefix stays empty when the config has no firm bean, so the title
                        // then begins with result.name.
                        String flag = "";
                        if (bean != null) {
                            flag = bean.orgName;
                            // Avoids doubling the suffix: it is appended only when orgName does
                            // not already contain it.
                            if (!flag.contains("工商联")) {
                                flag = flag + "工商联";
                            }
                        }

                        // Title joins prefix, reply name and a fixed ending, in that order; the
                        // count is formatted by NumFormatUtils.getFormatNumGroup.
                        viewHolder.tv_dec.setText(flag + result.name + "代表大会");
                        viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.count));
                    }
                }

                @Override
                public void onError(String code, Throwable e, String method) {

                }
            }));

    }


    /**
     * Holds the child views of fragment_dbdh_zcw; pie and ll_empty are swapped as a pair, and scl
     * is the view the touch listener watches.
     */
    static class ViewHolder {
        CustomTextView tv_total_number;
        CustomTextView tv_dec;
        TextView tv_more;
        PieView2 pie;
        View view;
        LinearLayout ll_empty;
        CustomScrollView scl;

        ViewHolder(View _view) {
            this.view = _view;
            tv_total_number = (CustomTextView) view.findViewById(R.id.tv_total_number);
            tv_dec = (CustomTextView) view.findViewById(R.id.tv_dec);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            pie = (PieView2) view.findViewById(R.id.pie);
            ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            scl = (CustomScrollView) view.findViewById(R.id.scl);

        }
    }
}
