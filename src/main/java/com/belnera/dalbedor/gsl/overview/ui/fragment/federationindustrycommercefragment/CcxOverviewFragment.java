/*
 * Builds a table of statistic rows inside a fragment. onCreateView inflates the layout and binds
 * its views into a ViewHolder. initData then builds a fixed list of six ListBean rows and hands it
 * to loadData. loadData clears the ll_data container and calls setData once per row; setData
 * inflates an item view, fills in the label, formatted count, percent and comparison, and appends
 * the view. Rows alternate background colour through the shared colorBk flag, and onCreateView
 * must run before initData because loadData and setData both read viewHolder.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.net.entity.OrgStatisticsDataResultBean;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class CcxOverviewFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    private String mOrgName;
    private boolean mIsAll;
    /**
     * Flipped after every row that setData adds. Starting from false, the first row gets
     * 0xFFF5F6FA, the second white, the third 0xFFF5F6FA again. loadData never resets it, so a
     * second load continues the alternation from where the last row ended.
     */
    private boolean colorBk = false;
    private   List<OrgStatisticsDataResultBean.ListBean> allList = new ArrayList();
    private   List<OrgStatisticsDataResultBean.ListBean> partList = new ArrayList();
    private boolean switchAll = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ccx_overview, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {


        // Count and percent are set independently on each row, so the percent shown is the given
        // string and is not derived from count.
        ArrayList<OrgStatisticsDataResultBean.ListBean> arr = new ArrayList<>();
        OrgStatisticsDataResultBean.ListBean bean = new OrgStatisticsDataResultBean.ListBean();
        bean.setName("北京市");
        bean.setCount(30);
        bean.setPercent("30");
        bean.setToLastYear("0");
        arr.add(bean);

        OrgStatisticsDataResultBean.ListBean bean1 = new OrgStatisticsDataResultBean.ListBean();
        bean1.setName("朝阳区");
        bean1.setCount(20);
        bean1.setPercent("19");
        bean1.setToLastYear("1");
        arr.add(bean1);

        OrgStatisticsDataResultBean.ListBean bean2 = new OrgStatisticsDataResultBean.ListBean();
        bean2.setName("海淀区");
        bean2.setCount(21);
        bean2.setPercent("19");
        bean2.setToLastYear("2");
        arr.add(bean2);


        OrgStatisticsDataResultBean.ListBean bean3 = new OrgStatisticsDataResultBean.ListBean();
        bean3.setName("丰台区");
        bean3.setCount(15);
        bean3.setPercent("13");
        bean3.setToLastYear("2");
        arr.add(bean3);


        OrgStatisticsDataResultBean.ListBean bean4 = new OrgStatisticsDataResultBean.ListBean();
        bean4.setName("大兴区");
        bean4.setCount(13);
        bean4.setPercent("11");
        bean4.setToLastYear("2");
        arr.add(bean4);


        OrgStatisticsDataResultBean.ListBean bean5 = new OrgStatisticsDataResultBean.ListBean();
        bean5.setName("顺义区");
        bean5.setCount(10);
        bean5.setPercent("9");
        bean5.setToLastYear("1");
        arr.add(bean5);


        loadData(arr);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }




    private void loadData(List<OrgStatisticsDataResultBean.ListBean> list) {
        // Clearing first means a repeated call replaces the rows instead of appending a second
        // copy of them.
        viewHolder.ll_data.removeAllViews();
        for (OrgStatisticsDataResultBean.ListBean listBean : list) {
                // Concatenating with "" turns a null percent into the text "null", which is why
                // setData treats "null" the same as empty.
                setData(listBean.getName(), "" + listBean.getCount(), "" + listBean.getPercent(), listBean.getToLastYear());
        }

    }

    /**
     * type is the row label. number must parse as an int because Integer.valueOf runs before
     * formatting; non-numeric text throws NumberFormatException. compare shows "0" when null or
     * empty, and otherwise must also parse as an int.
     */
    private void setData(String type, String number, String proportion, String compare) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(mContext, R.layout.item_ccx_overview, null);
        // Margins go through dp2px so the 16dp inset has the same physical size at every screen
        // density.
        params.setMargins(DensityUtil.dp2px(16), 0, DensityUtil.dp2px(16), 0);
        LinearLayout ll = view.findViewById(R.id.ll);
        ll.setLayoutParams(params);
        TextView tv_type = view.findViewById(R.id.tv_type);
        tv_type.setText(type);
        TextView tv_number = view.findViewById(R.id.tv_number);
        tv_number.setText(NumFormatUtils.getFormatNum(Integer.valueOf(number)));

        TextView tv_proportion = view.findViewById(R.id.tv_proportion);
        // Both an empty value and the literal "null" produced by loadData's concatenation display
        // as "/".
        if (TextUtils.isEmpty(proportion) || proportion.equals("null")) {
            tv_proportion.setText("/");
        } else {
            tv_proportion.setText(proportion);
        }

        TextView tv_compare = view.findViewById(R.id.tv_compare);
        if (TextUtils.isEmpty(compare)) {

            tv_compare.setText("0");

        }else {
            tv_compare.setText(NumFormatUtils.getFormatNum(Integer.valueOf(compare)));
        }
        // Background is chosen from colorBk before it is flipped, which gives the striped look
        // across consecutive rows.
        view.setBackgroundColor(colorBk ? 0xFFFFFFFF : 0xFFF5F6FA);
        colorBk = !colorBk;
        viewHolder.ll_data.addView(view);
    }

    /**
     * Looks up the layout's views once so later code can reach them without searching again;
     * loadData and setData add their rows to ll_data.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_day_add;
        CustomTextView tv_month_add;
        CustomTextView tv_des;
        TextView tv_switch;
        TextView tv_type;
        TextView tv_number;
        TextView tv_proportion;
        TextView tv_compare;
        LinearLayout ll;
        LinearLayout ll_data;
        CustomScrollView scl;
        ViewHolder(View view) {
            this.view = view;
            tv_day_add = view.findViewById(R.id.tv_day_add);
            tv_month_add = view.findViewById(R.id.tv_month_add);
            tv_des = view.findViewById(R.id.tv_des);
            tv_switch = view.findViewById(R.id.tv_switch);
            tv_type = view.findViewById(R.id.tv_type);
            tv_number = view.findViewById(R.id.tv_number);
            tv_proportion = view.findViewById(R.id.tv_proportion);
            tv_compare = view.findViewById(R.id.tv_compare);
            ll = view.findViewById(R.id.ll);
            ll_data = view.findViewById(R.id.ll_data);
            scl = view.findViewById(R.id.scl);
        }
    }
    float mLastY;
       int num;
       int num1;

}
