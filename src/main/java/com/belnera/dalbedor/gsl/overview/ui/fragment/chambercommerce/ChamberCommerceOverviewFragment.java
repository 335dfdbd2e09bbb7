/*
 * Shows a chamber-of-commerce statistics summary for the configured firm. Each time the fragment
 * becomes visible it requests area statistics, then fills in the total and the signed daily
 * change. It also lays out one progress-bar row per area, but only as many 40dp rows as fit the
 * container. initData picks the heading wording from the firm's orgLevel. The "more" link opens a
 * detail activity with the last total and posts the last area list as a sticky
 * ChamberCommerceOverview event. total and mListBeans change only in the network callback, so
 * tapping "more" before any response passes 0 and an empty list.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.event.ChamberCommerceOverview;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmAreaStatisticsDataBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.ChamberCommerceOverviewMoreActivity;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChamberCommerceOverviewFragment extends BaseCommonFragment {

    ViewHolder viewHolder;
    private LayoutInflater mLayoutInflater;
    /**
     * Last total from the server, handed to the detail activity; stays 0 until the first
     * successful response.
     */
    private int total;
    /**
     * Area rows from the latest response that had a non-empty list; it is replaced by reference,
     * and a later empty response leaves the previous rows here.
     */
    private List<FirmAreaStatisticsDataBean.ListBean> mListBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chamber_commerce_overview, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        mLayoutInflater = LayoutInflater.from(mContext);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the drawable's
        // current bounds, so the 6dp x 12dp arrow size must be set explicitly first.
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null, null, drawable, null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChamberCommerceOverviewMoreActivity.launcherActivity(mContext, total);
                // A sticky event stays on the bus, so the detail activity can still receive the
                // list when it registers, even though the post happens after the launch call.
                EventBus.getDefault().postSticky(new ChamberCommerceOverview(mListBeans));
            }
        });
    }

    @Override
    public void initData() {
        // When no firm is configured the heading keeps whatever text the layout defines.
        FirmBean firmBean = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            // The level code only chooses the wording: XZJB-01 gives the nationwide heading, -02
            // provincial, -03 city, and any other code falls back to the district/county heading.
            if (firmBean.orgLevel.equals("XZJB-01")) {
                viewHolder.tv_des_top.setText("截止昨日全国商会组织总数");
            } else if (firmBean.orgLevel.equals("XZJB-02")) {
                viewHolder.tv_des_top.setText("截止昨日本省商会组织总数");
            } else if (firmBean.orgLevel.equals("XZJB-03")) {
                viewHolder.tv_des_top.setText("截止昨日本市商会组织总数");
            } else {
                viewHolder.tv_des_top.setText("截止昨日本区县商会组织总数");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getData();
        }
    }

    private void getData() {
        // The firm id is turned into a string for the request; onNext fills the views and onError
        // does nothing, so earlier values remain on screen after a failure.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getFirmAreaStatisticsData(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", new HttpOnNextListener<FirmAreaStatisticsDataBean>() {
                    @Override
                    public void onNext(FirmAreaStatisticsDataBean result, String method) {
                        if (result != null) {
                            viewHolder.tv_people.setText(NumFormatUtils.getFormatNumGroup(result.getTotal()));
                            total = result.getTotal();
                            int newCount = result.getNewlyCount();
                            // The sign of newlyCount picks the arrow and only its magnitude is
                            // printed; e.g. -12 shows a down arrow with "12", and 0 also shows the
                            // down arrow.
                            if (newCount > 0) {
                                viewHolder.iv_top_or_bottom.setImageResource(R.mipmap.icon_arrow_up);
                            } else {
                                viewHolder.iv_top_or_bottom.setImageResource(R.mipmap.icon_arrow_down);
                            }
                            viewHolder.tv_number.setText(NumFormatUtils.getFormatNumGroup(Math.abs(newCount)));

                            // A null or empty list swaps the row container for the empty
                            // placeholder.
                            if (result.getList() == null || result.getList().isEmpty()) {
                                viewHolder.ll.setVisibility(View.GONE);
                                viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                viewHolder.empty_tv.setText("当前暂无数据");
                            } else {
                                viewHolder.ll.setVisibility(View.VISIBLE);
                                viewHolder.ll_empty.setVisibility(View.GONE);
                                final List<FirmAreaStatisticsDataBean.ListBean> list = result.getList();
                                mListBeans = list;
                                // Rows depend on the container's measured height and width, which
                                // are only known after layout, so building waits for the next
                                // global layout pass.
                                final ViewTreeObserver vto = viewHolder.ll.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        viewHolder.ll.removeAllViews();
                                        // The listener unregisters itself so that adding rows,
                                        // which triggers another layout, does not rebuild the list
                                        // again.
                                        viewHolder.ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        int height = viewHolder.ll.getHeight();
                                        int width = viewHolder.ll.getWidth();
                                        // only as many rows as fit into the container height
                                        int max = height / DensityUtil.dp2px(40);
                                        // 156dp of the width is kept for the labels; the rest is
                                        // the full-length bar, scaled below by the percent, e.g.
                                        // 600px at "25" gives a 150px bar.
                                        int pbWidth = width - DensityUtil.dp2px(156);
                                        // Draws min(max, list size) rows, so a short list is never
                                        // indexed past its end.
                                        for (int i = 0; i < (max >= list.size() ? list.size() : max); i++) {
                                            FirmAreaStatisticsDataBean.ListBean listBean = list.get(i);
                                            View inflate = mLayoutInflater.inflate(R.layout.item_chanmer_commerce_overview, viewHolder.ll, false);
                                            TextView tv_region = inflate.findViewById(R.id.tv_region);
                                            TextView tv_number = inflate.findViewById(R.id.tv_number);
                                            ProgressBar pb = inflate.findViewById(R.id.pb);
                                            // Odd rows switch to the green drawable and even rows
                                            // keep the layout's default, giving alternating
                                            // colors.
                                            if (i % 2 == 1) {
                                                pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_horizontal_green));
                                            }
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pb.getLayoutParams();
                                            layoutParams.width = (int) (pbWidth * NumFormatUtils.getNum(listBean.getPercent()) / 100);
                                            pb.setLayoutParams(layoutParams);
                                            tv_region.setText(listBean.getName());
                                            // The formatted count is shown with the raw percent
                                            // string in parentheses.
                                            tv_number.setText(NumFormatUtils.getFormatNum(listBean.getCount()) + "(" + listBean.getPercent() + ")");
                                            viewHolder.ll.addView(inflate);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }
        ));
    }

    /**
     * All view lookups are done once, in onCreateView; empty_tv is bound to the view with id
     * empty_dec.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_people;
        CustomTextView tv_number;
        ImageView iv_top_or_bottom;
        CustomTextView tv_des_top;
        TextView tv_more;
        LinearLayout ll;
        LinearLayout ll_empty;
        TextView empty_tv;

        ViewHolder(View view) {
            this.view = view;
            tv_people = view.findViewById(R.id.tv_people);
            tv_number = view.findViewById(R.id.tv_number);
            iv_top_or_bottom = view.findViewById(R.id.iv_top_or_bottom);
            tv_des_top = view.findViewById(R.id.tv_des_top);
            tv_more = view.findViewById(R.id.tv_more);
            ll = view.findViewById(R.id.ll);
            ll_empty = view.findViewById(R.id.ll_empty);
            empty_tv = view.findViewById(R.id.empty_dec);
        }
    }
}
