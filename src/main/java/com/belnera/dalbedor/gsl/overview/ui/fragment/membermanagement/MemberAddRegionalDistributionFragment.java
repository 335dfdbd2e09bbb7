/*
 * Shows new-member growth figures for a firm: a header with day, week and month counts, each with
 * an up or down arrow, and a list of rows with proportional bars for the selected period. initView
 * wires the day, week and month buttons to set type and call getData. setUserVisibleHint runs
 * getHeadData and getData each time the fragment becomes visible, so the last chosen type is
 * reused. Both requests fill views held by the ViewHolder that onCreateView creates, so the view
 * must exist before either response arrives.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.AddBean;
import com.belnera.dalbedor.gsl.overview.net.entity.AddListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.AddNumBean;
import com.belnera.dalbedor.gsl.overview.ui.activity.AddOverviewMoreActivity;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：地区分布
 */

public class MemberAddRegionalDistributionFragment extends BaseCommonFragment {
    /**
     * Created in onCreateView; every other method and every callback reads views through it.
     */
    ViewHolder viewHolder;
    //类型1.日2.周3.月
    int type  = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_member_add_regional_istribution, null);
        viewHolder = new ViewHolder(rootView);
        return rootView;
    }

    @Override
    public void initView() {
        // The guard keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set first
        // (6dp by 12dp); without them the arrow would not appear.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null,null, drawable,null);

        // Each period button only changes type and reloads the list; the header counts are not
        // refetched.
        viewHolder.rb_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type =1;
                getData();
            }
        });
        viewHolder.rb_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type  =2;
                getData();
            }
        });
        viewHolder.rb_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type =3;
                getData();
            }
        });
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current type, so the detail screen opens on the same period as the
                // list.
                AddOverviewMoreActivity.launcherActivity(mContext, type);
            }
        });
    }
    @Override
    public void initData() {
        // Today's date, formatted with the device's default locale, for example 2024-03-05 style
        // output.
        SimpleDateFormat alldate = new SimpleDateFormat("yyyy-MM-dd");
        viewHolder.tv_time.setText(alldate.format(new Date()));
    }
    /**
     * Called by the pager when the page is shown or hidden; only the shown case loads data, and it
     * does so on every return to this page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            getHeadData();
            getData();
        }
    }
    /**
     * Fetches the header counts for the configured firm id; a null result leaves the header
     * unchanged.
     */
    private void getHeadData(){
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberTypeGrowthByJoinTimeTitle(BaseInfoApplication.getInstance().
                getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<AddNumBean>() {
            @Override
            public void onNext(AddNumBean result, String method) {
                if (result!= null){
                    // Zero hides the arrow; a positive count shows the up arrow and a negative one
                    // the down arrow. The same rule is repeated for week and month.
                    if (result.dayNewCount ==0){
                        viewHolder.iv_day.setVisibility(View.GONE);
                    }else {
                        viewHolder.iv_day.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext,viewHolder.iv_day, result.dayNewCount >0 ? R.mipmap.icon_arrow_up :R.mipmap.icon_arrow_down);
                    }
                    viewHolder.tv_day_add.setText( NumFormatUtils.getFormatNumGroup1(result.dayNewCount));
                    if (result.weekNewCount ==0){
                        viewHolder.iv_week.setVisibility(View.GONE);
                    }else {
                        viewHolder.iv_week.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext,viewHolder.iv_week, result.weekNewCount >0 ? R.mipmap.icon_arrow_up :R.mipmap.icon_arrow_down);
                    }
                    viewHolder.tv_week_add.setText(NumFormatUtils.getFormatNumGroup1(result.weekNewCount));
                    if (result.monthNewCount ==0){
                        viewHolder.iv_month.setVisibility(View.GONE);
                    }else {
                        viewHolder.iv_month.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext,viewHolder.iv_month, result.monthNewCount >0? R.mipmap.icon_arrow_up :R.mipmap.icon_arrow_down);
                    }
                    viewHolder.tv_month_add.setText(NumFormatUtils.getFormatNumGroup1(result.monthNewCount));
                }
            }

            // Errors are ignored, so the header keeps whatever it showed before.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));

    }
    /**
     * Fetches the list for the current type and rebuilds ll_data from scratch on each response.
     */
    private void getData(){
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberTypeNewDateByJoinTime(BaseInfoApplication.getInstance().
                getApplicationConfigInfo().getFirmId(),type, new HttpOnNextListener<AddListBean>() {
            @Override
            public void onNext(AddListBean result, String method) {
                // Cleared first so an empty response also removes the previous period's rows.
                viewHolder.ll_data.removeAllViews();
                if (result.ctn!= null&&!result.ctn.isEmpty()){
                    List<AddBean> list =result.ctn;
                    int maxNum =0;
                    // Finds the largest count; the bar with that count gets the full bar width. If
                    // every count is zero or below, maxNum stays 0.
                    for (AddBean bean: list) {
                        if (maxNum < bean.num){
                            maxNum = bean.num;
                        }
                    }
                    final int finalMaxNum = maxNum;
                    viewHolder.ll_data.removeAllViews();
                    //获取高
                    int mHeight = viewHolder.ll_data.getHeight();
                    int mWidth = viewHolder.ll_data.getWidth();
                    //一页显示条数
                    int showNum = mHeight/DensityUtil.dp2px(40);

                    // The longest bar is ll_data's width less 156dp.
                    int pbWith = mWidth-DensityUtil.dp2px(156);
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    // Draws the smaller of showNum and the list size, taking items in list order.
                    for (int k=0;k< (showNum>=list.size()? list.size():showNum);k++){
                        final AddBean listBean = list.get(k);
                        View view = mLayoutInflater.inflate(R.layout.item_add_overview, viewHolder.ll_data,false);
                        TextView tv_region = (TextView) view.findViewById(R.id.tv_region);
                        TextView tv_number = (TextView)  view.findViewById(R.id.tv_number);
                        final ProgressBar pb= (ProgressBar)  view.findViewById(R.id.pb);
                        // Rows at odd indexes (the 2nd, 4th and so on) use the green bar; the
                        // others keep the layout's default.
                        if (k%2==1) {
                            pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_horizontal_green));
                        }
                        LinearLayout.LayoutParams layoutParams1 =  (LinearLayout.LayoutParams )pb.getLayoutParams();
                        // 进度条宽度按最大值等比缩放
                        if(finalMaxNum==0){
                            layoutParams1.width = 0;
                        }else {
                            // Scales linearly to the largest count: with pbWith 300px, maxNum 50
                            // and num 20, the width is 20*300/50 = 120px.
                            layoutParams1.width = (int) ((listBean.num*pbWith*1f)/finalMaxNum);
                        }
                        pb.setLayoutParams(layoutParams1);
                        tv_region.setText(listBean.name);
                        // The bar is sized from the raw num; only the label is formatted.
                        tv_number.setText( NumFormatUtils.getFormatNum(listBean.num));
                        viewHolder.ll_data.addView(view);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // On failure the list is emptied rather than left showing another period's data.
                viewHolder.ll_data.removeAllViews();
            }
        }));
    }

    /**
     * Pairs with the registration in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up each view once in the constructor, so the callbacks never search the tree again.
     */
    static class ViewHolder {
        CustomTextView tv_day_add;
        ImageView iv_day;
        CustomTextView tv_week_add;
        ImageView iv_week;
        CustomTextView tv_month_add;
        ImageView iv_month;
        CustomTextView tv_time;
        TextView tv_more;
        RadioButton rb_day;
        RadioButton rb_week;
        RadioButton rb_month;
        RadioGroup rg;
        LinearLayout ll_data;
        View view;

        ViewHolder(View view) {
            this.view = view;
            tv_day_add = (CustomTextView) view.findViewById(R.id.tv_day_add);
            iv_day = (ImageView) view.findViewById(R.id.iv_day);
            tv_week_add = (CustomTextView) view.findViewById(R.id.tv_week_add);
            iv_week = (ImageView) view.findViewById(R.id.iv_week);
            tv_month_add = (CustomTextView) view.findViewById(R.id.tv_month_add);
            iv_month = (ImageView) view.findViewById(R.id.iv_month);
            tv_time = (CustomTextView) view.findViewById(R.id.tv_time);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            rb_day = (RadioButton) view.findViewById(R.id.rb_day);
            rb_week = (RadioButton) view.findViewById(R.id.rb_week);
            rb_month = (RadioButton) view.findViewById(R.id.rb_month);
            rg = (RadioGroup) view.findViewById(R.id.rg);
            ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
        }
    }
    /**
     * Gives this class a subscriber method, which EventBus requires of any object passed to
     * register in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(Integer select) {

    }
}
