/*
 * Shows enterprise members broken down by registration type. A header shows a total plus four type
 * counts with percentages, and a pie chart with a wrapping legend shows the breakdown for the type
 * chosen through three radio buttons. When the visible hint turns true, getHeadData and getData
 * both run; a radio click sets type and re-runs getData only. getData drops non-positive counts,
 * sorts the rest with FbOrder, keeps the full sorted list in arr and draws at most six entries.
 * The more link posts arr as a sticky EventBus event and then starts MorePieActivity.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.CompanyTYpeListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.CompanyTypeBean;
import com.belnera.dalbedor.gsl.overview.net.entity.CompanyTypeNumListBean;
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

public class CorporateMemberRegisteredTypeFragment extends BaseCommonFragment {


    /**
     * Set in onCreateView and used by initView and every callback, so onCreateView must run before
     * them.
     */
    ViewHolder viewHolder;

    /**
     * Read when getData builds its request, so each click listener assigns it before calling
     * getData; starting at 1 makes the first load show the first category.
     */
    int type = 1; //1：内资企业 2：港澳台投资 3：外商投资 4：其他


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // A null parent means the root's XML layout params are not applied here.
        View view = inflater.inflate(R.layout.fragment_corporate_member_registered_type, null);
        viewHolder = new ViewHolder(view);
        // Prepares the legend container that getData fills: automatic line breaking is on and
        // centring in the parent is off.
        viewHolder.dec.setAutoBreakLine(true);
        viewHolder.dec.setCenterInParent(false);
        viewHolder.dec.setSelected(false);
        return view;
    }

    @Override
    public void initView() {

        // These are click listeners rather than a checked-change listener, so tapping the button
        // that is already selected still refetches.
        viewHolder.rb_domestic_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                type = 1;
                getData();
            }
        });
        viewHolder.rb_gat_investment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                type = 2;
                getData();
            }
        });
        viewHolder.rb_foreign_enterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                type = 3;
                getData();
            }
        });

        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Posts the whole sorted list, not the six-entry slice drawn here. Because the
                // event is sticky, it stays available to a subscriber that registers after the
                // activity starts.
                EventBus.getDefault().postSticky(arr);
                MorePieActivity.launcherActivity(mContext);

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Each time the hint becomes true, both the header and the chart reload; a false hint does
     * nothing.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getHeadData();
            getData();
        }
    }

    /**
     * The header request does not depend on type, so radio clicks do not repeat it.
     */
    private void getHeadData() {

        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberCompaniesTypeTitle(
                BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(),
                new HttpOnNextListener<CompanyTypeNumListBean>() {

                    @Override
                    public void onNext(final CompanyTypeNumListBean result, final String method) {
                        if (result != null) {
                            // The total is set before the list checks, so it still updates when
                            // the per-type list is missing or short.
                            viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.total));

                            if (result.memberTypeVoList == null) {
                                return;
                            }
                            // With fewer than four entries, all four type rows keep their old
                            // text. Indices 0 to 3 feed the domestic, gat, foreign and other rows
                            // in that fixed order.
                            if (result.memberTypeVoList.size() < 4) {
                                return;
                            }
                            viewHolder.tv_domestic_enterprise_member.setText(NumFormatUtils.getFormatNumGroup(result.memberTypeVoList.get(0).num));
                            viewHolder.tv_domestic_enterprise_member_percentage.setText(result.memberTypeVoList.get(0).percentage);

                            viewHolder.tv_gat_investment_member.setText(NumFormatUtils.getFormatNumGroup(result.memberTypeVoList.get(1).num));
                            viewHolder.tv_gat_investment_member_percentage.setText(result.memberTypeVoList.get(1).percentage);

                            viewHolder.tv_foreign_enterprise_member.setText(NumFormatUtils.getFormatNumGroup(result.memberTypeVoList.get(2).num));
                            viewHolder.tv_foreign_enterprise_member_percentage.setText(result.memberTypeVoList.get(2).percentage);

                            viewHolder.tv_other_enterprise_member.setText(NumFormatUtils.getFormatNumGroup(result.memberTypeVoList.get(3).num));
                            viewHolder.tv_other_enterprise_member_percentage.setText(result.memberTypeVoList.get(3).percentage);

                        }
                    }

                    // Failures are ignored, and the header is left unchanged.
                    @Override
                    public void onError(final String code, final Throwable e, final String method) {

                    }
                }));
    }

    /**
     * Full filtered and sorted list from the last successful non-empty load. It is reused across
     * calls, and the more link reads it.
     */
    ArrayList<PieEntry> arr = new ArrayList<>();
    boolean hasMore;

    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberCompaniesType(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), type, new HttpOnNextListener<CompanyTYpeListBean>() {

            @Override
            public void onNext(final CompanyTYpeListBean result, final String method) {
                // A null or empty response shows the empty placeholder and returns before
                // arr.clear, so arr keeps the previous load's entries.
                if (result == null || result.ctn == null || result.ctn.size() <= 0) {
                    viewHolder.pie.setVisibility(View.GONE);
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    return;
                }
                arr.clear();
                // The same color list goes to the pie and is indexed by position for the legend,
                // so legend swatch i takes color i; the modulo wraps the index if entries
                // outnumber colors.
                ArrayList<Integer> colors = PieCharColor.getColorListByType(17);
                List<CompanyTypeBean> ctn = result.ctn;
                for (int i = 0; i < ctn.size(); i++) {
                    CompanyTypeBean bean = ctn.get(i);
                    // Non-positive counts are skipped. For example, from five entries with counts
                    // 4, 0, 9, 0 and 2, only three reach arr.
                    if (bean.num <= 0) {
                        continue;
                    }
                    PieEntry entry = new PieEntry(bean.percentage, bean.name, bean.num);
                    arr.add(entry);
                }
                // Sorting happens before the six-entry cut, so FbOrder decides which entries are
                // drawn.
                Collections.sort(arr, new FbOrder());
                if (arr.size() == 0) {
                    viewHolder.ll_pie.setVisibility(View.GONE);
                    viewHolder.ll_empty.setVisibility(View.VISIBLE);
                    return;
                }
                ArrayList<PieEntry> arr_result = new ArrayList<>();

                // For example, nine positive entries draw the first six after sorting and show the
                // more link; six or fewer are all drawn and the link is hidden.
                if (arr.size() > 6) {

                    viewHolder.tv_more.setVisibility(View.VISIBLE);
                    hasMore = true;
                    for (int i = 0; i < 6; i++) {
                        arr_result.add(arr.get(i));
                    }
                } else {
                    arr_result.addAll(arr);
                    viewHolder.tv_more.setVisibility(View.GONE);
                }


                // Shows again the containers that an earlier empty or error result may have
                // hidden, now that data is known to exist.
                viewHolder.ll_empty.setVisibility(View.GONE);
                viewHolder.ll_pie.setVisibility(View.VISIBLE);
                viewHolder.pie.setVisibility(View.VISIBLE);
                viewHolder.dec.setVisibility(View.VISIBLE);
                viewHolder.pie.setShowCount(false);
                viewHolder.pie.setmShowDec(false);
                viewHolder.pie.setShowHole(true);
                viewHolder.pie.setColors(colors);
                viewHolder.pie.setData(arr_result);

                // Clearing first stops legend items from piling up across reloads.
                viewHolder.dec.removeAllViews();
                for (int i = 0; i < arr_result.size(); i++) {
                    final View item = LayoutInflater.from(mContext).inflate(R.layout.item_pie_dec, null);
                    View col = item.findViewById(R.id.col);
                    CustomTextView tv_dec = (CustomTextView) item.findViewById(R.id.tv_dec);
                    PieEntry entry = arr_result.get(i);
                    // A null entry stops the legend at that point, leaving only the items already
                    // added.
                    if (entry == null) {
                        return;
                    }
                    col.setBackgroundColor(colors.get(i % colors.size()));
                    // Label and count are joined with no separator, so a count of 12 follows the
                    // label text directly.
                    tv_dec.setText(entry.getLabel() + entry.getNum());
                    viewHolder.dec.addView(item);
                }

            }

            // A failed request hides the chart container and shows the empty placeholder; arr
            // keeps its previous contents.
            @Override
            public void onError(final String code, final Throwable e, final String method) {
                viewHolder.ll_pie.setVisibility(View.GONE);
                viewHolder.ll_empty.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Package-private cache of the views in fragment_corporate_member_registered_type, each looked
     * up once from the inflated root.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_total_number;
        CustomTextView tv_domestic_enterprise_member;
        CustomTextView tv_domestic_enterprise_member_percentage;
        CustomTextView tv_gat_investment_member;
        CustomTextView tv_gat_investment_member_percentage;
        CustomTextView tv_foreign_enterprise_member;
        CustomTextView tv_foreign_enterprise_member_percentage;
        CustomTextView tv_other_enterprise_member;
        CustomTextView tv_other_enterprise_member_percentage;
        PieView pie;
        LinearLayout ll_empty;
        RadioButton rb_domestic_enterprise;
        RadioButton rb_gat_investment;
        RadioButton rb_foreign_enterprise;
        RadioGroup rg;
        LineBreakLayout dec;
        TextView tv_more;
        LinearLayout ll_pie;

        ViewHolder(final View view) {
            this.view = view;
            this.tv_total_number = (CustomTextView) view.findViewById(R.id.tv_total_number);
            this.tv_domestic_enterprise_member = (CustomTextView) view.findViewById(R.id.tv_domestic_enterprise_member);
            this.tv_domestic_enterprise_member_percentage = (CustomTextView) view.findViewById(R.id.tv_domestic_enterprise_member_percentage);
            this.tv_gat_investment_member = (CustomTextView) view.findViewById(R.id.tv_gat_investment_member);
            this.tv_gat_investment_member_percentage = (CustomTextView) view.findViewById(R.id.tv_gat_investment_member_percentage);
            this.tv_foreign_enterprise_member = (CustomTextView) view.findViewById(R.id.tv_foreign_enterprise_member);
            this.tv_foreign_enterprise_member_percentage = (CustomTextView) view.findViewById(R.id.tv_foreign_enterprise_member_percentage);
            this.tv_other_enterprise_member = (CustomTextView) view.findViewById(R.id.tv_other_enterprise_member);
            this.tv_other_enterprise_member_percentage = (CustomTextView) view.findViewById(R.id.tv_other_enterprise_member_percentage);
            this.pie = (PieView) view.findViewById(R.id.pie);
            this.ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            this.rb_domestic_enterprise = (RadioButton) view.findViewById(R.id.rb_domestic_enterprise);
            this.rb_gat_investment = (RadioButton) view.findViewById(R.id.rb_gat_investment);
            this.rb_foreign_enterprise = (RadioButton) view.findViewById(R.id.rb_foreign_enterprise);
            this.rg = (RadioGroup) view.findViewById(R.id.rg);
            this.dec = (LineBreakLayout) view.findViewById(R.id.dec);
            this.tv_more = (TextView) view.findViewById(R.id.tv_more);
            this.ll_pie = (LinearLayout) view.findViewById(R.id.ll_pie);
        }
    }
}
