/*
 * Shows pie-chart detail screens for member statistics in one of two modes, picked by the integer
 * "type" extra. With type 0, initView shows the scroll view and starts two network requests, one
 * per field code. Each response callback fills its own pie chart or shows that chart's
 * placeholder. With type 1, initData draws a third-industry pie chart and a color legend from a
 * list that onGetStickyEvent must have stored first. type is set in initView and read in initData,
 * so initView must run before initData.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.overview.event.ThridIndustryEvent;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.MemberDataByFieldCodeBean;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.LineBreakLayout;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PieChartMoreActivity extends BaseCommonActivity {
    private ViewHolder mViewHolder;
    private TitleBarViewHolder mTitleBarViewHolder;
    /**
     * Mode read from the launching Intent, defaulting to 0 when the extra is absent; only 0 and 1
     * lead to any data being loaded or drawn.
     */
    private int type;
    private ArrayList<PieEntry> mPieEntryListThirdTransmit; //接收的第三产业数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_member_industry_distribution_more);

    }

    @Override
    protected void initView() {

        // Every view reference used later is looked up from mRootView once, here.
        mViewHolder = new ViewHolder(mRootView);
        mTitleBarViewHolder = getTitleBarViewHolder();

        mTitleBarViewHolder.addTitleBarBackBtn(mContext, "");
        type = getIntent().getIntExtra("type", 0);
        // Type 0 hides the ll panel and shows the scroll view that holds the two member charts;
        // any other value does the reverse.
        if (type == 0) {
            mTitleBarViewHolder.setTitleText("个人会员对比");
            mViewHolder.ll.setVisibility(View.GONE);
            mViewHolder.sv.setVisibility(View.VISIBLE);
            // The two requests run independently, and each callback touches only its own chart and
            // placeholder, so their responses may arrive in either order.
            getListData("genderMemberCategory");
            getListData("birthdateMemberCategory");

        } else {
            // For values other than 1, initData adds nothing, so this panel keeps whatever its
            // layout shows by default.
            mTitleBarViewHolder.setTitleText("图表详情");
            mViewHolder.ll.setVisibility(View.VISIBLE);
            mViewHolder.sv.setVisibility(View.GONE);

        }
    }

    /**
     * Sticky delivery hands over the most recently posted ThridIndustryEvent even if it was posted
     * before this object subscribed, and ThreadMode.MAIN runs this method on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetStickyEvent(ThridIndustryEvent message) {
        if (message == null) {
            return;
        }
        // A null or empty list is ignored, so an earlier non-empty list stays in place rather than
        // being cleared.
        if (message.getPieEntryListThirdTransmit() != null && !message.getPieEntryListThirdTransmit().isEmpty()) {
            mPieEntryListThirdTransmit = message.getPieEntryListThirdTransmit();
        }
    }

    @Override
    protected void initData() {


        // Reads the list stored by onGetStickyEvent; if none arrived, the else branch hides the
        // chart and shows placeholder ll1 instead.
        if (type == 1) {
            //第三产业饼状数据
            ArrayList<PieEntry> listThird = mPieEntryListThirdTransmit;
            if (listThird != null) {
                ArrayList<Integer> colorList = PieCharColor.getColorListByType(6);
                mViewHolder.pie_third.setVisibility(View.VISIBLE);
                mViewHolder.ll1.setVisibility(View.GONE);

                // Turns off counts and turns on the description, with the two-part center text
                // "第三" and "产业".
                mViewHolder.pie_third.setShowCount(false);
                mViewHolder.pie_third.setmShowDec(true);
                mViewHolder.pie_third.setTxt1("第三");
                mViewHolder.pie_third.setTxt2("产业");
                mViewHolder.pie_third.setColors(colorList);
                mViewHolder.pie_third.setData(mPieEntryListThirdTransmit);
                mViewHolder.dec.setAutoBreakLine(true);
                mViewHolder.dec.setCenterInParent(false);
                mViewHolder.dec.setSelected(false);
                // Clears legend rows from any earlier call, so running this again does not stack
                // duplicate rows.
                mViewHolder.dec.removeAllViews();
                for (int i = 0; i < mPieEntryListThirdTransmit.size(); i++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_pie_dec, null);
                    View col = view.findViewById(R.id.col);
                    CustomTextView tv_dec = (CustomTextView) view.findViewById(R.id.tv_dec);
                    PieEntry entry = mPieEntryListThirdTransmit.get(i);
                    // A null entry returns from initData at once, leaving only the legend rows
                    // added before it, while the pie has already been given the full list.
                    if (entry == null) {
                        return;
                    }
                    // Colors repeat when there are more entries than colors. With 6 colors, entry
                    // index 6 gets 6 % 6 = 0, the first color. This keeps each legend swatch in
                    // step with the slice colors given to setColors above.
                    col.setBackgroundColor(colorList.get(i % colorList.size()));
                    // Label and number are joined with no separator; for example, label "A" with
                    // number 12 shows as "A12".
                    tv_dec.setText(entry.getLabel() + entry.getNum());
                    mViewHolder.dec.addView(view);
                }

            } else {
                mViewHolder.pie_third.setVisibility(View.GONE);
                mViewHolder.ll1.setVisibility(View.VISIBLE);

            }

        }


    }

    /**
     * Starts this activity with the mode in the "type" extra; for type 1 the chart has data only
     * if a ThridIndustryEvent with a non-empty list reaches onGetStickyEvent before initData runs.
     */
    public static void launcherActivity(Context context, int type) {
        Intent intent = new Intent(context, PieChartMoreActivity.class).putExtra("type", type);
        context.startActivity(intent);
    }

    static class ViewHolder {
        View view;
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        PieView pie_third;
        LinearLayout ll1;
        LinearLayout ll2;
        LinearLayout ll3;
        LinearLayout ll;
        ScrollView sv;
        //---chart---
        PieView pc_gender;
        PieView pc_famous_race;
        LineBreakLayout dec;

        /**
         * Looks up each view by id from the given root; an id missing from the layout leaves that
         * field null.
         */
        ViewHolder(View view) {
            this.view = view;
            ll_title_bar_left = (LinearLayout) view.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = (CustomDefaultTextView) view.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = (LinearLayout) view.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = (RelativeLayout) view.findViewById(R.id.rl_activity_titlebar);
            pie_third = (PieView) view.findViewById(R.id.pie_third);
            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            pc_famous_race = (PieView) view.findViewById(R.id.pc_famous_race);
            ll2 = (LinearLayout) view.findViewById(R.id.ll2);
            pc_gender = (PieView) view.findViewById(R.id.pc_gender);
            ll3 = (LinearLayout) view.findViewById(R.id.ll3);
            sv = (ScrollView) view.findViewById(R.id.sv);
            dec = (LineBreakLayout) view.findViewById(R.id.dec);


        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when currently registered, so the sticky subscription ends together
        // with the activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Gender data goes to pc_famous_race with placeholder ll2. Any other field code goes to
     * pc_gender with placeholder ll3.
     */
    private void showEmpty(String fieldCode) {
        if (fieldCode.equals("genderMemberCategory")) {
            mViewHolder.pc_famous_race.setVisibility(View.GONE);
            mViewHolder.ll2.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.pc_gender.setVisibility(View.GONE);
            mViewHolder.ll3.setVisibility(View.VISIBLE);
        }
    }

    private void getListData(final String fieldCode) {
        // The firm id from the application config is sent as text, together with the
        // all-organizations and personal-member constants and the field code that chooses which
        // breakdown comes back.
        MyApplication.getHttpManager().executNetworkRequests(
                new OverViewImp(mContext).getMemberDataByFieldCode("" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), GslConstantInfo.ORG_TYPE_ALL, GslConstantInfo.MEMBER_TYPE_PERSIOSN, fieldCode, new HttpOnNextListener<MemberDataByFieldCodeBean>() {
                    @Override
                    public void onNext(MemberDataByFieldCodeBean result, String method) {
                        // A null result, a null list and an empty list all fall back to the
                        // placeholder for this field code.
                        if (result == null || result.getCtn() == null||result.getCtn().isEmpty()) {
                            showEmpty(fieldCode);
                            return;
                        }
                        List<MemberDataByFieldCodeBean.CtnBean> ctn = result.getCtn();
                        ArrayList<PieEntry> pieEntryListAll = new ArrayList<PieEntry>();
                        for (MemberDataByFieldCodeBean.CtnBean ctnBean : ctn) {
                            // Only categories with a positive member count become slices; for
                            // example, counts 5, 0 and 3 give two entries.
                            if (ctnBean.getMemberCount() > 0) {
                                pieEntryListAll.add(new PieEntry(ctnBean.getMemberCount(), ctnBean.getName()));
                            }

                        }
                        // The FbOrder comparator decides slice order; sorting an empty list is
                        // harmless, and the emptiness check follows.
                        Collections.sort(pieEntryListAll, new FbOrder());
                        // Needed besides the response check above, because filtering can empty a
                        // non-empty response.
                        if (pieEntryListAll.size() == 0) {
                            showEmpty(fieldCode);
                            return;
                        }

                        // Gender data fills pc_famous_race with color set 8, and any other field
                        // code, here the birthdate one, fills pc_gender with color set 9; both
                        // charts turn off counts, description and the center hole.
                        if (fieldCode.equals("genderMemberCategory")) {
                            mViewHolder.pc_famous_race.setShowCount(false);
                            mViewHolder.pc_famous_race.setmShowDec(false);
                            mViewHolder.pc_famous_race.setShowHole(false);
                            mViewHolder.pc_famous_race.setColors(PieCharColor.getColorListByType(8));
                            mViewHolder.pc_famous_race.setData(pieEntryListAll);
                            mViewHolder.pc_famous_race.setVisibility(View.VISIBLE);
                            mViewHolder.ll2.setVisibility(View.GONE);
                        } else {
                            mViewHolder.pc_gender.setShowCount(false);
                            mViewHolder.pc_gender.setmShowDec(false);
                            mViewHolder.pc_gender.setShowHole(false);
                            mViewHolder.pc_gender.setColors(PieCharColor.getColorListByType(9));
                            mViewHolder.pc_gender.setData(pieEntryListAll);
                            mViewHolder.pc_gender.setVisibility(View.VISIBLE);
                            mViewHolder.ll3.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String code, Throwable e, String method) {
                        // A failed request is shown the same way as an empty result, with the
                        // chart hidden and its placeholder visible.
                        showEmpty(fieldCode);
                    }
                }));
    }

}
