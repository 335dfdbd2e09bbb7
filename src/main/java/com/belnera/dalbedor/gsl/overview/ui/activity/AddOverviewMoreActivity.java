/*
 * Shows new-member counts for the current day, week and month, each with an up or down arrow, and
 * a per-region bar list for one chosen period. The period code type is 1, 2 or 3 for the day, week
 * and month buttons. It comes from the launching Intent, and each button click changes it.
 * initData stamps today's date, fetches the header counts once and fetches the list. Each button
 * click sets type, fetches the list again and posts the new code on the default EventBus. getData
 * remembers the type each request was sent for and ignores answers for a period that is no longer
 * selected.
 */
package com.belnera.dalbedor.gsl.overview.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.AddBean;
import com.belnera.dalbedor.gsl.overview.net.entity.AddListBean;
import com.belnera.dalbedor.gsl.overview.net.entity.AddNumBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.imageloader.ImageLoader;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//各地区新增会员
public class AddOverviewMoreActivity extends BaseCommonActivity {
    /**
     * Assigned in initView and read by initData and both network callbacks, so initView has to run
     * first or those calls throw NullPointerException.
     */
    private ViewHolder viewHolder;

    /**
     * Holds the views of activity_add. The arrows and counts are filled by getHeadData, and
     * ll_data gets one row per region from getData.
     */
    static class ViewHolder {
        View view;
        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        CustomTextView tv_day_add;
        ImageView iv_day;
        CustomTextView tv_week_add;
        ImageView iv_week;
        CustomTextView tv_month_add;
        ImageView iv_month;
        CustomTextView tv_time;
        RadioButton rb_day;
        RadioButton rb_week1;
        RadioButton rb_month;
        RadioGroup rg;
        LinearLayout ll_data;

        /**
         * Casts each looked-up view to its widget type; an id missing from the layout leaves that
         * field null.
         */
        ViewHolder(View view) {
            this.view = view;
            this.ll_title_bar_left = (LinearLayout) view.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) view.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) view.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) view.findViewById(R.id.rl_activity_titlebar);
            this.tv_day_add = (CustomTextView) view.findViewById(R.id.tv_day_add);
            this.iv_day = (ImageView) view.findViewById(R.id.iv_day);
            this.tv_week_add = (CustomTextView) view.findViewById(R.id.tv_week_add);
            this.iv_week = (ImageView) view.findViewById(R.id.iv_week);
            this.tv_month_add = (CustomTextView) view.findViewById(R.id.tv_month_add);
            this.iv_month = (ImageView) view.findViewById(R.id.iv_month);
            this.tv_time = (CustomTextView) view.findViewById(R.id.tv_time);
            this.rb_day = (RadioButton) view.findViewById(R.id.rb_day);
            this.rb_week1 = (RadioButton) view.findViewById(R.id.rb_week1);
            this.rb_month = (RadioButton) view.findViewById(R.id.rb_month);
            this.rg = (RadioGroup) view.findViewById(R.id.rg);
            this.ll_data = (LinearLayout) view.findViewById(R.id.ll_data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
    }

    /**
     * Shared by the click handlers, getData and the stale-response checks in its callbacks. The
     * value is read when a request is built, so it has to be set before getData is called.
     */
    int type = 1;

    /**
     * Passes the period code as the "type" extra, which initView reads back.
     */
    public static void launcherActivity(Context context, int type) {
        context.startActivity(new Intent(context, AddOverviewMoreActivity.class).putExtra("type", type));
    }

    @Override
    protected void initView() {
        // A missing extra gives 1, the day period. A value other than 1 or 2 checks the month
        // button below but is still sent to the server unchanged.
        this.type = getIntent().getIntExtra("type", 1);
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("各地区新增会员");
        // Each handler updates type before calling getData, so the request and its captured
        // requestType use the new period. Only then does it post the same code as an Integer on
        // the default EventBus.
        viewHolder.rb_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                getData();
                EventBus.getDefault().post(1);
            }
        });
        viewHolder.rb_week1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                getData();
                EventBus.getDefault().post(2);
            }
        });
        viewHolder.rb_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                getData();
                EventBus.getDefault().post(3);
            }
        });
        // setChecked does not fire the OnClickListeners above, so the first list load comes from
        // initData, not from this.
        if (type == 1) {
            viewHolder.rb_day.setChecked(true);
        } else if (type == 2) {
            viewHolder.rb_week1.setChecked(true);
        } else {
            viewHolder.rb_month.setChecked(true);
        }
    }

    @Override
    protected void initData() {
        // Formats today's date with the device's default time zone, for example "2024-03-05"-style
        // year-month-day text.
        SimpleDateFormat alldate = new SimpleDateFormat("yyyy-MM-dd");
        viewHolder.tv_time.setText(alldate.format(new Date()));
        // The header and list requests run independently, and either may answer first.
        getHeadData();
        getData();
    }

    private void getHeadData() {
        // The firm id comes from the BaseInfoApplication config. The response fills all three
        // counters at once.
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberTypeGrowthByJoinTimeTitle(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<AddNumBean>() {
            @Override
            public void onNext(AddNumBean result, String method) {
                if (result != null) {
                    // A zero count hides the arrow. A positive count shows the up arrow and a
                    // negative one the down arrow, so -3 shows a down arrow next to the formatted
                    // -3. The text is set whatever the sign.
                    if (result.dayNewCount == 0) {
                        viewHolder.iv_day.setVisibility(View.GONE);
                    } else {
                        viewHolder.iv_day.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, viewHolder.iv_day, result.dayNewCount > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                    }
                    viewHolder.tv_day_add.setText(NumFormatUtils.getFormatNumGroup1(result.dayNewCount));

                    if (result.weekNewCount == 0) {
                        viewHolder.iv_week.setVisibility(View.GONE);
                    } else {
                        viewHolder.iv_week.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, viewHolder.iv_week, result.weekNewCount > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                    }
                    viewHolder.tv_week_add.setText(NumFormatUtils.getFormatNumGroup1(result.weekNewCount));

                    if (result.monthNewCount == 0) {
                        viewHolder.iv_month.setVisibility(View.GONE);
                    } else {
                        viewHolder.iv_month.setVisibility(View.VISIBLE);
                        ImageLoader.load(mContext, viewHolder.iv_month, result.monthNewCount > 0 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down);
                    }
                    viewHolder.tv_month_add.setText(NumFormatUtils.getFormatNumGroup1(result.monthNewCount));
                }

            }

            // A failed header request leaves the counters as they were.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Loads the per-region list for the current type. Each response for the still-selected type
     * replaces all rows in ll_data. A null or empty list or a failed request clears them.
     */
    private void getData() {
        // Snapshot of the period this request is for. For example, a tap on week (type 2) followed
        // by a tap on month (type 3) before the week answer arrives gives 2 != 3 in the callbacks,
        // so the late week data never overwrites the month list.
        final int requestType = type;
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getMemberTypeNewDateByJoinTime(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), type, new HttpOnNextListener<AddListBean>() {
            @Override
            public void onNext(AddListBean result, String method) {
                if (requestType != type) {
                    return;
                }
                // Clears the old rows first, so a null or empty result leaves the list empty
                // rather than stale.
                viewHolder.ll_data.removeAllViews();
                if (result != null && result.ctn != null && !result.ctn.isEmpty()) {
                    List<AddBean> ctn = result.ctn;
                    // record ends as the largest num, starting from 0. A list whose nums are all
                    // zero or negative leaves it at 0.
                    int record = 0;
                    for (AddBean listBean : ctn) {
                        if (record < listBean.num) {
                            record = listBean.num;
                        }
                    }
                    final int finalRecord = record;
                    viewHolder.ll_data.removeAllViews();
                    // Reads the container's current laid-out size. The bar widths below are
                    // computed from this width in pixels.
                    final int height = viewHolder.ll_data.getHeight();
                    int width = viewHolder.ll_data.getWidth();
                    final int rows = height / DensityUtil.dp2px(40);
                    //进度条的最大宽度
                    int pbWidth = width - DensityUtil.dp2px(156);
                    // Each row is inflated with ll_data as parent only for its layout params and
                    // attached by addView at the end of the loop.
                    final LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    for (int i = 0; i < ctn.size(); i++) {
                        AddBean listBean = ctn.get(i);
                        View view = mLayoutInflater.inflate(R.layout.item_add_overview, viewHolder.ll_data, false);
                        TextView tv_region = (TextView) view.findViewById(R.id.tv_region);
                        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                        ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
                         // Odd positions switch to the green drawable and even ones keep the
                         // layout's default, so the bar colors alternate row by row.
                         if (i % 2 == 1) {
                            pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_horizontal_green));
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pb.getLayoutParams();
                        // Each bar's width is num / largest num of the available width, so the
                        // largest region fills it. For example, with pbWidth 600 px, largest 50
                        // and num 20, the width is 20 * 600 / 50 = 240 px. The zero check avoids
                        // dividing by zero when every num is 0.
                        if (finalRecord == 0){
                            layoutParams.width = 0;
                        }else {
                            layoutParams.width = (int) (listBean.num * pbWidth * 1f / finalRecord);
                        }
                        pb.setLayoutParams(layoutParams);
                        tv_region.setText(listBean.name);
                        tv_number.setText(NumFormatUtils.getFormatNum(listBean.num));
                        viewHolder.ll_data.addView(view);
                    }
                }
            }

            // A failed request empties the list only if its period is still selected, so a late
            // failure cannot wipe a newer period's rows.
            @Override
            public void onError(String code, Throwable e, String method) {
                if (requestType == type) {
                    viewHolder.ll_data.removeAllViews();
                }
            }
        }));
    }
}
