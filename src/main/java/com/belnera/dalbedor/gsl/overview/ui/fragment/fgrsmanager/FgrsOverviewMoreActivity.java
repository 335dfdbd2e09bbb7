/*
 * Shows one horizontal bar row per NonPublicBean, giving its name, formatted count and ratio, with
 * the bar length scaled by the ratio. The list arrives through the sticky EventBus handler, which
 * stores it in mListBeans. initData then picks one of three states. For the one organisation level
 * it compares, it shows a "no subordinate organisation" message. If no list was stored, it shows a
 * no-data message. Otherwise it builds the rows once the container has been laid out and its width
 * is known. initData only sees the list if the handler ran before it.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.overview.net.entity.NonPublicBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工商联(非公经济人士分布情况overview更多)
 */
public class FgrsOverviewMoreActivity extends BaseCommonActivity {

    private ViewHolder mViewHolder;
    /**
     * Set only by the sticky handler and only with a non-empty list, so null here means nothing
     * usable arrived.
     */
    private List<NonPublicBean> mListBeans;
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fgrs_overview_more);
    }

    @Override
    protected void initView() {

        mViewHolder = new ViewHolder(mRootView);
        mLayoutInflater = LayoutInflater.from(mContext);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "");
        titleBarViewHolder.setTitleText("非公经济人士分布情况");
        
    }

    /**
     * Sticky delivery hands over the list even when it was posted before this screen existed,
     * which is how launcherActivity's caller passes the data.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMeetingMemberList(ArrayList<NonPublicBean> listbean) {
        if (listbean != null && listbean.size() > 0) {
            mListBeans = listbean;
        }
        // The sticky event is removed even when it was empty and not kept, so a later screen does
        // not receive a stale list.
        EventBus.getDefault().removeStickyEvent(listbean);
    }

    @Override
    protected void initData() {

        FirmBean firm = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        // This branch shows its message without looking at mListBeans at all.
        if (firm != null && firm.orgLevel.equals("XZJB-04")) {
            mViewHolder.ll.setVisibility(View.GONE);
            mViewHolder.ll_empty.setVisibility(View.VISIBLE);
            mViewHolder.empty_tv.setText("无下级组织");
        } else {
            if (mListBeans == null || mListBeans.isEmpty()) {
                mViewHolder.ll.setVisibility(View.GONE);
                mViewHolder.ll_empty.setVisibility(View.VISIBLE);
                mViewHolder.empty_tv.setText("当前暂无数据");
                return;
            } else {
                mViewHolder.ll.setVisibility(View.VISIBLE);
                mViewHolder.ll_empty.setVisibility(View.GONE);
            }


            // The width of ll is 0 until layout has run, so the rows are built inside a global
            // layout callback rather than directly here.
            ViewTreeObserver vto = mViewHolder.ll.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    // The listener removes itself first, so the rows are added only once;
                    // otherwise every later layout pass would append a duplicate set.
                    mViewHolder.ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = mViewHolder.ll.getWidth();
                    // A fixed 156dp is taken from the container width to leave room for the row's
                    // other content, so finalWidth is the width a 100% bar would have.
                    int finalWidth = width - DensityUtil.dp2px(156);
                    for (int i = 0; i < mListBeans.size(); i++) {
                        NonPublicBean listBean = mListBeans.get(i);
                        View root = mLayoutInflater.inflate(R.layout.item_chanmer_commerce_overview, mViewHolder.ll, false);
                        TextView region = (TextView) root.findViewById(R.id.tv_region);
                        TextView number = (TextView) root.findViewById(R.id.tv_number);
                        ProgressBar pb = (ProgressBar) root.findViewById(R.id.pb);
                        // Rows at odd positions (1, 3, …) switch to a green progress drawable, so
                        // neighbouring bars alternate in colour.
                        if (i % 2 == 1) {
                            pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_horizontal_green));
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pb.getLayoutParams();
                        // Bar width is finalWidth × ratio ÷ 100, truncated to int; e.g. finalWidth
                        // 532px and getNum giving 25 yields 133px.
                        layoutParams.width = (int) (finalWidth * NumFormatUtils.getNum(listBean.ratio) / 100.0F);
                        pb.setLayoutParams(layoutParams);
                        region.setText(listBean.name);
                        // Row label reads as the formatted count followed by the raw ratio text in
                        // brackets.
                        number.setText(NumFormatUtils.getFormatNum(listBean.count) + "(" + listBean.ratio + ")");
                        mViewHolder.ll.addView(root);
                    }
                }
            });
        }


    }

    /**
     * No extras are attached; the list must already have been posted as a sticky event for this
     * screen to show rows.
     */
    public static void launcherActivity(Context context) {

        Intent intent = new Intent(context, FgrsOverviewMoreActivity.class);

        context.startActivity(intent);

    }

    static class ViewHolder {

        View view;

        LinearLayout ll_title_bar_left;
        CustomDefaultTextView tv_title_bar_title;
        LinearLayout ll_title_bar_right;
        RelativeLayout rl_activity_titlebar;
        LinearLayout ll;
        LinearLayout ll_empty;
        TextView empty_tv;

        ViewHolder(View view) {

            this.view = view;
            this.ll_title_bar_left = (LinearLayout) view.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) view.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) view.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) view.findViewById(R.id.rl_activity_titlebar);
            // The rows go into the layout's ll_part container, and ll also holds the visibility
            // switched against ll_empty.
            this.ll = (LinearLayout) view.findViewById(R.id.ll_part);
            this.ll_empty = view.findViewById(R.id.ll_empty);
            this.empty_tv = view.findViewById(R.id.empty_dec);
        }
    }


}
