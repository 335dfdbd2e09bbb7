/*
 * Builds a dropdown of branch meeting places in a popup under anchorView, and the constructor
 * already toggles that popup's visibility. The adapter draws each BranchMeetBean as a TextView and
 * marks the row whose branchId equals curBranchId. Tapping a row closes the popup, reports the
 * choice through OnMeetPlaceItemClick and moves the mark to that row. Every closing path shows
 * upIndicator and hides downIndicator, so the two views work as an open/closed pair.
 */
package com.belnera.meet.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.im.utils.CommonUtil;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.meet.R;
import com.belnera.meet.net.meet.bean.BranchMeetBean;

import java.util.ArrayList;

public class SelectMoreMeetPlaceUtil {
    CustomPopwindow customPopwindow;
    Context context;
    /**
     * Branch id of the row drawn as selected. getView calls equals on it, so it must be non-null,
     * and a row tap replaces it.
     */
    String curBranchId;
    ArrayList<BranchMeetBean> data;
    ListView lv_list;
    MyAdapter adapter;
    View anchorView;
    View upIndicator;
    View downIndicator;
    /**
     * Guard flag that is raised only while the constructor's show/dismiss toggle runs and lowered
     * right after.
     */
    boolean isQuickClick;

    public SelectMoreMeetPlaceUtil(final View anchorView, final View upIndicator, final View downIndicator, Context context, ArrayList<BranchMeetBean> dataList, String curBranchId, final OnMeetPlaceItemClick onMeetPlaceItemClick) {
        this.context = context;
        this.data = dataList;
        this.curBranchId = curBranchId;
        this.anchorView = anchorView;
        this.upIndicator = upIndicator;
        this.downIndicator = downIndicator;
        customPopwindow = new CustomPopwindow(context, "");
        View rootView = View.inflate(context, R.layout.layout_more_meetplace_list_pop, null);
        lv_list = (ListView) rootView.findViewById(R.id.lv_list);
        customPopwindow.setContentView(rootView);
        // Toggle: a popup that is already showing is closed and the indicators are reset;
        // otherwise the popup is dropped below anchorView.
        if (!isQuickClick) {
            isQuickClick = true;//快速点击，防止潜在bug出现
            if (customPopwindow != null) {
                if (customPopwindow.isShowing()) {
                    customPopwindow.dismiss();
                    upIndicator.setVisibility(View.VISIBLE);
                    downIndicator.setVisibility(View.GONE);
                } else {
                    showAsBottom();
                }
            }
            isQuickClick = false;
        }
        adapter = new MyAdapter();
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (customPopwindow != null && customPopwindow.isShowing()) {
                    customPopwindow.dismiss();
                    upIndicator.setVisibility(View.VISIBLE);
                    downIndicator.setVisibility(View.GONE);
                }
                // The selection moves only when a listener is present. The tapped row's branchId,
                // position and branchName are read from data at the same index the adapter drew.
                if (onMeetPlaceItemClick != null) {
                    onMeetPlaceItemClick.onItemClick(data.get(position).branchId, position, data.get(position).branchName);
                    // The new id is stored before notifyDataSetChanged, so getView redraws the
                    // check icon on the tapped row.
                    SelectMoreMeetPlaceUtil.this.curBranchId = data.get(position).branchId;
                    adapter.notifyDataSetChanged();

                }
                adapter.notifyDataSetChanged();
            }
        });
        // Clicks that reach the popup's root container outside any row close the popup the same
        // way a row tap does.
        rootView.findViewById(R.id.ll_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopwindow != null && customPopwindow.isShowing()) {
                    customPopwindow.dismiss();
                    upIndicator.setVisibility(View.VISIBLE);
                    downIndicator.setVisibility(View.GONE);
                }
            }

        });

    }

    public void showAsBottom() {
        customPopwindow.showAsDropDown(anchorView, 0, 0, Gravity.BOTTOM);


    }

    /**
     * The indicators are reset before the showing check, so they switch to the closed state even
     * when the popup was not open. Any exception is swallowed.
     */
    public void dismiss() {
        try {
            upIndicator.setVisibility(View.VISIBLE);
            downIndicator.setVisibility(View.GONE);
            if (customPopwindow != null && customPopwindow.isShowing()) {
                customPopwindow.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /*#########################################################################
    |###############Adapter
    \#########################################################################*/
    private class MyAdapter extends BaseAdapter {
        private int unSelectColor;
        private int selectColor;
        private int drawablePadding;

        /**
         * The colors and the 4dp drawable padding are resolved once per adapter rather than for
         * every row.
         */
        public MyAdapter() {
            unSelectColor = context.getResources().getColor(R.color.text_meet_gray);
            selectColor = context.getResources().getColor(R.color.btn_meet_blue);
            drawablePadding = CommonUtil.dip2px(context, 4f);
        }

        @Override
        public int getCount() {
            // A null list gives an empty popup instead of an exception.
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
            TextView result;
            // Rows are plain TextViews. New ones get 14dp side padding and 7dp top and bottom
            // padding on white. Recycled ones are reused as they are and fully restyled below.
            if (convertView == null) {
                result = new TextView(context);
                int padding = CommonUtil.dip2px(context, 14);
                result.setPadding(padding, padding / 2, padding, padding / 2);
                result.setBackgroundColor(Color.WHITE);
                convertView = result;
            } else {
                result = (TextView) convertView;
            }
            BranchMeetBean itemData = data.get(position);
            result.setText(itemData.branchName);
            if (curBranchId.equals(itemData.branchId)) {
                result.setTextColor(selectColor);
                // The last row, when selected, gets the no-color bottom line instead of the blue
                // one. With three items, position 2 equals size - 1 and takes this branch.
                if (position == data.size() - 1) {
                    result.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_dui_gou_meet, R.drawable.item_nocolor_line_drawable_max);

                } else {
                    result.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_dui_gou_meet, R.drawable.item_bule_line_drawable_max);
                }
            } else {
                result.setTextColor(unSelectColor);
                // Unselected rows drop the check icon and get a transparent bottom drawable, which
                // clears any icon left on a recycled view.
                result.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.transparent_point_meet);
            }
            result.setCompoundDrawablePadding(drawablePadding);
            return convertView;
        }
    }


    /**
     * Receives the tapped row's branchId, its position in the list and its branchName.
     */
    public interface OnMeetPlaceItemClick {
        void onItemClick(String branchId, int position, String branchName);
    }
}
