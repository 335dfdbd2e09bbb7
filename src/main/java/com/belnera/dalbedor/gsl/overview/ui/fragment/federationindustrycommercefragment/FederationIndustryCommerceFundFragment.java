/*
 * Fetches yearly fee figures for the organization in the application config and draws them as bar
 * charts built from inflated item views, each against a value axis with three labelled ticks.
 * initData reads the organization, sets button and title text and picks which level rows are
 * visible. The two radio buttons and setUserVisibleHint call getData with 1 (the organization's
 * own totals, shown in ll1) or 2 (the lower-level chart, shown in ll2). The network callback sends
 * the list to handler1 or handler2, which choose an axis top, write the tick labels, keep at most
 * the last seven entries and add one bar group each through addChartData or addChartData1. The
 * ViewHolder built in onCreateView must exist before initView, initData or any chart code runs.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.OrgInfoManager;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.JfBean;
import com.belnera.dalbedor.gsl.overview.net.entity.JfListBean;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FederationIndustryCommerceFundFragment extends BaseCommonFragment {
    /**
     * Holds every view lookup for this fragment. It is created once in onCreateView, and every
     * other method reads views only through it.
     */
    ViewHolder viewHolder;
    /**
     * Set in initData to the organization's level code when that code is one of the three handled
     * values; it is separate from the int type parameter that getData takes.
     */
    String type = "";//行政级别
    FirmBean firmBean;
    /**
     * Cleared at the start of every addChartData1 call; nothing in the shown code adds entries to
     * these three lists.
     */
    ArrayList<int[]> shengPoi = new ArrayList<>();
    ArrayList<int[]> shiPoi = new ArrayList<>();
    ArrayList<int[]> xianPoi = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflated root gets no layout params from a container. The
        // ViewHolder then resolves all child views once, so later code never has to call
        // findViewById on the root.
        View view = inflater.inflate(R.layout.fragment_federation_industry_commerce_fund, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // The own-totals button rebuilds the same title that initData sets, because the
        // lower-level button replaces it with a fixed text. It then shows ll1, hides ll2 and
        // fetches data with type 1.
        viewHolder.rb_all_national.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firmBean != null) {
                    String dec = firmBean.orgName;
                    // Makes the name contain "工商联" exactly once by appending it only when it is
                    // missing. The next step strips it again, so for any name X without that word
                    // the title becomes "X历年经费情况".
                    if (TextUtils.isEmpty(dec)) {
                        dec = "工商联";
                    } else if (dec.contains("工商联")) {

                    } else {
                        dec = dec + "工商联";
                    }
                    String conetnt = dec.replace("工商联", "");
                    // A name that is only "全国" once the word is stripped is shown as "全联".
                    if (conetnt.equals("全国")) {
                        conetnt = "全联";
                    }
                    viewHolder.tv_title.setText(conetnt + "历年经费情况");
                } else {
                    viewHolder.tv_title.setText("历年经费情况");
                }
                viewHolder.ll1.setVisibility(View.VISIBLE);
                viewHolder.ll2.setVisibility(View.GONE);
                getData(1);
            }
        });

        // The lower-level button uses a fixed title, swaps ll1 for ll2 and fetches data with type
        // 2, which handler2 then draws into ll_contains1.
        viewHolder.rb_lower_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.tv_title.setText("各级工商联年度经费情况");
                viewHolder.ll1.setVisibility(View.GONE);
                viewHolder.ll2.setVisibility(View.VISIBLE);
                getData(2);
            }
        });

        // Reports each drag step on the scroll view over EventBus. It posts 0 while scl can still
        // scroll in the direction the finger is moving the content, and 2 once it has reached that
        // edge. Returning false leaves the touch for the scroll view to handle as usual.
        viewHolder.scl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mCurY = event.getY();

                        // mark is the finger movement since the last event, positive when dragging
                        // down. Its negation is the scroll direction the content would take, so
                        // canScrollVertically(-mark) checks the edge that the drag is heading
                        // toward.
                        int mark = (int) (mCurY - mLastY);
                        mLastY = mCurY;
                        if (viewHolder.scl.canScrollVertically(-mark)) {
                            EventBus.getDefault().post(0);
                        } else {
                            EventBus.getDefault().post(2);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    @Override
    public void initData() {
        // All labels and visibility below depend on the organization returned here. If it is null,
        // the fragment keeps the layout's defaults and both click handlers fall back to a title
        // without a name.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null) {
            // Each level code shows fewer of the three level rows: "XZJB-01" shows all three,
            // "XZJB-02" hides ll11, and "XZJB-03" keeps only ll33. Any other code hides the radio
            // group, so the user cannot switch away from the default view.
            if (firmBean.orgLevel.equals("XZJB-01")) {
                viewHolder.rg.setVisibility(View.VISIBLE);
                viewHolder.ll11.setVisibility(View.VISIBLE);
                viewHolder.ll22.setVisibility(View.VISIBLE);
                viewHolder.ll33.setVisibility(View.VISIBLE);
                type = "XZJB-01";
            } else if (firmBean.orgLevel.equals("XZJB-02")) {
                viewHolder.rg.setVisibility(View.VISIBLE);
                viewHolder.ll11.setVisibility(View.GONE);
                viewHolder.ll22.setVisibility(View.VISIBLE);
                viewHolder.ll33.setVisibility(View.VISIBLE);
                type = "XZJB-02";
            } else if (firmBean.orgLevel.equals("XZJB-03")) {
                viewHolder.rg.setVisibility(View.VISIBLE);
                viewHolder.ll11.setVisibility(View.GONE);
                viewHolder.ll22.setVisibility(View.GONE);
                viewHolder.ll33.setVisibility(View.VISIBLE);
                type = "XZJB-03";
            } else {
                viewHolder.rg.setVisibility(View.GONE);
            }

            String dec = firmBean.orgName;
            if (TextUtils.isEmpty(dec)) {
                dec = "工商联";
            } else if (dec.contains("工商联")) {

            } else {
                dec = dec + "工商联";
            }
            // The button text is "经费" appended to the normalized name; the title is built with the
            // same stripping rule as the click handler.
            viewHolder.rb_all_national.setText(dec + "经费");
            String conetnt = dec.replace("工商联", "");
            if (conetnt.equals("全国")) {
                conetnt = "全联";
            }
            viewHolder.tv_title.setText(conetnt + "历年经费情况");

            boolean isBT = OrgInfoManager.getInstance(mContext).getOrgBingTuan(firmBean.orgId);
            //判断是否开启新疆兵团模式
            if (isBT) {
                // One specific organization id gets a fixed button label in this mode, and every
                // organization in this mode gets the two average labels renamed.
                if (firmBean.orgId.equals("0-0-59")) {
                    viewHolder.rb_all_national.setText("兵团经费");
                }

                viewHolder.tv_shi.setText("师级平均经费");
                viewHolder.tv_xian.setText("团级平均经费");
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the fragment becomes visible it reloads the data of the selected view.
        if (isVisibleToUser) {
            // Before onCreateView, viewHolder is null and the request defaults to type 1.
            // Afterwards the checked state of the lower-level button decides which chart is
            // reloaded.
            getData(viewHolder != null && viewHolder.rb_lower_level.isChecked() ? 2 : 1);
        }
    }

    /**
     * Requests the fee list for the configured firm id, with type choosing the dataset. The
     * callback writes the formatted total and the description, then hands a non-empty orgList to
     * handler1 for type 1 or handler2 for any other type. Errors reach the empty onError, so a
     * failed request leaves the current chart in place.
     */
    private void getData(int type) {

        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getJfDataList(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), type, new HttpOnNextListener<JfListBean>() {
            @Override
            public void onNext(JfListBean result, String method) {
                viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.totalFee));
                viewHolder.tv_dec.setText(result.feeTitle);

                if (result != null && result.orgList != null && result.orgList.size() > 0) {
                    if (type == 1) {
                        handler1(result.orgList);
                    } else {
                        handler2(result.orgList);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }

        }));
    }

    /**
     * Draws the own-totals chart into ll_contains. The axis is scaled to the largest per-year sum
     * of the three fees, because each year's bar group shows that sum as its tallest view.
     */
    private void handler1(ArrayList<JfBean> items) {

        if (items == null || items.isEmpty()) {
            return;
        }
        // Old bars are removed before adding new ones, so repeated loads, such as on every
        // visibility change, do not pile up.
        viewHolder.ll_contains.removeAllViews();

        long count = 0;

        for (int i = 0; i < items.size(); i++) {
            JfBean fundBean = items.get(i);

            // Each fee is converted to a float, and the sum of the three is truncated to an int
            // before it is compared, so count is the whole-number maximum yearly total.
            if (count < (int) (Float.valueOf(fundBean.allocateFee) + Float.valueOf(fundBean.membershipFee) + Float.valueOf(fundBean.otherFee))) {
                count = (int) (Float.valueOf(fundBean.allocateFee) + Float.valueOf(fundBean.membershipFee) + Float.valueOf(fundBean.otherFee));
            }
        }

        // mCount becomes the axis top, the value drawn at the full bar height. The three labels
        // are always a quarter, half and three quarters of it.
        long mCount = 0;
        // With no data above zero, the axis falls back to 100, 200 and 300 with a top of 400, so
        // the bar code never divides by zero.
        if (count == 0) {
            viewHolder.tv_1.setText("100");
            viewHolder.tv_2.setText("200");
            viewHolder.tv_3.setText("300");
            mCount = 400;
        } else if (count <= 40) {

            // For count up to 40 the step is a whole number. A count divisible by 4 becomes the
            // top itself, for example 8 gives labels 2, 4, 6. Otherwise the step is
            // floor(count/4)+1: count 10 gives step 3, labels 3, 6, 9 and a top of 12.
            if (count % 4 == 0) {
                viewHolder.tv_1.setText((count / 4) + "");
                viewHolder.tv_2.setText((count / 2) + "");
                viewHolder.tv_3.setText((3 * count / 4) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 4.0f;
                int i = ((int) j + 1) * 1;
                viewHolder.tv_1.setText(i + "");
                viewHolder.tv_2.setText(i * 2 + "");
                viewHolder.tv_3.setText(i * 3 + "");
                mCount = i * 4;
            }
        } else if (count > 40 && count <= 400) {

            // Each higher band repeats this rule with the step unit multiplied by ten. Here count
            // 130 gives j = 3.25, a step of 40, labels 40, 80, 120 and a top of 160, while count
            // 120 is a multiple of 40 and gives labels 30, 60, 90 with a top of 120.
            if (count % 40 == 0) {
                viewHolder.tv_1.setText((count / 4) + "");
                viewHolder.tv_2.setText((count / 2) + "");
                viewHolder.tv_3.setText((3 * count / 4) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 40.0f;
                int i = ((int) j + 1) * 10;
                viewHolder.tv_1.setText(i + "");
                viewHolder.tv_2.setText(i * 2 + "");
                viewHolder.tv_3.setText(i * 3 + "");
                mCount = i * 4;
            }
        } else if (count > 400 && count <= 4000) {

            if (count % 400 == 0) {
                viewHolder.tv_1.setText((count / 4) + "");
                viewHolder.tv_2.setText((count / 2) + "");
                viewHolder.tv_3.setText((3 * count / 4) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 400.0f;
                int i = ((int) j + 1) * 100;
                viewHolder.tv_1.setText(i + "");
                viewHolder.tv_2.setText(i * 2 + "");
                viewHolder.tv_3.setText(i * 3 + "");
                mCount = i * 4;
            }
        } else if (count > 4000 && count <= 40000) {

            // From this band upward, labels pass through NumFormatUtils.getFormatNum2. For
            // example, count 9500 gives a step of 3000 and a top of 12000.
            if (count % 4000 == 0) {
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 4000.0f;
                int i = ((int) j + 1) * 1000;
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 40000 && count <= 400000) {

            if (count % 40000 == 0) {
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 40000.0f;
                int i = ((int) j + 1) * 10000;
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 400000 && count <= 4000000) {

            if (count % 400000 == 0) {
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 400000.0f;
                int i = ((int) j + 1) * 100000;
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 4000000 && count <= 40000000) {

            if (count % 4000000 == 0) {
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 4000000f;
                int i = ((int) j + 1) * 1000000;
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 40000000 && count <= 400000000) {

            if (count % 40000000 == 0) {
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 40000000f;
                int i = ((int) j + 1) * 10000000;
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 400000000 && count <= 4000000000l) {

            // In this band the step is built as a long, since four times the step can reach
            // 1,600,000,000 and the long keeps later products such as i * 3 out of int arithmetic.
            if (count % 400000000 == 0) {
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 400000000f;
                long i = ((int) j + 1) * 100000000L;
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 4000000000l && count <= 40000000000l) {

            if (count % 4000000000l == 0) {
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 4000000000f;
                int i = ((int) j + 1) * 1000000000;
                viewHolder.tv_1.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_2.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_3.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else {
            // Counts beyond the last band only show a toast. This method does not return here, so
            // it still builds the bars with mCount left at 0.
            ToastUtils.showToast("经费数量过大,请联系技术支持");
        }

        // Only the last seven entries are drawn, in list order. customType becomes the number of
        // bars and sets the width of each bar column.
        ArrayList<JfBean> itemsss = new ArrayList<JfBean>();
        int customType = 0;
        if (items.size() > 7) {
            customType = 7;
            for (int i = (items.size() - 7); i < items.size(); i++) {
                itemsss.add(items.get(i));
            }
        } else {
            customType = items.size();
            itemsss.addAll(items);
        }

        for (int i = 0; i < itemsss.size(); i++) {
            JfBean listBean = itemsss.get(i);
            float membershipFee = Float.valueOf(listBean.membershipFee);
            float allocateFee = Float.valueOf(listBean.allocateFee);
            float otherFee = Float.valueOf(listBean.otherFee);
            // Each fee is truncated separately before the parts are added, so the bar total can be
            // lower than the truncated sum used to find count. For example, 1.6 + 1.6 gives 2 here
            // but 3 for count.
            addChartData(customType, (int) membershipFee + (int) allocateFee + (int) otherFee, (int) membershipFee, (int) allocateFee, (int) otherFee, listBean.year, mCount);
        }

    }

    /**
     * Inflates one bar group into ll_contains for a year. Its width is an equal share of the
     * screen, and its three views are sized by their share of mcount times a 160dp full height.
     */
    private void addChartData(int cout, int totalFee, int membershipFee, int allocateFee, int otherFee, String time, long mcount) {
        LayoutInflater inflaterMember = LayoutInflater.from(mContext);
        View itemMember = inflaterMember.inflate(R.layout.item_fragment_member_add_gsl, viewHolder.ll_contains, false);
        LinearLayout ll = itemMember.findViewById(R.id.ll);
        View view1 = itemMember.findViewById(R.id.view1);
        View view2 = itemMember.findViewById(R.id.view2);
        View view3 = itemMember.findViewById(R.id.view3);
        CustomTextView tv1 = itemMember.findViewById(R.id.tv1);
        // Hyphens in the year string are shown as dots.
        String mTime = time.replace("-", ".");
        tv1.setText(mTime);
        WindowManager wm1 = mContext.getWindowManager();
        int width = wm1.getDefaultDisplay().getWidth();

        // 66dp of screen width is reserved and the rest is split evenly between cout columns. On a
        // 1080px screen at density 3 with seven bars, that is (1080 - 198) / 7 = 126px per column.
        int mWidth = (width - DensityUtil.dp2px(66)) / cout;

        LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams) ll.getLayoutParams();
        paramsL.width = mWidth;
        ll.setLayoutParams(paramsL);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view2.getLayoutParams();
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) view3.getLayoutParams();

        // The three heights nest for non-negative fees: view1 is the total, view2 is allocate plus
        // other, and view3 is other alone, so the membership and allocate parts show as the
        // differences between them. At density 3, total 50 over mcount 400 gives 50/400 × 480 =
        // 60px.
        if (totalFee * 1.0 / mcount * DensityUtil.dp2px(160) > 0 && totalFee * 1.0 / mcount * DensityUtil.dp2px(160) < 1) {
            // A value that is above zero but would round to under a pixel still gets a small
            // height, and 9, 6 and 3 px keep the nesting order visible. A value of exactly zero
            // keeps height 0.
            params1.height = 9;
        } else {
            params1.height = (int) (totalFee * 1.0 / mcount * DensityUtil.dp2px(160));
        }
        view1.setLayoutParams(params1);
        if ((allocateFee + otherFee) * 1.0 / mcount * DensityUtil.dp2px(160) > 0 && (allocateFee + otherFee) * 1.0 / mcount * DensityUtil.dp2px(160) < 1) {
            params2.height = 6;
        } else {
            params2.height = (int) ((allocateFee + otherFee) * 1.0 / mcount * DensityUtil.dp2px(160));
        }
        view2.setLayoutParams(params2);
        if (otherFee * 1.0 / mcount * DensityUtil.dp2px(160) > 0 && otherFee * 1.0 / mcount * DensityUtil.dp2px(160) < 1) {
            params3.height = 3;
        } else {
            params3.height = (int) (otherFee * 1.0 / mcount * DensityUtil.dp2px(160));
        }
        view3.setLayoutParams(params3);
        viewHolder.ll_contains.addView(itemMember);
    }

    /**
     * Draws the lower-level chart into ll_contains1. Its three views are scaled independently, so
     * the axis uses the largest single fee of any entry rather than the largest sum.
     */
    private void handler2(ArrayList<JfBean> items) {

        if (items == null || items.isEmpty()) {
            return;
        }

        viewHolder.ll_contains1.removeAllViews();
        long count = 0;
        for (int i = 0; i < items.size(); i++) {
            JfBean fundBean = items.get(i);
            // Each fee is compared as it is, but the stored maximum is truncated to an int, so
            // count is a whole number for the same band rules as handler1.
            if (count < fundBean.allocateFee) {
                count = (int) fundBean.allocateFee;
            }
            if (count < fundBean.membershipFee) {
                count = (int) fundBean.membershipFee;
            }
            if (count < fundBean.otherFee) {
                count = (int) fundBean.otherFee;
            }
        }
        long mCount = 0;
        // Uses the same zero fallback and banded step rule as handler1, writing to tv_11, tv_21
        // and tv_31. Its bands stop at 40,000,000.
        if (count == 0) {
            viewHolder.tv_11.setText("100");
            viewHolder.tv_21.setText("200");
            viewHolder.tv_31.setText("300");
            mCount = 400;
        } else if (count <= 40) {

            if (count % 4 == 0) {
                viewHolder.tv_11.setText((count / 4) + "");
                viewHolder.tv_21.setText((count / 2) + "");
                viewHolder.tv_31.setText((3 * count / 4) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 4.0f;
                int i = ((int) j + 1) * 1;
                viewHolder.tv_11.setText(i + "");
                viewHolder.tv_21.setText(i * 2 + "");
                viewHolder.tv_31.setText(i * 3 + "");

                mCount = i * 4;
            }
        } else if (count > 40 && count <= 400) {

            if (count % 40 == 0) {
                viewHolder.tv_11.setText((count / 4) + "");
                viewHolder.tv_21.setText((count / 2) + "");
                viewHolder.tv_31.setText((3 * count / 4) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 40.0f;
                int i = ((int) j + 1) * 10;
                viewHolder.tv_11.setText(i + "");
                viewHolder.tv_21.setText(i * 2 + "");
                viewHolder.tv_31.setText(i * 3 + "");
                mCount = i * 4;
            }
        } else if (count > 400 && count <= 4000) {

            if (count % 400 == 0) {
                viewHolder.tv_11.setText((count / 4) + "");
                viewHolder.tv_21.setText((count / 2) + "");
                viewHolder.tv_31.setText((3 * count / 4) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 400.0f;
                int i = ((int) j + 1) * 100;
                viewHolder.tv_11.setText(i + "");
                viewHolder.tv_21.setText(i * 2 + "");
                viewHolder.tv_31.setText(i * 3 + "");
                mCount = i * 4;
            }
        } else if (count > 4000 && count <= 40000) {

            if (count % 4000 == 0) {
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2((count / 2)) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 4000.0f;
                int i = ((int) j + 1) * 1000;
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 40000 && count <= 400000) {

            if (count % 40000 == 0) {
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 40000.0f;
                int i = ((int) j + 1) * 10000;
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 400000 && count <= 4000000) {

            if (count % 400000 == 0) {
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 400000.0f;
                int i = ((int) j + 1) * 100000;
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else if (count > 4000000 && count <= 40000000) {

            if (count % 4000000 == 0) {
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(count / 4) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2(count / 2) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2((3 * count / 4)) + "");
                mCount = count;
            } else {
                float j = (float) count * 1.0f / 4000000f;
                int i = ((int) j + 1) * 1000000;
                viewHolder.tv_11.setText(NumFormatUtils.getFormatNum2(i) + "");
                viewHolder.tv_21.setText(NumFormatUtils.getFormatNum2(i * 2) + "");
                viewHolder.tv_31.setText(NumFormatUtils.getFormatNum2(i * 3) + "");
                mCount = i * 4;
            }
        } else {
            // Unlike handler1, a count above the last band returns here, so the previous bars in
            // ll_contains1 stay after the toast.
            ToastUtils.showToast("经费数量过大,请联系技术支持");
            return;
        }

        // As in handler1, at most the last seven entries are drawn, and customType sets the column
        // width.
        ArrayList<JfBean> itemsss = new ArrayList<JfBean>();
        int customType = 0;
        if (items.size() > 7) {
            customType = 7;
            for (int i = (items.size() - 7); i < items.size(); i++) {
                itemsss.add(items.get(i));
            }
        } else {
            customType = items.size();
            itemsss.addAll(items);
        }
        for (int i = 0; i < itemsss.size(); i++) {
            JfBean listBean = itemsss.get(i);
            float allocateFee = Float.valueOf(listBean.allocateFee);
            float membershipFee = Float.valueOf(listBean.membershipFee);
            float otherFee = Float.valueOf(listBean.otherFee);
            // The fees are passed in the order allocate, membership, other, which matches
            // addChartData1's parameter order. The last flag is true only for the final bar drawn.
            addChartData1(customType, (int) allocateFee + (int) membershipFee + (int) otherFee, (int) allocateFee, (int) membershipFee, (int) otherFee, listBean.year, mCount, i == itemsss.size() - 1 ? true : false);
        }
    }

    /**
     * Inflates one lower-level bar group. Each of the three views gets its own height as a share
     * of mcount times 160dp, and is hidden when that height truncates to 0, so sub-pixel values
     * disappear instead of getting a minimum height as in addChartData.
     */
    private void addChartData1(int cout, int totalFee, int allocateFee, int membershipFee, int otherFee, String time, long mcount, boolean comp) {
        shengPoi.clear();
        shiPoi.clear();
        xianPoi.clear();
        LayoutInflater inflaterMember = LayoutInflater.from(mContext);
        View itemMember = inflaterMember.inflate(R.layout.item_fragment_member_add_gsl1, viewHolder.ll_contains1, false);
        LinearLayout ll = itemMember.findViewById(R.id.ll);
        View view1 = itemMember.findViewById(R.id.view1);
        View view2 = itemMember.findViewById(R.id.view2);
        View view3 = itemMember.findViewById(R.id.view3);
        CustomTextView tv1 = itemMember.findViewById(R.id.tv1);
        String mtime = time.replace("-", ".");
        tv1.setText(mtime);
        WindowManager wm1 = mContext.getWindowManager();
        int width = wm1.getDefaultDisplay().getWidth();
        // Same column-width rule as addChartData: screen width minus 66dp, divided by the bar
        // count.
        int mWidth = (width - DensityUtil.dp2px(66)) / cout;
        LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams) ll.getLayoutParams();
        paramsL.width = mWidth;
        ll.setLayoutParams(paramsL);
        // The views here take LinearLayout params, unlike the RelativeLayout params in
        // addChartData, because this item layout holds the three views in a LinearLayout.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) view2.getLayoutParams();
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) view3.getLayoutParams();
        params1.height = (int) (allocateFee * 1.0 / mcount * DensityUtil.dp2px(160));
        view1.setLayoutParams(params1);
        if (params1.height > 0) {
            view1.setVisibility(View.VISIBLE);
        } else {
            view1.setVisibility(View.GONE);
        }
        params2.height = (int) (membershipFee * 1.0 / mcount * DensityUtil.dp2px(160));
        view2.setLayoutParams(params2);
        if (params2.height == 0) {
            view2.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.VISIBLE);
        }
        params3.height = (int) (otherFee * 1.0 / mcount * DensityUtil.dp2px(160));
        view3.setLayoutParams(params3);
        if (params3.height == 0) {
            view3.setVisibility(View.GONE);
        } else {
            view3.setVisibility(View.VISIBLE);
        }
        viewHolder.ll_contains1.addView(itemMember);

    }


    /**
     * Y position of the previous touch event. Each move event updates it, so the delta in onTouch
     * is measured per event, not from the first touch down.
     */
    float mLastY;

    /**
     * Resolves every view once from the fragment root. The ids must exist in the inflated layout,
     * because a missing id leaves its field null and the first use of that field fails.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_total_number;
        CustomTextView tv_dec;
        CustomTextView tv_title;
        RadioButton rb_all_national;
        RadioButton rb_lower_level;
        RadioGroup rg;
        CustomTextView tv_3;
        CustomTextView tv_2;
        CustomTextView tv_1;
        LinearLayout ll_contains;
        LinearLayout ll1;

        LinearLayout ll11;
        LinearLayout ll22;
        LinearLayout ll33;

        CustomTextView tv_31;
        CustomTextView tv_21;
        CustomTextView tv_11;

        CustomTextView tv_sheng;
        CustomTextView tv_shi;
        CustomTextView tv_xian;

        LinearLayout ll_contains1;
        LinearLayout ll2;
        LinearLayout ll;

        CustomScrollView scl;

        ViewHolder(View view) {
            this.view = view;

            tv_total_number = view.findViewById(R.id.tv_total_number);
            tv_dec = view.findViewById(R.id.tv_dec);
            tv_title = view.findViewById(R.id.tv_title);
            rb_all_national = view.findViewById(R.id.rb_all_national);
            rb_lower_level = view.findViewById(R.id.rb_lower_level);
            rg = view.findViewById(R.id.rg);
            tv_3 = view.findViewById(R.id.tv_3);
            tv_2 = view.findViewById(R.id.tv_2);
            tv_1 = view.findViewById(R.id.tv_1);
            ll_contains = view.findViewById(R.id.ll_contains);
            ll1 = view.findViewById(R.id.ll1);
            ll11 = view.findViewById(R.id.ll11);
            ll22 = view.findViewById(R.id.ll22);
            ll33 = view.findViewById(R.id.ll33);
            tv_31 = view.findViewById(R.id.tv_31);
            tv_21 = view.findViewById(R.id.tv_21);
            tv_11 = view.findViewById(R.id.tv_11);
            tv_sheng = view.findViewById(R.id.tv_sheng);
            tv_shi = view.findViewById(R.id.tv_shi);
            tv_xian = view.findViewById(R.id.tv_xian);
            ll_contains1 = view.findViewById(R.id.ll_contains1);
            ll2 = view.findViewById(R.id.ll2);
            ll = view.findViewById(R.id.ll);
            scl = view.findViewById(R.id.scl);
        }
    }


}
