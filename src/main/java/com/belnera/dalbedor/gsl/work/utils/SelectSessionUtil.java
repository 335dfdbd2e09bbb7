/*
 * Offers a popup list of session numbers 13 down to 1 and reports the tapped one. The constructor
 * builds everything up front: the data, a CustomPopwindow holding a ListView backed by MyAdapter,
 * and the listeners, while showAsBottom only shows it. selectSession is shared by the click
 * listener and the adapter. A tap stores the new value, refreshes the rows so the highlight moves,
 * notifies OnItemClick and then dismisses. Cancelling the popup reports onDismiss, and tapping the
 * root layout dismisses it.
 */
package com.belnera.dalbedor.gsl.work.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.im.utils.CommonUtil;
import com.belnera.component.widget.dialog.CustomPopwindow;

import java.util.ArrayList;

public class SelectSessionUtil{
    CustomPopwindow customPopwindow;
    Context context;
    /**
     * Holds a session value, not a list position; a value outside 1 to 13 leaves no row
     * highlighted.
     */
    int selectSession;
    View view;
    MyAdapter adapter;
    ListView lv_list;
    OnItemClick onOrgItemClick;
    ArrayList<Integer> data = new ArrayList<>();
    public SelectSessionUtil(View view, Context context, final int selectSession, final OnItemClick onOrgItemClick) {
        this.context = context;
        this.view = view;
        this.onOrgItemClick = onOrgItemClick;
        this.selectSession=selectSession;
        initData();
        customPopwindow = new CustomPopwindow(context, "");
        View popRootView = View.inflate(context, R.layout.layout_org_list_pop, null);
        lv_list = (ListView) popRootView.findViewById(R.id.lv_list);
        adapter = new MyAdapter();
        lv_list.setAdapter(adapter);
        customPopwindow.setContentView(popRootView);
        // Cancelling reports to the listener given to the constructor through onDismiss.
        customPopwindow.setCancelListener(new CustomPopwindow.OnCancelListener() {
            @Override
            public void onCancel() {
                onOrgItemClick.onDismiss();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps to value in descending order: position 0 is session 13 and
                // position 12 is session 1. The value is stored before notifyDataSetChanged so
                // getView sees it.
                SelectSessionUtil.this.selectSession=data.get(position);
                adapter.notifyDataSetChanged();
                if (onOrgItemClick != null) {
                    onOrgItemClick.onItemClick(data.get(position));
                }
                customPopwindow.dismiss();
            }
        });
        // Taps on the popup's root layout close the popup if it is showing.
        popRootView.findViewById(R.id.ll_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopwindow != null && customPopwindow.isShowing()) {
                    customPopwindow.dismiss();
                }
            }
        });
    }

    private void initData() {
        // Fills 13 values in descending order, 13 first.
        for (int i = 13; i>0; i--) {
            data.add(i);
        }
    }

    public void showAsBottom() {
        // The popup is anchored to the view passed to the constructor.
        customPopwindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM);
    }

    public void dismiss() {
        // Any exception thrown while dismissing is caught and ignored.
        try{
            if (customPopwindow != null && customPopwindow.isShowing()) {
                customPopwindow.dismiss();
            }
        }catch (Exception e){

        }
    }

    public boolean isShowing() {
        return customPopwindow != null && customPopwindow.isShowing();
    }

    public interface OnItemClick {
        void onItemClick(int session);

        void onDismiss();
    }

    private class MyAdapter extends BaseAdapter {
        private int unSelectColor=Color.parseColor("#878b99");
        /**
         * The selected color is read from resources once, when the adapter is created.
         */
        private int selectColor=context.getResources().getColor(R.color.black_gsl);
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Rows are plain TextViews built in code with 14 sp text and 15 dp padding on every
            // side, so no layout is inflated.
            if (convertView == null) {
                textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(Color.parseColor("#878b99"));
                int paddings = CommonUtil.dip2px(context, 15);
                textView.setPadding(paddings, paddings, paddings, paddings);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            int v = data.get(position);
            // The label places the session number between two fixed strings.
            textView.setText("\u7b2c"+v+"\u5c4a");
            // Both branches set color, typeface, background and drawable, because a recycled view
            // may still carry the previous row's selected or unselected look.
            if (v==selectSession) {
                textView.setTextColor(selectColor);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_work_duigou, 0);
            } else {
                textView.setTextColor(unSelectColor);
                textView.setBackgroundColor(Color.TRANSPARENT);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return convertView;
        }
    }
}
