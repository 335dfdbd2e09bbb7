/*
 * Shows organization statistics as a formatted total plus one row per category, each row carrying
 * a name, count and percentage. Each time the fragment becomes visible, getData requests the
 * statistics through OverViewImp and keeps each response's count and list in fields. Which
 * requests run depends on mIsAll, which initView derives from the firm's org level. loadData
 * clears the row container and calls setData once per list item, and setData inflates and appends
 * one row. The toggle button swaps between the two stored lists. onCreateView must run first,
 * because every later step reaches its views through viewHolder.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.federationindustrycommercefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.OrgStatisticsDataResultBean;
import com.belnera.dalbedor.gsl.overview.ui.views.CustomScrollView;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FederationIndustryCommerceOverviewFragment extends BaseCommonFragment {
    ViewHolder viewHolder;
    /**
     * Shared by every setData call and never reset in loadData, so a new load starts on whichever
     * color the previous one ended on; for example, three rows starting from false end at true,
     * and the next load's first row is white.
     */
    private boolean colorBk = false;
    private List<OrgStatisticsDataResultBean.ListBean> allList = new ArrayList<>();
    private List<OrgStatisticsDataResultBean.ListBean> partList = new ArrayList<>();
    /**
     * True means the next click on the toggle shows allList with allCount, and false means it
     * shows partList with partCount.
     */
    private boolean switchAll=true;
    /**
     * Set once in initView and read by getData to choose between one request and two.
     */
    private boolean mIsAll;
    private String mOrgName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_federation_industry_commerce_overview, null);
        viewHolder = new ViewHolder(view);
        return view;
    }
    /**
     * Both stay 0 until their request's onNext runs, and the toggle shows whatever value they hold
     * at click time.
     */
    int allCount;
    int partCount;


    @Override
    public void initView() {
        // The org name is placed inside the title text, so every occurrence of the
        // organization-type word is removed first, and a missing name becomes an empty string.
        mOrgName = MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgName;
        if(TextUtils.isEmpty(mOrgName)){
            mOrgName="";
        }else{
            if(mOrgName.contains("工商联")){
               mOrgName=mOrgName.replace("工商联","");
            }
        }
        // Only the exact level code "XZJB-01" selects the single-request mode with the toggle
        // hidden; any other level shows the toggle.
        mIsAll=MyApplication.getInstance().getApplicationConfigInfo().getFirmBean().orgLevel.equals("XZJB-01");
       if(mIsAll){
           viewHolder.tv_switch.setVisibility(View.GONE);
           viewHolder.tv_des.setText("工商联组织数据汇总");
       }else{
           viewHolder.tv_switch.setVisibility(View.VISIBLE);
           viewHolder.tv_des.setText("本级工商联组织情况");
       }
        viewHolder.tv_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ll_data.removeAllViews();
                if(switchAll){
                    viewHolder.tv_title.setText("截至昨日全国县级以上工商联组织总数");
                    viewHolder.tv_switch.setText("切换本级工商联");
                   loadData(allList);
                    viewHolder.tv_des.setText("工商联组织数据汇总");
                    // allCount and partCount are filled only by the requests for the non-XZJB-01 case, the
                    // only case where this button is visible.
                    viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(allCount));
                }else{
                    viewHolder.tv_title.setText("截止昨日"+mOrgName+"县级以上工商联组织总数");
                    viewHolder.tv_switch.setText("切换全国工商联");
                    loadData(partList);
                    viewHolder.tv_des.setText("本级工商联组织情况");
                    viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(partCount));
                }
                // Flipped after drawing, so consecutive clicks alternate between the two lists.
                switchAll=!switchAll;
            }
        });
        // Tells the parent via EventBus whether this list can still scroll in the drag direction
        viewHolder.scl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the gesture's starting Y so the first MOVE measures from this
                        // touch and not from where the previous gesture ended.
                        mLastY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float mCurY = ev.getY();
                        // Positive when the finger moves down; with mLastY 100 and a current Y of
                        // 130, mark is 30 and the check below asks whether the content can still
                        // scroll toward its top.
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
                }
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // normally while the 0 or 2 notifications are posted.
                return false;
            }
        });
    }

    /**
     * Last Y seen by the touch listener, updated on every MOVE so each step's delta is measured
     * from the previous event.
     */
    float mLastY;
    @Override
    public void initData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible a fresh fetch runs, so the stored lists and
        // counts are replaced on every return to this page.
        if (isVisibleToUser) {
            getData();
        }
    }

    private void getData() {
        // In this mode a single type 1 request both stores allList and draws the rows.
        if(mIsAll){
            MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).
                    getOrgStatisticsDataResult(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", 1, new HttpOnNextListener<OrgStatisticsDataResultBean>() {
                        @Override
                        public void onNext(OrgStatisticsDataResultBean result, String method) {
                            if (result != null) {
                                // The total is shown even when the list is null or empty, and in
                                // that case the previous rows and allList stay as they were.
                                viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.getCount()));
                                List<OrgStatisticsDataResultBean.ListBean> list = result.getList();
                                if (list != null && !list.isEmpty()) {
                                    allList = list;
                                    loadData(allList);
                                }
                            }
                        }

                        @Override
                        public void onError(String code, Throwable e, String method) {

                        }
                    }));
        }else{
            // Two requests run here. Type 1 only stores allList and allCount for a later switch. Type 2
            // fills the screen. Only the type 2 callback touches views, so their completion order
            // does not matter for the initial display.
            MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).
                    getOrgStatisticsDataResult(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", 1, new HttpOnNextListener<OrgStatisticsDataResultBean>() {
                        @Override
                        public void onNext(OrgStatisticsDataResultBean result, String method) {
                            if (result != null) {
                                allCount = result.getCount();
                                List<OrgStatisticsDataResultBean.ListBean> list = result.getList();
                                if (list != null && !list.isEmpty()) {
                                    allList = list;
                                }
                            }
                        }

                        @Override
                        public void onError(String code, Throwable e, String method) {

                        }
                    }));
            MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).
                    getOrgStatisticsDataResult(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "", 2, new HttpOnNextListener<OrgStatisticsDataResultBean>() {
                        @Override
                        public void onNext(OrgStatisticsDataResultBean result, String method) {
                            if (result != null) {
                                viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.getCount()));
                                partCount = result.getCount();
                                List<OrgStatisticsDataResultBean.ListBean> list = result.getList();
                                if (list != null && !list.isEmpty()) {
                                    partList = list;
                                    // Resets the toggle state and all three texts to the local
                                    // view, so a refetch after the user switched to the full view
                                    // leaves the button label and next action consistent with the
                                    // rows shown.
                                    switchAll = true;
                                    viewHolder.tv_switch.setText("切换全国工商联");
                                    viewHolder.tv_des.setText("本级工商联组织情况");
                                    viewHolder.tv_title.setText("截止昨日"+mOrgName+"县级以上工商联组织总数");
                                    loadData(partList);
                                }
                            }
                        }

                        @Override
                        public void onError(String code, Throwable e, String method) {

                        }
                    }));
        }

    }

    /**
     * Clears the container before adding rows, so repeated calls replace the rows instead of
     * stacking them, and an empty list leaves the container empty.
     */
    private void loadData(List<OrgStatisticsDataResultBean.ListBean> list) {
        viewHolder.ll_data.removeAllViews();
        for (OrgStatisticsDataResultBean.ListBean listBean : list) {
            // The count is turned into text and parsed back to an int in setData. If getPercent
            // returns null, the concatenation yields the text "null", which setData checks for.
            setData(listBean.getName(), listBean.getCount() + "", listBean.getPercent()+"", listBean.getToLastYear());
        }
    }

    /**
     * Looks up the fragment's views once, so the request callbacks and click handlers reuse the
     * same references instead of searching the layout again.
     */
    static class ViewHolder {
        View view;
         CustomTextView tv_total_number;
         CustomTextView tv_title;
        CustomTextView tv_des;
        TextView tv_type;
        TextView tv_number;
        TextView tv_proportion;
        TextView tv_compare;
        TextView tv_switch;
        LinearLayout ll;
        LinearLayout ll_data;
        CustomScrollView scl;

        ViewHolder(View view) {
            this.view = view;
            tv_total_number = view.findViewById(R.id.tv_total_number);
            tv_title =  view.findViewById(R.id.tv_title);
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

    /**
     * Builds one row from a fresh inflation of the item layout and appends it to ll_data, so rows
     * appear in the order loadData passes them.
     */
    private void setData(String type, String number, String proportion, String compare) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = View.inflate(mContext, R.layout.item_federation_industry_commerce_overview, null);
        // A 16dp margin on each side, converted to pixels, is applied to the row's inner
        // LinearLayout rather than to the inflated root.
        layoutParams.setMargins(DensityUtil.dp2px(16),0,DensityUtil.dp2px(16),0);
        LinearLayout ll = view.findViewById(R.id.ll);
        ll.setLayoutParams(layoutParams);
        TextView tv_type = view.findViewById(R.id.tv_type);
        tv_type.setText(type);

        TextView tv_number = view.findViewById(R.id.tv_number);
        // Rows use getFormatNum, while the header total uses getFormatNumGroup.
        tv_number.setText(NumFormatUtils.getFormatNum(Integer.valueOf(number)));

        TextView tv_proportion = view.findViewById(R.id.tv_proportion);
        // Shows "/" when the percentage is missing, covering both an empty string and the "null"
        // text produced by concatenating a null value.
        if(TextUtils.isEmpty(proportion) || proportion.equals("null")){
            tv_proportion.setText("/");
        }else{
            tv_proportion.setText(proportion);
        }

        // Alternate row backgrounds
        view.setBackgroundColor(colorBk ? 0Xffffffff : 0xfff5f6fa);
        colorBk = !colorBk;

        // Appending in call order keeps the rows in list order beneath any rows added earlier in
        // the same load.
        viewHolder.ll_data.addView(view);

    }
}
