/*
 * Shows a larger pie chart with a color legend for a list of pie entries handed over through a
 * sticky EventBus event. receiveContactData stores the list and then removes the sticky event;
 * initData later sorts it, feeds the pie, and builds one legend row per entry. Nothing is drawn
 * unless the list has arrived and is non-empty by the time initData runs.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.membermanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.PieViewUtils.PieEntry;
import com.belnera.dalbedor.base.PieViewUtils.PieView;
import com.belnera.dalbedor.gsl.overview.utils.FbOrder;
import com.belnera.dalbedor.gsl.overview.utils.PieCharColor;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.LineBreakLayout;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MorePieActivity extends BaseCommonActivity {
    public static void launcherActivity(Context context,boolean hasMore,int type){
        context.startActivity(new Intent(context,MorePieActivity.class).putExtra("hasMore",hasMore).putExtra("type",type));
    }
    public static void launcherActivity(Context context){
        context.startActivity(new Intent(context,MorePieActivity.class));
    }
    private ViewHolder mViewHolder;
    private TitleBarViewHolder mTitleBarViewHolder;
    private boolean hasMore;
    private int type;
    ArrayList<PieEntry> arr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pie_more);
    }

    @Override
    protected void initView() {
        mViewHolder=new ViewHolder(mRootView);
        mTitleBarViewHolder=getTitleBarViewHolder();
        mTitleBarViewHolder.addTitleBarBackBtn(mContext,"");
        mTitleBarViewHolder.setTitleText("更多信息");
            // Lets the legend rows wrap onto new lines and keeps them left-aligned instead of
            // centered.
            mViewHolder.dec1.setAutoBreakLine(true);
            mViewHolder.dec1.setCenterInParent(false);
            mViewHolder.dec1.setSelected(false);

    }

    @Override
    protected void initData() {
        // A null or empty list leaves the pie and legend in their layout state.
        if (arr!=null){
            if (arr.size()>0){
                ArrayList<Integer> colors1 = PieCharColor.getColorListByType(6);
                // Sorting before setData and before the legend loop keeps slice order and legend
                // order the same, because both walk this one sorted list.
                Collections.sort(arr,new FbOrder());
                        mViewHolder.pie1.setVisibility(View.VISIBLE);
                        mViewHolder.dec1.setVisibility(View.VISIBLE);

                        mViewHolder.pie1.setShowCount(false);
                        mViewHolder.pie1.setmShowDec(false);
                 mViewHolder.pie1.setShowHole(true);
                        mViewHolder.pie1.setColors(colors1);
                        mViewHolder.pie1.setData(arr);

                        // Clearing first stops rows from piling up if initData runs more than
                        // once.
                        mViewHolder.dec1.removeAllViews();
                        for (int i=0;i<arr.size();i++){
                            View view= LayoutInflater.from(mContext).inflate(R.layout.item_pie_dec,null);
                            View col=view.findViewById(R.id.col);
                            CustomTextView dec=view.findViewById(R.id.tv_dec);
                            PieEntry p = arr.get(i);
                            if (p==null){
                                // A null entry stops legend building at that point; rows already
                                // added stay and the remaining entries get none.
                                return;
                            }
                        // The legend row takes the color at the entry's index from the same list
                        // given to the pie, wrapping with the modulo; with four colors, for
                        // example, the entry at index 4 reuses the color at index 0.
                        col.setBackgroundColor(colors1.get(i % colors1.size()));
                        // Label and number are joined directly, with no separator added.
                        dec.setText(p.getLabel() + p.getNum());
                        mViewHolder.dec1.addView(view);

                        }
            }
        }
    }
    /**
     * Sticky delivery means a list posted before this subscriber was registered is still received,
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void receiveContactData(ArrayList<PieEntry> arr){
        this.arr=arr;
        // Removing the sticky event after storing it keeps a later subscriber from receiving the
        // same stale list.
        EventBus.getDefault().removeStickyEvent(arr);
    }

    static class ViewHolder{
       View view;
        PieView pie1;
        LineBreakLayout dec1;
         ScrollView sv;
        ViewHolder(View view){
            this.view=view;
            pie1=view.findViewById(R.id.pie1);
            dec1=view.findViewById(R.id.dec1);
            sv=view.findViewById(R.id.sv);
        }
    }
}
