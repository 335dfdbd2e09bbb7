/*
 * Shows how a firm's members split across industries as a pie chart with a wrapping legend. A
 * radio group switches between an overview and a breakdown for one industry. Becoming visible
 * requests the overview through getHeadData. Checking a tab sets memberType and then requests
 * either the overview or the per-industry list through getListData. Both replies rebuild the
 * shared pieEntryList and call loadData, which hands the list to the pie and redraws the legend.
 * For the third industry the reply also keeps every non-zero row in pieEntryList3, which the
 * "more" link posts as a sticky event after launching a separate chart screen.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView;
import com.belnera.dalbedor.gsl.overview.event.ThridIndustryEvent;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.IndustryCategoryMemberCountBean;
import com.belnera.dalbedor.gsl.overview.net.entity.IndustryMemberStatisticsCount;
import com.belnera.dalbedor.gsl.overview.ui.activity.PieChartMoreActivity;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.LineBreakLayout;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 单位会员-行业分布页面
 */

public class CorporateMemberIndustryDistributionFragment extends BaseCommonFragment {
    /**
     * Created in initView and null before it, so code that runs earlier must check it.
     */
    ViewHolder viewHolder;
    private int memberType = 0;//单位会员(0)  一产会员(1) 二产会员(2)  三产会员(3)
    /**
     * Rows of the latest non-empty per-industry reply; each such reply replaces the whole list.
     */
    private List<IndustryCategoryMemberCountBean.CtnBean> list = new ArrayList<>();
    /**
     * Shared by both requests: whichever reply arrives clears and refills it, and loadData draws
     * whatever it holds at that moment.
     */
    private ArrayList<PieEntry> pieEntryList = new ArrayList<>();//饼状图数据对象
    /**
     * Filled only when memberType is 3, but every non-empty per-industry reply clears it; overview
     * replies leave it untouched.
     */
    private ArrayList<PieEntry> pieEntryList3 = new ArrayList<>();//三产会员全部数据对象

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root does not receive layout params from a
        // container.
        return inflater.inflate(R.layout.fragment_corporate_member_industry_distribution, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        // The host activity, not the fragment, is the subscriber; the check avoids the error
        // EventBus raises when one subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(getActivity())) {
            EventBus.getDefault().register(getActivity());
        }
        viewHolder = new ViewHolder(mRootView);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieChartMoreActivity.launcherActivity(mContext, 1);
                // Launching does not create the new screen at once, so the event is posted before
                // it exists; being sticky, it stays available for a subscriber that registers
                // later.
                EventBus.getDefault().postSticky(new ThridIndustryEvent(pieEntryList3));
            }
        });
        viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // memberType is set before each request because getListData passes it to the
                // request and its callback reads it again when the reply arrives. The "more" link
                // is shown only for the third industry, the one case that fills pieEntryList3.
                switch (checkedId) {
                    case R.id.rb_all:
                        memberType = 0;
                        getHeadData();
                        viewHolder.tv_more.setVisibility(View.GONE);
                        break;
                    case R.id.rb_first:
                        memberType = 1;
                        getListData();
                        viewHolder.tv_more.setVisibility(View.GONE);
                        break;
                    case R.id.rb_second:
                        memberType = 2;
                        getListData();
                        viewHolder.tv_more.setVisibility(View.GONE);
                        break;
                    case R.id.rb_third:
                        memberType = 3;
                        getListData();
                        viewHolder.tv_more.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        viewHolder.dec.setAutoBreakLine(true);//自动换行
        viewHolder.dec.setCenterInParent(false);//数据不居中
        viewHolder.dec.setSelected(false);//控件点击不背景色变化
    }

    /**
     * Left empty; loading is driven by setUserVisibleHint and tab changes instead.
     */
    @Override
    public void initData() {
    }


    //-------------------------------------------- 请求接口 ---------------------------------------------//

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches the overview first, then checks "all". If another tab was checked, the change
        // fires the listener, which calls getHeadData again. If "all" was already checked, no
        // change fires and nothing more is requested. A page reached by a tap is made visible before
        // its view exists: its layout starts on "all", and the overview's reply finds the view made.
        if (isVisibleToUser) {
            getHeadData();
            if (viewHolder != null) viewHolder.rb_all.setChecked(true);
        }
    }

    /**
     * Requests the member counts per category for the firm id, as a string, and the current
     * memberType, then rebuilds the pie from the reply.
     */
    private void getListData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext)
                .getIndustryCategoryMemberCount(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", memberType, new HttpOnNextListener<IndustryCategoryMemberCountBean>() {
                    @Override
                    public void onNext(IndustryCategoryMemberCountBean result, String method) {
                        // An empty reply shows ll1, hides the pie and returns before any clearing,
                        // so pieEntryList, pieEntryList3 and the legend keep their previous
                        // contents.
                        if (result == null || result.getCtn() == null || result.getCtn().isEmpty()) {
                            viewHolder.ll1.setVisibility(View.VISIBLE);
                            viewHolder.pie.setVisibility(View.GONE);
                            return;
                        }

                        list = result.getCtn();
                        pieEntryList.clear();
                        pieEntryList3.clear();

                        // With memberType 0 no entries are added, so the list stays empty and the
                        // empty state below is shown; the tab listener calls this method only with
                        // 1 to 3.
                        if (memberType != 0) {
                            if (memberType == 3) {
                                // other collects rows beyond the first five positive ones, cur
                                // counts positive rows taken so far, and total sums every positive
                                // row, the top five included.
                                int other = 0;
                                int cur = 0;
                                int total = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    IndustryCategoryMemberCountBean.CtnBean ctnBean = list.get(i);
                                    // Zero rows are skipped only while fewer than five are taken;
                                    // after that every row, zero or not, is added into other.
                                    if (cur < 5) {
                                        if (ctnBean.getMemberCount() > 0) {
                                            cur++;
                                            pieEntryList.add(new PieEntry(ctnBean.getPercent(), ctnBean.getName(), ctnBean.getMemberCount()));
                                        }
                                    } else {
                                        other += ctnBean.getMemberCount();
                                    }
                                    // Runs regardless of cur, so pieEntryList3 receives every
                                    // positive row in reply order, not just the first five.
                                    if (ctnBean.getMemberCount() > 0) {
                                        pieEntryList3.add(new PieEntry(ctnBean.getPercent(), ctnBean.getName(), ctnBean.getMemberCount()));
                                        total += ctnBean.getMemberCount();
                                    }
                                }
                                // Example with positive counts 10, 8, 6, 4, 2, 3, 5: the first
                                // five go to the pie, other is 3 + 5 = 8, total is 38, and 8 / 38
                                // ≈ 0.21 is passed to handlerFloat before "%" is appended.
                                if (cur >= 5 && other > 0) {
                                    pieEntryList.add(new PieEntry(NumFormatUtils.handlerFloat(other * 1.0f / total) + "%", "其他", other));
                                }
                            } else {
                                // For the first and second industries every positive row goes to
                                // the pie, with no cap and no "other" slice.
                                for (IndustryCategoryMemberCountBean.CtnBean ctnBean : list) {
                                    if (ctnBean.getMemberCount() > 0) {
                                        pieEntryList.add(new PieEntry(ctnBean.getPercent(), ctnBean.getName(), ctnBean.getMemberCount()));
                                    }
                                }
                            }
                        }
                        // The "other" slice is sorted together with the rest, so its place depends
                        // on FbOrder rather than staying last.
                        Collections.sort(pieEntryList, new FbOrder());//排序

                        // A non-empty reply can still end here when every row has a zero count.
                        if (pieEntryList.size() == 0) {
                            viewHolder.ll1.setVisibility(View.VISIBLE);
                            viewHolder.pie.setVisibility(View.GONE);
                        } else {
                            viewHolder.ll1.setVisibility(View.GONE);
                            viewHolder.pie.setVisibility(View.VISIBLE);
                            loadData(memberType);
                        }
                    }

                    // Failures are ignored, leaving the views as the last reply left them.
                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    /**
     * Requests the firm's per-industry totals and fills the three summary rows, the total and the
     * pie.
     */
    private void getHeadData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext)
                .getIndustryMemberStatisticsCount(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", new HttpOnNextListener<IndustryMemberStatisticsCount>() {
                    @Override
                    public void onNext(IndustryMemberStatisticsCount result, String method) {
                        // An empty reply returns without touching the views or pieEntryList.
                        if (result == null || result.getCtn() == null || result.getCtn().isEmpty()) {
                            return;
                        }
                        pieEntryList.clear();
                        List<IndustryMemberStatisticsCount.CtnBean> ctn = result.getCtn();

                        // Positions 0, 1 and 2 fill the first, second and third industry rows; the
                        // size checks below keep a shorter list from indexing out of bounds, and a
                        // missing or null row leaves that row's text unchanged.
                        IndustryMemberStatisticsCount.CtnBean ctnBean0 = ctn.get(0);
                        if (ctnBean0 != null) {
                            viewHolder.tv_firtst_member.setText(NumFormatUtils.getFormatNumGroup(ctnBean0.getMemberCount()));
                            viewHolder.tv_first_member_percentage.setText("" + ctnBean0.getPercent());
                            pieEntryList.add(new PieEntry(ctnBean0.getPercent() + "", ctnBean0.getName(), ctnBean0.getMemberCount()));
                        }

                        IndustryMemberStatisticsCount.CtnBean ctnBean1 = ctn.size() > 1 ? ctn.get(1) : null;
                        if (ctnBean1 != null) {
                            viewHolder.tv_second_member.setText(NumFormatUtils.getFormatNumGroup(ctnBean1.getMemberCount()));
                            viewHolder.tv_second_member_percentage.setText("" + ctnBean1.getPercent());
                            pieEntryList.add(new PieEntry(ctnBean1.getPercent() + "", ctnBean1.getName(), ctnBean1.getMemberCount()));
                        }

                        IndustryMemberStatisticsCount.CtnBean ctnBean2 = ctn.size() > 2 ? ctn.get(2) : null;
                        if (ctnBean2 != null) {
                            viewHolder.tv_third_member.setText(NumFormatUtils.getFormatNumGroup(ctnBean2.getMemberCount()));
                            viewHolder.tv_third_member_percentage.setText("" + ctnBean2.getPercent());
                            pieEntryList.add(new PieEntry(ctnBean2.getPercent() + "", ctnBean2.getName(), ctnBean2.getMemberCount()));
                        }

                        // The total sums every non-null entry in ctn, not just the first three.
                        int total = 0;
                        for (IndustryMemberStatisticsCount.CtnBean ctnBean : ctn) {
                            if (ctnBean != null) total += ctnBean.getMemberCount();
                        }
                        // The total therefore includes rows beyond index 2, which get no summary
                        // row and no slice.
                        viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(total));

                        // ll holds the pie section; ll1 is shown in its place when no slice was
                        // built.
                        if (pieEntryList.size() == 0) {
                            viewHolder.ll1.setVisibility(View.VISIBLE);
                            viewHolder.ll.setVisibility(View.GONE);
                        } else {
                            viewHolder.ll1.setVisibility(View.GONE);
                            viewHolder.ll.setVisibility(View.VISIBLE);
                            viewHolder.pie.setVisibility(View.VISIBLE);
                            // loadData receives memberType as it stands when the reply arrives,
                            // not as it was when the request was sent.
                            loadData(memberType);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    int poi = 0;
    float mLastY;

    /**
     * Sets the pie's two centre lines and colours by type, passes it pieEntryList, then rebuilds
     * the legend from the same list; any other type only rebuilds the legend.
     */
    private void loadData(int type) {
        // One colour list serves every type, and the legend indexes it by entry position.
        ArrayList<Integer> colors1 = PieCharColor.getColorListByType(17);
        if (type == 1) {
            viewHolder.pie.setShowCount(false);
            viewHolder.pie.setTxt1("第一");
            viewHolder.pie.setTxt2("产业");
            viewHolder.pie.setColors(colors1);
            viewHolder.pie.setData(pieEntryList);
        } else if (type == 2) {
            viewHolder.pie.setShowCount(false);
            viewHolder.pie.setTxt1("第二");
            viewHolder.pie.setTxt2("产业");
            viewHolder.pie.setColors(colors1);
            viewHolder.pie.setData(pieEntryList);
        } else if (type == 3) {
            viewHolder.pie.setShowCount(false);
            viewHolder.pie.setTxt1("第三");
            viewHolder.pie.setTxt2("产业");
            viewHolder.pie.setColors(colors1);
            viewHolder.pie.setData(pieEntryList);
        } else if (type == 0) {
            viewHolder.pie.setShowCount(false);
            viewHolder.pie.setTxt1("产业");
            viewHolder.pie.setTxt2("分布");
            viewHolder.pie.setColors(colors1);
            viewHolder.pie.setData(pieEntryList);
        }
        // The legend is cleared first so items do not pile up across repeated calls.
        viewHolder.dec.removeAllViews();
        for (int i = 0; i < pieEntryList.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_pie_dec, null);
            View col = item.findViewById(R.id.col);
            CustomTextView tv_dec = item.findViewById(R.id.tv_dec);
            PieEntry entry = pieEntryList.get(i);
            // A null entry ends the whole method, so later entries get no legend item.
            if (entry == null)
                return;
            // The modulo wraps the colours: with c colours, entry c reuses colour 0.
            col.setBackgroundColor(colors1.get(i % colors1.size()));
            // Label and count are joined with no separator.
            tv_dec.setText(entry.getLabel() + entry.getNum());
            viewHolder.dec.addView(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, under the same guard.
        if (EventBus.getDefault().isRegistered(getActivity())) {
            EventBus.getDefault().unregister(getActivity());
        }
    }

    /**
     * Holds view references found once in the root view, so the callbacks need no repeated
     * lookups.
     */
    static
    class ViewHolder {
        View view;
        CustomTextView tv_total_number;//会员总数
        CustomTextView tv_firtst_member;//第一产业会员数
        CustomTextView tv_first_member_percentage;//第一产业百分比
        CustomTextView tv_second_member;//第二产业会员数
        CustomTextView tv_second_member_percentage;//第二产业百分比
        CustomTextView tv_third_member;//第三产业会员数
        CustomTextView tv_third_member_percentage;//第三产业百分比
        TextView tv_more;
        PieView pie;
        LinearLayout ll1;
        LinearLayout ll;
        CustomScrollView scl;
        RadioButton rb_all;
        RadioButton rb_first;
        RadioButton rb_second;
        RadioButton rb_third;
        RadioGroup rg;
        LineBreakLayout dec;

        /**
         * Each field stays null if the layout has no view with that id.
         */
        ViewHolder(View view) {
            this.view = view;
            tv_total_number = (CustomTextView) view.findViewById(R.id.tv_total_number);
            tv_firtst_member = (CustomTextView) view.findViewById(R.id.tv_firtst_member);
            tv_first_member_percentage = (CustomTextView) view.findViewById(R.id.tv_first_member_percentage);
            tv_second_member = (CustomTextView) view.findViewById(R.id.tv_second_member);
            tv_second_member_percentage = (CustomTextView) view.findViewById(R.id.tv_second_member_percentage);
            tv_third_member = (CustomTextView) view.findViewById(R.id.tv_third_member);
            tv_third_member_percentage = (CustomTextView) view.findViewById(R.id.tv_third_member_percentage);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            pie = (PieView) view.findViewById(R.id.pie);
            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            scl = (CustomScrollView) view.findViewById(R.id.scl);
            rb_all = (RadioButton) view.findViewById(R.id.rb_all);
            rb_first = (RadioButton) view.findViewById(R.id.rb_first);
            rb_second = (RadioButton) view.findViewById(R.id.rb_second);
            rb_third = (RadioButton) view.findViewById(R.id.rb_third);
            rg = (RadioGroup) view.findViewById(R.id.rg);
            dec = (LineBreakLayout) view.findViewById(R.id.dec);
        }
    }
}
