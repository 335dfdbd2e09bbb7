/*
 * Shows one horizontal bar row per region inside a container whose width is only known after
 * layout. onCreateView inflates the layout and builds the ViewHolder, which initData then uses, so
 * initData depends on onCreateView having run first. initData registers a one-shot global layout
 * listener. When it fires, the listener builds a fixed list of six region entries and inflates a
 * row for each. Each row shows the name, the formatted count with its percent, and a progress bar
 * whose width is that percent of the available width.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.ydylmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.net.entity.FirmAreaStatisticsDataBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class YdylAreaFragment extends BaseCommonFragment {
    private int period = 1;

    private ArrayList<BarEntry> mDayList = new ArrayList<>();
    private ArrayList<BarEntry> mWeekList = new ArrayList<>();
    private ArrayList<BarEntry> mMontyList = new ArrayList<>();

    float mLastY;

    ViewHolder viewHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ydyl_area, null);
        // The holder is kept in a field because initData reaches the row container through it, and
        // it is null until this runs.
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Bars are sized from the container width, so build them once it has been laid out
        ViewTreeObserver vto = viewHolder.ll_contains.getViewTreeObserver();
        // Before the first layout pass getWidth returns 0, so every bar would get width 0. Waiting
        // for the global layout callback gives the real measured size.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Clears any children the container already has, so it ends up with only the six
                // rows added below.
                viewHolder.ll_contains.removeAllViews();
                // Unregistering at once makes the rows get built only once. If it stayed
                // registered, the layout pass triggered by the addView calls below would fire it
                // again and rebuild everything.
                viewHolder.ll_contains.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = viewHolder.ll_contains.getHeight();
                int width = viewHolder.ll_contains.getWidth();
                // The 156dp taken off is not used by the bars. pbWidth is the width a 100% bar
                // would get. For example, a 1080px container at density 3 gives 1080 - 468 =
                // 612px.
                int offset = DensityUtil.dp2px(156.0F);
                int pbWidth = width - offset;
                List<FirmAreaStatisticsDataBean.ListBean> lists = new
                        ArrayList<>();
                FirmAreaStatisticsDataBean.ListBean bean1 = new FirmAreaStatisticsDataBean.ListBean();
                bean1.setName("北京市");
                bean1.setCount(100);
                bean1.setPercent("90%");
                lists.add(bean1);
                FirmAreaStatisticsDataBean.ListBean bean2 = new FirmAreaStatisticsDataBean.ListBean();
                bean2.setName("上海市");
                bean2.setCount(90);
                bean2.setPercent("80%");
                lists.add(bean2);
                FirmAreaStatisticsDataBean.ListBean bean3 = new FirmAreaStatisticsDataBean.ListBean();
                bean3.setName("天津市");
                bean3.setCount(85);
                bean3.setPercent("69%");
                lists.add(bean3);
                FirmAreaStatisticsDataBean.ListBean bean4 = new FirmAreaStatisticsDataBean.ListBean();
                bean4.setName("重庆市");
                bean4.setCount(60);
                bean4.setPercent("60%");
                lists.add(bean4);
                FirmAreaStatisticsDataBean.ListBean bean5 = new FirmAreaStatisticsDataBean.ListBean();
                bean5.setName("河南省");
                bean5.setCount(50);
                bean5.setPercent("40%");
                lists.add(bean5);
                FirmAreaStatisticsDataBean.ListBean bean6 = new FirmAreaStatisticsDataBean.ListBean();
                bean6.setName("江苏省");
                bean6.setCount(30);
                bean6.setPercent("30%");
                lists.add(bean6);


                // Each entry's index picks its bar drawable and its place in the container, so
                // rows appear in list order.
                for (int i = 0; i < lists.size(); i++) {
                    FirmAreaStatisticsDataBean.ListBean listBean = lists.get(i);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    // Passing false for attachToRoot returns the row itself, with layout params
                    // generated by the container, and the row is only attached by the addView at
                    // the end of the loop.
                    View view = inflater.inflate(R.layout.item_chanmer_commerce_overview, viewHolder.ll_contains, false);
                    TextView tv_region = (TextView) view.findViewById(R.id.tv_region);
                    TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                    ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
                    // Rows at indices 1, 3 and 5 get the green drawable. Even rows keep the one
                    // set in the item layout, so the colors alternate.
                    if (i % 2 == 1) {
                        pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_horizontal_green));
                    }

                    // This cast requires the bar's parent in the item layout to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pb.getLayoutParams();
                    // The number read from the percent string is used as a value out of 100. For
                    // example, with pbWidth 612 and 90 the bar gets 612 * 90 / 100 = 550.8, which
                    // the int cast truncates to 550.
                    float num = NumFormatUtils.getNum(listBean.getPercent());
                    layoutParams.width = (int) (pbWidth * num / 100);
                    pb.setLayoutParams(layoutParams);
                    tv_region.setText(listBean.getName());
                    // The count is formatted and the raw percent string follows it in parentheses,
                    // for example the formatted 100 followed by "(90%)".
                    tv_number.setText(NumFormatUtils.getFormatNum(listBean.getCount()) + "(" + listBean.getPercent() + ")");
                    viewHolder.ll_contains.addView(view);
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * All lookups happen once at construction. Here the container field ll_contains is bound to
     * the view with id ll.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_day_add;
        CustomTextView tv_month_add;

        CustomTextView tv_3;
        CustomTextView tv_2;
        CustomTextView tv_1;

        View view1;
        View view2;

        LinearLayout ll_contains;

        ViewHolder(View view) {
            this.view = view;
            tv_day_add = view.findViewById(R.id.tv_day_add);

            tv_month_add = view.findViewById(R.id.tv_month_add);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_1 = view.findViewById(R.id.tv_1);
            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);

            ll_contains = view.findViewById(R.id.ll);
        }
    }


}
