/*
 * Shows headcount figures for the user's organisation. When the fragment becomes visible it
 * requests a header total (authTotal) and the type-1 list of BzBean rows, which loadData renders
 * as a striped table in ll_data. The tv_switch button flips isAll and loads type 2 instead.
 * setAroundData draws those rows as progress bars in ll_part, adding only as many as fit the
 * height of ll. The type-2 list is kept in data so tv_more can pass it to the detail activity
 * through a sticky EventBus event. initView sets the listeners and builds the description text
 * from the application's FirmBean, and it needs viewHolder from onCreateView.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.BzBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BzListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.BzNumBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.FederationIndustryCommerceCompileMoreActivity;
import com.belnera.dalbedor.gsl.overview.utils.BzEvent;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 工商联编制
 */
public class FederationIndustryCommerceCompileFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    /**
     * True while the summary table (type 1) is shown. The switch click reads it before flipping
     * it, so a click while it is true moves to the per-region view (type 2), and the next click
     * moves back.
     */
    private boolean isAll = true;
    private boolean colorBk = false;
    private LayoutInflater mLayoutInflaterm;
    /**
     * Description text built in initView from the organisation name and level; it stays empty when
     * no FirmBean is available.
     */
    String dec = "";
    /**
     * Set only from a non-empty type-2 response and null until one arrives; tv_more posts whatever
     * it holds at the moment of the click.
     */
    private ArrayList<BzBean> data;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_federation_industry_commerce_compile, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        mLayoutInflaterm = LayoutInflater.from(mContext);
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the arrow is given
        // an explicit 4x8 dp size before it is attached.
        drawable.setBounds(0, 0, DensityUtil.dp2px(4), DensityUtil.dp2px(8));
        viewHolder.tv_more.setCompoundDrawables(null,null,drawable,null );
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted as sticky so the activity launched on the next line can still receive the
                // list when it registers, even though it does not exist yet at posting time.
                EventBus.getDefault().postSticky(new BzEvent(data));
                FederationIndustryCommerceCompileMoreActivity.launcherActivity(mContext);
            }
        });

        viewHolder.tv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAll) {
                    viewHolder.tv_switch.setText("切换工商联汇总");
                    viewHolder.tv_title.setText("各地工商联编制概况");
                    viewHolder.ll_data.setVisibility(View.GONE);
                    viewHolder.rel1.setVisibility(View.VISIBLE);
                    getData(2);
                } else {
                    viewHolder.tv_switch.setText("切换各地工商联");
                    viewHolder.tv_title.setText("工商联组织编制概况");
                    viewHolder.ll_data.setVisibility(View.VISIBLE);
                    viewHolder.rel1.setVisibility(View.GONE);
                    getData(1);
                }

                isAll = !isAll;
            }
        });

        // When orgLevel equals "XZJB-04" the switch is hidden, so such organisations only ever see
        // the type-1 table that setUserVisibleHint loads.
        boolean hideSwitch = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgLevel.equals("XZJB-04");
        if (hideSwitch) {

            viewHolder.tv_switch.setVisibility(View.GONE);

        } else {

            viewHolder.tv_switch.setVisibility(View.VISIBLE);

        }

        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            String name = firmBean.orgName;
            if (TextUtils.isEmpty(name)) {
                name = "工商联";
            } else {
                // An orgName of "X" becomes "X工商联", and "X工商联" is kept as is. The replace below
                // then removes every "工商联", so in both cases dec starts as "X".
                name = name.contains("工商联") ? name : name + "工商联";
            }

            dec = name.replace("工商联", "");


            // Levels "XZJB-04" and "XZJB-05" get the sentence without "各级"; every other level
            // includes it.
            if (firmBean.orgLevel.equals("XZJB-04") || firmBean.orgLevel.equals("XZJB-05")) {

                dec = "截止昨日" + dec + "工商联在编人数";
            } else {
                dec = "截止昨日" + dec + "各级工商联在编人数";
            }
            viewHolder.tv_dec.setText(dec);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Nothing is requested while the page is hidden. Each time it becomes visible, the header
        // total and the type-1 list are fetched again.
        if (isVisibleToUser) {
            getHeadData();
            getData(1);
        }
    }

    private void getHeadData() {
        // Keyed by the firm id from the application config. Errors are ignored, so the previous
        // total text stays on screen.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getBzqkDataTotal(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<BzNumBean>() {
            @Override
            public void onNext(BzNumBean result, String method) {
                if (null != result) {
                    viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.authTotal));
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));

    }

    /**
     * type 1 fills the ll_data table through loadData; any other value is handled as the
     * per-region list drawn into ll_part. A null or empty type-2 response shows ll_empty instead,
     * while an empty type-1 response leaves the old table unchanged.
     */
    private void getData(int type) {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getBzqkDataList(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), type, new HttpOnNextListener<BzListBean>() {
            @Override
            public void onNext(BzListBean result, String method) {
                if (null != result && result.ctn != null && result.ctn.size() > 0) {
                    if (type == 1) {
                        loadData(result.ctn);
                    } else {
                        viewHolder.ll_part.setVisibility(View.VISIBLE);
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        data = result.ctn;
                        // The row count depends on the measured height of ll, so drawing waits for
                        // the next global layout after ll_part is made visible. The listener
                        // removes itself so the rows are built only once per response.
                        ViewTreeObserver vto2 = viewHolder.ll_part.getViewTreeObserver();
                        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                vto2.removeGlobalOnLayoutListener(this);//移除监听
                                // Rows that fit are (height − 45dp) / 55dp using integer division.
                                // At density 1 with ll 300px tall, (300 − 45) / 55 = 4, so a
                                // 10-item response shows its first 4 items. Heights under 100dp
                                // give 0 and draw no rows.
                                int i = (viewHolder.ll.getHeight() - DensityUtil.dp2px(45)) / DensityUtil.dp2px(55);//展示的条数
                                int size = result.ctn.size();//接口返回的条数
                                int z = 0;
                                viewHolder.ll_part.removeAllViews();
                                for (int j = 0; j < (size < i ? size : i); j++) {
                                    BzBean listBean = result.ctn.get(j);
                                    // Even positions get the blue drawable and odd positions the
                                    // green one, so the bars alternate colour.
                                    if (z % 2 == 0) {
                                        viewHolder.ll_part.addView(setAroundData(listBean.percentage, "" + listBean.realNum, listBean.name, "" + listBean.authNum, R.drawable.progressbar_horizontal_blue_and_bk_white));
                                    } else {
                                        viewHolder.ll_part.addView(setAroundData(listBean.percentage, "" + listBean.realNum, listBean.name, "" + listBean.authNum, R.drawable.progressbar_horizontal_green_and_bk_white));
                                    }
                                    z++;
                                }


                            }
                        });
                    }
                    // Returning here skips the empty-state handling below, which only a null or
                    // empty response reaches.
                    return;
                }
                if (type == 2) {
                    viewHolder.ll_part.setVisibility(View.GONE);
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));

    }

    private void loadData(ArrayList<BzBean> list) {
        viewHolder.ll_data.removeAllViews();
        for (BzBean listBean : list) {

            // Argument order puts authNum in the number column, which must parse as an int.
            // realNum goes in the proportion column, and percentage goes in the compare column as
            // plain text.
            setData(listBean.name, "" + listBean.authNum, "" + listBean.realNum, listBean.percentage);

        }

    }

    /**
     * Same row building as the summary table. number must parse as an int, proportion falls back
     * to "/", and compare is shown without any formatting or empty check.
     */
    private void setData(String type, String number, String proportion, String compare) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(mContext, R.layout.item_federation_industry_commerce_overview3, null);
        params.setMargins(DensityUtil.dp2px(16), 0, DensityUtil.dp2px(16), 0);
        LinearLayout ll = view.findViewById(R.id.ll);
        ll.setLayoutParams(params);
        TextView tv_type = view.findViewById(R.id.tv_type);
        tv_type.setText(type);
        TextView tv_number = view.findViewById(R.id.tv_number);
        tv_number.setText(NumFormatUtils.getFormatNum(Integer.valueOf(number)));

        TextView tv_proportion = view.findViewById(R.id.tv_proportion);
        // A null realNum arrives as the text "null" because loadData concatenates it with "", so
        // it displays as "/".
        if (TextUtils.isEmpty(proportion) || proportion.equals("null")) {
            tv_proportion.setText("/");
        } else {
            tv_proportion.setText(proportion);
        }

        TextView tv_compare = view.findViewById(R.id.tv_compare);
        tv_compare.setText(compare);

        // colorBk is never reset, so after a reload the first row may start white rather than
        // 0xFFF5F6FA.
        view.setBackgroundColor(colorBk ? 0xFFFFFFFF : 0xFFF5F6FA);
        colorBk = !colorBk;
        viewHolder.ll_data.addView(view);
    }

    /**
     * progress is a percentage string parsed by NumFormatUtils.getNum. It sets the bar, truncated
     * to an int, and drives the placement of the two labels. Views are inflated with ll_part as
     * parent but not attached; the caller adds them.
     */
    private View setAroundData(String progress, String compileNumber, String region, String actualNumber, int drawable) {
        View view = mLayoutInflaterm.inflate(R.layout.item_gsl_bz_compile, viewHolder.ll_part, false);
        ProgressBar progressBar = view.findViewById(R.id.pb);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(drawable));
        progressBar.setProgress((int) NumFormatUtils.getNum(progress));


        TextView tv_compile_number = view.findViewById(R.id.tv_compile_number);
        tv_compile_number.setText("实有: " + actualNumber);

        TextView tv_region = view.findViewById(R.id.tv_region);
        tv_region.setText(region);


        TextView tv_actual_number = view.findViewById(R.id.tv_actual_number);
        tv_actual_number.setText("编制: " + compileNumber);


        TextView tv_percentage = view.findViewById(R.id.tv_percentage);
        tv_percentage.setText(progress);


        // Label positions below are fractions of this length: mWidth less 137dp.
        int width = mWidth - DensityUtil.dp2px(137);

        //适配tv_actual_number位置
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_actual_number.getLayoutParams();
        tv_actual_number.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_actual_number.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Aligns the label's right edge with the filled end of the bar when the label fits
                // inside it. With width 500px and progress 60 the filled end is at 300px, so a
                // 120px label gets leftMargin 180. A label wider than the filled part keeps its
                // layout position.
                if (width * NumFormatUtils.getNum(progress) / 100.0F > tv_actual_number.getWidth()) {
                    layoutParams1.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100.0F - tv_actual_number.getWidth());
                    tv_actual_number.setLayoutParams(layoutParams1);
                }
            }
        });

        //适配tv_percentage位置
        FrameLayout.LayoutParams layoutParam2 = (FrameLayout.LayoutParams) tv_percentage.getLayoutParams();

        tv_percentage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_percentage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Puts the text 8dp inside the filled end when there is room. With width 500px,
                // progress 10 and density 2, the filled end is at 50px, and a 40px text gives 50 −
                // 40 − 16 = −6. It then moves 8dp past the end to leftMargin 66 and turns
                // 0xFF878B99.
                double val = (width * NumFormatUtils.getNum(progress) / 100.0F - tv_percentage.getWidth() - DensityUtil.dp2px(8));
                if (val > 0) {
                    layoutParam2.leftMargin = (int) val;
                } else {
                    layoutParam2.leftMargin = (int) (width * NumFormatUtils.getNum(progress) / 100.0F + DensityUtil.dp2px(8));
                    tv_percentage.setTextColor(0xFF878B99);
                }
                tv_percentage.setLayoutParams(layoutParam2);
            }
        });

        return view;
    }


    /**
     * Binds the fragment layout's views once. ll_data holds the summary table, ll_part and
     * ll_empty hold the per-region view, and the height of ll limits how many bars are drawn.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_total_number;
        CustomTextView tv_dec;
        CustomTextView tv_title;
        TextView tv_switch;
        TextView tv_more;
        LinearLayout ll_part;
        RelativeLayout rel1;
        TextView tv_type;
        TextView tv_number;
        TextView tv_proportion;
        TextView tv_compare;
        LinearLayout ll;
        LinearLayout ll_data;
        LinearLayout ll_empty;
        TextView empty_dec;

        ViewHolder(View view) {
            this.view = view;
            tv_total_number = view.findViewById(R.id.tv_total_number);
            tv_dec = view.findViewById(R.id.tv_dec);
            tv_title = view.findViewById(R.id.tv_title);
            tv_switch = view.findViewById(R.id.tv_switch);
            tv_more = view.findViewById(R.id.tv_more);
            ll_part = view.findViewById(R.id.ll_part);
            rel1 = view.findViewById(R.id.rel1);
            tv_type = view.findViewById(R.id.tv_type);
            tv_number = view.findViewById(R.id.tv_number);
            tv_proportion = view.findViewById(R.id.tv_proportion);
            tv_compare = view.findViewById(R.id.tv_compare);
            ll = view.findViewById(R.id.ll);
            ll_data = view.findViewById(R.id.ll_data);
            ll_empty = view.findViewById(R.id.ll_empty);
            empty_dec = view.findViewById(R.id.empty_dec);
        }
    }
}
