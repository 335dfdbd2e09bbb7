/*
 * Fetches the firm's member-category statistics and renders them as a pie chart with a color
 * legend, or as an empty-state panel when no category has members. Each time the fragment becomes
 * visible, getData issues a fresh request, and its callback rebuilds pieEntryListFirst and the
 * legend from scratch. At most six slices are drawn. When there are more, the "more" button
 * appears and, on tap, publishes the full sorted list as a sticky EventBus event before
 * MorePieActivity is launched.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.chambercommerce;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmCategoryStatisticsDataBean;
import com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement.MorePieActivity;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.LineBreakLayout;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChamberCommerceTypeFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    /**
     * Holds every category with a positive member count, sorted by FbOrder. It is refilled on each
     * response and is the list handed to MorePieActivity.
     */
    ArrayList<PieEntry> pieEntryListFirst = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chamber_commerce_type, null);
        viewHolder = new ViewHolder(view);
        // The legend container wraps its items onto new lines instead of centering them on one
        // row.
        viewHolder.dec.setAutoBreakLine(true);
        viewHolder.dec.setCenterInParent(false);
        viewHolder.dec.setSelected(false);
        return view;
    }

    @Override
    public void initView() {
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sticky post keeps the list available after the activity starts, so
                // MorePieActivity can read it once it subscribes. The full list is sent, not the
                // six-entry slice.
                EventBus.getDefault().postSticky(pieEntryListFirst);
                MorePieActivity.launcherActivity(mContext);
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
        // The numeric firm id is turned into a string by concatenation because the request takes a
        // string id.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getFirmCategoryStatisticsData(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", new HttpOnNextListener<FirmCategoryStatisticsDataBean>() {
            @Override
            public void onNext(FirmCategoryStatisticsDataBean result, String method) {
                if (result == null) {
                    return;
                }

                viewHolder.tv_number.setText(result.getCategoryCount() + "");
                viewHolder.tv_percentage.setText(result.getPercent());
                viewHolder.tv_total.setText(result.getFirmCount() + "");
                List<FirmCategoryStatisticsDataBean.ListBean> list = result.getList();

                // A missing or empty list shows the empty panel and hides the pie and legend. The
                // summary numbers set above stay visible.
                if (list == null || list.isEmpty()) {
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    viewHolder.pie.setVisibility(View.GONE);
                    viewHolder.dec.setVisibility(View.GONE);
                    return;
                }

                // maxBean is a scratch holder for the largest category. Starting at 0 with a
                // strict comparison means the first of several equal maxima wins; for counts 3, 5,
                // 5, the first 5 is kept.
                FirmCategoryStatisticsDataBean.ListBean maxBean = new FirmCategoryStatisticsDataBean.ListBean();
                maxBean.setMemberCount(0);
                // Cleared before refilling so repeated visibility-triggered loads do not
                // accumulate duplicates.
                pieEntryListFirst.clear();

                ArrayList<Integer> colors = PieCharColor.getColorListByType(1);
                for (int i = 0; i < list.size(); i++) {
                    FirmCategoryStatisticsDataBean.ListBean bean = list.get(i);
                    if (maxBean.getMemberCount() < bean.getMemberCount()) {
                        maxBean.setMemberCount(bean.getMemberCount());
                        maxBean.setName(bean.getName());
                        maxBean.setPercent(bean.getPercent());
                    }
                    // Zero-count categories are left out of the chart but still take part in the
                    // maximum search.
                    if (bean.getMemberCount() > 0)
                        pieEntryListFirst.add(new PieEntry(bean.getPercent(), bean.getName(), bean.getMemberCount()));
                }

                // The list had entries, but none had a positive count. This shows the same empty
                // state, which also guarantees that maxBean holds a real name before it is used
                // below.
                if (pieEntryListFirst.size() == 0) {
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    viewHolder.pie.setVisibility(View.GONE);
                    viewHolder.dec.setVisibility(View.GONE);
                    return;
                }

                // Sorting before truncation means the six slices shown are the first six in
                // FbOrder's ordering.
                Collections.sort(pieEntryListFirst, new FbOrder());

                viewHolder.ll_empty.setVisibility(View.GONE);
                viewHolder.pie.setVisibility(View.VISIBLE);
                viewHolder.dec.setVisibility(View.VISIBLE);

                ArrayList<PieEntry> arr_result = new ArrayList<>();
                // More than six entries keeps only the first six and reveals the "more" button.
                // Otherwise every entry is drawn, and both the button and the legend row are
                // hidden.
                if (pieEntryListFirst.size() > 6) {
                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        arr_result.add(pieEntryListFirst.get(i));
                    }
                } else {
                    arr_result.addAll(pieEntryListFirst);
                    viewHolder.tv_more.setVisibility(View.GONE);
                    viewHolder.dec.setVisibility(View.GONE);
                }

                viewHolder.pie.setShowCount(true);
                viewHolder.pie.setTxt1("商会");
                viewHolder.pie.setTxt2("类型");
                viewHolder.pie.setColors(colors);
                viewHolder.pie.setData(arr_result);

                // Builds the summary sentence naming the category with the largest member count.
                viewHolder.tv_name.setText("大类," + "其中“" + maxBean.getName() + "”数量最多,共");
                // Old legend items are removed first because this callback runs again on every
                // reload.
                viewHolder.dec.removeAllViews();
                for (int i = 0; i < arr_result.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_pie_dec, null);
                    View col = view.findViewById(R.id.col);
                    CustomTextView tv_dec = (CustomTextView) view.findViewById(R.id.tv_dec);
                    PieEntry bean = arr_result.get(i);
                    if (bean == null) {
                        return;
                    }
                    // The legend color uses the same index as the slice. The modulo wraps when
                    // there are more entries than colors; for example, with 4 colors, entry i=4
                    // uses color 0.
                    col.setBackgroundColor(colors.get(i % colors.size()));
                    tv_dec.setText(bean.getLabel() + bean.getNum());
                    viewHolder.dec.addView(view);
                }
            }

            // A failed request leaves all views in their previous state.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Looks up each widget once by id, so the callback can update views without repeated searches.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_number;
        CustomTextView tv_name;
        CustomTextView tv_total;
        CustomTextView tv_percentage;
        PieView pie;
        LinearLayout ll_empty;
        CustomScrollView scl;
        LinearLayout ll;
        LineBreakLayout dec;
        TextView tv_more;

        ViewHolder(View view) {
            this.view = view;
            tv_number = view.findViewById(R.id.tv_number);
            tv_name = view.findViewById(R.id.tv_name);
            tv_total = view.findViewById(R.id.tv_total);
            tv_percentage = view.findViewById(R.id.tv_percentage);
            pie = view.findViewById(R.id.pie);
            ll_empty = view.findViewById(R.id.ll_empty);
            scl = view.findViewById(R.id.scl);
            ll = view.findViewById(R.id.ll);
            dec = view.findViewById(R.id.dec);
            tv_more = view.findViewById(R.id.tv_more);
        }
    }
}
